package com.pritavex.nydoexpansion;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Program;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.TagParser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Part 002's surgery jobs: a transplant at a surgeon, the EMS surgery and audit, a transplanted eye's upkeep. */
class SurgeryJobsTest {
    /**
     * This is the offline-mode UUID of "Player", the name the host logs in with.
     */
    private static final String PLAYER = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8)) + ".dat";

    @TempDir
    Path dir;

    private Path world(String file) throws Exception {
        Path path = dir.resolve("run/saves/world").resolve(file);
        Files.createDirectories(path.getParent());
        return path;
    }

    /** The player as the server saved it last time: its eyes already in the dojutsu tab. */
    private void savedPlayer(String forgeData) throws Exception {
        // The tag goes under ForgeData, where the server reads it back at login.
        NbtIo.m_128944_(TagParser.m_129359_("{ForgeData:" + forgeData + "}"), world("playerdata/" + PLAYER).toFile());
    }

    /**
     * SourceUuid, DeathId and the dojutsu identify the eye. Giving the same values a second time
     * makes the repeat surgery fail as already consumed.
     */
    private static final String STORED_EYE = "/give @s nydoexpansion:stored_eye{StoredDojutsu:{id:\"quavivel:sharinganhelmet\",Count:1b},"
            + "SourceName:\"Itachi\",SourceUuid:[I;1,2,3,4],DeathId:[I;5,6,7,8]}";

    @Test
    void aStoredEyePairIsImplantedAtTheSurgeonAndStaysWorn() throws Exception {
        // The player wears its own Mangekyo and loses it to its corpse on death
        savedPlayer("{PlayerPersisted:{QuavivelDojutsuTab:{Left:0,Right:0,Enabled:1b,Items:[{Slot:0,id:\"quavivel:mangekyosharinganhelmet\",Count:1b}]}}}");
        // implantSeconds = 20 is 400 ticks; at tick 200 the action bar shows 50%.
        Files.writeString(world("serverconfig/nydoexpansion-server.toml"), "[surgery]\n\timplantSeconds = 20\n[corpse]\n\trequirePlayerKill = false\n"
                + "[eyeLossProtection]\n\trequireReciprocalCombat = false\n");
        // The cow stands straight ahead of the player at spawn, so the plain mark picks it. The
        // first request at 20 64 20 is too far from it.
        String out = Program.run(dir, "/gamerule doMobSpawning false", "/kill @s", "tick 2",
                "/summon minecraft:cow 0.5 64 3", "/nydoexpansion surgery surgeon mark", // the cow the player looks at
                STORED_EYE, "/tp @s 20 64 20", "/nydoexpansion surgery request pair", "/tp @s 0.5 64 0.5",
                "use minecraft:cow", "/nydoexpansion surgery request pair",
                "/nydoexpansion knowledge unlock @s ocular_extraction", "/nydoexpansion surgery request pair",
                "tick 400", "/nydoexpansion inspect @s", "use nydoexpansion:player_corpse", "/nydoexpansion inspect Player",
                "/nydoexpansion character inspect @s", STORED_EYE, "/nydoexpansion surgery request pair");

        // This reads the first request, the one made away from the surgeon.
        assertTrue(Program.after(out, "/nydoexpansion surgery request pair").contains("Você precisa estar próximo de um Cientista/Cirurgião autorizado."), out);
        String offer = Program.after(out, "use minecraft:cow");
        assertTrue(offer.contains("Cirurgião: Cow | Par ocular: item.quavivel.sharinganhelmet | Tempo: 20s"), out);
        assertTrue(offer.contains("[ Iniciar transplante dos dois olhos ] [click: /nydoexpansion surgery request pair]"), out);
        assertTrue(out.contains("Cirurgia recusada: estude o livro de Cirurgia Ocular."), out);
        assertTrue(out.contains("Cirurgia iniciada. O par de olhos será implantado. Tempo estimado: 20s."), out);
        String surgery = Program.after(out, "tick 400");
        assertTrue(surgery.contains("[Action bar] Cirurgia ocular — 50%"), out);
        assertTrue(surgery.contains("Transplante dos dois olhos concluído: item.quavivel.sharinganhelmet"), out);
        assertTrue(Program.after(out, "/nydoexpansion inspect @s").contains("Direito: item.quavivel.sharinganhelmet"), out);
        // Upkeep: the own Mangekyo comes back from the corpse into the tab, but the implant lock keeps the transplant worn
        assertTrue(Program.after(out, "use nydoexpansion:player_corpse").contains("Olhos recuperados: 1."), out);
        // Inspecting by name keeps this read apart from the earlier inspect @s; both eyes still
        // show the transplanted Sharingan.
        assertTrue(Program.after(out, "/nydoexpansion inspect Player").contains("Esquerdo: item.quavivel.sharinganhelmet"), out);
        // Two eyes in the tab, eye_transplanted and eye_implanted, 100 medical XP
        assertTrue(Program.after(out, "/nydoexpansion character inspect @s").contains("olhos=2, Bijuu=0, conhecimentos=1, conquistas=2"), out);
        String saved = NbtIo.m_128937_(world("playerdata/" + PLAYER).toFile()).toString();
        // Medical XP and the implant lock are checked in the saved player file.
        assertTrue(saved.contains("MedicalXp:100") && saved.contains("NydoExpansionImplantedDojutsu:1b"), saved);
        // The same eye (same death, source and dojutsu) can't be transplanted twice
        assertTrue(out.substring(out.lastIndexOf("> /nydoexpansion surgery request pair")).contains("Cirurgia recusada: origem inválida ou olho já consumido."), out);
    }

    @Test
    void twoOwnMangekyoBecomeAnEternalAndTheAuditRevertsAnUnvalidatedOne() throws Exception {
        // Slot 2 holds an eternal with no validated surgery behind it; the audit within 40 ticks
        // reverts it.
        savedPlayer("{NydoExpansionEmsMigrationDone:1b,PlayerPersisted:{QuavivelDojutsuTab:{Left:0,Right:1,Enabled:1b,Items:["
                + "{Slot:0,id:\"quavivel:mangekyosharinganhelmet\",Count:1b},{Slot:1,id:\"quavivel:itachimangekyosharinganhelmet\",Count:1b},"
                + "{Slot:2,id:\"quavivel:mangekyosharinganeternalhelmet\",Count:1b}]}}}");
        // The first ems runs before any surgeon is marked and is refused for distance.
        String out = Program.run(dir, "/gamerule doMobSpawning false", "tick 40", "/nydoexpansion surgery ems",
                "/summon minecraft:cow 2 64 2", "/nydoexpansion surgery surgeon mark @e[type=minecraft:cow]",
                "/nydoexpansion knowledge unlock @s ocular_extraction", "/nydoexpansion surgery ems", "tick 41",
                "/nydoexpansion inspect @s", "/nydoexpansion character inspect @s");

        assertTrue(Program.after(out, "tick 40").contains("Um EMS criado por uma combinação inválida foi revertido."), out);
        assertTrue(out.contains("[Chat] Fique próximo de um Cientista/Cirurgião autorizado."), out);
        assertTrue(out.contains("Eternal Mangekyou Sharingan estabilizado com sucesso."), out);
        // The validated eternal (Sasuke's or, one time in five, Madara's) is worn by both eyes and survives the next audit
        assertTrue(Program.after(out, "tick 41").isEmpty(), out);
        // (?s) lets .* cross lines. Either eternal is accepted because the variant is random.
        assertTrue(Program.after(out, "/nydoexpansion inspect @s").matches("(?s).*Esquerdo: item\\.quavivel\\.(mangekyosharinganeternal|madaraems)helmet.*"), out);
        assertTrue(Program.after(out, "/nydoexpansion character inspect @s").contains("olhos=2, Bijuu=0, conhecimentos=1, conquistas=2"), out);
    }

    @Test
    void aTransplantedEyeDrainsChakraThenWeakensAndBlinds() throws Exception {
        // Draining 60 a second against 100 chakra leaves 40 after one second, and 40 can't pay the
        // next 60.
        Files.writeString(world("serverconfig/nydoexpansion-server.toml"), "[surgery]\n\tchakraDrainPerSecond = 60.0\n");
        savedPlayer("{PlayerPersisted:{QuavivelDojutsuTab:{Left:0,Right:0,Enabled:1b,Items:[{Slot:0,id:\"quavivel:sharinganhelmet\",Count:1b,"
                + "tag:{NydoExpansionTransplanted:1b,NydoExpansionTransplantedSide:\"BOTH\"}}]}}}");
        // tick 20 is exactly one second of drain.
        String out = Program.run(dir, "tick 20", "/nydoexpansion character inspect @s", "tick 20",
                "key N", "tick 20", "click Bijuu", "tick 20", "screen");

        // 60 of the 100 chakra in the first second; the next second finds too little: Weakness II and Blindness
        assertTrue(Program.after(out, "/nydoexpansion character inspect @s").contains("chakra=40.0/100.0"), out);
        String screen = Program.after(out, "screen");
        assertTrue(screen.contains("effect.minecraft.weakness • nível 2") && screen.contains("effect.minecraft.blindness • nível 1"), out);
        // The login gave the implant saved without an id one (ImplantGuard.migrate)
        assertTrue(NbtIo.m_128937_(world("playerdata/" + PLAYER).toFile()).toString().contains("NydoExpansionImplantId"), out);
    }
}
