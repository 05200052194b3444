/*
 * Registers the easymsc and easymobspawncontrol server commands. Each alias gets the same tree of
 * ban, spawnrate, dimensionban, biomeban and spawntype subcommands, and running an alias with no
 * arguments sends an OpenScreenPacket to the calling player. Each subcommand reads the current
 * lists or maps from Storage, builds an edited copy, and passes that copy to the matching Storage
 * save method only when something changed (ban clear and spawnrate always save). Tab completion of
 * mob, biome and dimension IDs comes from three static lists, filled on first use from the running
 * server and then reused.
 */
package io.github.valtetor.easymobspawncontrol;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.logging.LogUtils;

import io.github.valtetor.easymobspawncontrol.network.NetworkHandler;
import io.github.valtetor.easymobspawncontrol.network.OpenScreenPacket;
import io.github.valtetor.easymobspawncontrol.network.PermissionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.command.EnumArgument;

import org.slf4j.Logger;

/**
 * The annotation lets the event bus call the static registerServerCommands handler when commands
 * are registered; the class is never instantiated.
 */
@Mod.EventBusSubscriber
public class RegisterServerCommands {
    private static final Logger LOGGER = LogUtils.getLogger();

    // Cache for suggestions (populated on first use)
    private static final List<String> MOB_IDS_CACHE = new ArrayList<>();
    private static final List<String> BIOME_IDS_CACHE = new ArrayList<>();
    private static final List<String> DIMENSION_IDS_CACHE = new ArrayList<>();
    /**
     * Set only after all three cache lists are filled, so every suggestion method checks this flag
     * first and fills the caches at most once per class load.
     */
    private static boolean cachesInitialized = false;

    /**
     * Initialize cached lists for autocompletion
     */
    private static void initCaches(MinecraftServer server) {
        // A second call would otherwise append duplicate IDs to the lists.
        if (cachesInitialized) return;

        // Cache mob IDs from BuiltInRegistries
        for (var entityType : BuiltInRegistries.f_256780_) {
            // Entity types whose ID lookup returns null are skipped, so they never appear as
            // suggestions.
            ResourceLocation id = EntityType.m_20613_(entityType);
            if (id != null) {
                // IDs are stored wrapped in double quotes because the mobId, biomeId and
                // dimensionId arguments use StringArgumentType.string(). Brigadier only reads a
                // colon inside a quoted string, so an unquoted minecraft:zombie would not parse.
                // Once parsed, getString returns the text without the quotes.
                MOB_IDS_CACHE.add("\"" + id.toString() + "\"");
            }
        }
        // Passing null sorts by the strings' natural order, so suggestions appear alphabetically,
        // with the leading quote ignored because every entry has one.
        MOB_IDS_CACHE.sort(null);

        // Cache biome IDs
        Registry<Biome> biomeRegistry = server.m_206579_()
                .m_175515_(Registries.f_256952_);
        // Biome keys come from the registry of the server passed in, so the cached list reflects
        // the biomes that server had when the caches were first filled.
        for (ResourceKey<Biome> key : biomeRegistry.m_214010_()) {
            BIOME_IDS_CACHE.add("\"" + key.m_135782_().toString() + "\"");
        }
        BIOME_IDS_CACHE.sort(null);

        // Cache dimension IDs
        for (ResourceKey<Level> dimKey : server.m_129784_()) {
            // Dimension keys are quoted for the same reason as the mob IDs.
            DIMENSION_IDS_CACHE.add("\"" + dimKey.m_135782_().toString() + "\"");
        }
        DIMENSION_IDS_CACHE.sort(null);

        // Set last, after all three lists are complete, so the lists are not treated as ready
        // while they are still being filled.
        cachesInitialized = true;
    }

    /**
     * Suggest mob IDs from cached list
     */
    private static CompletableFuture<Suggestions> suggestMobIds(
            CommandContext<CommandSourceStack> ctx,
            SuggestionsBuilder builder) {
        // The caches need a server, which only exists once a command source does. The first
        // completion request of any kind therefore fills all three lists.
        if (!cachesInitialized) {
            initCaches(ctx.getSource().m_81377_());
        }
        // Hands the whole cached list to the shared suggestion helper, which offers the entries
        // that match what the user has typed so far.
        return SharedSuggestionProvider.m_82970_(MOB_IDS_CACHE, builder);
    }

    /**
     * Suggest biome IDs from cached list
     */
    private static CompletableFuture<Suggestions> suggestBiomeIds(
            CommandContext<CommandSourceStack> ctx,
            SuggestionsBuilder builder) {
        if (!cachesInitialized) {
            initCaches(ctx.getSource().m_81377_());
        }
        return SharedSuggestionProvider.m_82970_(BIOME_IDS_CACHE, builder);
    }

    /**
     * Suggest dimension IDs from cached list
     */
    private static CompletableFuture<Suggestions> suggestDimensionIds(
            CommandContext<CommandSourceStack> ctx,
            SuggestionsBuilder builder) {
        if (!cachesInitialized) {
            initCaches(ctx.getSource().m_81377_());
        }
        return SharedSuggestionProvider.m_82970_(DIMENSION_IDS_CACHE, builder);
    }

    /**
     * Check if source is not a player or passes the permission check
     */
    private static boolean canUseCommands(CommandSourceStack source) {
        // Non-player sources (e.g. server console) always have access
        if (!source.m_230897_()) {
            return true;
        }
        // Players need to pass PermissionUtil
        ServerPlayer player = source.m_230896_();
        MinecraftServer server = source.m_81377_();
        // A player source is allowed or refused entirely by PermissionUtil. Because this predicate
        // sits on the root literal, a refused player cannot run any subcommand.
        return PermissionUtil.hasPermissions(player, server);
    }

    /**
     * Runs for each RegisterCommandsEvent and registers both root literals on the event's
     * dispatcher.
     */
    @SubscribeEvent
    public static void registerServerCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // /easymsc — short alias
        LiteralArgumentBuilder<CommandSourceStack> easymsc = Commands.m_82127_("easymsc")
                .requires(RegisterServerCommands::canUseCommands)
                .executes(ctx -> openControlScreen(ctx))
                .then(buildBanSubcommand())
                .then(buildSpawnRateSubcommand())
                .then(buildDimensionBanSubcommand())
                .then(buildBiomeBanSubcommand())
                .then(buildSpawnTypeSubcommand());

        // The short alias is registered first; the two roots are independent nodes, so changing
        // one does not change the other.
        dispatcher.register(easymsc);

        // Builds the long alias by calling every subcommand builder again, which produces a
        // separate but identical node tree. A new subcommand must be chained onto both roots.
        LiteralArgumentBuilder<CommandSourceStack> easymobspawncontrol = Commands.m_82127_("easymobspawncontrol")
                .requires(RegisterServerCommands::canUseCommands)
                .executes(ctx -> openControlScreen(ctx))
                .then(buildBanSubcommand())
                .then(buildSpawnRateSubcommand())
                .then(buildDimensionBanSubcommand())
                .then(buildBiomeBanSubcommand())
                .then(buildSpawnTypeSubcommand());

        dispatcher.register(easymobspawncontrol);
    }

    /**
     * Runs when an alias is used with no subcommand.
     */
    private static int openControlScreen(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        // A non-player source, such as the console, has no player, so no packet is sent.
        if (player != null) {
            NetworkHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), new OpenScreenPacket());
        }
        // Returns 1 even when no packet was sent, so the command always counts as successful.
        return 1;
    }

    private static LiteralArgumentBuilder<CommandSourceStack> buildBanSubcommand() {
        // Manages the global ban list: add, remove, clear and show. The add and remove paths work
        // on a copy of the list and hand it to Storage.saveBannedMobs.
        return Commands.m_82127_("ban")
            .then(Commands.m_82127_("add")
                .then(Commands.m_82129_("mobId", StringArgumentType.string())
                    .suggests(RegisterServerCommands::suggestMobIds)
                    .executes(ctx -> {
                        String mobId = StringArgumentType.getString(ctx, "mobId");
                        // Edits a new ArrayList copy, so Storage.bannedMobs only changes through
                        // the save call.
                        List<String> bans = new ArrayList<>(Storage.bannedMobs);
                        // Keeps the list free of duplicates. Adding minecraft:zombie twice leaves
                        // one entry and takes the already_banned branch without saving.
                        if (!bans.contains(mobId)) {
                            bans.add(mobId);
                            Storage.saveBannedMobs(bans);
                            ctx.getSource().m_288197_(() -> Component.m_237110_(
                                "easymobspawncontrol.command.ban.added", mobId), true);
                        } else {
                            ctx.getSource().m_288197_(() -> Component.m_237110_(
                                "easymobspawncontrol.command.ban.already_banned", mobId), true);
                        }
                        // Both branches return 1, so a repeated ban is reported as a message
                        // rather than as a command failure.
                        return 1;
                    })
                )
            )
            .then(Commands.m_82127_("remove")
                .then(Commands.m_82129_("mobId", StringArgumentType.string())
                    .suggests(RegisterServerCommands::suggestMobIds)
                    .executes(ctx -> {
                        String mobId = StringArgumentType.getString(ctx, "mobId");
                        List<String> bans = new ArrayList<>(Storage.bannedMobs);
                        // List.remove(Object) returns false when the ID is absent, so the list is
                        // saved only when an entry was actually removed.
                        if (bans.remove(mobId)) {
                            Storage.saveBannedMobs(bans);
                            ctx.getSource().m_288197_(() -> Component.m_237110_(
                                "easymobspawncontrol.command.ban.removed", mobId), true);
                        } else {
                            ctx.getSource().m_288197_(() -> Component.m_237110_(
                                "easymobspawncontrol.command.ban.not_in_list", mobId), true);
                        }
                        return 1;
                    })
                )
            )
            .then(Commands.m_82127_("clear")
                .executes(ctx -> {
                    // Saves an empty list even if the list was already empty, and always reports
                    // the cleared message.
                    Storage.saveBannedMobs(new ArrayList<>());
                    ctx.getSource().m_288197_(() -> Component.m_237115_(
                        "easymobspawncontrol.command.ban.cleared"), true);
                    return 1;
                })
            )
            .then(Commands.m_82127_("show")
                .executes(ctx -> {
                    // Reads the live list without copying, since it is only joined into a message
                    // and never changed.
                    List<String> bans = Storage.bannedMobs;
                    if (bans.isEmpty()) {
                        ctx.getSource().m_288197_(() -> Component.m_237115_(
                            "easymobspawncontrol.command.ban.show.none"), true);
                    } else {
                        String list = String.join(", ", bans);
                        ctx.getSource().m_288197_(() -> Component.m_237110_(
                            "easymobspawncontrol.command.ban.show.list", list), true);
                    }
                    return 1;
                })
            );
    }

    private static LiteralArgumentBuilder<CommandSourceStack> buildSpawnRateSubcommand() {
        // Sets a per-mob spawn rate from an integer percent. Brigadier rejects any value outside 0
        // to 100 before this code runs.
        return Commands.m_82127_("spawnrate")
            .then(Commands.m_82129_("mobId", StringArgumentType.string())
                .suggests(RegisterServerCommands::suggestMobIds)
                .then(Commands.m_82129_("percent", IntegerArgumentType.integer(0, 100))
                    .executes(ctx -> {
                        String mobId = StringArgumentType.getString(ctx, "mobId");
                        int percent = IntegerArgumentType.getInteger(ctx, "percent");
                        Map<String, Double> rates = new HashMap<>(Storage.spawnRates);
                        // Stores the percent as a fraction: 25 becomes 0.25, 100 becomes 1.0 and 0
                        // becomes 0.0. Any earlier rate for the same mob is replaced.
                        rates.put(mobId, percent / 100.0);
                        // The map passed in holds every existing rate plus the one changed entry,
                        // so the other mobs keep their rates.
                        Storage.saveSpawnRates(rates, null);
                        ctx.getSource().m_288197_(() -> Component.m_237110_(
                            "easymobspawncontrol.command.spawnrate.set", mobId, percent), true);
                        return 1;
                    })
                )
            );
    }

    private static LiteralArgumentBuilder<CommandSourceStack> buildDimensionBanSubcommand() {
        // Manages per-dimension mob bans, stored as a map from dimension ID to a set of mob IDs.
        // The dimension argument comes before the mob argument.
        return Commands.m_82127_("dimensionban")
            .then(Commands.m_82127_("add")
                .then(Commands.m_82129_("dimensionId", StringArgumentType.string())
                    .suggests(RegisterServerCommands::suggestDimensionIds)
                    .then(Commands.m_82129_("mobId", StringArgumentType.string())
                        .suggests(RegisterServerCommands::suggestMobIds)
                        .executes(ctx -> {
                            String dimId = StringArgumentType.getString(ctx, "dimensionId");
                            String mobId = StringArgumentType.getString(ctx, "mobId");
                            Map<String, Set<String>> bans = new HashMap<>(Storage.dimensionBannedMobs);
                            // Creates the dimension's set on first use. A LinkedHashSet keeps mobs
                            // in insertion order for show and ignores a repeated ID. This path
                            // saves and reports added even when the mob was already in the set.
                            bans.computeIfAbsent(dimId, k -> new LinkedHashSet<>()).add(mobId);
                            Storage.saveDimensionBans(bans);
                            ctx.getSource().m_288197_(() -> Component.m_237110_(
                                "easymobspawncontrol.command.dimensionban.added", mobId, dimId), true);
                            return 1;
                        })
                    )
                )
            )
            .then(Commands.m_82127_("remove")
                .then(Commands.m_82129_("dimensionId", StringArgumentType.string())
                    .suggests(RegisterServerCommands::suggestDimensionIds)
                    .then(Commands.m_82129_("mobId", StringArgumentType.string())
                        .suggests(RegisterServerCommands::suggestMobIds)
                        .executes(ctx -> {
                            String dimId = StringArgumentType.getString(ctx, "dimensionId");
                            String mobId = StringArgumentType.getString(ctx, "mobId");
                            Map<String, Set<String>> bans = new HashMap<>(Storage.dimensionBannedMobs);
                            // A dimension with no set takes the not_found branch, with removed
                            // left false.
                            Set<String> set = bans.get(dimId);
                            boolean removed = false;
                            if (set != null) {
                                removed = set.remove(mobId);
                                // Drops a dimension whose set became empty, so show and clear then
                                // treat it as having no bans.
                                if (set.isEmpty()) bans.remove(dimId);
                            }
                            if (removed) {
                                Storage.saveDimensionBans(bans);
                                ctx.getSource().m_288197_(() -> Component.m_237110_(
                                    "easymobspawncontrol.command.dimensionban.removed", mobId, dimId), true);
                            } else {
                                ctx.getSource().m_288197_(() -> Component.m_237110_(
                                    "easymobspawncontrol.command.dimensionban.not_found", mobId, dimId), true);
                            }
                            return 1;
                        })
                    )
                )
            )
            .then(Commands.m_82127_("clear")
                .then(Commands.m_82129_("dimensionId", StringArgumentType.string())
                    .suggests(RegisterServerCommands::suggestDimensionIds)
                    .executes(ctx -> {
                        String dimId = StringArgumentType.getString(ctx, "dimensionId");
                        Map<String, Set<String>> bans = new HashMap<>(Storage.dimensionBannedMobs);
                        // Map.remove returns the old set, or null when the dimension had no entry,
                        // and that result chooses between saving and the none_for_dimension
                        // message.
                        if (bans.remove(dimId) != null) {
                            Storage.saveDimensionBans(bans);
                            ctx.getSource().m_288197_(() -> Component.m_237110_(
                                "easymobspawncontrol.command.dimensionban.cleared", dimId), true);
                        } else {
                            ctx.getSource().m_288197_(() -> Component.m_237110_(
                                "easymobspawncontrol.command.dimensionban.none_for_dimension", dimId), true);
                        }
                        return 1;
                    })
                )
            )
            .then(Commands.m_82127_("show")
                .then(Commands.m_82129_("dimensionId", StringArgumentType.string())
                    .suggests(RegisterServerCommands::suggestDimensionIds)
                    .executes(ctx -> {
                        String dimId = StringArgumentType.getString(ctx, "dimensionId");
                        Set<String> set = Storage.dimensionBannedMobs.get(dimId);
                        // Treats a missing entry and an empty set alike, so both report the none
                        // message.
                        if (set == null || set.isEmpty()) {
                            ctx.getSource().m_288197_(() -> Component.m_237110_(
                                "easymobspawncontrol.command.dimensionban.show.none", dimId), true);
                        } else {
                            String list = String.join(", ", set);
                            ctx.getSource().m_288197_(() -> Component.m_237110_(
                                "easymobspawncontrol.command.dimensionban.show.list", dimId, list), true);
                        }
                        return 1;
                    })
                )
            );
    }

    private static LiteralArgumentBuilder<CommandSourceStack> buildBiomeBanSubcommand() {
        // Works the same way as dimensionban but keyed by biome ID, with biome suggestions and
        // Storage.saveBannedMobsByBiome.
        return Commands.m_82127_("biomeban")
            .then(Commands.m_82127_("add")
                .then(Commands.m_82129_("biomeId", StringArgumentType.string())
                    .suggests(RegisterServerCommands::suggestBiomeIds)
                    .then(Commands.m_82129_("mobId", StringArgumentType.string())
                        .suggests(RegisterServerCommands::suggestMobIds)
                        .executes(ctx -> {
                            String biomeId = StringArgumentType.getString(ctx, "biomeId");
                            String mobId = StringArgumentType.getString(ctx, "mobId");
                            Map<String, Set<String>> bans = new HashMap<>(Storage.biomeBannedMobs);
                            // Creates the biome's set on first use. A repeated add still saves and
                            // reports added, because the set simply ignores the duplicate.
                            bans.computeIfAbsent(biomeId, k -> new LinkedHashSet<>()).add(mobId);
                            Storage.saveBannedMobsByBiome(bans);
                            ctx.getSource().m_288197_(() -> Component.m_237110_(
                                "easymobspawncontrol.command.biomeban.added", mobId, biomeId), true);
                            return 1;
                        })
                    )
                )
            )
            .then(Commands.m_82127_("remove")
                .then(Commands.m_82129_("biomeId", StringArgumentType.string())
                    .suggests(RegisterServerCommands::suggestBiomeIds)
                    .then(Commands.m_82129_("mobId", StringArgumentType.string())
                        .suggests(RegisterServerCommands::suggestMobIds)
                        .executes(ctx -> {
                            String biomeId = StringArgumentType.getString(ctx, "biomeId");
                            String mobId = StringArgumentType.getString(ctx, "mobId");
                            Map<String, Set<String>> bans = new HashMap<>(Storage.biomeBannedMobs);
                            Set<String> set = bans.get(biomeId);
                            boolean removed = false;
                            if (set != null) {
                                removed = set.remove(mobId);
                                // Drops a biome whose set became empty, so show and clear report
                                // none for it.
                                if (set.isEmpty()) bans.remove(biomeId);
                            }
                            if (removed) {
                                Storage.saveBannedMobsByBiome(bans);
                                ctx.getSource().m_288197_(() -> Component.m_237110_(
                                    "easymobspawncontrol.command.biomeban.removed", mobId, biomeId), true);
                            } else {
                                ctx.getSource().m_288197_(() -> Component.m_237110_(
                                    "easymobspawncontrol.command.biomeban.not_found", mobId, biomeId), true);
                            }
                            return 1;
                        })
                    )
                )
            )
            .then(Commands.m_82127_("clear")
                .then(Commands.m_82129_("biomeId", StringArgumentType.string())
                    .suggests(RegisterServerCommands::suggestBiomeIds)
                    .executes(ctx -> {
                        String biomeId = StringArgumentType.getString(ctx, "biomeId");
                        Map<String, Set<String>> bans = new HashMap<>(Storage.biomeBannedMobs);
                        // A non-null return means the biome had an entry, so only then is the map
                        // saved.
                        if (bans.remove(biomeId) != null) {
                            Storage.saveBannedMobsByBiome(bans);
                            ctx.getSource().m_288197_(() -> Component.m_237110_(
                                "easymobspawncontrol.command.biomeban.cleared", biomeId), true);
                        } else {
                            ctx.getSource().m_288197_(() -> Component.m_237110_(
                                "easymobspawncontrol.command.biomeban.none_for_biome", biomeId), true);
                        }
                        return 1;
                    })
                )
            )
            .then(Commands.m_82127_("show")
                .then(Commands.m_82129_("biomeId", StringArgumentType.string())
                    .suggests(RegisterServerCommands::suggestBiomeIds)
                    .executes(ctx -> {
                        String biomeId = StringArgumentType.getString(ctx, "biomeId");
                        Set<String> set = Storage.biomeBannedMobs.get(biomeId);
                        // A missing biome entry and an empty set both report the none message.
                        if (set == null || set.isEmpty()) {
                            ctx.getSource().m_288197_(() -> Component.m_237110_(
                                "easymobspawncontrol.command.biomeban.show.none", biomeId), true);
                        } else {
                            String list = String.join(", ", set);
                            ctx.getSource().m_288197_(() -> Component.m_237110_(
                                "easymobspawncontrol.command.biomeban.show.list", biomeId, list), true);
                        }
                        return 1;
                    })
                )
            );
    }

    private static LiteralArgumentBuilder<CommandSourceStack> buildSpawnTypeSubcommand() {
        // Takes the form spawntype <action> <mobId> [spawnType]. The action is a single unquoted
        // word with no suggestions and is checked by hand. The optional spawnType is parsed by
        // EnumArgument as one of the MobSpawnType constants.
        return Commands.m_82127_("spawntype")
            .then(Commands.m_82129_("action", StringArgumentType.word())
                .then(Commands.m_82129_("mobId", StringArgumentType.string())
                    .suggests(RegisterServerCommands::suggestMobIds)
                    .then(Commands.m_82129_("spawnType", EnumArgument.enumArgument(MobSpawnType.class))
                        .executes(ctx -> {
                            String action = StringArgumentType.getString(ctx, "action");
                            String mobId = StringArgumentType.getString(ctx, "mobId");
                            MobSpawnType spawnType = ctx.getArgument("spawnType", MobSpawnType.class);
                            boolean disable = action.equalsIgnoreCase("disable");
                            // Any action other than enable or disable, in any letter case, sends a
                            // failure message and returns 0, so the command counts as failed and
                            // nothing is saved.
                            if (!disable && !action.equalsIgnoreCase("enable")) {
                                ctx.getSource().m_81352_(Component.m_237115_(
                                    "easymobspawncontrol.command.spawntype.invalid_action"));
                                return 0;
                            }
                            Map<MobSpawnType, Set<String>> map =
                                new HashMap<>(Storage.disabledMobSpawnTypes);
                            // Looks up, or creates, the set of mobs disabled for this spawn type.
                            // Enabling a mob for a type with no entry adds an empty set to the
                            // copied map, but nothing changed, so that map is not saved.
                            Set<String> set = map.computeIfAbsent(spawnType, k -> new LinkedHashSet<>());
                            // Set.add returns true only if the mob was not yet disabled, and
                            // Set.remove returns true only if it was. Repeating the same action
                            // therefore takes the no_change branch.
                            boolean changed = disable ? set.add(mobId) : set.remove(mobId);
                            if (changed) {
                                Storage.saveDisabledMobSpawnTypes(map);
                                ctx.getSource().m_288197_(() -> Component.m_237110_(
                                    disable ? "easymobspawncontrol.command.spawntype.disabled"
                                            : "easymobspawncontrol.command.spawntype.enabled",
                                    spawnType.name(), mobId), true);
                            } else {
                                ctx.getSource().m_288197_(() -> Component.m_237110_(
                                    "easymobspawncontrol.command.spawntype.no_change",
                                    spawnType.name(), mobId), true);
                            }
                            return 1;
                        })
                    )
                    // no spawnType: apply to ALL spawn types
                    .executes(ctx -> {
                        // Runs when no spawnType is given and applies the action to every
                        // MobSpawnType constant. The action is checked again here because this
                        // node has its own executor.
                        String action = StringArgumentType.getString(ctx, "action");
                        String mobId = StringArgumentType.getString(ctx, "mobId");
                        boolean disable = action.equalsIgnoreCase("disable");
                        if (!disable && !action.equalsIgnoreCase("enable")) {
                            ctx.getSource().m_81352_(Component.m_237115_(
                                "easymobspawncontrol.command.spawntype.invalid_action"));
                            return 0;
                        }
                        Map<MobSpawnType, Set<String>> map =
                            new HashMap<>(Storage.disabledMobSpawnTypes);
                        boolean changed = false;
                        // Every spawn type gets a set in the copied map. The per-type results are
                        // combined with OR, so one actual change anywhere is enough to save. For
                        // example, if a mob is disabled only for one type, enable clears that type
                        // and the result is saved.
                        for (MobSpawnType t : MobSpawnType.values()) {
                            Set<String> set = map.computeIfAbsent(t, k -> new LinkedHashSet<>());
                            boolean c = disable ? set.add(mobId) : set.remove(mobId);
                            if (c) changed = true;
                        }
                        // Saves and reports the _all message when at least one type changed;
                        // otherwise it reports no_change_all and leaves Storage untouched.
                        if (changed) {
                            Storage.saveDisabledMobSpawnTypes(map);
                            ctx.getSource().m_288197_(() -> Component.m_237110_(
                                disable ? "easymobspawncontrol.command.spawntype.disabled_all"
                                        : "easymobspawncontrol.command.spawntype.enabled_all",
                                mobId), true);
                        } else {
                            ctx.getSource().m_288197_(() -> Component.m_237110_(
                                "easymobspawncontrol.command.spawntype.no_change_all",
                                mobId), true);
                        }
                        return 1;
                    })
                )
            );
    }
}
