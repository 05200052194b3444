package com.pritavex.nydoexpansion;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Program;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs J21 and J22 of part 002 run from the start: a wild tailed beast sealed into a scroll, released, recalled and taken in. */
class BijuuJobsTest {
    @TempDir
    Path dir;

    @Test
    void aFaceDownWildBeastIsSealedThenDeployedRecalledAndTakenInByThePlayer() throws Exception {
        String out = Program.run(dir, "/gamerule doMobSpawning false", "/tp @s 0 64 0", "/summon quavivel:one_tail 0 64 6",
                "/give @s nydoexpansion:bijuu_sealing_scroll 1", "use quavivel:one_tail",
                "/kill @e[type=quavivel:one_tail]", "/nydoexpansion bijuu entity inspect", "use quavivel:one_tail",
                "entities quavivel:one_tail", "/nydoexpansion bijuu scroll inspect",
                "sneak on", "use", "entities", "use quavivel:one_tail", "/nydoexpansion bijuu recoverseal 1 @s",
                "sneak off", "use", "tick 40", "/nydoexpansion inspect @s", "/nydoexpansion bijuu clearseal 1");

        // J21: a standing beast is refused; the blow that would kill it leaves it face down, then the scroll seals it
        assertTrue(Program.after(out, "use quavivel:one_tail").contains("Derrote a Bijuu até ela ficar caída antes de selá-la."), out);
        assertTrue(Program.after(out, "/nydoexpansion bijuu entity inspect").contains("faceDown=true sealed=false managerState=WILD"), out);
        String faceDown = out.substring(out.indexOf("> /nydoexpansion bijuu entity inspect"));
        assertTrue(Program.after(faceDown, "use quavivel:one_tail").contains("foi selada no pergaminho."), out);
        assertFalse(Program.after(out, "entities quavivel:one_tail").contains("[Entity]"), out);
        assertTrue(Program.after(out, "/nydoexpansion bijuu scroll inspect").contains("state=SEALED"), out);
        assertTrue(Program.after(out, "/nydoexpansion bijuu scroll inspect").contains("origin=NATURAL"), out);
        // J22: sneaking, a right click releases the beast bound to the scroll, and one on the beast recalls it
        assertTrue(Program.after(out, "use").contains("Shukaku foi liberada do pergaminho."), out);
        assertTrue(Program.after(out, "entities").contains("[Entity] quavivel:one_tail"), out);
        String sneaking = out.substring(out.indexOf("> sneak on"));
        assertTrue(Program.after(sneaking, "use quavivel:one_tail").contains("Shukaku retornou ao pergaminho."), out);
        assertTrue(Program.after(out, "/nydoexpansion bijuu recoverseal 1 @s").contains("(estado SEALED)"), out);
        // a plain right click takes the beast in: the player is its jinchuriki and the seal is gone
        assertTrue(Program.after(out.substring(out.indexOf("> sneak off")), "use").contains("Você se tornou Jinchuuriki de"), out);
        assertTrue(Program.after(out, "/nydoexpansion inspect @s").contains("Jinchuuriki: Shukaku (1)"), out);
        assertTrue(Program.after(out, "/nydoexpansion bijuu clearseal 1").contains("Sem selo ativo para 1 cauda(s)."), out);
    }
}
