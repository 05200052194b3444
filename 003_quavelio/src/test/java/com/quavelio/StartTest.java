/*
 * Checks, with one scripted run per test, the player-facing features of a fresh world: commands
 * made with /cnpcext and handed to the global script, HTML screens and overlays with their events,
 * HUD hiding, settings queries, page loading and a cutscene built in the editor. Each test first
 * calls globalFiles so the preloader has a script, two pages and a client key hook to copy. It
 * then feeds one list of console lines to Program.run and cuts the output with Program.after.
 */
package com.quavelio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Program;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Both tests use the same SCRIPT, whose customCommand branches on the command name, so each
 * feature needs its command made with /cnpcext command create before it is typed.
 */
class StartTest {
    /** The player's script (a global script the preloader copies into the world and enables). */
    private static final String SCRIPT = String.join("\n",
            "function customCommand(e) {",
            "  print('[script] customCommand /' + e.command + ' ' + e.args);",
            "  var b = cnpcext.getClientBridge(e.player.getMCEntity());",
            "  if (e.command == 'shop') cnpcext.openHtmlGui(e, 'shop.html', 0, 0, '{\"coins\":5}');",
            "  if (e.command == 'coins') cnpcext.openOverlay(e, 'coins', 'coins.html', 0.5, 0.1, 100, 20, '{}');",
            "  if (e.command == 'hide') cnpcext.hideHudElement(e, 'actionbar');",
            "  if (e.command == 'reg') print('[script] 1bad ' + cnpcext.registerCommand('1bad', '{}') + ', hello ' + cnpcext.registerCommand('hello', '{\"args\":[{\"name\":\"n\",\"type\":\"integer\",\"min\":1,\"max\":9}]}'));",
            "  if (e.command == 'state') print('[script] screen ' + b.getOpenScreen() + ' inGui ' + b.isInGui());",
            "  if (e.command == 'video') b.queryVideoSettings(function (t) { print('[script] fov ' + t.m_128451_('fov') + ' ' + t.m_128461_('graphicsMode')); });",
            "}",
            "function htmlGuiEvent(e) { print('[script] htmlGuiEvent ' + e.eventName + ' ' + e.data); }",
            "function cutscene(e) { print('[script] cutscene ' + e.data[0] + ' ' + e.data[1]); }");

    /**
     * Each test gets a fresh folder, so every run starts from an uninitialized world that the
     * preloader fills.
     */
    @TempDir
    Path dir;

    /**
     * This must run before Program.run, because the preloader copies these files into the world at
     * startup.
     */
    private void globalFiles() throws Exception {
        Path global = Files.createDirectories(dir.resolve("config/quavelio/global_scripts"));
        Files.writeString(global.resolve("main.js"), SCRIPT);
        Files.writeString(global.resolve("shop.html"), "<html><head><title>Shop</title></head><body></body></html>");
        Files.writeString(global.resolve("coins.html"), "<html><head><title>Coins</title></head><body></body></html>");
        Path client = Files.createDirectories(dir.resolve("config/quavelio/scripts/client"));
        // This hook logs every key press with its code, which the key A check reads as 65.
        Files.writeString(client.resolve("keys.js"), "function clientKeyPressed(e) { log.info('pressed ' + e.key); }");
    }

    @Test
    void scriptCommandsGuisOverlaysAndHud() throws Exception {
        globalFiles();
        // The lines depend on their order. Each /name works only after its command create, key A
        // and /state hit the shop screen that /shop opened, and key ESCAPE then closes it.
        String out = Program.run(dir,
                "/cnpcext command create greet string:name", "/greet Bob", "/cnpcext commands",
                "/cnpcext command create reg", "/reg", "/hello 3", "/hello 12",
                "/cnpcext command create shop", "/shop", "page CNPC:{\"ev\":[{\"n\":\"buy\",\"d\":{\"item\":\"apple\"}}]}",
                "key A", "/cnpcext command create state", "/state", "key ESCAPE",
                "/cnpcext command create coins", "/coins", "page CNPC:{\"ev\":[{\"n\":\"tap\",\"d\":{}}]}",
                "page cnpc://shop.html", "page cnpc://../level.dat",
                "/cnpcext command create hide", "/hide", "hud", "/cnpcext reset", "hud",
                "/cnpcext command create video", "/video",
                "/cnpcext sync", "/cnpcext version");

        assertTrue(out.contains("[Browser #1] opened about:blank"), out);
        assertTrue(Program.after(out, "/greet Bob").contains("[script] customCommand /greet {\"name\":\"Bob\"}"), out);
        assertTrue(Files.readString(dir.resolve("run/saves/world/customnpcs/quavelio/commands.json")).contains("\"greet\""), out);
        // registerCommand refuses 1bad and accepts hello with one integer argument bounded 1 to 9.
        // So /hello 3 reaches the script, and /hello 12 is rejected by the argument parser.
        assertTrue(Program.after(out, "/reg").contains("[script] 1bad false, hello true"), out);
        assertTrue(Program.after(out, "/hello 3").contains("[script] customCommand /hello {\"n\":3}"), out);
        assertTrue(Program.after(out, "/hello 12").contains("Integer must not be more than 9, found 12"), out);

        // The opened screen is identified by the page's title, Shop.
        assertTrue(Program.after(out, "/shop").contains("opened \"Shop\""), out);
        assertTrue(Program.after(out, "page CNPC:{\"ev\":[{\"n\":\"buy\",\"d\":{\"item\":\"apple\"}}]}").contains("[script] htmlGuiEvent buy {\"item\":\"apple\"}"), out);
        assertTrue(Program.after(out, "key A").contains("[ClientScript] pressed 65"), out);
        assertTrue(Program.after(out, "/state").contains("[script] screen BrowserGuiScreen inGui true"), out);
        assertTrue(Program.after(out, "key ESCAPE").contains("[script] htmlGuiEvent __guiClosed {}"), out);

        // An event from the overlay's page arrives with the overlay's name in its data, in place
        // of the empty object the page sent.
        assertTrue(Program.after(out, "page CNPC:{\"ev\":[{\"n\":\"tap\",\"d\":{}}]}").contains("[script] htmlGuiEvent tap {\"__overlayName\":\"coins\"}"), out);
        String hidden = Program.after(out, "/hide");
        // After hideHudElement for the actionbar, the record_overlay layer is reported as not
        // drawn.
        assertTrue(out.contains("[HUD] layers not drawn: record_overlay\n"), out);
        assertFalse(hidden.contains("title_text"), out);
        // Reset closes what the earlier commands left open.
        assertTrue(Program.after(out, "/cnpcext reset").contains("closed"), out);
        assertTrue(Program.after(out, "/video").contains("[script] fov 70 fancy"), out);
        // 58 bytes is the length of the shop page written in globalFiles: 6 + 6 + 7 + 4 + 8 + 7 +
        // 6 + 7 + 7 characters.
        assertTrue(Program.after(out, "page cnpc://shop.html").contains("GET cnpc://shop.html: 200 OK, text/html, 58 bytes"), out);
        assertTrue(Program.after(out, "page cnpc://../level.dat").contains(": cancelled"), out);
        // The preloader has already set up the world at startup, so a plain sync reports there is
        // nothing to do.
        assertTrue(Program.after(out, "/cnpcext sync").contains("World already initialized"), out);
        assertTrue(Program.after(out, "/cnpcext version").contains("[Chat] QuaveLio v1.2.0 — MC 1.20.1 Forge"), out);
    }

    @Test
    void cutsceneMadeInTheEditorPlaysAndRestoresThePlayer() throws Exception {
        globalFiles();
        // Each time this event line is sent, a keyframe is added at the player's current position:
        // first 10 70 10, then 20 70 20.
        String add = "page CNPC:{\"ev\":[{\"n\":\"cs_addKeyframe\",\"d\":{}}]}";
        String out = Program.run(dir, "/gamerule doMobSpawning false",
                "/cnpcext cutscene create intro", "/tp @s 10 70 10", add, "/tp @s 20 70 20", add,
                "page CNPC:{\"ev\":[{\"n\":\"cs_updateKeyframe\",\"d\":{\"index\":1,\"travelTicks\":20}}]}",
                "page CNPC:{\"ev\":[{\"n\":\"cs_save\",\"d\":{}}]}", "close", "/tp @s 0 64 0",
                "/cnpcext cutscene list", "/cnpcext cutscene play intro", "tick 5", "hud", "tick 140", "hud",
                "/cnpcext cutscene edit intro", "close", "/cnpcext cutscene play intro Player", "/cnpcext cutscene stop",
                "/cnpcext cutscene delete intro");

        assertTrue(Program.after(out, "/cnpcext cutscene create intro").contains("opened \"Cutscene Editor\""), out);
        // A player standing at 10 70 10 gives a keyframe at block centre 10.5 and eye height
        // 71.62.
        assertTrue(Program.after(out, add).contains("_dispatchEvent('keyframeAdded',{\"index\":0,\"keyframe\":{\"x\":10.5,\"y\":71.62"), out);
        assertTrue(Program.after(out, "page CNPC:{\"ev\":[{\"n\":\"cs_save\",\"d\":{}}]}").contains("[Chat] Cutscene 'intro' saved! (2 keyframes)"), out);
        // Keyframe 1 was given travelTicks 20, so the list shows 2 keyframes lasting 1.0s, at 20
        // ticks a second.
        assertTrue(Program.after(out, "/cnpcext cutscene list").contains("intro - 2 keyframes, 1.0s"), out);
        assertTrue(Program.after(out, "/cnpcext cutscene play intro").contains("[script] cutscene intro 0"), out);
        // This finds the camera line printed by the hud typed after tick 5. It checks the position
        // mid-play, with the hand, hotbar and crosshair hidden.
        int during = out.indexOf("[Camera]", out.indexOf("> tick 5"));
        assertTrue(out.startsWith("[Camera] 12.06, 71.62, 12.06 (yaw 0.0, pitch 0.0), fov 70, no hand", during), out);
        assertTrue(out.contains("layers not drawn: hotbar, crosshair"), out);
        String end = Program.after(out, "tick 140");
        assertTrue(end.contains("[script] cutscene intro -1"), out);
        // By the hud after 140 more ticks the cutscene has ended. The camera line shows the last
        // keyframe's 20.50 and no longer ends in no hand.
        int after = out.indexOf("[Camera]", out.indexOf("> tick 140"));
        assertTrue(out.startsWith("[Camera] 20.50, 71.62, 20.50 (yaw 0.0, pitch 0.0), fov 70\n", after), out);
        assertTrue(Program.after(out, "/cnpcext cutscene edit intro").contains("opened \"Cutscene Editor\""), out);
        // Naming a player plays the cutscene on that player; stop then ends it and sends -1 to the
        // hook.
        assertTrue(Program.after(out, "/cnpcext cutscene play intro Player").contains("[Chat] Playing cutscene 'intro' on Player"), out);
        String stop = Program.after(out, "/cnpcext cutscene stop");
        assertTrue(stop.contains("[script] cutscene intro -1") && stop.contains("[Chat] Stopped cutscene for Player"), out);
        assertTrue(Program.after(out, "/cnpcext cutscene delete intro").contains("[Chat] Deleted cutscene: intro"), out);
        // Deleting also removes the saved file from the world's cutscenes folder.
        assertFalse(Files.exists(dir.resolve("run/saves/world/quavelio/cutscenes/intro.json")), out);
    }
}
