// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.commands.arguments.selector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/** A player name, or @a (all), @p (nearest), @r (random), @s (the source itself). */
public class EntitySelector {
    private final String text;

    public EntitySelector(String text) {
        this.text = text;
    }

    /** The entities: @e[type=ID] (or @e) the living entities of the source's level, else the players. */
    public List<? extends net.minecraft.world.entity.Entity> findEntities(CommandSourceStack source) {
        if (!text.startsWith("@e")) return findPlayers(source);
        // Any option other than type= is ignored.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("type=([^,\\]]+)").matcher(text);
        net.minecraft.resources.ResourceLocation type = m.find() ? net.minecraft.resources.ResourceLocation.tryParse(m.group(1)) : null;
        List<net.minecraft.world.entity.Entity> out = new ArrayList<>();
        // Only the source's level is searched here. The game's @e without a distance or volume
        // covers every loaded level.
        for (net.minecraft.world.entity.Entity e : new ArrayList<>(source.m_81372_().entities())) {
            if (e.m_213877_()) continue;
            if (type != null && (e.m_6095_() == null || !type.equals(net.minecraft.world.entity.EntityType.m_20613_(e.m_6095_())))) continue;
            out.add(e);
        }
        return out;
    }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        List<ServerPlayer> all = new ArrayList<>(source.m_81377_().m_6846_().m_11314_());
        switch (text) {
            case "@a":
                return all;
            case "@s":
                return source.m_81373_() instanceof ServerPlayer p ? List.of(p) : List.of();
            case "@p":
                return all.stream().min(Comparator.comparingDouble(p -> p.m_20182_().distanceToSqr(source.m_81371_()))).map(List::of).orElse(List.of());
            case "@r":
                java.util.Collections.shuffle(all);
                return all.isEmpty() ? all : List.of(all.get(0));
            default:
                ServerPlayer p = source.m_81377_().m_6846_().getPlayerByName(text);
                return p == null ? List.of() : List.of(p);
        }
    }
}
