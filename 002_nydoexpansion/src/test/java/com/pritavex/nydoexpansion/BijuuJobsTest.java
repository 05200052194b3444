package com.pritavex.nydoexpansion;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Program;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Part 002's tailed-beast jobs run from the start: a wild tailed beast sealed into a scroll, released, recalled and taken in, then extracted from its jinchuriki. */
class BijuuJobsTest {
    @TempDir
    Path dir;

    @Test
    void aFaceDownWildBeastIsSealedThenDeployedRecalledAndTakenInByThePlayer() throws Exception {
        // The first use hits a standing beast. Once /kill has left it face down, the second use
        // seals it.
        String out = Program.run(dir, "/gamerule doMobSpawning false", "/tp @s 0 64 0", "/summon quavivel:one_tail 0 64 6",
                "/give @s nydoexpansion:bijuu_sealing_scroll 1", "use quavivel:one_tail",
                "/kill @e[type=quavivel:one_tail]", "/nydoexpansion bijuu entity inspect", "use quavivel:one_tail",
                "entities quavivel:one_tail", "/nydoexpansion bijuu scroll inspect",
                "sneak on", "use", "entities", "use quavivel:one_tail", "/nydoexpansion bijuu recoverseal 1 @s",
                "sneak off", "use", "tick 40", "/nydoexpansion inspect @s", "/nydoexpansion bijuu clearseal 1");

        // Sealing: a standing beast is refused; the blow that would kill it leaves it face down, then the scroll seals it
        assertTrue(Program.after(out, "use quavivel:one_tail").contains("Derrote a Bijuu até ela ficar caída antes de selá-la."), out);
        assertTrue(Program.after(out, "/nydoexpansion bijuu entity inspect").contains("faceDown=true sealed=false managerState=WILD"), out);
        // Searching from the inspect onward finds the second use on the beast, not the refused
        // first one.
        String faceDown = out.substring(out.indexOf("> /nydoexpansion bijuu entity inspect"));
        assertTrue(Program.after(faceDown, "use quavivel:one_tail").contains("foi selada no pergaminho."), out);
        // A sealed beast is removed from the world.
        assertFalse(Program.after(out, "entities quavivel:one_tail").contains("[Entity]"), out);
        assertTrue(Program.after(out, "/nydoexpansion bijuu scroll inspect").contains("state=SEALED"), out);
        assertTrue(Program.after(out, "/nydoexpansion bijuu scroll inspect").contains("origin=NATURAL"), out);
        // The scroll: sneaking, a right click releases the beast bound to the scroll, and one on the beast recalls it
        assertTrue(Program.after(out, "use").contains("Shukaku foi liberada do pergaminho."), out);
        assertTrue(Program.after(out, "entities").contains("[Entity] quavivel:one_tail"), out);
        // Searching from "sneak on" finds the sneaking use on the released beast.
        String sneaking = out.substring(out.indexOf("> sneak on"));
        assertTrue(Program.after(sneaking, "use quavivel:one_tail").contains("Shukaku retornou ao pergaminho."), out);
        assertTrue(Program.after(out, "/nydoexpansion bijuu recoverseal 1 @s").contains("(estado SEALED)"), out);
        // a plain right click takes the beast in: the player is its jinchuriki and the seal is gone
        assertTrue(Program.after(out.substring(out.indexOf("> sneak off")), "use").contains("Você se tornou Jinchuuriki de"), out);
        assertTrue(Program.after(out, "/nydoexpansion inspect @s").contains("Jinchuuriki: Shukaku (1)"), out);
        assertTrue(Program.after(out, "/nydoexpansion bijuu clearseal 1").contains("Sem selo ativo para 1 cauda(s)."), out);
    }

    @Test
    void theSealedScrollHandedToAnotherPlayerMakesItAJinchurikiWhoseBeastARitualExtracts() throws Exception {
        // A 5 s ritual lasts 100 ticks, so "tick 110" is enough for it to finish.
        Path config = dir.resolve("run/saves/world/serverconfig/nydoexpansion-server.toml");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "[bijuu]\n\tritualSeconds = 5\n");
        // a chain whose saved data binds B (its target) to the player (its shooter), by their UUIDs
        String chain = "/summon quavivel:sealing_chains 0.5 64 0.5 {Target:[I;-196291187,2030186727,-1948358755,2017388081],Shooter:[I;-1608632253,-450807400,-1786055591,-2146546415]}";
        // Key Q drops the scroll. The player steps away and waits 45 ticks so B picks it up.
        String out = Program.run(dir, "/gamerule doMobSpawning false", "join B", "/summon quavivel:one_tail 0 64 6",
                "/give @s nydoexpansion:bijuu_sealing_scroll 1", "/kill @e[type=quavivel:one_tail]", "use quavivel:one_tail",
                "key Q", "/tp @s 5 64 0", "tick 45", "as B use", "/nydoexpansion inspect B",
                "/give @s nydoexpansion:bijuu_sealing_scroll 1", "/nydoexpansion knowledge unlock @s basic_fuinjutsu",
                "/nydoexpansion knowledge unlock @s bijuu_extraction", "/tp @s 1.5 64 0.5",
                // the willow bone armour's 15 makes the player's hit 16: B at 4 of 20
                "/give @s quavivel:shikotsumyaku", "/item replace entity @s armor.chest with quavivel:bone_armorbody{WillowActive:1b}", "tick",
                "attack B", "use B", chain, "use B", "tick 40", "leave B", "join B", "attack B", "use B", "tick 110",
                "/nydoexpansion inspect B", "/nydoexpansion bijuu scroll inspect");

        // The scroll: the player's sealed scroll, dropped, is picked up by B, whose use makes B the jinchuriki
        assertTrue(Program.after(out, "as B use").contains("[Chat B] Você se tornou Jinchuuriki de OneTail."), out);
        assertTrue(Program.after(out, "/nydoexpansion inspect B").contains("Jinchuuriki: Shukaku (1)"), out);
        // The extraction ritual: no ritual until a chain binds the two; leaving cancels it; then after its 5 s B is no vessel and the player holds the beast
        assertTrue(Program.after(out, "use B").contains("Conecte as Adamantine Sealing Chains ao Jinchuuriki"), out);
        // Searching from the chain command skips the first "use B", which was refused.
        assertTrue(Program.after(out.substring(out.indexOf("> " + chain)), "use B").contains("[Chat B] Player iniciou uma extração da sua Bijuu!"), out);
        // Forty ticks of the 100-tick ritual is 40%.
        assertTrue(Program.after(out, "tick 40").contains("[Action bar B] Sua Bijuu está sendo extraída... 40%"), out);
        assertTrue(Program.after(out, "leave B").contains("Ritual cancelado: participante indisponível."), out);
        assertTrue(Program.after(out, "tick 110").contains("[Chat] Bijuu extraída e selada: OneTail"), out);
        // The last inspect comes after the rejoin and the completed ritual.
        assertTrue(out.substring(out.lastIndexOf("> /nydoexpansion inspect B")).contains("Jinchuuriki: não"), out);
        assertTrue(Program.after(out, "/nydoexpansion bijuu scroll inspect").contains("state=SEALED"), out);
    }
}
