// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private static final SimpleCommandExceptionType NO_PLAYERS_FOUND = new SimpleCommandExceptionType(Component.m_237113_("No player was found"));
    private static final SimpleCommandExceptionType ERROR_SELECTORS_NOT_ALLOWED = new SimpleCommandExceptionType(Component.m_237113_("Unknown selector type"));

    public static EntityArgument m_91470_() { return new EntityArgument(); }

    private static final SimpleCommandExceptionType ERROR_NOT_SINGLE_PLAYER = new SimpleCommandExceptionType(Component.m_237113_("Only one player is allowed, but the provided selector allows more than one"));
    private boolean single;
    private boolean entities;

    /** Any entities: also @e, with an optional [type=ID]. */
    public static EntityArgument entities() {
        EntityArgument argument = new EntityArgument();
        argument.entities = true;
        return argument;
    }

    public static Collection<? extends net.minecraft.world.entity.Entity> getEntities(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<? extends net.minecraft.world.entity.Entity> found = context.getArgument(name, EntitySelector.class).findEntities(context.getSource());
        if (found.isEmpty()) throw NO_ENTITIES_FOUND.create();
        return found;
    }

    private static final SimpleCommandExceptionType NO_ENTITIES_FOUND = new SimpleCommandExceptionType(Component.m_237113_("No entity was found"));

    /** One player. */
    public static EntityArgument m_91466_() {
        EntityArgument argument = new EntityArgument();
        argument.single = true;
        return argument;
    }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<ServerPlayer> players = context.getArgument(name, EntitySelector.class).findPlayers(context.getSource());
        if (players.isEmpty()) throw NO_PLAYERS_FOUND.create();
        if (players.size() > 1) throw ERROR_NOT_SINGLE_PLAYER.create();
        return players.get(0);
    }

    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<ServerPlayer> players = context.getArgument(name, EntitySelector.class).findPlayers(context.getSource());
        if (players.isEmpty()) throw NO_PLAYERS_FOUND.create();
        return players;
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            char c = reader.canRead() ? reader.read() : ' ';
            // @e keeps whatever sits between [ and the first ]. The game parses every selector
            // option, and for a single-entity argument it rejects an @e that may match more than
            // one at parse time; here that check comes only when entities are looked up.
            if (entities && c == 'e') {
                String filter = "";
                if (reader.canRead() && reader.peek() == '[') {
                    int open = reader.getCursor();
                    while (reader.canRead() && reader.peek() != ']') reader.skip();
                    if (!reader.canRead()) {
                        reader.setCursor(open);
                        throw ERROR_SELECTORS_NOT_ALLOWED.createWithContext(reader);
                    }
                    reader.skip();
                    filter = reader.getString().substring(open, reader.getCursor());
                }
                return new EntitySelector("@e" + filter);
            }
            // Any other letter, and @e for a player argument, fails as an unknown selector, where
            // the game reports that only players are allowed.
            if ("aprs".indexOf(c) < 0) {
                reader.setCursor(start);
                throw ERROR_SELECTORS_NOT_ALLOWED.createWithContext(reader);
            }
            if (single && c == 'a') {
                reader.setCursor(start);
                throw ERROR_NOT_SINGLE_PLAYER.createWithContext(reader);
            }
            return new EntitySelector("@" + c);
        }
        // A player's name, plain or quoted: empty or longer than 16 characters it is none
        String name = reader.readString();
        // Only a name is accepted here, while the game also takes an entity's UUID.
        if (name.isEmpty() || name.length() > 16) {
            reader.setCursor(start);
            throw ERROR_INVALID_NAME.createWithContext(reader);
        }
        return new EntitySelector(name);
    }

    private static final SimpleCommandExceptionType ERROR_INVALID_NAME = new SimpleCommandExceptionType(Component.m_237113_("Invalid name or UUID"));

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        // @e is never offered, not even for entity arguments, unlike the game.
        List<String> names = new ArrayList<>(List.of("@a", "@p", "@r", "@s"));
        if (context.getSource() instanceof CommandSourceStack source) {
            source.m_81377_().m_6846_().m_11314_().forEach(p -> names.add(p.m_7755_().getString()));
        }
        return SharedSuggestionProvider.m_82970_(names, builder);
    }

    /** One entity. */
    public static EntityArgument m_91449_() {
        EntityArgument argument = new EntityArgument();
        argument.single = true;
        argument.entities = true;
        return argument;
    }

    public static net.minecraft.world.entity.Entity m_91452_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<? extends net.minecraft.world.entity.Entity> found = context.getArgument(name, EntitySelector.class).findEntities(context.getSource());
        if (found.isEmpty()) throw NO_ENTITIES_FOUND.create();
        if (found.size() > 1) throw ERROR_NOT_SINGLE_ENTITY.create();
        return found.get(0);
    }

    private static final SimpleCommandExceptionType ERROR_NOT_SINGLE_ENTITY = new SimpleCommandExceptionType(Component.m_237113_("Only one entity is allowed, but the provided selector allows more than one"));
}
