// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

/** The vanilla commands a job needs to be reached or seen: /tp, /damage, /bossbar, /kill, /give, /clear, /xp, /setblock, /summon, /item replace entity, /advancement grant (operators, level 2). */
public final class VanillaCommands {
    private static final DynamicCommandExceptionType UNKNOWN_ITEM = new DynamicCommandExceptionType(id -> Component.m_237113_("Unknown item '" + id + "'"));
    private static final DynamicCommandExceptionType UNKNOWN_ENTITY = new DynamicCommandExceptionType(id -> Component.m_237113_("Can't find element '" + id + "' of type 'minecraft:entity_type'"));
    private static final com.mojang.brigadier.exceptions.SimpleCommandExceptionType SUMMON_FAILED = new com.mojang.brigadier.exceptions.SimpleCommandExceptionType(Component.m_237113_("Unable to summon entity"));
    private static final DynamicCommandExceptionType UNKNOWN_ADVANCEMENT = new DynamicCommandExceptionType(id -> Component.m_237113_("No advancement was found by the name '" + id + "'"));
    private static final DynamicCommandExceptionType UNKNOWN_BLOCK = new DynamicCommandExceptionType(id -> Component.m_237113_("Unknown block type '" + id + "'"));

    public static void register(CommandDispatcher<CommandSourceStack> d) {
        // Only location forms and player targets; vanilla's /tp also takes a destination entity
        // and a facing, and moves any entity, the source included when it is not a player.
        d.register(Commands.m_82127_("tp").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("location", Vec3Argument.m_120841_())
                        .executes(c -> teleport(c, List.of(c.getSource().m_81375_()))))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .then(Commands.m_82129_("location", Vec3Argument.m_120841_())
                                .executes(c -> teleport(c, EntityArgument.m_91477_(c, "targets")))
                                .then(Commands.m_82129_("rotation", ROTATION)
                                        .executes(c -> teleport(c, EntityArgument.m_91477_(c, "targets"), c.getArgument("rotation", float[].class)))))));
        // No 'at' or 'from' form, and any id passes as a damage type; vanilla takes only
        // registered types.
        d.register(Commands.m_82127_("damage").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                        .then(Commands.m_82129_("amount", com.mojang.brigadier.arguments.DoubleArgumentType.doubleArg(0))
                                .executes(c -> damage(c, new DamageSource("generic")))
                                .then(Commands.m_82129_("damageType", ResourceLocationArgument.id())
                                        .executes(c -> damage(c, new DamageSource(damageMessageId(c))))
                                        .then(Commands.m_82127_("by").then(Commands.m_82129_("entity", EntityArgument.m_91449_())
                                                .executes(c -> damage(c, new DamageSource(damageMessageId(c), EntityArgument.m_91452_(c, "entity"), EntityArgument.m_91452_(c, "entity"))))))))));
        // Only add, set players and remove; the name is plain text, not vanilla's JSON text, and
        // the bars sit in a static map never saved with the world.
        d.register(Commands.m_82127_("bossbar").requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("add").then(Commands.m_82129_("id", ResourceLocationArgument.id())
                        .then(Commands.m_82129_("name", com.mojang.brigadier.arguments.StringArgumentType.string()).executes(VanillaCommands::addBossBar))))
                .then(Commands.m_82127_("set").then(Commands.m_82129_("id", ResourceLocationArgument.id()).then(Commands.m_82127_("players")
                        .executes(c -> setBossBarPlayers(c, List.of()))
                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_()).executes(c -> setBossBarPlayers(c, EntityArgument.m_91477_(c, "targets")))))))
                .then(Commands.m_82127_("remove").then(Commands.m_82129_("id", ResourceLocationArgument.id()).executes(VanillaCommands::removeBossBar))));
        // With no targets only a player source can be killed; vanilla kills any source entity.
        d.register(Commands.m_82127_("kill").requires(s -> s.m_6761_(2))
                .executes(c -> kill(c, List.of(c.getSource().m_81375_())))
                .then(Commands.m_82129_("targets", EntityArgument.entities())
                        .executes(c -> kill(c, EntityArgument.getEntities(c, "targets")))));
        d.register(Commands.m_82127_("give").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .then(Commands.m_82129_("item", ITEM)
                                .executes(c -> give(c, 1))
                                .then(Commands.m_82129_("count", IntegerArgumentType.integer(1))
                                        .executes(c -> give(c, IntegerArgumentType.getInteger(c, "count")))))));
        // All three arguments are required and the item is an exact id; vanilla makes each
        // optional, accepts tags, and fails when nothing matches.
        d.register(Commands.m_82127_("clear").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .then(Commands.m_82129_("item", ResourceLocationArgument.id())
                                .then(Commands.m_82129_("maxCount", IntegerArgumentType.integer(0))
                                        .executes(VanillaCommands::clear)))));
        // No set form, query takes several players where vanilla takes one, and add reports each
        // total instead of vanilla's 'Gave' message.
        d.register(Commands.m_82127_("xp").requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("add").then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer())
                                .executes(c -> xp(c, IntegerArgumentType.getInteger(c, "amount"), false))
                                .then(Commands.m_82127_("levels").executes(c -> xp(c, IntegerArgumentType.getInteger(c, "amount"), true))))))
                .then(Commands.m_82127_("query").then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .then(Commands.m_82127_("levels").executes(c -> xp(c, 0, true)))
                        .then(Commands.m_82127_("points").executes(c -> xp(c, 0, false))))));
        d.register(Commands.m_82127_("summon").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("entity", ResourceLocationArgument.id())
                        .executes(c -> summon(c, c.getSource().m_81371_(), null))
                        .then(Commands.m_82129_("pos", Vec3Argument.m_120841_())
                                .executes(c -> summon(c, Vec3Argument.m_120849_(c, "pos").m_6955_(c.getSource()), null))
                                .then(Commands.m_82129_("nbt", com.mojang.brigadier.arguments.StringArgumentType.greedyString())
                                        .executes(c -> summon(c, Vec3Argument.m_120849_(c, "pos").m_6955_(c.getSource()), net.minecraft.nbt.TagParser.m_129359_(com.mojang.brigadier.arguments.StringArgumentType.getString(c, "nbt"))))))));
        // Only setting true/false rules; vanilla also sets number rules and reports a rule when no
        // value is given.
        d.register(Commands.m_82127_("gamerule").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("rule", com.mojang.brigadier.arguments.StringArgumentType.word())
                        .then(Commands.m_82129_("value", com.mojang.brigadier.arguments.BoolArgumentType.bool())
                                .executes(VanillaCommands::gameRule))));
        // A block id with optional data only, no state properties or mode; the position may have
        // fractions and is floored, so -0.5 gives -1.
        d.register(Commands.m_82127_("setblock").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("pos", Vec3Argument.m_120841_())
                        .then(Commands.m_82129_("block", ITEM) // a block id, its block entity's data after it as an item's
                                .executes(VanillaCommands::setBlock))));
        // Only grant's 'only' mode, with no criterion, and no revoke.
        d.register(Commands.m_82127_("advancement").requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("grant").then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .then(Commands.m_82127_("only").then(Commands.m_82129_("advancement", ResourceLocationArgument.id())
                                .executes(VanillaCommands::grantAdvancement))))));
        // Only the four armour slots with a count of 1; vanilla also takes other slots, a count,
        // blocks and a from source.
        com.mojang.brigadier.builder.ArgumentBuilder<CommandSourceStack, ?> targets = Commands.m_82129_("targets", EntityArgument.entities());
        for (net.minecraft.world.entity.EquipmentSlot slot : new net.minecraft.world.entity.EquipmentSlot[] {net.minecraft.world.entity.EquipmentSlot.HEAD, net.minecraft.world.entity.EquipmentSlot.CHEST, net.minecraft.world.entity.EquipmentSlot.LEGS, net.minecraft.world.entity.EquipmentSlot.FEET}) {
            targets.then(Commands.m_82127_("armor." + slot.name().toLowerCase(java.util.Locale.ROOT)).then(Commands.m_82127_("with")
                    .then(Commands.m_82129_("item", ITEM).executes(c -> replaceItem(c, slot)))));
        }
        d.register(Commands.m_82127_("item").requires(s -> s.m_6761_(2)).then(Commands.m_82127_("replace").then(Commands.m_82127_("entity").then(targets))));
    }

    /** Grants every criterion of the advancement to each target. */
    private static int grantAdvancement(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocationArgument.getId(c, "advancement");
        net.minecraft.advancements.Advancement advancement = c.getSource().m_81377_().m_129889_().m_136041_(id);
        if (advancement == null) throw UNKNOWN_ADVANCEMENT.create(id);
        Collection<ServerPlayer> targets = EntityArgument.m_91477_(c, "targets");
        for (ServerPlayer p : targets) for (String criterion : advancement.criteria()) p.m_8960_().m_135988_(advancement, criterion);
        // Succeeds even when every criterion was already done, where vanilla fails.
        c.getSource().m_288197_(() -> Component.m_237113_("Granted the advancement [" + id + "] to " + targets.size() + " player(s)"), true);
        return targets.size();
    }

    /** Puts one of the item in that armour slot of each living target. */
    private static int replaceItem(CommandContext<CommandSourceStack> c, net.minecraft.world.entity.EquipmentSlot slot) throws CommandSyntaxException {
        ItemInput input = c.getArgument("item", ItemInput.class);
        ResourceLocation id = input.id();
        Item item = BuiltInRegistries.f_257033_.m_6566_().contains(id) ? BuiltInRegistries.f_257033_.m_7745_(id) : null;
        if (item == null) throw UNKNOWN_ITEM.create(id);
        int n = 0;
        for (net.minecraft.world.entity.Entity e : EntityArgument.getEntities(c, "targets")) {
            // Skipped silently, where vanilla fails if no target took the item.
            if (!(e instanceof net.minecraft.world.entity.LivingEntity living)) continue;
            ItemStack stack = new ItemStack(item);
            if (input.tag() != null) stack.m_41751_(input.tag().m_6426_());
            living.m_8061_(slot, stack);
            n++;
        }
        int count = n;
        c.getSource().m_288197_(() -> Component.m_237113_("Replaced a slot on " + count + " entities with [" + id + "]"), true);
        return n;
    }

    private static int teleport(CommandContext<CommandSourceStack> c, Collection<ServerPlayer> targets) {
        return teleport(c, targets, null);
    }

    /** Vanilla's rotation argument: a yaw and a pitch, each absolute or relative to the source's ("~", "~90"): {yaw, pitch, yaw relative, pitch relative}. */
    private static final com.mojang.brigadier.arguments.ArgumentType<float[]> ROTATION = reader -> {
        float[] r = new float[4];
        for (int i = 0; i < 2; i++) {
            if (i > 0) reader.expect(' ');
            if (reader.canRead() && reader.peek() == '~') {
                reader.skip();
                r[i + 2] = 1;
            }
            if (r[i + 2] == 0 || reader.canRead() && reader.peek() != ' ') r[i] = reader.readFloat();
        }
        return r;
    };

    /** Moves each target to the location, turned to the rotation if one is given (its yaw wrapped, its pitch within ±90), else as it was. */
    private static int teleport(CommandContext<CommandSourceStack> c, Collection<ServerPlayer> targets, float[] rotation) {
        Vec3 to = Vec3Argument.m_120849_(c, "location").m_6955_(c.getSource());
        net.minecraft.world.entity.Entity source = c.getSource().m_81373_();
        for (ServerPlayer p : targets) {
            float yaw = rotation == null ? p.m_146908_() : net.minecraft.util.Mth.m_14177_(rotation[0] + (rotation[2] != 0 && source != null ? source.m_146908_() : 0));
            float pitch = rotation == null ? p.m_146909_() : Math.max(-90, Math.min(90, net.minecraft.util.Mth.m_14177_(rotation[1] + (rotation[3] != 0 && source != null ? source.m_146909_() : 0))));
            p.m_8999_(c.getSource().m_81372_(), to.f_82479_, to.f_82480_, to.f_82481_, yaw, pitch);
            // One message per target; vanilla sends one for the whole command.
            c.getSource().m_288197_(() -> Component.m_237113_("Teleported " + p.m_7755_().getString() + " to " + to.f_82479_ + ", " + to.f_82480_ + ", " + to.f_82481_), true);
        }
        return targets.size();
    }

    /** The message id of a damage type given by id (mob_attack's is "mob", as a mob's hit). */
    private static String damageMessageId(CommandContext<CommandSourceStack> c) {
        String type = ResourceLocationArgument.getId(c, "damageType").getPath();
        // Vanilla's message ids differ from the path for other types too, as in_fire's is inFire.
        return type.equals("mob_attack") ? "mob" : type;
    }

    /** Hurts the target by the amount from the source, as a hit of that kind would. */
    private static int damage(CommandContext<CommandSourceStack> c, DamageSource source) throws CommandSyntaxException {
        net.minecraft.world.entity.Entity target = EntityArgument.m_91452_(c, "target");
        float amount = (float) com.mojang.brigadier.arguments.DoubleArgumentType.getDouble(c, "amount");
        if (!target.m_6469_(source, amount)) throw INVULNERABLE.create();
        c.getSource().m_288197_(() -> Component.m_237113_("Applied " + amount + " damage to " + target.m_7755_().getString()), true);
        return 1;
    }

    private static final com.mojang.brigadier.exceptions.SimpleCommandExceptionType INVULNERABLE = new com.mojang.brigadier.exceptions.SimpleCommandExceptionType(Component.m_237113_("Target is invulnerable to the given damage type"));

    /** The server's custom boss bars by id: each has its boss event's id, its name and the players who see it. */
    private record BossBar(java.util.UUID id, String name, java.util.Set<ServerPlayer> players) {}
    private static final java.util.Map<ResourceLocation, BossBar> BOSS_BARS = new java.util.HashMap<>();
    private static final DynamicCommandExceptionType BOSS_BAR_EXISTS = new DynamicCommandExceptionType(id -> Component.m_237113_("A bossbar already exists with the ID '" + id + "'"));
    private static final DynamicCommandExceptionType NO_BOSS_BAR = new DynamicCommandExceptionType(id -> Component.m_237113_("No bossbar exists with the ID '" + id + "'"));

    private static int addBossBar(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocationArgument.getId(c, "id");
        if (BOSS_BARS.containsKey(id)) throw BOSS_BAR_EXISTS.create(id);
        BossBar bar = new BossBar(java.util.UUID.randomUUID(), com.mojang.brigadier.arguments.StringArgumentType.getString(c, "name"), new java.util.LinkedHashSet<>());
        BOSS_BARS.put(id, bar);
        c.getSource().m_288197_(() -> Component.m_237113_("Created custom bossbar [" + bar.name() + "]"), true);
        return BOSS_BARS.size();
    }

    private static BossBar bossBar(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocationArgument.getId(c, "id");
        BossBar bar = BOSS_BARS.get(id);
        if (bar == null) throw NO_BOSS_BAR.create(id);
        return bar;
    }

    /** The boss event's packet to a player: their client's boss overlay shows the bar or takes it away. */
    private static void showBossBar(BossBar bar, ServerPlayer p, boolean shown) {
        host.Loopback.toClient(() -> {
            net.minecraft.client.player.LocalPlayer local = net.minecraft.client.Minecraft.m_91087_().f_91074_;
            if (local != null && local.m_20148_().equals(p.m_20148_())) net.minecraft.client.Minecraft.m_91087_().f_91065_.m_93090_().update(bar.id(), shown);
        });
    }

    /** The bar is seen by these players only: those no longer among them lose it, the new ones get it. */
    private static int setBossBarPlayers(CommandContext<CommandSourceStack> c, Collection<ServerPlayer> targets) throws CommandSyntaxException {
        BossBar bar = bossBar(c);
        // No error when the players are unchanged, where vanilla fails.
        for (ServerPlayer p : new ArrayList<>(bar.players())) if (!targets.contains(p) && bar.players().remove(p)) showBossBar(bar, p, false);
        for (ServerPlayer p : targets) if (bar.players().add(p)) showBossBar(bar, p, true);
        String names = String.join(", ", bar.players().stream().map(p -> p.m_7755_().getString()).toList());
        c.getSource().m_288197_(() -> Component.m_237113_(bar.players().isEmpty() ? "Custom bossbar [" + bar.name() + "] no longer has any players"
                : "Custom bossbar [" + bar.name() + "] now has " + bar.players().size() + " player(s): " + names), true);
        return bar.players().size();
    }

    private static int removeBossBar(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        BossBar bar = bossBar(c);
        for (ServerPlayer p : bar.players()) showBossBar(bar, p, false);
        BOSS_BARS.remove(ResourceLocationArgument.getId(c, "id"));
        c.getSource().m_288197_(() -> Component.m_237113_("Removed custom bossbar [" + bar.name() + "]"), true);
        return BOSS_BARS.size();
    }

    private static int kill(CommandContext<CommandSourceStack> c, Collection<? extends net.minecraft.world.entity.Entity> targets) {
        for (net.minecraft.world.entity.Entity p : targets) {
            if (p instanceof net.minecraft.world.entity.LivingEntity living) living.die(new DamageSource("genericKill"));
            else p.m_146870_();
            c.getSource().m_288197_(() -> Component.m_237113_("Killed " + p.m_7755_().getString()), true);
        }
        return targets.size();
    }

    /** An item id with its tag as vanilla reads it: id{SNBT}. */
    private record ItemInput(ResourceLocation id, net.minecraft.nbt.CompoundTag tag) {}
    private static final com.mojang.brigadier.arguments.ArgumentType<ItemInput> ITEM = reader -> {
        ResourceLocation id = ResourceLocationArgument.id().parse(reader);
        if (!reader.canRead() || reader.peek() != '{') return new ItemInput(id, null);
        int start = reader.getCursor(), depth = 0;
        char quote = 0;
        do {
            char ch = reader.read();
            if (quote != 0) {
                if (ch == '\\' && reader.canRead()) reader.skip();
                else if (ch == quote) quote = 0;
            } else if (ch == '"' || ch == '\'') quote = ch;
            else if (ch == '{' || ch == '[') depth++;
            else if (ch == '}' || ch == ']') depth--;
        } while (depth > 0 && reader.canRead());
        return new ItemInput(id, net.minecraft.nbt.TagParser.m_129359_(reader.getString().substring(start, reader.getCursor())));
    };

    private static int give(CommandContext<CommandSourceStack> c, int count) throws CommandSyntaxException {
        ItemInput input = c.getArgument("item", ItemInput.class);
        ResourceLocation id = input.id();
        Item item = BuiltInRegistries.f_257033_.m_6566_().contains(id) ? BuiltInRegistries.f_257033_.m_7745_(id) : null;
        if (item == null) throw UNKNOWN_ITEM.create(id);
        Collection<ServerPlayer> targets = EntityArgument.m_91477_(c, "targets");
        for (ServerPlayer p : targets) {
            ItemStack stack = new ItemStack(item, count);
            if (input.tag() != null) stack.m_41751_(input.tag().m_6426_());
            // One stack of the whole count, with nothing done about what the inventory does not
            // take; vanilla splits it into full stacks and drops what does not fit.
            p.m_150109_().m_36054_(stack);
        }
        c.getSource().m_288197_(() -> Component.m_237113_("Gave " + count + " [" + id + "] to " + targets.size() + " player(s)"), true);
        return targets.size();
    }

    /** Removes up to maxCount of the item from each target (0 only counts them) and reports how many were found. */
    private static int clear(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        Item item = BuiltInRegistries.f_257033_.m_7745_(ResourceLocationArgument.getId(c, "item"));
        int max = IntegerArgumentType.getInteger(c, "maxCount");
        int found = 0;
        for (ServerPlayer p : EntityArgument.m_91477_(c, "targets")) {
            for (int i = 0; i < p.m_150109_().m_6643_(); i++) {
                ItemStack s = p.m_150109_().m_8020_(i);
                if (s.m_41619_() || s.m_41720_() != item) continue;
                found += s.m_41613_();
                int take = Math.min(s.m_41613_(), Math.max(0, max - (found - s.m_41613_())));
                if (max > 0) s.m_41774_(take);
            }
        }
        int n = found;
        c.getSource().m_288197_(() -> Component.m_237113_((max == 0 ? "Found " : "Removed ") + n + " matching item(s)"), true);
        return found;
    }

    /** xp add gives points (or levels); xp query reports them. */
    private static int xp(CommandContext<CommandSourceStack> c, int amount, boolean levels) throws CommandSyntaxException {
        for (ServerPlayer p : EntityArgument.m_91477_(c, "targets")) {
            if (amount != 0 && levels) p.m_6749_(amount);
            else if (amount != 0) p.m_6756_(amount);
            String name = p.m_7755_().getString();
            // Points are rounded where vanilla floors them: progress 0.5 with 7 needed shows 4,
            // vanilla 3.
            c.getSource().m_288197_(() -> Component.m_237113_(name + " has " + (levels ? p.f_36078_ + " experience levels" : Math.round(p.experienceProgress * p.m_36323_()) + " experience points")), true);
        }
        return 1;
    }

    /** Makes the entity through its type's factory, loads the data given after the place, puts it at the place (a mob gets its first setup as by a command), then adds it to the level. */
    private static int summon(CommandContext<CommandSourceStack> c, Vec3 at, @javax.annotation.Nullable net.minecraft.nbt.CompoundTag data) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocationArgument.getId(c, "entity");
        net.minecraft.world.entity.EntityType<?> type = BuiltInRegistries.f_256780_.m_6566_().contains(id) ? BuiltInRegistries.f_256780_.m_7745_(id) : null;
        if (type == null) throw UNKNOWN_ENTITY.create(id);
        net.minecraft.server.level.ServerLevel level = c.getSource().m_81372_();
        net.minecraft.world.entity.Entity entity = type.m_20615_(level);
        if (entity == null) throw SUMMON_FAILED.create();
        if (data != null) entity.m_20258_(data);
        // A random yaw and a pitch of 0 replace any rotation in the data, which vanilla keeps.
        entity.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, level.f_46441_.m_188501_() * 360.0F, 0.0F);
        // Every mob gets this setup; vanilla gives it only when no data was given.
        if (entity instanceof net.minecraft.world.entity.Mob mob) net.minecraftforge.event.ForgeEventFactory.onFinalizeSpawn(mob, level, new net.minecraft.world.DifficultyInstance(), net.minecraft.world.entity.MobSpawnType.COMMAND, null, null);
        if (!level.m_7967_(entity)) throw SUMMON_FAILED.create();
        c.getSource().m_288197_(() -> Component.m_237113_("Summoned new " + entity.m_7755_().getString()), true);
        return 1;
    }

    /** Sets a true/false game rule in every level. */
    private static int gameRule(CommandContext<CommandSourceStack> c) {
        String id = com.mojang.brigadier.arguments.StringArgumentType.getString(c, "rule");
        net.minecraft.world.level.GameRules.Key<net.minecraft.world.level.GameRules.BooleanValue> key = net.minecraft.world.level.GameRules.Key.byId(id);
        if (key == null) {
            // Vanilla has a literal per rule, so there an unknown name fails to parse.
            c.getSource().m_81352_(Component.m_237113_("Unknown game rule " + id));
            return 0;
        }
        boolean value = com.mojang.brigadier.arguments.BoolArgumentType.getBool(c, "value");
        for (net.minecraft.server.level.ServerLevel level : c.getSource().m_81377_().m_129785_()) level.m_46469_().set(key, value);
        c.getSource().m_288197_(() -> Component.m_237113_("Gamerule " + id + " is now set to: " + value), true);
        return 1;
    }

    private static int setBlock(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ItemInput input = c.getArgument("block", ItemInput.class);
        ResourceLocation id = input.id();
        Block block = BuiltInRegistries.f_256975_.m_6566_().contains(id) ? BuiltInRegistries.f_256975_.m_7745_(id) : null;
        if (block == null) throw UNKNOWN_BLOCK.create(id);
        Vec3 v = Vec3Argument.m_120849_(c, "pos").m_6955_(c.getSource());
        BlockPos pos = new BlockPos((int) Math.floor(v.f_82479_), (int) Math.floor(v.f_82480_), (int) Math.floor(v.f_82481_));
        // Placed even when nothing changes, where vanilla fails with 'Could not set the block'.
        c.getSource().m_81372_().m_7731_(pos, block.m_49966_(), 3);
        net.minecraft.world.level.block.entity.BlockEntity blockEntity = c.getSource().m_81372_().m_7702_(pos);
        if (input.tag() != null && blockEntity != null) {
            blockEntity.m_142466_(input.tag().m_6426_());
            blockEntity.m_6596_();
        }
        c.getSource().m_288197_(() -> Component.m_237113_("Changed the block at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_()), true);
        return 1;
    }
}
