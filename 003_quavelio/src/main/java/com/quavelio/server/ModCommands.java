/*
 * Registers the operator-only /cnpcext command tree when Forge fires the command registration
 * event, and implements each branch as a private static method that returns 1 on success and 0 on
 * rejected input. Status and sync read the world folder, the quavelio config folder and ModConfig,
 * and sync hands the copying to GlobalPreloader. The script-command branches go through
 * ScriptCommandRegistrar, and the cutscene branches go through CutsceneRegistry and
 * CutsceneManager. Editing a cutscene and resetting a player reach the client through the
 * per-player bridge from ScriptIntegration.
 */
package com.quavelio.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

@Mod.EventBusSubscriber(modid = "quavelio")
public class ModCommands {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The requires predicate sits on the root literal, so the level-2 check gates every
        // subcommand below it; a source without that level can neither run nor be suggested any
        // part of /cnpcext.
        dispatcher.register(Commands.m_82127_("cnpcext")
                .requires(src -> src.m_6761_(2))
                // /cnpcext status
                .then(Commands.m_82127_("status")
                        .executes(ctx -> executeStatus(ctx.getSource())))

                // /cnpcext sync
                .then(Commands.m_82127_("sync")
                        .executes(ctx -> executeSync(ctx.getSource(), false))
                        .then(Commands.m_82127_("force")
                                .executes(ctx -> executeSync(ctx.getSource(), true))))

                // /cnpcext version
                .then(Commands.m_82127_("version")
                        .executes(ctx -> executeVersion(ctx.getSource())))

                // /cnpcext commands — list dynamic script commands
                .then(Commands.m_82127_("commands")
                        .executes(ctx -> {
                            // Prints a header with the count, then one line per registered script
                            // command name; /cnpcext command list produces the same output.
                            CommandSourceStack source = ctx.getSource();
                            java.util.Set<String> names = ScriptCommandRegistrar.getRegisteredNames();
                            source.m_288197_(() -> Component.m_237113_("§e--- Script Commands (" + names.size() + ") ---"), false);
                            if (names.isEmpty()) {
                                source.m_288197_(() -> Component.m_237113_("§7No script commands registered"), false);
                            } else {
                                for (String name : names) {
                                    source.m_288197_(() -> Component.m_237113_("§a  /" + name), false);
                                }
                            }
                            // Returns 1 even when the set is empty, because listing nothing is
                            // still a successful run.
                            return 1;
                        }))

                // /cnpcext command create <name> <argdefs...>
                // Arg definitions are space-separated. Format: type:name=options
                .then(Commands.m_82127_("command")
                        .then(Commands.m_82127_("create")
                                .then(Commands.m_82129_("name", StringArgumentType.word())
                                        .then(Commands.m_82129_("argdefs", StringArgumentType.greedyString())
                                                .executes(ctx -> executeCommandCreate(
                                                        ctx.getSource(),
                                                        StringArgumentType.getString(ctx, "name"),
                                                        StringArgumentType.getString(ctx, "argdefs"))))
                                        .executes(ctx -> executeCommandCreate(
                                                ctx.getSource(),
                                                StringArgumentType.getString(ctx, "name"),
                                                "")))) // no args = command with no args
                        .then(Commands.m_82127_("delete")
                                .then(Commands.m_82129_("name", StringArgumentType.word())
                                        .suggests((ctx, builder) -> {
                                            // Delete suggestions are read from the registered
                                            // names at typing time, so tab completion only offers
                                            // commands that currently exist.
                                            java.util.Set<String> names = ScriptCommandRegistrar.getRegisteredNames();
                                            return net.minecraft.commands.SharedSuggestionProvider.m_82970_(
                                                    names, builder);
                                        })
                                        .executes(ctx -> executeCommandDelete(
                                                ctx.getSource(),
                                                StringArgumentType.getString(ctx, "name")))))
                        .then(Commands.m_82127_("list")
                                .executes(ctx -> {
                                    // Mirrors /cnpcext commands line for line, including the
                                    // header count and the empty-set message.
                                    CommandSourceStack source = ctx.getSource();
                                    java.util.Set<String> names = ScriptCommandRegistrar.getRegisteredNames();
                                    source.m_288197_(() -> Component.m_237113_("§e--- Script Commands (" + names.size() + ") ---"), false);
                                    if (names.isEmpty()) {
                                        source.m_288197_(() -> Component.m_237113_("§7No script commands registered"), false);
                                    } else {
                                        for (String name : names) {
                                            source.m_288197_(() -> Component.m_237113_("§a  /" + name), false);
                                        }
                                    }
                                    return 1;
                                })))

                // ── Cutscene subcommands ─────────────────────
                .then(Commands.m_82127_("cutscene")
                        // create <name>
                        .then(Commands.m_82127_("create")
                                .then(Commands.m_82129_("name", StringArgumentType.word())
                                        .executes(ctx -> executeCutsceneCreate(
                                                ctx.getSource(),
                                                StringArgumentType.getString(ctx, "name")))))
                        // delete <name>
                        .then(Commands.m_82127_("delete")
                                .then(Commands.m_82129_("name", StringArgumentType.word())
                                        .suggests((ctx, b) -> net.minecraft.commands.SharedSuggestionProvider.m_82970_(
                                                com.quavelio.server.cutscene.CutsceneRegistry.getNames(), b))
                                        .executes(ctx -> executeCutsceneDelete(
                                                ctx.getSource(),
                                                StringArgumentType.getString(ctx, "name")))))
                        // list
                        .then(Commands.m_82127_("list")
                                .executes(ctx -> executeCutsceneList(ctx.getSource())))
                        // edit <name> — opens client visual editor
                        .then(Commands.m_82127_("edit")
                                .then(Commands.m_82129_("name", StringArgumentType.word())
                                        .suggests((ctx, b) -> net.minecraft.commands.SharedSuggestionProvider.m_82970_(
                                                com.quavelio.server.cutscene.CutsceneRegistry.getNames(), b))
                                        .executes(ctx -> executeCutsceneEdit(
                                                ctx.getSource(),
                                                StringArgumentType.getString(ctx, "name")))))
                        // play <name> [player]
                        .then(Commands.m_82127_("play")
                                .then(Commands.m_82129_("name", StringArgumentType.word())
                                        .suggests((ctx, b) -> net.minecraft.commands.SharedSuggestionProvider.m_82970_(
                                                com.quavelio.server.cutscene.CutsceneRegistry.getNames(), b))
                                        .executes(ctx -> executeCutscenePlay(
                                                ctx.getSource(),
                                                StringArgumentType.getString(ctx, "name"),
                                                null))
                                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                                .executes(ctx -> executeCutscenePlay(
                                                        ctx.getSource(),
                                                        StringArgumentType.getString(ctx, "name"),
                                                        EntityArgument.m_91474_(ctx, "player"))))))
                        // stop [player]
                        .then(Commands.m_82127_("stop")
                                .executes(ctx -> executeCutsceneStop(ctx.getSource(), null))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> executeCutsceneStop(
                                                ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player")))))
                ) // /cnpcext cutscene

                // /cnpcext reset [player] — close all client-side UI + cutscene state
                .then(Commands.m_82127_("reset")
                        .executes(ctx -> executeReset(ctx.getSource(), null))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(ctx -> executeReset(
                                        ctx.getSource(),
                                        EntityArgument.m_91474_(ctx, "player")))))
        );
    }

    // ── Implementation methods ─────────

    private static int executeStatus(CommandSourceStack source) {
        // The flag file is read from the world's own folder, while scripts and NPC data are
        // counted in the shared config folder, so one status report mixes per-world and global
        // state.
        MinecraftServer server = source.m_81377_();
        Path worldDir = server.m_129843_(LevelResource.f_78182_);
        Path flagFile = worldDir.resolve("quavelio_initialized");
        Path configRoot = FMLPaths.CONFIGDIR.get().resolve("quavelio");

        source.m_288197_(() -> Component.m_237113_("§e--- QuaveLio Status ---"), false);

        // The presence of the flag file alone decides Yes or No; its contents are only extra
        // detail, so a read failure still reports Yes.
        if (Files.exists(flagFile)) {
            try {
                String content = Files.readString(flagFile, StandardCharsets.UTF_8);
                source.m_288197_(() -> Component.m_237113_("§aWorld initialized: §fYes"), false);
                // Each non-blank line of the flag file is echoed trimmed and indented; for
                // example, content "a\n\n b \n" prints two lines, "a" and "b".
                for (String line : content.split("\n")) {
                    if (!line.isBlank()) {
                        // The line is copied into a local so the feedback lambda captures a
                        // per-iteration, effectively final value.
                        String finalLine = line.trim();
                        source.m_288197_(() -> Component.m_237113_("§7  " + finalLine), false);
                    }
                }
            } catch (IOException e) {
                source.m_288197_(() -> Component.m_237113_("§aWorld initialized: §fYes (could not read details)"), false);
            }
        } else {
            source.m_288197_(() -> Component.m_237113_("§cWorld initialized: §fNo"), false);
        }

        Path scriptsDir = configRoot.resolve("global_scripts");
        if (Files.isDirectory(scriptsDir)) {
            // Counts only the *.js entries directly inside global_scripts, without descending into
            // subfolders; an I/O error silently drops this line from the report.
            try (var stream = Files.newDirectoryStream(scriptsDir, "*.js")) {
                int count = 0;
                for (var p : stream) count++;
                int finalCount = count;
                source.m_288197_(() -> Component.m_237113_("§7Global scripts: §f" + finalCount + " .js files"), false);
            } catch (IOException ignored) {}
        }

        Path cnpcDir = configRoot.resolve("global_cnpc");
        if (Files.isDirectory(cnpcDir)) {
            try {
                // Unlike the script count, this walks global_cnpc recursively and counts regular
                // files at any depth, leaving out directories themselves.
                long count = Files.walk(cnpcDir).filter(Files::isRegularFile).count();
                source.m_288197_(() -> Component.m_237113_("§7Global NPC data: §f" + count + " files"), false);
            } catch (IOException ignored) {}
        }

        // The three boolean settings are read live from ModConfig on each call, so the line always
        // shows the current values.
        source.m_288197_(() -> Component.m_237113_(
                "§7Config: scripts=" + (ModConfig.ENABLE_GLOBAL_SCRIPTS.get() ? "§aON" : "§cOFF") +
                        "§7, npcData=" + (ModConfig.ENABLE_GLOBAL_NPC_DATA.get() ? "§aON" : "§cOFF") +
                        "§7, overwrite=" + (ModConfig.OVERWRITE_EXISTING.get() ? "§eYES" : "§fNO")
        ), false);

        return 1;
    }

    private static int executeSync(CommandSourceStack source, boolean force) {
        // Announces the start before processing; processWorld runs inside this call, so the result
        // message always follows this one.
        source.m_288197_(() -> Component.m_237113_("§eSyncing global content" +
                (force ? " §c(force overwrite)" : "") + "§e..."), false);

        MinecraftServer server = source.m_81377_();
        boolean originalOverwrite = ModConfig.OVERWRITE_EXISTING.get();

        GlobalPreloader.PreloadResult result;
        // Force goes through processWorldForced, which also overrides the overwrite setting; a
        // plain sync passes false and leaves the setting untouched.
        if (force) {
            result = processWorldForced(server);
        } else {
            result = GlobalPreloader.processWorld(server, false);
        }

        // A skipped result means GlobalPreloader treated the world as already initialized, so the
        // reply points to the force variant.
        if (result.skipped) {
            source.m_288197_(() -> Component.m_237113_(
                    "§7World already initialized. Use §f/cnpcext sync force §7to overwrite."),
                    false);
        } else {
            source.m_288197_(() -> Component.m_237113_(
                    "§aSync complete: §f" + result.scriptsCopied + " scripts, " +
                            result.npcFilesCopied + " NPC data files" +
                            (result.scriptsRegistered ? " (scripts registered)" : "")),
                    false);
        }

        // Returns 1 in both outcomes; a skipped sync is reported, not counted as a command
        // failure.
        return 1;
    }

    private static GlobalPreloader.PreloadResult processWorldForced(MinecraftServer server) {
        // Saves the current overwrite setting so it can be put back; the value true holds only for
        // this one processWorld call.
        boolean wasOverwrite = ModConfig.OVERWRITE_EXISTING.get();
        try {
            ModConfig.OVERWRITE_EXISTING.set(true);
            return GlobalPreloader.processWorld(server, true);
        } finally {
            // Restoring in finally means an exception from processWorld cannot leave overwriting
            // switched on for later preloads.
            ModConfig.OVERWRITE_EXISTING.set(wasOverwrite);
        }
    }

    private static int executeVersion(CommandSourceStack source) {
        source.m_288197_(() -> Component.m_237113_("§eQuaveLio §fv1.2.0 §7— MC 1.20.1 Forge"), false);
        return 1;
    }

    private static int executeCommandCreate(CommandSourceStack source, String name, String argDefs) {
        // Duplicates are rejected before anything is built, and the 0 return marks the command as
        // failed.
        if (ScriptCommandRegistrar.hasCommand(name)) {
            source.m_81352_(Component.m_237113_("§cCommand /" + name + " already exists!"));
            return 0;
        }

        // Build command definition
        com.google.gson.JsonObject def = new com.google.gson.JsonObject();
        // The permission level is always written as 0 here; this command offers no way to set
        // another level.
        def.addProperty("permission", 0); // all players can use by default

        // An empty argDefs only arrives from the create branch that has no greedy argument.
        if (!argDefs.isEmpty()) {
            com.google.gson.JsonArray args = parseArgDefs(argDefs);
            // Only a non-empty array is stored; parseArgDefs drops tokens without a colon, so
            // input such as "foo bar" leaves no args key, although the Args line below still
            // echoes the raw text.
            if (args.size() > 0) {
                def.add("args", args);
            }
        }

        // Persisting and registering are left to ScriptCommandRegistrar; its boolean result alone
        // decides between the success and failure messages.
        boolean ok = ScriptCommandRegistrar.createPersistentCommand(name, def);
        if (ok) {
            source.m_288197_(() -> Component.m_237113_("§aCreated command: §f/" + name), false);
            if (!argDefs.isEmpty()) {
                source.m_288197_(() -> Component.m_237113_("§7Args: " + argDefs), false);
            }
            source.m_288197_(() -> Component.m_237113_("§7Handle it in your player script's §fcustomCommand(e) §7function"), false);
            return 1;
        } else {
            source.m_81352_(Component.m_237113_("§cFailed to create command /" + name));
            return 0;
        }
    }

    private static int executeCommandDelete(CommandSourceStack source, String name) {
        // Any false from deleteCommand is reported as not found, whatever the cause inside the
        // registrar.
        boolean ok = ScriptCommandRegistrar.deleteCommand(name);
        if (ok) {
            source.m_288197_(() -> Component.m_237113_("§aDeleted command: §f/" + name), false);
            return 1;
        } else {
            source.m_81352_(Component.m_237113_("§cCommand /" + name + " not found"));
            return 0;
        }
    }

    // ══════════════════════════════════════════════════════════════
    // /cnpcext cutscene implementations
    // ══════════════════════════════════════════════════════════════

    private static int executeCutsceneCreate(CommandSourceStack source, String name) {
        // An existing name is refused rather than replaced, and the message steers the user to
        // edit instead.
        if (com.quavelio.server.cutscene.CutsceneRegistry.exists(name)) {
            source.m_81352_(Component.m_237113_("§cCutscene '" + name + "' already exists! Use §f/cnpcext cutscene edit " + name));
            return 0;
        }
        // create returns the new data object, which is reused below to seed the editor.
        var data = com.quavelio.server.cutscene.CutsceneRegistry.create(name);
        source.m_288197_(() -> Component.m_237113_("§aCreated cutscene: §f" + name), false);
        // The editor opens only when a player ran the command; from the console the cutscene is
        // created but nothing is shown.
        if (source.m_81373_() instanceof ServerPlayer player) {
            openCutsceneEditor(player, data);
        }
        return 1;
    }

    private static int executeCutsceneDelete(CommandSourceStack source, String name) {
        if (com.quavelio.server.cutscene.CutsceneRegistry.delete(name)) {
            source.m_288197_(() -> Component.m_237113_("§aDeleted cutscene: §f" + name), false);
            return 1;
        }
        source.m_81352_(Component.m_237113_("§cCutscene '" + name + "' not found"));
        return 0;
    }

    private static int executeCutsceneList(CommandSourceStack source) {
        var names = com.quavelio.server.cutscene.CutsceneRegistry.getNames();
        source.m_288197_(() -> Component.m_237113_("§e--- Cutscenes (" + names.size() + ") ---"), false);
        if (names.isEmpty()) {
            source.m_288197_(() -> Component.m_237113_("§7No cutscenes. Use §f/cnpcext cutscene create <name>"), false);
        } else {
            for (String n : names) {
                // Each listed name is looked up again to read its keyframe count and length.
                var data = com.quavelio.server.cutscene.CutsceneRegistry.get(n);
                // A null lookup prints 0 keyframes and 0.0s instead of failing the whole listing.
                int kfCount = data != null ? data.getKeyframes().size() : 0;
                int duration = data != null ? data.totalDurationTicks() : 0;
                // Duration is in ticks at 20 per second; for example, 130 ticks gives 6.5f, which
                // prints as "6.5s".
                float seconds = duration / 20f;
                source.m_288197_(() -> Component.m_237113_(
                    "§a  " + n + " §7- " + kfCount + " keyframes, " + String.format("%.1f", seconds) + "s"), false);
            }
        }
        return 1;
    }

    private static int executeCutsceneEdit(CommandSourceStack source, String name) {
        // Edit needs an existing cutscene and a player source; the name is checked first, so the
        // console gets "not found" before the player error.
        var data = com.quavelio.server.cutscene.CutsceneRegistry.get(name);
        if (data == null) {
            source.m_81352_(Component.m_237113_("§cCutscene '" + name + "' not found"));
            return 0;
        }
        if (source.m_81373_() instanceof ServerPlayer player) {
            openCutsceneEditor(player, data);
            return 1;
        }
        source.m_81352_(Component.m_237113_("§cMust be run by a player"));
        return 0;
    }

    private static int executeCutscenePlay(CommandSourceStack source, String name, ServerPlayer target) {
        // Checks run in a fixed order (name, then keyframes, then target), so an empty cutscene is
        // rejected even when no player could be resolved.
        var data = com.quavelio.server.cutscene.CutsceneRegistry.get(name);
        if (data == null) {
            source.m_81352_(Component.m_237113_("§cCutscene '" + name + "' not found"));
            return 0;
        }
        if (data.getKeyframes().isEmpty()) {
            source.m_81352_(Component.m_237113_("§cCutscene '" + name + "' has no keyframes! Edit it first."));
            return 0;
        }
        // Without an explicit player argument the caller becomes the target, which works only when
        // the caller is a ServerPlayer.
        if (target == null) {
            if (source.m_81373_() instanceof ServerPlayer player) {
                target = player;
            } else {
                source.m_81352_(Component.m_237113_("§cMust specify a player or run as player"));
                return 0;
            }
        }
        // Always plays with CutsceneOptions.defaults(); this command exposes no per-run options.
        com.quavelio.server.cutscene.CutsceneManager.play(
            target, data, com.quavelio.server.cutscene.CutsceneOptions.defaults());
        // target may have been reassigned above, so it is not effectively final and must be copied
        // before the lambda captures it.
        ServerPlayer finalTarget = target;
        source.m_288197_(() -> Component.m_237113_(
            "§aPlaying cutscene '§f" + name + "§a' on §f" + finalTarget.m_7755_().getString()), false);
        return 1;
    }

    private static int executeCutsceneStop(CommandSourceStack source, ServerPlayer target) {
        // Resolves the target the same way as play: an explicit player, else the calling player,
        // else failure.
        if (target == null) {
            if (source.m_81373_() instanceof ServerPlayer player) {
                target = player;
            } else {
                source.m_81352_(Component.m_237113_("§cMust specify a player or run as player"));
                return 0;
            }
        }
        // Stopping a player who is not in a cutscene returns 0 without calling stop.
        if (!com.quavelio.server.cutscene.CutsceneManager.isInCutscene(target)) {
            source.m_81352_(Component.m_237113_("§cThat player is not in a cutscene"));
            return 0;
        }
        com.quavelio.server.cutscene.CutsceneManager.stop(target);
        ServerPlayer finalTarget = target;
        source.m_288197_(() -> Component.m_237113_(
            "§aStopped cutscene for §f" + finalTarget.m_7755_().getString()), false);
        return 1;
    }

    private static int executeReset(CommandSourceStack source, ServerPlayer target) {
        // Same target resolution as play and stop, so a console caller must name a player.
        if (target == null) {
            if (source.m_81373_() instanceof ServerPlayer player) {
                target = player;
            } else {
                source.m_81352_(Component.m_237113_("§cMust specify a player or run as player"));
                return 0;
            }
        }

        // Counts the steps taken: 1 for stopping a cutscene and 3 for the bridge calls, so the
        // total is 0, 1, 3 or 4; for example, a player with a bridge and no active cutscene
        // reports 3.
        int actions = 0;

        // Stop cutscene if active
        if (com.quavelio.server.cutscene.CutsceneManager.isInCutscene(target)) {
            com.quavelio.server.cutscene.CutsceneManager.stop(target);
            actions++;
        }

        // Close all client-side UI
        var bridge = com.quavelio.server.ScriptIntegration.getBridge(target);
        // Without a bridge the client-side steps are skipped, yet the command still succeeds and
        // reports the smaller count.
        if (bridge != null) {
            bridge.closeAllOverlays();
            bridge.closeHtmlGui();
            bridge.showHudElement("all"); // Re-show hidden HUD
            actions += 3;
        }

        ServerPlayer finalTarget = target;
        int finalActions = actions;
        source.m_288197_(() -> Component.m_237113_(
            "§aReset client state for §f" + finalTarget.m_7755_().getString() +
            " §7(" + finalActions + " actions)"), false);
        // Returns 1 even when actions stays 0, because resetting nothing is not treated as a
        // failure.
        return 1;
    }

    private static void openCutsceneEditor(ServerPlayer player, com.quavelio.server.cutscene.CutsceneData data) {
        // Without a bridge the problem is only logged and no session is stored, while the callers
        // have already reported success; with one, the editor session is stored for the player
        // before the HTML view is opened with the init JSON as a string.
        var bridge = com.quavelio.server.ScriptIntegration.getBridge(player);
        if (bridge == null) {
            com.quavelio.QuaveLio.LOGGER.error("[Cutscene] No client bridge for {}", player.m_7755_().getString());
            return;
        }
        // Load editor HTML + send init data
        var initData = new com.google.gson.JsonObject();
        // The keyframes array comes from the data's own JSON form, so the editor receives the same
        // layout the data serializes to.
        initData.addProperty("cutsceneName", data.getName());
        initData.add("keyframes", data.toJson().getAsJsonArray("keyframes"));
        // keepPosition and bars are read straight from public fields of the data object.
        initData.addProperty("keepPosition", data.keepPosition);
        initData.addProperty("bars", data.bars);

        // Store server-side session
        com.quavelio.server.ScriptIntegration.storeCutsceneEditorSession(
            player.m_20148_(), data);

        // Open HTML and inject data
        bridge.openHtmlGui("cutscene_editor.html", 0, 0, initData.toString());
    }

    /**
     * Turns space-separated tokens of the form type:name or type:name=options into JSON objects;
     * for example, "integer:n=1-100 json:type=create,delete" yields
     * {type:integer,name:n,min:1,max:100} and {type:json,name:type,suggestions:[create,delete]}.
     */
    private static com.google.gson.JsonArray parseArgDefs(String input) {
        com.google.gson.JsonArray args = new com.google.gson.JsonArray();
        // Split by whitespace
        String[] tokens = input.split("\\s+");
        for (String token : tokens) {
            // Format: type:name=options OR type:name
            // Examples:
            //   json:type=create,change,delete,reset   (suggestions)
            //   string:name                            (free text)
            //   integer:n=1-100                       (number range)
            String[] parts = token.split(":", 2);
            // Tokens without a colon are skipped silently, including the empty first token that
            // split produces when the input begins with whitespace.
            if (parts.length < 2) continue;

            // Only the type is lowercased; names and options keep their case.
            String type = parts[0].toLowerCase();
            String rest = parts[1];

            com.google.gson.JsonObject arg = new com.google.gson.JsonObject();
            arg.addProperty("type", type);

            if (rest.contains("=")) {
                // Splitting with limit 2 keeps any further '=' inside the options part.
                String[] nameAndOpts = rest.split("=", 2);
                arg.addProperty("name", nameAndOpts[0]);
                // Check if it's "1-100" range
                if (type.equals("integer") && nameAndOpts[1].contains("-")) {
                    String[] range = nameAndOpts[1].split("-", 2);
                    // A failed parse adds nothing more, but min is already written if only max
                    // fails: "integer:n=1-x" keeps min 1 with no max, while "integer:n=-5-10"
                    // splits into "" and "5-10" and gets neither.
                    try {
                        arg.addProperty("min", Integer.parseInt(range[0]));
                        arg.addProperty("max", Integer.parseInt(range[1]));
                    } catch (NumberFormatException ignored) {}
                } else {
                    // Comma-separated suggestions
                    com.google.gson.JsonArray suggestions = new com.google.gson.JsonArray();
                    // Each piece is trimmed; an empty entry between commas, as in "a,,b", stays as
                    // an empty string, while trailing empties are dropped by split.
                    for (String s : nameAndOpts[1].split(",")) {
                        suggestions.add(s.trim());
                    }
                    arg.add("suggestions", suggestions);
                }
            } else {
                // With no '=', the whole rest is the name and the object carries only type and
                // name.
                arg.addProperty("name", rest);
            }

            args.add(arg);
        }
        return args;
    }
}
