/*
 * Runs the whole program twice in one temporary folder to check what a player script can do
 * through the cnpcext API once an HTML screen, an overlay or a camera path is up. The first run
 * writes global scripts, pages, NPC data and a client hook script, then starts a live session. It
 * checks the files the preloader made, types a fixed list of console lines and quits while a
 * second camera path is still running. The output is cut into pieces with Program.after and the
 * local then helper. A second run, after one setting in each config is edited, checks that the
 * player was put back and that the edits and commands persisted.
 */
package com.quavelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Program;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What a player script controls once a GUI, an overlay or a cutscene is up, the client script's hooks, the preloader and the configs. */
class ScriptControlTest {
    /** The player's script: `/do <what>` (a command made with /cnpcext) runs one call of the cnpcext API. */
    private static final String SCRIPT = String.join("\n",
            "function customCommand(e) {",
            "  var w = JSON.parse(e.args).what, b = cnpcext.getClientBridge(e.player.getMCEntity());",
            "  if (w == 'lock') cnpcext.openHtmlGui(e, 'shop.html', 0, 0, '{}').setGuiEscapable(false);",
            "  if (w == 'unlock') b.setGuiEscapable(true);",
            "  if (w == 'send') b.sendToBrowser('price', '{\"apple\":3}');",
            "  if (w == 'close') b.closeHtmlGui();",
            "  if (w == 'coins') cnpcext.openOverlay(e, 'coins', 'coins.html', 10, 10, 64, 32, '{\"overlayItems\":[{\"slot\":0,\"item\":\"minecraft:apple\",\"count\":5}]}');",
            "  if (w == 'update') cnpcext.updateOverlay(e, 'coins', '{\"coins\":7}');",
            "  if (w == 'hide') cnpcext.hideOverlay(e, 'coins');",
            "  if (w == 'show') cnpcext.showOverlay(e, 'coins');",
            "  if (w == 'interactive') b.setOverlayInteractive('coins', true);",
            "  if (w == 'closeov') { cnpcext.closeOverlay(e, 'coins'); print('[script] has coins ' + cnpcext.hasOverlay(e, 'coins')); }",
            "  if (w == 'keys') b.queryKeybinds(function (t) { print('[script] keys ' + t); });",
            "  if (w == 'sound') b.querySoundSettings(function (t) { print('[script] master ' + t.m_128459_('master')); });",
            "  if (w == 'state') b.queryPlayerState(function (t) { print('[script] at ' + t.m_128459_('x') + ' ' + t.m_128459_('y') + ' ' + t.m_128461_('currentScreen')); });",
            "  if (w == 'packs') b.queryResourcePacks(function (t) { print('[script] packs ' + t.m_128451_('packCount') + ' ' + t.m_128461_('pack.0')); });",
            "  if (w == 'camera') cnpcext.moveCamera(e, '{\"keyframes\":[{\"x\":0,\"y\":80,\"z\":0,\"travelTicks\":0},{\"x\":40,\"y\":80,\"z\":0,\"travelTicks\":40,\"easing\":\"linear\"}]}');",
            "  if (w == 'pause') cnpcext.pauseCutscene(e);",
            "  if (w == 'resume') cnpcext.resumeCutscene(e);",
            "  if (w == 'stop') cnpcext.stopCutscene(e);",
            "  if (w == 'incs') print('[script] in cutscene ' + cnpcext.isInCutscene(e));",
            "}",
            "function htmlGuiEvent(e) { print('[script] htmlGuiEvent ' + e.eventName + ' ' + e.data); }",
            "function cutscene(e) { print('[script] cutscene ' + e.data[0] + ' ' + e.data[1]); }");

    /** The client script: every hook but clientKeyPressed (StartTest) logs; J makes the overlay not interactive. */
    private static final String CLIENT_SCRIPT = String.join("\n",
            "var ticks = 0, drawn = false;",
            "function clientKeyPressed(e) { if (e.key == 74) client.setOverlayInteractive('coins', false); }",
            "function clientKeyReleased(e) { log.info('released ' + e.key); }",
            "function clientTick(e) { if (++ticks == 20) log.info('20 client ticks'); }",
            "function screenOpen(e) { log.info('screenOpen ' + e.getScreen().getClass().getSimpleName()); }",
            "function screenClose(e) { log.info('screenClose ' + e.getScreen().getClass().getSimpleName()); }",
            "function renderOverlay(e) { if (!drawn) log.info('renderOverlay ' + e.getOverlay()); drawn = true; }",
            "function clientChatReceived(e) { log.info('chat: ' + e.getMessage().getString()); }");

    /** A HUD frame that drew the overlay's apple count, 5. */
    private static final String COUNT_DRAWN = "(?s).*\\[HUD\\] (.* \\| )?5 @-?\\d+,-?\\d+\n.*";

    /**
     * JUnit gives each test a fresh empty folder; both program runs below share it, so the world
     * and configs saved by the first run are what the second run loads.
     */
    @TempDir
    Path dir;

    /** The output of the first console line `verb` typed after the console line `line`. */
    private static String then(String out, String line, String verb) {
        // Searching only from the first echo of line means a verb typed several times, such as hud
        // or key A, is matched at its first occurrence after that line; if line was never echoed,
        // indexOf yields -1 and substring throws.
        return Program.after(out.substring(out.indexOf("> " + line + "\n")), verb);
    }

    @Test
    void scriptControlsGuiOverlayCameraAndThePlayerIsRestoredAfterQuittingACutscene() throws Exception {
        // The preloader copies the files in global_scripts into the new world: main.js plus the
        // two pages, the three scripts the later forced sync reports.
        Path global = Files.createDirectories(dir.resolve("config/quavelio/global_scripts"));
        Files.writeString(global.resolve("main.js"), SCRIPT);
        Files.writeString(global.resolve("shop.html"), "<html><head><title>Shop</title></head><body></body></html>");
        Files.writeString(global.resolve("coins.html"), "<html><head><title>Coins</title></head><body></body></html>");
        // This quest file and the commands list written next are the 2 global NPC data files the
        // second run's status line counts.
        Files.writeString(Files.createDirectories(dir.resolve("config/quavelio/global_cnpc/quests/main")).resolve("1.json"), "{}");
        Files.writeString(Files.createDirectories(dir.resolve("config/quavelio/global_cnpc/quavelio")).resolve("commands.json"), "{\"hi\":{\"permission\":0,\"args\":[]}}");
        // Client hook scripts sit in their own folder, apart from the global scripts.
        Files.writeString(Files.createDirectories(dir.resolve("config/quavelio/scripts/client")).resolve("hooks.js"), CLIENT_SCRIPT);
        Path world = dir.resolve("run/saves/world");

        String out;
        // The session is started rather than run so the world files can be read while it is still
        // open, before any line is typed.
        try (Program p = Program.start(dir)) {
            // Waiting for the prompt means startup, preloader included, has finished before the
            // world files are read.
            p.await("Type a command, or quit.");
            // The preloader has filled the new world; both configs were written with their defaults.
            assertTrue(Files.readString(world.resolve("quavelio_initialized")).startsWith("version=1.2.0\n"));
            assertTrue(Files.exists(world.resolve("customnpcs/scripts/ecmascript/coins.html")));
            String tabs = Files.readString(world.resolve("customnpcs/scripts/player_scripts.json"));
            assertTrue(tabs.contains("\"ScriptEnabled\": 1,") && tabs.contains("\"Line\": \"main.js\""), tabs);
            assertTrue(Files.exists(world.resolve("customnpcs/quests/main/1.json")));
            assertTrue(Files.readString(world.resolve("customnpcs/quavelio/commands.json")).contains("\"hi\""));
            assertTrue(Files.readString(dir.resolve("config/quavelio-common.toml")).contains("\tenableGlobalScripts = true\n"));
            assertTrue(Files.readString(dir.resolve("config/quavelio-client.toml")).contains("\tskipMenuMode = \"disabled\"\n"));
            // The order carries the checks. The first lock makes ESCAPE do nothing, unlock lets
            // the second ESCAPE close the screen, and the overlay lines need coins opened first.
            // The page line sends a layout whose one entry uses slot 0, the slot given the apple
            // stack. The last camera is left running, so quit lands mid-cutscene.
            for (String line : new String[] {"/gamerule doMobSpawning false", "/cnpcext command create do string:what",
                    "/do lock", "key ESCAPE", "screen", "/do send", "/do unlock", "key ESCAPE", "/do lock", "/do close",
                    "/do coins", "page CNPC:{\"ov\":[{\"t\":\"i\",\"s\":0,\"x\":0,\"y\":0,\"w\":32,\"h\":32}]}", "hud",
                    "/do update", "/do hide", "hud", "/do show", "hud", "key A", "/do interactive", "key A", "key J", "key A", "/do closeov",
                    "/do keys", "/do sound", "/do state", "/do packs",
                    "/do camera", "tick 10", "hud", "/do pause", "tick 10", "hud", "/do incs", "/do resume", "tick 10", "hud", "/do stop", "hud",
                    "/tp @s 5 70 5", "/do camera", "tick 5"}) {
                p.type(line);
            }
            // Quitting while the second camera path is still running is what leaves the restore
            // record checked further down.
            out = p.quit();
        }

        // Browser #1 is opened on about:blank and closed at startup, before any script asks for a
        // page.
        assertTrue(out.contains("[Browser #1] opened about:blank\n[Browser #1] closed\n"), out);
        assertTrue(out.contains("CEF pre-warmed"), out);
        assertTrue(Program.after(out, "/do lock").contains("[ClientScript] screenOpen BrowserGuiScreen"), out);
        // Program.after finds the first ESCAPE, typed while setGuiEscapable(false) holds, so
        // nothing may close there.
        assertFalse(Program.after(out, "key ESCAPE").contains("closed"), out);
        assertTrue(Program.after(out, "screen").contains("[Screen] com.quavelio.client.BrowserGuiScreen"), out);
        assertTrue(Program.after(out, "/do send").contains("runs if(window.cnpc && window.cnpc._dispatchEvent){window.cnpc._dispatchEvent('price',{\"apple\":3});}"), out);
        // The second ESCAPE, typed after unlock, is the one that must close the screen and send
        // the __guiClosed event to the script.
        String escaped = then(out, "/do unlock", "key ESCAPE");
        assertTrue(escaped.contains("[ClientScript] screenClose BrowserGuiScreen") && escaped.contains("[script] htmlGuiEvent __guiClosed {}"), out);
        // The screen closes; its browser stays open (gap d1 of the part's analysis, left as it is).
        assertTrue(Program.after(out, "/do close").contains("[ClientScript] screenClose BrowserGuiScreen"), out);
        assertTrue(out.contains("[ClientScript] chat: "), out);

        // The first hud after opening the overlay must both fire the client hook and draw the
        // count 5 from the overlay's item list.
        assertTrue(then(out, "/do coins", "hud").contains("[ClientScript] renderOverlay "), out);
        assertTrue(then(out, "/do coins", "hud").matches(COUNT_DRAWN), out);
        assertTrue(Program.after(out, "/do update").contains("_dispatchEvent('overlayUpdate',{\"coins\":7});"), out);
        // Hiding the overlay removes the drawn count; showing it brings the count back.
        assertFalse(then(out, "/do hide", "hud").matches(COUNT_DRAWN), out);
        assertTrue(then(out, "/do show", "hud").matches(COUNT_DRAWN), out);
        // Key A (code 65) reaches the overlay's browser only between setOverlayInteractive(true)
        // and the J press. J is code 74, and its client hook turns interactivity off again.
        assertFalse(then(out, "/do show", "key A").contains("key 65 down"), out);
        assertTrue(then(out, "/do interactive", "key A").contains("[Browser #4] key 65 down"), out);
        assertTrue(then(out, "/do interactive", "key A").contains("[ClientScript] released 65"), out);
        assertFalse(then(out, "key J", "key A").contains("key 65 down"), out);
        // closeOverlay runs before hasOverlay in the same script call, so the script prints false
        // and the overlay's browser closes right after.
        assertTrue(Program.after(out, "/do closeov").contains("[script] has coins false\n[Browser #4] closed"), out);

        // No part of this program but 003 registers a key mapping: the answer is the game's own drop key.
        assertTrue(Program.after(out, "/do keys").contains("[script] keys {down.key.drop:0b,key.key.drop:\"key.keyboard.q\"}"), out);
        assertTrue(Program.after(out, "/do sound").contains("[script] master 1"), out);
        // The player has not moved and no screen is open, so the state reports x 0.5, y 64 and
        // currentScreen none.
        assertTrue(Program.after(out, "/do state").contains("[script] at 0.5 64 none"), out);
        assertTrue(Program.after(out, "/do packs").contains("[script] packs 2 vanilla"), out);

        // The path runs from x 0 to x 40 over 40 ticks with linear easing. The cutscene hook gets
        // the ad hoc name with 0 when it starts and -1 when it ends.
        assertTrue(Program.after(out, "/do camera").contains("[script] cutscene __adhoc__ 0"), out);
        // Ten ticks into the 40-tick move gives x 10. Ten paused ticks keep it at 10, and ten more
        // after resume bring it to the 19 checked below.
        assertTrue(then(out, "/do camera", "hud").contains("[Camera] 10.00, 80.00, 0.00"), out);
        assertTrue(then(out, "/do pause", "hud").contains("[Camera] 10.00, 80.00, 0.00"), out);
        assertTrue(Program.after(out, "/do incs").contains("[script] in cutscene true"), out);
        assertTrue(then(out, "/do resume", "hud").contains("[Camera] 19.00, 80.00, 0.00"), out);
        assertTrue(Program.after(out, "/do stop").contains("[script] cutscene __adhoc__ -1"), out);
        String stopped = then(out, "/do stop", "hud");
        // After stop, the camera line reads x 40 with fov 70, and no HUD layer is listed as not
        // drawn.
        assertTrue(stopped.contains("[Camera] 40.00, 80.00, 0.00 (yaw 0.0, pitch 0.0), fov 70\n") && !stopped.contains("not drawn"), out);
        assertTrue(out.contains("[ClientScript] 20 client ticks"), out);
        // Quitting during the second path logs the disconnect and leaves exactly one restore
        // record in the world.
        assertTrue(out.contains("disconnected during '__adhoc__'"), out);
        Path restore = world.resolve("quavelio/cutscene_restore");
        assertEquals(1, Files.list(restore).count(), out);

        // Started again in the same folder, with a setting of each config changed.
        Path common = dir.resolve("config/quavelio-common.toml");
        // Editing one value in each config between runs checks that the program keeps the edited
        // files instead of writing its defaults over them.
        Files.writeString(common, Files.readString(common).replace("overwriteExisting = false", "overwriteExisting = true"));
        Path client = dir.resolve("config/quavelio-client.toml");
        Files.writeString(client, Files.readString(client).replace("quitOnDisconnect = false", "quitOnDisconnect = true"));
        // A second, non-interactive run in the same folder loads the world the first run saved,
        // restore record included.
        out = Program.run(dir, "hud", "/cnpcext status", "/do incs", "/cnpcext sync force",
                "/cnpcext command list", "/cnpcext command delete do", "/do lock");

        // The player starts where they stood before the last cutscene. /tp 5 70 5 becomes x and z
        // 5.50 at block centre, and y 71.62 is 70 plus 1.62 eye height. The restore record is then
        // used up.
        assertTrue(Program.after(out, "hud").contains("[Camera] 5.50, 71.62, 5.50"), out);
        assertEquals(0, Files.list(restore).count(), out);
        String status = Program.after(out, "/cnpcext status");
        assertTrue(status.contains("[Chat] World initialized: Yes") && status.contains("[Chat]   version=1.2.0"), out);
        // overwrite=YES reflects the edited common config.
        assertTrue(status.contains("[Chat] Global NPC data: 2 files") && status.contains("[Chat] Config: scripts=ON, npcData=ON, overwrite=YES"), out);
        // The client config keeps the edited value after the run instead of being reset.
        assertTrue(Files.readString(client).contains("\tquitOnDisconnect = true\n"));
        assertTrue(Program.after(out, "/do incs").contains("[script] in cutscene false"), out);
        // The forced sync counts the three global_scripts files written at the start.
        assertTrue(Program.after(out, "/cnpcext sync force").contains("[Chat] Sync complete: 3 scripts, 1 NPC data files"), out);
        assertTrue(Program.after(out, "/cnpcext command list").contains("[Chat]   /do"), out);
        // Once the command is deleted, /do no longer parses.
        assertTrue(Program.after(out, "/do lock").contains("Unknown command"), out);
    }
}
