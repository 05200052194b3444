/*
 * Registers the rpg_waypoints Brigadier command tree and implements each leaf as a static handler.
 * Each handler reads its arguments from the CommandContext, changes stored data through
 * DatabaseManager, and pushes new state to clients through ModPackets or NetworkManager. Most add
 * paths funnel into handleAddWaypoint or handleAddTempWaypoint, which build a Waypoint with many
 * fixed defaults; the shorter executors only choose which defaults to override. Most handlers that
 * change stored data save the change, write an audit entry, resync clients and then message the
 * sender. Durations typed as text become milliseconds through parseTimeDuration and then absolute
 * expiry times. Results are 1 on success, 0 when a check fails, and a count for handlers that act
 * on a player selector.
 */
package com.cysavio.compass.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.cysavio.compass.config.ModConfig;
import com.cysavio.compass.db.DatabaseManager;
import com.cysavio.compass.model.Waypoint;
import com.cysavio.compass.network.ModPackets;

import dev.architectury.networking.NetworkManager;

import io.netty.buffer.Unpooled;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * All members are static and the only field is a constant, so handlers keep no state between calls
 * and query DatabaseManager again whenever they need waypoints, groups, tags or zones.
 */
public class WaypointCommands {
    /**
     * Channel id for the packet executeOpenEditUI sends with an empty buffer. The payload carries
     * nothing, so the id alone tells the receiving side what to do, and the receiver has to be
     * registered under this same namespace and path.
     */
    public static final ResourceLocation OPEN_ADMIN_UI = new ResourceLocation("cysavio", "open_admin_ui");

    /**
     * Only the admin branch carries a requires predicate, so reposition and add-shared stay
     * reachable without it. When the predicate fails, Brigadier leaves the whole admin subtree out
     * of suggestions and rejects it when parsing.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Optional arguments are expressed by attaching executes at several depths. For
        // add-waypoint, stopping after icon runs executeAddWaypoint, and a player selector right
        // after icon runs executeAddWaypointWithPlayerOnlyEnd. Continuing through group, subtitle
        // and showInWorld, then a player and/or a tag, selects a richer executor. Each executor
        // reads only the arguments present on its own path, so moving or renaming a node means
        // updating the matching executor's getString, getDouble or getBool calls.
        dispatcher.register(Commands.m_82127_("rpg_waypoints")
            .then(Commands.m_82127_("reposition")
                .executes(WaypointCommands::executeReposition)
            )
            .then(Commands.m_82127_("add-shared")
                .then(Commands.m_82129_("name", StringArgumentType.string())
                    .then(Commands.m_82129_("x", DoubleArgumentType.doubleArg())
                        .then(Commands.m_82129_("y", DoubleArgumentType.doubleArg())
                            .then(Commands.m_82129_("z", DoubleArgumentType.doubleArg())
                                .then(Commands.m_82129_("dimension", StringArgumentType.string())
                                    .then(Commands.m_82129_("icon", StringArgumentType.string())
                                        .then(Commands.m_82129_("color", IntegerArgumentType.integer())
                                            .then(Commands.m_82129_("subtitle", StringArgumentType.string())
                                                .executes(WaypointCommands::executeAddShared)
                                            )
                                        )
                                    )
                                )
                            )
                        )
                    )
                )
            )
            .then(Commands.m_82127_("admin")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("add-waypoint")
                    .then(Commands.m_82129_("name", StringArgumentType.string())
                        .then(Commands.m_82129_("x", Vec3Argument.m_120841_())
                            .then(Commands.m_82129_("icon", StringArgumentType.string())
                                .suggests(WaypointCommands::suggestIcons)
                                .executes(WaypointCommands::executeAddWaypoint)
                                .then(Commands.m_82129_("targetPlayer", EntityArgument.m_91470_())
                                    .executes(WaypointCommands::executeAddWaypointWithPlayerOnlyEnd)
                                )
                                .then(Commands.m_82129_("group", StringArgumentType.string())
                                    .suggests((context, builder) -> SharedSuggestionProvider.m_82970_(DatabaseManager.getGroups(), builder))
                                    .executes(WaypointCommands::executeAddWaypointGroupParam)
                                    .then(Commands.m_82129_("subtitle", StringArgumentType.string())
                                        .executes(WaypointCommands::executeAddWaypointSubtitleParam)
                                        .then(Commands.m_82129_("showInWorld", BoolArgumentType.bool())
                                            .executes(WaypointCommands::executeAddWaypointAllParam)
                                            .then(Commands.m_82129_("targetPlayer", EntityArgument.m_91470_())
                                                .executes(WaypointCommands::executeAddWaypointAllWithPlayerParam)
                                                .then(Commands.m_82129_("tag", StringArgumentType.string())
                                                    .suggests(WaypointCommands::suggestTags)
                                                    .executes(WaypointCommands::executeAddWaypointAllWithPlayerAndTagParam)
                                                )
                                            )
                                            .then(Commands.m_82129_("tag", StringArgumentType.string())
                                                .suggests(WaypointCommands::suggestTags)
                                                .executes(WaypointCommands::executeAddWaypointAllAndTagParam)
                                            )
                                        )
                                    )
                                )
                            )
                        )
                    )
                )
                .then(Commands.m_82127_("remove-waypoint")
                    .then(Commands.m_82129_("name", StringArgumentType.string())
                        .suggests((context, builder) -> {
                            // Offers every stored waypoint name, including temporary and
                            // player-bound ones, because executeRemoveWaypoint matches on the name
                            // alone. The list is rebuilt from DatabaseManager on each suggestion
                            // request.
                            List<String> names = DatabaseManager.getAllWaypoints().stream().map(Waypoint::getName).toList();
                            return SharedSuggestionProvider.m_82970_(names, builder);
                        })
                        .executes(WaypointCommands::executeRemoveWaypoint)
                        .then(Commands.m_82129_("player", EntityArgument.m_91470_())
                            .executes(WaypointCommands::executeRemoveWaypointWithPlayer)
                        )
                    )
                )
                .then(Commands.m_82127_("add-temp-waypoint")
                    .then(Commands.m_82129_("name", StringArgumentType.string())
                        .then(Commands.m_82129_("x", Vec3Argument.m_120841_())
                            .then(Commands.m_82129_("icon", StringArgumentType.string())
                                .suggests(WaypointCommands::suggestIcons)
                                .then(Commands.m_82129_("time", StringArgumentType.string())
                                    .suggests(WaypointCommands::suggestTimeDurations)
                                    .executes(WaypointCommands::executeAddTempWaypointGlobal)
                                    .then(Commands.m_82129_("maxDistance", DoubleArgumentType.doubleArg(0))
                                        .executes(WaypointCommands::executeAddTempWaypointGlobalWithDistance)
                                        .then(Commands.m_82129_("tag", StringArgumentType.string())
                                            .suggests(WaypointCommands::suggestTags)
                                            .executes(WaypointCommands::executeAddTempWaypointGlobalWithDistanceAndTag)
                                        )
                                    )
                                    .then(Commands.m_82129_("player", EntityArgument.m_91470_())
                                        .executes(WaypointCommands::executeAddTempWaypointPlayer)
                                        .then(Commands.m_82129_("maxDistance", DoubleArgumentType.doubleArg(0))
                                            .executes(WaypointCommands::executeAddTempWaypointPlayerWithDistance)
                                            .then(Commands.m_82129_("tag", StringArgumentType.string())
                                                .suggests(WaypointCommands::suggestTags)
                                                .executes(WaypointCommands::executeAddTempWaypointPlayerWithDistanceAndTag)
                                            )
                                        )
                                    )
                                )
                            )
                        )
                    )
                )
                .then(Commands.m_82127_("remove-temp-waypoint")
                    .then(Commands.m_82129_("name", StringArgumentType.string())
                        .suggests((context, builder) -> {
                            // Offers only waypoints with a positive expiry, the same test
                            // executeRemoveTempWaypoint uses to decide what is temporary.
                            // Permanent waypoints are stored with expiry 0L, so they never appear
                            // here.
                            List<String> names = DatabaseManager.getAllWaypoints().stream()
                                    .filter(wp -> wp.getExpiry() > 0)
                                    .map(Waypoint::getName).toList();
                            return SharedSuggestionProvider.m_82970_(names, builder);
                        })
                        .executes(WaypointCommands::executeRemoveTempWaypoint)
                        .then(Commands.m_82129_("player", EntityArgument.m_91470_())
                            .executes(WaypointCommands::executeRemoveTempWaypointWithPlayer)
                        )
                    )
                )
                .then(Commands.m_82127_("add-waypoint-group")
                    .then(Commands.m_82129_("name", StringArgumentType.string())
                        .executes(WaypointCommands::executeAddGroup)
                    )
                )
                .then(Commands.m_82127_("remove-waypoint-group")
                    .then(Commands.m_82129_("name", StringArgumentType.string())
                        .suggests((context, builder) -> SharedSuggestionProvider.m_82970_(DatabaseManager.getGroups(), builder))
                        .executes(WaypointCommands::executeRemoveGroup)
                    )
                )
                .then(Commands.m_82127_("waypoints-groups-list")
                    .executes(WaypointCommands::executeListGroups)
                )
                .then(Commands.m_82127_("edit-waypoints-ui")
                    .executes(WaypointCommands::executeOpenEditUI)
                )
                .then(Commands.m_82127_("reload-config")
                    .executes(WaypointCommands::executeReloadConfig)
                )
                .then(Commands.m_82127_("backup")
                    .executes(WaypointCommands::executeBackup)
                )
                .then(Commands.m_82127_("import")
                    .then(Commands.m_82129_("filename", StringArgumentType.string())
                        .suggests((context, builder) -> SharedSuggestionProvider.m_82967_(getBackupFiles(), builder))
                        .executes(WaypointCommands::executeImport)
                    )
                )
                .then(Commands.m_82127_("create-waypoint-tag")
                    .then(Commands.m_82129_("tag_name", StringArgumentType.string())
                        .executes(WaypointCommands::executeCreateWaypointTag)
                    )
                )
                .then(Commands.m_82127_("remove-waypoint-tag")
                    .then(Commands.m_82129_("tag_name", StringArgumentType.string())
                        .suggests(WaypointCommands::suggestTags)
                        .executes(WaypointCommands::executeRemoveWaypointTag)
                    )
                )
                .then(Commands.m_82127_("load-tagged-waypoints")
                    .then(Commands.m_82129_("tag_name", StringArgumentType.string())
                        .suggests(WaypointCommands::suggestTags)
                        .then(Commands.m_82129_("player", EntityArgument.m_91470_())
                            .executes(WaypointCommands::executeLoadTaggedWaypoints)
                            .then(Commands.m_82129_("timer", StringArgumentType.string())
                                .suggests(WaypointCommands::suggestTimeDurations)
                                .executes(WaypointCommands::executeLoadTaggedWaypointsWithTimer)
                            )
                        )
                    )
                )
                .then(Commands.m_82127_("unload-tagged-waypoints")
                    .then(Commands.m_82129_("tag_name", StringArgumentType.string())
                        .suggests(WaypointCommands::suggestTags)
                        .then(Commands.m_82129_("player", EntityArgument.m_91470_())
                            .executes(WaypointCommands::executeUnloadTaggedWaypoints)
                        )
                    )
                )
                .then(Commands.m_82127_("create-tagged-zone")
                    .then(Commands.m_82129_("name", StringArgumentType.string())
                        .then(Commands.m_82129_("pos1", Vec3Argument.m_120841_())
                            .then(Commands.m_82129_("pos2", Vec3Argument.m_120841_())
                                .then(Commands.m_82129_("tag_name", StringArgumentType.string())
                                    .suggests(WaypointCommands::suggestTags)
                                    .executes(WaypointCommands::executeCreateTaggedZone)
                                )
                            )
                        )
                    )
                )
                .then(Commands.m_82127_("remove-tagged-zone")
                    .then(Commands.m_82129_("name", StringArgumentType.string())
                        .suggests(WaypointCommands::suggestZoneNames)
                        .executes(WaypointCommands::executeRemoveTaggedZone)
                    )
                )
            )
        );
    }
 
    private static int executeReposition(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // Sends an empty payload on the trigger_reposition channel to the player who ran the
        // command. Nothing changes on the server; the channel id is the whole message.
        ServerPlayer player = context.getSource().m_81375_();
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        NetworkManager.sendToPlayer(player, new ResourceLocation("cysavio", "trigger_reposition"), buf);
        return 1;
    }

    private static int executeAddShared(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        // When chat sharing is off in the server config, the command returns 0 before reading any
        // argument, sends nothing, and gives the player no message.
        if (!ModConfig.getServer().enableChatSharing) return 0;
        
        String name = StringArgumentType.getString(context, "name");
        double x = DoubleArgumentType.getDouble(context, "x");
        double y = DoubleArgumentType.getDouble(context, "y");
        double z = DoubleArgumentType.getDouble(context, "z");
        String dimension = StringArgumentType.getString(context, "dimension");
        String icon = StringArgumentType.getString(context, "icon");
        int color = IntegerArgumentType.getInteger(context, "color");
        String subtitle = StringArgumentType.getString(context, "subtitle");

        // The buffer goes back only to the sender, on SHARE_RECEIVE_UI. Whatever reads that
        // channel must take the fields in exactly this order (name, x, y, z, dimension, icon,
        // color, subtitle), or every later field is read from the wrong bytes.
        FriendlyByteBuf outBuf = new FriendlyByteBuf(Unpooled.buffer());
        outBuf.m_130070_(name);
        outBuf.writeDouble(x);
        outBuf.writeDouble(y);
        outBuf.writeDouble(z);
        outBuf.m_130070_(dimension);
        outBuf.m_130070_(icon);
        outBuf.writeInt(color);
        outBuf.m_130070_(subtitle);
        
        NetworkManager.sendToPlayer(player, ModPackets.SHARE_RECEIVE_UI, outBuf);
        return 1;
    }

    private static java.util.concurrent.CompletableFuture<Suggestions> suggestIcons(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        // Suggestions are gathered in three layers: built-in icon names with their variants, PNG
        // files found in the custom icon folder, and registry keys prefixed with item:.
        List<String> suggestions = new java.util.ArrayList<>();
        
        List<String> baseNames = Arrays.asList(
                "castle", "cave", "village", "tower", "dungeon", "camp", "portal", 
                "city", "ruin", "question_mark", "mountain", "lake", "forest", 
                "beach", "volcano", "temple", "lighthouse", "library", "mine", 
                "fort", "shop_general", "shop_supplies", "shop_food_bread", "shop_food_apple", "shop_food_meat", "shop_armor_heavy", "shop_armor_light", "shop_melee", "shop_ranged", "shop_auction", "shop_potion", "shop_blacksmith", 
                "death", "crystal_1", "crystal_2", "gem"
        );
        // Each base name yields itself plus a _v2 and a _v3 form, so the 36 names above produce
        // 108 suggestions. For example, camp gives camp, camp_v2 and camp_v3.
        for (String base : baseNames) {
            suggestions.add(base);
            suggestions.add(base + "_v2");
            suggestions.add(base + "_v3");
        }

        java.io.File customIconsFolder = new java.io.File("config/Rpg Waypoints and Compass/custom-icons");
        // The folder path is relative to the server's working directory. If the folder is missing
        // or is not a directory, this layer is skipped.
        if (customIconsFolder.exists() && customIconsFolder.isDirectory()) {
            java.io.File[] files = customIconsFolder.listFiles((dir, fileName) -> fileName.toLowerCase().endsWith(".png"));
            // listFiles returns null on an I/O error, and this check turns that into an empty
            // layer. The filter lowercases the name before testing, so Map.PNG and map.png both
            // pass.
            if (files != null) {
                for (java.io.File file : files) {
                    // Dropping the last four characters removes the .png extension, and the rest
                    // is lowercased. So Tower.PNG becomes tower, which is already a built-in name
                    // and is not added a second time.
                    String name = file.getName().substring(0, file.getName().length() - 4).toLowerCase();
                    if (!suggestions.contains(name)) {
                        suggestions.add(name);
                    }
                }
            }
        }

        // Every key of this BuiltInRegistries entry is added with an item: prefix. No duplicate
        // check is made for this layer.
        net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_6566_().forEach(loc -> {
            suggestions.add("item:" + loc.toString());
        });

        // The whole list, which can be large once the registry layer is added, is rebuilt on every
        // suggestion request.
        return SharedSuggestionProvider.m_82970_(suggestions, builder);
    }

    private static java.util.concurrent.CompletableFuture<Suggestions> suggestTimeDurations(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        // Offers only single-unit values, 1h to 23h, 1m to 59m and 1s to 59s, which is 141
        // entries. parseTimeDuration also accepts combined forms such as 2h15m and plain seconds,
        // which can still be typed by hand.
        List<String> suggestions = new java.util.ArrayList<>();
        for (int h = 1; h <= 23; h++) suggestions.add(h + "h");
        for (int m = 1; m <= 59; m++) suggestions.add(m + "m");
        for (int s = 1; s <= 59; s++) suggestions.add(s + "s");
        return SharedSuggestionProvider.m_82970_(suggestions, builder);
    }

    // Parses durations such as "1h30m" or a plain number of seconds into milliseconds.
    public static long parseTimeDuration(String timeStr) {
        // Null, empty or whitespace-only input yields 0 rather than an error. With 0,
        // handleAddTempWaypoint sets the expiry to the current time, and handleLoadTaggedWaypoints
        // treats it as no timer.
        if (timeStr == null || timeStr.trim().isEmpty()) return 0;
        long totalMs = 0;
        // Each run of digits followed by h, m or s is one term, and terms are summed in whatever
        // order they appear. The input is lowercased first, so 2H counts as two hours.
        java.util.regex.Pattern p = java.util.regex.Pattern.compile("(\\d+)([hms])");
        java.util.regex.Matcher m = p.matcher(timeStr.toLowerCase());
        boolean found = false;
        // Trace for 1h30m: the loop finds 1h and adds 3,600,000, then finds 30m and adds
        // 1,800,000, giving 5,400,000 ms. Repeated units add up, so 1m1m gives 120,000.
        while (m.find()) {
            found = true;
            // Long.parseLong throws NumberFormatException for a digit run too long for a long.
            // That exception is a subclass of IllegalArgumentException, so the callers' catch
            // blocks handle it as well.
            long val = Long.parseLong(m.group(1));
            String unit = m.group(2);
            switch (unit) {
                case "h" -> totalMs += val * 60 * 60 * 1000;
                case "m" -> totalMs += val * 60 * 1000;
                case "s" -> totalMs += val * 1000;
            }
        }
        // Only when no unit term matched is the whole trimmed string read as seconds: 90 becomes
        // 90,000 ms. Text such as abc makes Long.parseLong fail, and it is rethrown as
        // IllegalArgumentException carrying the original text for the caller to show.
        if (!found) {
            try {
                totalMs = Long.parseLong(timeStr.trim()) * 1000;
            } catch (NumberFormatException ignored) {
                throw new IllegalArgumentException("Invalid time duration format: " + timeStr);
            }
        }
        return totalMs;
    }

    // --- Add Waypoint Commands ---

    private static int executeAddWaypointWithPlayerOnlyEnd(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // The selector may match several players, and one separate waypoint with its own random id
        // is created for each. Each is tied to that player's UUID string, placed in Uncategorized
        // with an empty subtitle, and shown in the world. Every inner call also syncs and messages
        // the sender, so the sender sees one success line per target. The result is the number of
        // targets, not the sum of the inner returns.
        java.util.Collection<ServerPlayer> targets = net.minecraft.commands.arguments.EntityArgument.m_91477_(context, "targetPlayer");
        for (ServerPlayer targetPlayer : targets) {
            handleAddWaypoint(context, "Uncategorized", "", true, targetPlayer.m_20148_().toString(), null);
        }
        return targets.size();
    }

    private static int executeAddWaypoint(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // Shortest form: no group, subtitle, target player or tag is given. The waypoint goes into
        // Uncategorized, is shown in the world, and is not tied to any player (targetPlayer null).
        return handleAddWaypoint(context, "Uncategorized", "", true, null, null);
    }

    private static int executeAddWaypointGroupParam(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // The group name is not checked against DatabaseManager.getGroups here, so any string
        // typed is passed on as given.
        String group = StringArgumentType.getString(context, "group");
        return handleAddWaypoint(context, group, "", true, null, null);
    }

    private static int executeAddWaypointSubtitleParam(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        String group = StringArgumentType.getString(context, "group");
        String subtitle = StringArgumentType.getString(context, "subtitle");
        return handleAddWaypoint(context, group, subtitle, true, null, null);
    }

    private static int executeAddWaypointAllParam(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        String group = StringArgumentType.getString(context, "group");
        String subtitle = StringArgumentType.getString(context, "subtitle");
        // This path and the longer ones below are the only ways to set showInWorld false from the
        // command line; every shorter path passes true.
        boolean showInWorld = BoolArgumentType.getBool(context, "showInWorld");
        return handleAddWaypoint(context, group, subtitle, showInWorld, null, null);
    }

    private static int executeAddWaypointAllWithPlayerParam(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        String group = StringArgumentType.getString(context, "group");
        String subtitle = StringArgumentType.getString(context, "subtitle");
        boolean showInWorld = BoolArgumentType.getBool(context, "showInWorld");
        // Uses the same per-target loop as executeAddWaypointWithPlayerOnlyEnd, but with all
        // display arguments supplied. Group, subtitle and showInWorld are read once before the
        // loop and shared by every waypoint it creates.
        java.util.Collection<ServerPlayer> targets = net.minecraft.commands.arguments.EntityArgument.m_91477_(context, "targetPlayer");
        for (ServerPlayer targetPlayer : targets) {
            handleAddWaypoint(context, group, subtitle, showInWorld, targetPlayer.m_20148_().toString(), null);
        }
        return targets.size();
    }

    private static int executeAddWaypointAllWithPlayerAndTagParam(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        String group = StringArgumentType.getString(context, "group");
        String subtitle = StringArgumentType.getString(context, "subtitle");
        boolean showInWorld = BoolArgumentType.getBool(context, "showInWorld");
        java.util.Collection<ServerPlayer> targets = net.minecraft.commands.arguments.EntityArgument.m_91477_(context, "targetPlayer");
        // The tag is written into each created waypoint and also appears in its audit entry. A
        // selector matching three players creates three tagged waypoints and returns 3.
        String tag = StringArgumentType.getString(context, "tag");
        for (ServerPlayer targetPlayer : targets) {
            handleAddWaypoint(context, group, subtitle, showInWorld, targetPlayer.m_20148_().toString(), tag);
        }
        return targets.size();
    }

    private static int executeAddWaypointAllAndTagParam(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        String group = StringArgumentType.getString(context, "group");
        String subtitle = StringArgumentType.getString(context, "subtitle");
        boolean showInWorld = BoolArgumentType.getBool(context, "showInWorld");
        String tag = StringArgumentType.getString(context, "tag");
        // A tag without a target player: the waypoint stays unbound to any player (targetPlayer
        // null) and only carries the tag.
        return handleAddWaypoint(context, group, subtitle, showInWorld, null, tag);
    }

    private static int handleAddWaypoint(CommandContext<CommandSourceStack> context, String group, String subtitle, boolean showInWorld, String targetPlayer, String tag) throws CommandSyntaxException {
        // Shared builder for permanent waypoints. The dimension comes from the sending player's
        // current level. It records where the sender stands, even when the typed coordinates were
        // meant for another place.
        ServerPlayer player = context.getSource().m_81375_();
        String name = StringArgumentType.getString(context, "name");
        // The argument node named x holds the whole position, not one axis. It is turned into a
        // position using the command source. The node name in register and the name read here must
        // stay equal.
        net.minecraft.world.phys.Vec3 pos = Vec3Argument.m_120849_(context, "x").m_6955_(context.getSource());
        String icon = StringArgumentType.getString(context, "icon");
        String dim = player.m_9236_().m_46472_().m_135782_().toString();
        
        // Permanent waypoints get a fresh random UUID string as id, color 0xFFFFFF, the icon
        // string in two slots, and the server's defaultDiscoverable setting. Their expiry is 0L,
        // the value the temp-waypoint suggestion and removal code excludes with its expiry > 0
        // test.
        Waypoint wp = new Waypoint(
                UUID.randomUUID().toString(),
                name, pos.f_82479_, pos.f_82480_, pos.f_82481_, dim,
                icon, icon, 0xFFFFFF, group, ModConfig.getServer().defaultDiscoverable, 20.0, subtitle, showInWorld, true, "", targetPlayer, 0L,
                true, 0.0, tag
        );
        // Saving comes before syncAllWaypoints so the sync that follows runs after the new row
        // exists. The audit text carries the tag only when one was given, for example ADD_WAYPOINT
        // Camp (Tag: quest).
        DatabaseManager.saveWaypoint(wp);
        DatabaseManager.logAudit(player.m_7755_().getString(), "ADD_WAYPOINT " + name + (tag != null ? " (Tag: " + tag + ")" : ""), name);
        ModPackets.syncAllWaypoints(player.f_8924_);
        // The resolved coordinates and the dimension id string are filled into the
        // cysavio.command.add_success translation.
        player.m_213846_(Component.m_237110_("cysavio.command.add_success", name, pos.f_82479_, pos.f_82480_, pos.f_82481_, dim));
        return 1;
    }

    private static int executeAddTempWaypointGlobal(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // Global temporary waypoint: no target player, no distance limit (0) and no tag.
        return handleAddTempWaypoint(context, null, null, 0, null);
    }

    /**
     * maxDistance is declared with a lower bound of 0 in register, so negative values fail during
     * parsing. 0 is also the value the shorter variants pass, and the audit text mentions the
     * distance only when it is above 0.
     */
    private static int executeAddTempWaypointGlobalWithDistance(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        double maxDist = DoubleArgumentType.getDouble(context, "maxDistance");
        return handleAddTempWaypoint(context, null, null, maxDist, null);
    }

    private static int executeAddTempWaypointGlobalWithDistanceAndTag(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        double maxDist = DoubleArgumentType.getDouble(context, "maxDistance");
        String tag = StringArgumentType.getString(context, "tag");
        return handleAddTempWaypoint(context, null, null, maxDist, tag);
    }

    private static int executeAddTempWaypointPlayer(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // Per-player variants go through handleAddTempWaypointForPlayers, which reads the player
        // node and calls handleAddTempWaypoint once for each matched player.
        return handleAddTempWaypointForPlayers(context, 0, null);
    }

    private static int executeAddTempWaypointPlayerWithDistance(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        double maxDist = DoubleArgumentType.getDouble(context, "maxDistance");
        return handleAddTempWaypointForPlayers(context, maxDist, null);
    }

    private static int executeAddTempWaypointPlayerWithDistanceAndTag(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        double maxDist = DoubleArgumentType.getDouble(context, "maxDistance");
        String tag = StringArgumentType.getString(context, "tag");
        return handleAddTempWaypointForPlayers(context, maxDist, tag);
    }

    private static int handleAddTempWaypointForPlayers(CommandContext<CommandSourceStack> context, double maxDistance, String tag) throws CommandSyntaxException {
        // Each target gets its own temporary waypoint with the same name, position and duration
        // but a separate id. The target's UUID binds the waypoint; the display name is used only
        // in the audit text and the sender's message. The result is how many players matched.
        java.util.Collection<ServerPlayer> targets = net.minecraft.commands.arguments.EntityArgument.m_91477_(context, "player");
        for (ServerPlayer targetPlayer : targets) {
            handleAddTempWaypoint(context, targetPlayer.m_20148_().toString(), targetPlayer.m_7755_().getString(), maxDistance, tag);
        }
        return targets.size();
    }

    private static int handleAddTempWaypoint(CommandContext<CommandSourceStack> context, String targetPlayerUUID, String targetPlayerName, double maxDistance, String tag) throws CommandSyntaxException {
        // Shared builder for temporary waypoints. The time text is parsed before the waypoint is
        // built, so an invalid format stops the command before anything is stored.
        ServerPlayer player = context.getSource().m_81375_();
        String name = StringArgumentType.getString(context, "name");
        net.minecraft.world.phys.Vec3 pos = Vec3Argument.m_120849_(context, "x").m_6955_(context.getSource());
        String icon = StringArgumentType.getString(context, "icon");
        String timeStr = StringArgumentType.getString(context, "time");
        String dim = player.m_9236_().m_46472_().m_135782_().toString();

        long durationMs;
        try {
            durationMs = parseTimeDuration(timeStr);
        } catch (IllegalArgumentException e) {
            // A bad duration is reported to the sender with a formatting-code prefix, and the
            // command returns 0. Nothing is saved or audited. With several targets, the same
            // failure is reported once per target.
            player.m_213846_(Component.m_237113_("§c" + e.getMessage()));
            return 0;
        }

        // Expiry is an absolute wall-clock time in milliseconds: a time of 30m run at clock value
        // T gives T + 1,800,000. A duration of 0 still gives a positive expiry equal to T, so the
        // expiry > 0 tests still treat that waypoint as temporary.
        long expiry = System.currentTimeMillis() + durationMs;

        // Temporary waypoints built here always go into Uncategorized with an empty subtitle and
        // are shown in the world. Only name, position, icon, target, expiry, maxDistance and tag
        // come from the command.
        Waypoint wp = new Waypoint(
                UUID.randomUUID().toString(),
                name, pos.f_82479_, pos.f_82480_, pos.f_82481_, dim,
                icon, icon, 0xFFFFFF, "Uncategorized", ModConfig.getServer().defaultDiscoverable, 20.0, "", true, true, "", targetPlayerUUID, expiry,
                true, maxDistance, tag
        );
        DatabaseManager.saveWaypoint(wp);
        // The audit text grows with each optional part, for example ADD_TEMP_WAYPOINT Camp
        // (Player: <name>) (MaxDist: 50.0) (Tag: quest). Parts that are absent (null name or tag,
        // distance 0) are left out.
        DatabaseManager.logAudit(player.m_7755_().getString(), "ADD_TEMP_WAYPOINT " + name + (targetPlayerName != null ? " (Player: " + targetPlayerName + ")" : "") + (maxDistance > 0 ? " (MaxDist: " + maxDistance + ")" : "") + (tag != null ? " (Tag: " + tag + ")" : ""), name);
        ModPackets.syncAllWaypoints(player.f_8924_);
        
        // The confirmation echoes the time text as typed, not the parsed milliseconds, and names
        // the target player when there is one.
        if (targetPlayerName != null) {
            player.m_213846_(Component.m_237110_("cysavio.command.add_temp_success_player", name, timeStr, targetPlayerName));
        } else {
            player.m_213846_(Component.m_237110_("cysavio.command.add_temp_success_msg", name, timeStr));
        }
        return 1;
    }

    // --- Remove Waypoint Commands ---

    private static int executeRemoveWaypoint(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        String name = StringArgumentType.getString(context, "name");
        
        // Names are compared ignoring case, and the loop stops at the first hit in the order
        // getAllWaypoints returns. With two waypoints named Camp, only one is deleted per run. Any
        // kind matches here, including temporary and player-bound waypoints.
        Waypoint target = null;
        for (Waypoint wp : DatabaseManager.getAllWaypoints()) {
            if (wp.getName().equalsIgnoreCase(name)) {
                target = wp;
                break;
            }
        }
        // On a miss nothing is synced or logged; the sender only gets remove_fail, and the command
        // returns 0.
        if (target != null) {
            DatabaseManager.deleteWaypoint(target.getId());
            DatabaseManager.logAudit(player.m_7755_().getString(), "REMOVE_WAYPOINT " + name, name);
            ModPackets.syncAllWaypoints(player.f_8924_);
            player.m_213846_(Component.m_237110_("cysavio.command.remove_success", name));
            return 1;
        }
        player.m_213846_(Component.m_237110_("cysavio.command.remove_fail", name));
        return 0;
    }

    private static int executeRemoveTempWaypoint(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        String name = StringArgumentType.getString(context, "name");
        
        Waypoint target = null;
        for (Waypoint wp : DatabaseManager.getAllWaypoints()) {
            // The same first-match search as executeRemoveWaypoint, restricted to waypoints with a
            // positive expiry. A permanent waypoint with the typed name is skipped, and if it is
            // the only match the sender gets remove_temp_fail.
            if (wp.getExpiry() > 0 && wp.getName().equalsIgnoreCase(name)) {
                target = wp;
                break;
            }
        }
        if (target != null) {
            DatabaseManager.deleteWaypoint(target.getId());
            DatabaseManager.logAudit(player.m_7755_().getString(), "REMOVE_TEMP_WAYPOINT " + name, name);
            ModPackets.syncAllWaypoints(player.f_8924_);
            player.m_213846_(Component.m_237110_("cysavio.command.remove_temp_success", name));
            return 1;
        }
        player.m_213846_(Component.m_237110_("cysavio.command.remove_temp_fail", name));
        return 0;
    }

    private static int executeRemoveWaypointWithPlayer(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer sender = context.getSource().m_81375_();
        String name = StringArgumentType.getString(context, "name");
        // For each matched player, the first waypoint with that name and that player's UUID string
        // as its target is deleted. Waypoints with no target never match, because String.equals
        // returns false for null.
        java.util.Collection<ServerPlayer> targets = net.minecraft.commands.arguments.EntityArgument.m_91477_(context, "player");
        
        int removedCount = 0;
        for (ServerPlayer targetPlayer : targets) {
            String targetUuid = targetPlayer.m_20148_().toString();
            Waypoint found = null;
            for (Waypoint wp : DatabaseManager.getAllWaypoints()) {
                if (wp.getName().equalsIgnoreCase(name) && targetUuid.equals(wp.getTargetPlayer())) {
                    found = wp;
                    break;
                }
            }
            if (found != null) {
                DatabaseManager.deleteWaypoint(found.getId());
                DatabaseManager.logAudit(sender.m_7755_().getString(), "REMOVE_WAYPOINT " + name + " (Player: " + targetPlayer.m_7755_().getString() + ")", name);
                removedCount++;
            }
        }
        
        // Clients are synced once after the loop, not per deletion, and only if at least one
        // waypoint was removed. The result is the number removed; two players each holding a match
        // return 2.
        if (removedCount > 0) {
            ModPackets.syncAllWaypoints(sender.f_8924_);
            sender.m_213846_(Component.m_237110_("cysavio.command.remove_success", name));
            return removedCount;
        }
        sender.m_213846_(Component.m_237110_("cysavio.command.remove_fail", name));
        return 0;
    }

    private static int executeRemoveTempWaypointWithPlayer(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer sender = context.getSource().m_81375_();
        String name = StringArgumentType.getString(context, "name");
        java.util.Collection<ServerPlayer> targets = net.minecraft.commands.arguments.EntityArgument.m_91477_(context, "player");
        
        int removedCount = 0;
        for (ServerPlayer targetPlayer : targets) {
            String targetUuid = targetPlayer.m_20148_().toString();
            Waypoint found = null;
            for (Waypoint wp : DatabaseManager.getAllWaypoints()) {
                // Mirrors executeRemoveWaypointWithPlayer with the added expiry > 0 test, so only
                // temporary waypoints bound to each selected player are removed.
                if (wp.getExpiry() > 0 && wp.getName().equalsIgnoreCase(name) && targetUuid.equals(wp.getTargetPlayer())) {
                    found = wp;
                    break;
                }
            }
            if (found != null) {
                DatabaseManager.deleteWaypoint(found.getId());
                DatabaseManager.logAudit(sender.m_7755_().getString(), "REMOVE_TEMP_WAYPOINT " + name + " (Player: " + targetPlayer.m_7755_().getString() + ")", name);
                removedCount++;
            }
        }
        
        if (removedCount > 0) {
            ModPackets.syncAllWaypoints(sender.f_8924_);
            sender.m_213846_(Component.m_237110_("cysavio.command.remove_temp_success", name));
            return removedCount;
        }
        sender.m_213846_(Component.m_237110_("cysavio.command.remove_temp_fail", name));
        return 0;
    }

    private static int executeAddGroup(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        String name = StringArgumentType.getString(context, "name");
        // No existing-group check is made here; duplicates are left to addGroup. Group audit
        // entries pass an empty string as the last argument, while waypoint entries pass the
        // waypoint name.
        DatabaseManager.addGroup(name);
        DatabaseManager.logAudit(player.m_7755_().getString(), "ADD_GROUP " + name, "");
        ModPackets.syncAllWaypoints(player.f_8924_);
        player.m_213846_(Component.m_237110_("cysavio.command.group_add_success", name));
        return 1;
    }

    private static int executeRemoveGroup(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        String name = StringArgumentType.getString(context, "name");
        // Uncategorized is the group the add handlers fall back to, so this command refuses it in
        // any casing and returns 0 without sending a message.
        if ("Uncategorized".equalsIgnoreCase(name)) return 0;
        DatabaseManager.deleteGroup(name);
        DatabaseManager.logAudit(player.m_7755_().getString(), "REMOVE_GROUP " + name, "");
        ModPackets.syncAllWaypoints(player.f_8924_);
        player.m_213846_(Component.m_237110_("cysavio.command.group_remove_success", name));
        return 1;
    }

    private static int executeListGroups(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        // Groups are printed one per line after a header, in the order getGroups returns. An empty
        // list gives a single message instead. The result is 1 either way.
        List<String> groups = DatabaseManager.getGroups();
        if (groups.isEmpty()) {
            player.m_213846_(Component.m_237115_("cysavio.command.groups_list_empty"));
        } else {
            player.m_213846_(Component.m_237115_("cysavio.command.groups_list_header"));
            for (String g : groups) {
                player.m_213846_(Component.m_237113_("  - " + g));
            }
        }
        return 1;
    }

    private static int executeOpenEditUI(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        // Like executeReposition, the buffer is empty, and the request is carried by the
        // OPEN_ADMIN_UI channel id alone. The only gate on the sender is the admin branch's
        // requires predicate.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        NetworkManager.sendToPlayer(player, OPEN_ADMIN_UI, buf);
        return 1;
    }

    private static int executeReloadConfig(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        // The config is reloaded before anything is sent, so each config sync that follows carries
        // the new values. Every player in the server's list then gets both a config sync and a
        // fresh waypoint list.
        ModConfig.loadServer();
        DatabaseManager.logAudit(player.m_7755_().getString(), "RELOAD_CONFIG", "");
        player.f_8924_.m_6846_().m_11314_().forEach(p -> {
            ModPackets.sendConfigSync(p);
            ModPackets.sendWaypointsList(p);
        });
        player.m_213846_(Component.m_237115_("cysavio.command.reload_success"));
        return 1;
    }

    private static int executeBackup(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        // The timestamp lists year, month, day, hour, minute and second joined by hyphens, with no
        // spaces or colons. It is passed to backupDatabase, and the file name in the success
        // message is built from the same value.
        String timeStamp = new java.text.SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new java.util.Date());
        boolean success = DatabaseManager.backupDatabase(timeStamp);
        if (success) {
            // The audit entry is written only when the backup reports success. A failure just
            // sends backup_fail and returns 0.
            player.m_213846_(Component.m_237110_("cysavio.command.backup_success", "rpg-waypoint-backup-" + timeStamp + ".db"));
            DatabaseManager.logAudit(player.m_7755_().getString(), "BACKUP_DB", "");
            return 1;
        } else {
            player.m_213846_(Component.m_237115_("cysavio.command.backup_fail"));
            return 0;
        }
    }

    private static int executeImport(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        String filename = StringArgumentType.getString(context, "filename");
        // The typed filename is resolved inside the RPG Waypoints Backups folder, the same folder
        // getBackupFiles lists for suggestions. importDatabase returns the string SUCCESS on
        // success; any other result is shown to the sender as the failure reason.
        java.io.File backupFile = new java.io.File("RPG Waypoints Backups", filename);
        String result = DatabaseManager.importDatabase(backupFile);
        if ("SUCCESS".equals(result)) {
            player.m_213846_(Component.m_237110_("cysavio.command.import_success", filename));
            DatabaseManager.logAudit(player.m_7755_().getString(), "IMPORT_DB " + filename, "");
            // After a successful import, the discovery cache of each player in the server list is
            // reloaded by UUID. Only then does syncAllWaypoints run, so the sync goes out after
            // the caches were refreshed from the imported data.
            for (ServerPlayer onlinePlayer : player.f_8924_.m_6846_().m_11314_()) {
                DatabaseManager.loadPlayerDiscoveryCache(onlinePlayer.m_20148_());
            }
            ModPackets.syncAllWaypoints(player.f_8924_);
            return 1;
        } else {
            player.m_213846_(Component.m_237110_("cysavio.command.import_fail", result));
            return 0;
        }
    }

    private static String[] getBackupFiles() {
        // The folder path is relative to the working directory, like the icon folder. An empty
        // array comes back when the folder is missing or listFiles returns null. The .db test is
        // case-sensitive, unlike the lowercased .png test in suggestIcons.
        java.io.File backupFolder = new java.io.File("RPG Waypoints Backups");
        if (!backupFolder.exists()) return new String[0];
        java.io.File[] files = backupFolder.listFiles((dir, name) -> name.endsWith(".db"));
        if (files == null) return new String[0];
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        return names;
    }

    private static java.util.concurrent.CompletableFuture<Suggestions> suggestTags(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        // Tag suggestions are read from DatabaseManager on every request and shared by all tag
        // arguments in the tree. Zone name suggestions below follow the same pattern.
        return SharedSuggestionProvider.m_82970_(DatabaseManager.getTags(), builder);
    }

    private static java.util.concurrent.CompletableFuture<Suggestions> suggestZoneNames(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        return SharedSuggestionProvider.m_82970_(DatabaseManager.getZoneNames(), builder);
    }

    private static int executeCreateWaypointTag(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        String tagName = StringArgumentType.getString(context, "tag_name");
        // Creating a tag only stores it and logs it; no waypoint or zone sync is sent.
        DatabaseManager.addTag(tagName);
        DatabaseManager.logAudit(player.m_7755_().getString(), "CREATE_WAYPOINT_TAG " + tagName, "");
        player.m_213846_(Component.m_237110_("cysavio.command.tag_add_success", tagName));
        return 1;
    }

    private static int executeRemoveWaypointTag(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        String tagName = StringArgumentType.getString(context, "tag_name");
        // The tag must already exist, matched ignoring case; otherwise tag_remove_fail is sent and
        // 0 returned. After removal both waypoints and zones are resynced, since both carry a tag
        // name.
        List<String> tags = DatabaseManager.getTags();
        boolean exists = false;
        for (String t : tags) {
            if (t.equalsIgnoreCase(tagName)) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            player.m_213846_(Component.m_237110_("cysavio.command.tag_remove_fail", tagName));
            return 0;
        }
        DatabaseManager.removeTag(tagName);
        DatabaseManager.logAudit(player.m_7755_().getString(), "REMOVE_WAYPOINT_TAG " + tagName, "");
        ModPackets.syncAllWaypoints(player.f_8924_);
        ModPackets.syncAllZones(player.f_8924_);
        player.m_213846_(Component.m_237110_("cysavio.command.tag_remove_success", tagName));
        return 1;
    }

    private static int executeLoadTaggedWaypoints(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // Without a timer, durationMs 0 is passed, which handleLoadTaggedWaypoints turns into an
        // expiry of 0.
        return handleLoadTaggedWaypoints(context, 0);
    }

    private static int executeLoadTaggedWaypointsWithTimer(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        String timerStr = StringArgumentType.getString(context, "timer");
        long durationMs;
        try {
            durationMs = parseTimeDuration(timerStr);
        } catch (IllegalArgumentException e) {
            // A bad timer is reported through the command source rather than as a direct player
            // message, and no tag is assigned.
            context.getSource().m_81352_(Component.m_237113_("§c" + e.getMessage()));
            return 0;
        }
        return handleLoadTaggedWaypoints(context, durationMs);
    }

    private static int handleLoadTaggedWaypoints(CommandContext<CommandSourceStack> context, long durationMs) throws CommandSyntaxException {
        ServerPlayer admin = context.getSource().m_81375_();
        String tagName = StringArgumentType.getString(context, "tag_name");
        java.util.Collection<ServerPlayer> targets = net.minecraft.commands.arguments.EntityArgument.m_91477_(context, "player");
        
        // The same case-insensitive tag check as executeRemoveWaypointTag. An unknown tag stops
        // the command with zone_tag_not_found before any player is assigned.
        List<String> tags = DatabaseManager.getTags();
        boolean exists = false;
        for (String t : tags) {
            if (t.equalsIgnoreCase(tagName)) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            admin.m_213846_(Component.m_237110_("cysavio.command.zone_tag_not_found", tagName));
            return 0;
        }
        
        // A duration of 0 maps to expiry 0, and a positive one to an absolute time: 1h at clock T
        // gives T + 3,600,000. A timer of 0s therefore parses to 0 and behaves like loading
        // without a timer, including the untimed message and audit text.
        long expiry = durationMs > 0 ? System.currentTimeMillis() + durationMs : 0;
        
        // Each target gets the tag assigned under its UUID string with the computed expiry. It is
        // then sent its own fresh waypoint list, not a server-wide sync.
        for (ServerPlayer targetPlayer : targets) {
            DatabaseManager.assignTag(targetPlayer.m_20148_().toString(), tagName, expiry, "COMMAND", null);
            ModPackets.sendWaypointsList(targetPlayer);
        }
        
        // count is the number of waypoints carrying the tag overall, the same for every target,
        // not how many each player received. Target names are joined with ", ", so two players
        // give "A, B" and an empty selection gives "".
        int count = DatabaseManager.getWaypointsByTag(tagName).size();
        String targetNames = targets.stream().map(p -> p.m_7755_().getString()).reduce((a, b) -> a + ", " + b).orElse("");
        // The timer text is read again from the context for the message and the audit entry.
        // durationMs can only be positive on the timer path, so the timer node is present whenever
        // this branch runs.
        if (durationMs > 0) {
            String timerStr = StringArgumentType.getString(context, "timer");
            admin.m_213846_(Component.m_237110_("cysavio.command.tag_load_temp_success", count, tagName, targetNames, timerStr));
            DatabaseManager.logAudit(admin.m_7755_().getString(), "LOAD_TAGGED_WAYPOINTS " + tagName + " to " + targetNames + " for " + timerStr, "");
        } else {
            admin.m_213846_(Component.m_237110_("cysavio.command.tag_load_success", count, tagName, targetNames));
            DatabaseManager.logAudit(admin.m_7755_().getString(), "LOAD_TAGGED_WAYPOINTS " + tagName + " to " + targetNames, "");
        }
        // Returns the number of selected players, whatever count was.
        return targets.size();
    }

    private static int executeUnloadTaggedWaypoints(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer admin = context.getSource().m_81375_();
        String tagName = StringArgumentType.getString(context, "tag_name");
        java.util.Collection<ServerPlayer> targets = net.minecraft.commands.arguments.EntityArgument.m_91477_(context, "player");
        
        for (ServerPlayer targetPlayer : targets) {
            // Each target has the tag removed under its UUID string, with the same COMMAND marker
            // used when loading, and then receives its own refreshed waypoint list.
            DatabaseManager.unassignTag(targetPlayer.m_20148_().toString(), tagName, "COMMAND");
            ModPackets.sendWaypointsList(targetPlayer);
        }
        
        // Names are joined the same way as in handleLoadTaggedWaypoints. The result is the number
        // of selected players.
        String targetNames = targets.stream().map(p -> p.m_7755_().getString()).reduce((a, b) -> a + ", " + b).orElse("");
        admin.m_213846_(Component.m_237110_("cysavio.command.tag_unload_success", tagName, targetNames));
        DatabaseManager.logAudit(admin.m_7755_().getString(), "UNLOAD_TAGGED_WAYPOINTS " + tagName + " from " + targetNames, "");
        return targets.size();
    }

    private static int executeCreateTaggedZone(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        String name = StringArgumentType.getString(context, "name");
        // The two corners are resolved the same way as waypoint positions and stored as given,
        // with no reordering between them. The dimension is again the sender's current one.
        net.minecraft.world.phys.Vec3 pos1 = Vec3Argument.m_120849_(context, "pos1").m_6955_(context.getSource());
        net.minecraft.world.phys.Vec3 pos2 = Vec3Argument.m_120849_(context, "pos2").m_6955_(context.getSource());
        String tagName = StringArgumentType.getString(context, "tag_name");
        String dimension = player.m_9236_().m_46472_().m_135782_().toString();
        
        List<String> tags = DatabaseManager.getTags();
        boolean exists = false;
        for (String t : tags) {
            if (t.equalsIgnoreCase(tagName)) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            player.m_213846_(Component.m_237110_("cysavio.command.zone_tag_not_found", tagName));
            return 0;
        }
        
        // The zone gets a random UUID id. Only zones are resynced afterwards, because no waypoint
        // is changed.
        com.cysavio.compass.model.WaypointZone zone = new com.cysavio.compass.model.WaypointZone(
                UUID.randomUUID().toString(),
                name,
                pos1.f_82479_, pos1.f_82480_, pos1.f_82481_,
                pos2.f_82479_, pos2.f_82480_, pos2.f_82481_,
                tagName,
                dimension
        );
        DatabaseManager.saveZone(zone);
        DatabaseManager.logAudit(player.m_7755_().getString(), "CREATE_TAGGED_ZONE " + name + " for tag " + tagName, "");
        ModPackets.syncAllZones(player.f_8924_);
        player.m_213846_(Component.m_237110_("cysavio.command.zone_add_success", name, tagName));
        return 1;
    }

    private static int executeRemoveTaggedZone(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        String name = StringArgumentType.getString(context, "name");
        // An unknown zone name, compared ignoring case, gives zone_remove_fail and returns 0.
        // Otherwise the zone is deleted by name, and both waypoint and zone syncs go out.
        List<String> zones = DatabaseManager.getZoneNames();
        boolean exists = false;
        for (String z : zones) {
            if (z.equalsIgnoreCase(name)) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            player.m_213846_(Component.m_237110_("cysavio.command.zone_remove_fail", name));
            return 0;
        }
        DatabaseManager.deleteZone(name);
        DatabaseManager.logAudit(player.m_7755_().getString(), "REMOVE_TAGGED_ZONE " + name, "");
        ModPackets.syncAllWaypoints(player.f_8924_);
        ModPackets.syncAllZones(player.f_8924_);
        player.m_213846_(Component.m_237110_("cysavio.command.zone_remove_success", name));
        return 1;
    }
}
