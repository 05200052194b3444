package com.pritavex.nydoexpansion;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Program;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Part 002's character jobs (attributes, skills, clans, XP, knowledge, villages, reset, admin tools) run from the start with a player's own input (and the villages' between two players). */
class PlayerJobsTest {
    /**
     * Each test starts from an empty directory, so spins, clans and XP begin at their defaults.
     */
    @TempDir
    Path dir;

    @Test
    void scrollsMenuAttributesRouletteKnowledgeVillagesAndAdminTools() throws Exception {
        // The click coordinates hit screen positions: 450 215 picks the Shikigami node and 400 315
        // presses "Aprender". Moving either on the screen breaks this run.
        String out = Program.run(dir,
                "/nydoexpansion xp scroll @s ninja 200", "use", "tick 2",
                "/nydoexpansion attributes points get @s",
                "key N", "tick 20", "click Atributos", "tick 20", "click + Melhorar Vida", "tick 20",
                "/nydoexpansion attributes inspect @s",
                "click Ficha", "tick 20", "screen",
                "click Técnicas", "tick 20", "click 450 215", "tick 1", "click 400 315", "tick 20",
                "/nydoexpansion skilltree inspect @s", "/nydoexpansion character inspect @s",
                "/nydoexpansion clan roulette roll @s", "/nydoexpansion clan roulette inspect @s",
                "/nydoexpansion knowledge unlock @s ocular_extraction", "/nydoexpansion knowledge",
                "/nydoexpansion village set @s konoha", "/nydoexpansion reputation",
                "/nydoexpansion safezone add spawn 0 0 0 10 10 10", "/nydoexpansion safezone list",
                "/nydoexpansion inspect @s", "/nydoexpansion perf", "/nydoexpansion give @s chakrabook");

        // XP: using the quest scroll grants Ninja XP (200 × the config multiplier, slowed by the pacing)
        assertTrue(Program.after(out, "use").contains("+75 Ninja XP"), out);
        // The screen dump prints each widget's position, so the health assert below also pins the
        // widget at 160,178.
        assertTrue(Program.after(out, "/nydoexpansion attributes points get @s").contains("Disponíveis: 8"), out);
        // Attributes: one point spent from the menu raises the maximum health from 20 to 22
        assertTrue(Program.after(out, "/nydoexpansion attributes inspect @s").contains("Vida=1 bônus=2.0"), out);
        // One health point is worth 2: 20 + 2 = 22 maximum health, filled to full.
        assertTrue(Program.after(out, "screen").contains("Vida @160,178 | 22 / 22"), out);
        // Skills: the Shikigami node (data/nydoexpansion/skill_tree) chosen on the constellation and learned with "Aprender"
        assertTrue(Program.after(out, "click 400 315").contains("Técnica aprendida: jutsu.quavivel.shikigami"), out);
        assertTrue(Program.after(out, "/nydoexpansion skilltree inspect @s").contains("available=7"), out);
        assertTrue(Program.after(out, "/nydoexpansion skilltree inspect @s").contains("\"nydoexpansion:ninjutsu/shikigami\""), out);
        assertTrue(Program.after(out, "/nydoexpansion character inspect @s").contains("jutsus=1"), out);
        // Clan roulette: a roll spends a spin and keeps the result pending, no clan yet
        assertTrue(Program.after(out, "/nydoexpansion clan roulette roll @s").contains("Resultado da roleta:"), out);
        // A new character has 5 spins, as shown at start; the roll spends one, leaving 4.
        assertTrue(Program.after(out, "/nydoexpansion clan roulette inspect @s").contains("spins=4"), out);
        assertTrue(Program.after(out, "/nydoexpansion clan roulette inspect @s").contains("confirmado=false"), out);
        // Knowledge
        assertTrue(Program.after(out, "/nydoexpansion knowledge").contains("Conhecimentos de Player: ocular_extraction"), out);
        // Villages, reputation and safe zones
        assertTrue(Program.after(out, "/nydoexpansion reputation").contains("Vila: konoha | Reputação: 0"), out);
        assertTrue(Program.after(out, "/nydoexpansion safezone list").contains("name=spawn"), out);
        // Admin utilities
        assertTrue(Program.after(out, "/nydoexpansion inspect @s").contains("Jinchuuriki: não"), out);
        assertTrue(Program.after(out, "/nydoexpansion perf").contains("Jogadores online: 1"), out);
        assertTrue(Program.after(out, "/nydoexpansion give @s chakrabook").contains("Item entregue para Player"), out);
    }

    @Test
    void theMenuRouletteAcceptsAClanWithItsBonusesThenTheResetAsksThreeTimes() throws Exception {
        // The server config (filled in with defaults at start) leaves Uzumaki the only clan the wheel can land on
        Path config = dir.resolve("run/saves/world/serverconfig/nydoexpansion-server.toml");
        // Written before start, the config keeps these values while the rest is filled in with
        // defaults.
        Files.createDirectories(config.getParent());
        StringBuilder weights = new StringBuilder("[clanRoulette]\n\t[clanRoulette.weights]\n");
        // All fourteen other clans weigh 0. Uzumaki is left out and keeps its default weight, so
        // every spin lands on it.
        for (String clan : new String[]{"uchiha", "kaguya", "hyuga", "senju", "nara", "akimichi", "yamanaka", "aburame",
                "hatake", "hozuki", "sarutobi", "yotsuki", "yuki", "comun"}) weights.append("\t\t").append(clan).append(" = 0\n");
        Files.writeString(config, weights);

        // Each reset confirmation is a separate button, clicked in order; scrolling first brings
        // it into view.
        String out = Program.run(dir, "/nydoexpansion give @s chakrabook", "use", "tick 100",
                "key N", "tick 20", "click Clã", "tick 20", "click 165 100", "scroll -10", "click GIRAR", "tick 200",
                "/nydoexpansion clan roulette inspect @s", "scroll -10", "click ACEITAR", "tick 60",
                "click Ficha", "tick 20", "screen",
                "click 300 200", "scroll -30", "click Resetar Progresso", "tick 20",
                "scroll -30", "click Confirmar novamente", "tick 20",
                "scroll -30", "click CONFIRMAR RESET DEFINITIVO", "tick 20",
                "/nydoexpansion character inspect @s");

        // Knowledge: holding the chakra-control book's use reads it a tick at a time (4800 ticks in all)
        assertTrue(Program.after(out, "tick 100").contains("[Action bar] Estudando Controle de Chakra — 1%"), out);
        // Clan roulette: GIRAR spends a spin; QuaviVel's automatic clan stays held back while the result is pending; ACEITAR confirms it
        assertTrue(Program.after(out, "click GIRAR").contains("Resultado da roleta: Uzumaki."), out);
        // The spin is spent (5 to 4), but the clan stays empty until ACEITAR.
        assertTrue(Program.after(out, "/nydoexpansion clan roulette inspect @s").contains("spins=4, pending=uzumaki, clã=, confirmado=false"), out);
        assertTrue(Program.after(out, "click ACEITAR").contains("Clã confirmado: Uzumaki."), out);
        // Clan profile: the Uzumaki profile (+20% health) raises the maximum health from 20 to 24
        assertTrue(Program.after(out, "screen").contains("Vida @160,178 | 20 / 24"), out);
        // +20% of 20 is 4, so the maximum is 24 while the current health is still 20.
        assertTrue(Program.after(out, "screen").contains("Uzumaki @287,258"), out);
        // Character reset: three confirmations from the menu, a verified save, the spins kept, the clan and progression gone
        String reset = Program.after(out, "click CONFIRMAR RESET DEFINITIVO");
        assertTrue(reset.contains("step=verify_and_save success=true"), out);
        // The reset keeps the 4 spins left after the roll.
        assertTrue(reset.contains("Reset completo. Seus 4 spins foram preservados."), out);
        assertTrue(Program.after(out, "/nydoexpansion character inspect @s").contains("nível=0.0, Ninja XP=0.0, Taijutsu XP=0.0, chakra=100.0/100.0, clã=,"), out);
    }

    @Test
    void pvpIsRefusedInASafeZoneAndAKillInOnesOwnVillageExilesUntilPardoned() throws Exception {
        // The faction points are read straight from the CustomNPCs player file on disk.
        Path factions = dir.resolve("run/saves/world/customnpcs/playerdata/a01e3843-e521-3998-958a-f459800e4d11.dat");
        // The server is kept running so the file can be read between the exile and the pardon.
        try (Program p = Program.start(dir)) {
            // The safe zone exists only for B's attack and is removed before the kill. Faction 0
            // is tied to konoha before both players join it.
            for (String line : new String[]{"/gamerule doMobSpawning false", "join B", "/nydoexpansion safezone add spawn -5 60 -5 5 70 5",
                    "as B attack Player", "/nydoexpansion safezone remove spawn", "/nydoexpansion village faction konoha 0",
                    "/nydoexpansion village set @s konoha", "/nydoexpansion village set B konoha",
                    // the willow bone armour's 15 makes the player's hit 16
                    "/give @s quavivel:shikotsumyaku", "/item replace entity @s armor.chest with quavivel:bone_armorbody{WillowActive:1b}", "tick",
                    "attack B", "tick 10", "attack B", "tick 2"}) p.type(line);
            // Waiting for the exile makes sure the file is read only after the kill has been
            // handled.
            p.await("Você foi exilado de konoha.");
            // CustomNPCs' Friendly faction (0): the exile falls below its neutral 500
            String exiled = net.minecraft.nbt.NbtIo.m_128937_(factions.toFile()).toString();
            p.type("/nydoexpansion reputation pardon @s");
            String out = p.quit();

            assertTrue(Program.after(out, "as B attack Player").contains("[Attack] minecraft:player not hurt"), out);
            assertTrue(Program.after(out, "tick 2").contains("Matar alguém da própria vila reduziu sua reputação para -100."), out);
            // The exile leaves the points at 499, one below the neutral 500.
            assertTrue(exiled.contains("Points:499"), exiled);
            assertTrue(Program.after(out, "/nydoexpansion reputation pardon @s").contains("Vila: konoha | Reputação: 0 | Membro"), out);
            // The pardon sets the points to 1500.
            assertTrue(net.minecraft.nbt.NbtIo.m_128937_(factions.toFile()).toString().contains("Points:1500"), out);
        }
    }
}
