package com.pritavex.nydoexpansion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Program;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Part 002's training jobs (clan ability, meditation, dummies, clone duels, regions) and the knowledge books' loot run from the start with a player's own input. */
class TrainingJobsTest {
    @TempDir
    Path dir;

    private void serverConfig(String toml) throws Exception {
        Path config = dir.resolve("run/saves/world/serverconfig/nydoexpansion-server.toml");
        Files.createDirectories(config.getParent());
        Files.writeString(config, toml);
    }

    @Test
    void theConfirmedClanUsesItsAbilityForChakraThenWaitsForTheCooldown() throws Exception {
        // Uzumaki is the only clan the wheel can land on
        StringBuilder weights = new StringBuilder("[clanRoulette]\n\t[clanRoulette.weights]\n");
        // Weighting every other clan 0 leaves only Uzumaki on the wheel.
        for (String clan : new String[]{"uchiha", "kaguya", "hyuga", "senju", "nara", "akimichi", "yamanaka", "aburame",
                "hatake", "hozuki", "sarutobi", "yotsuki", "yuki", "comun"}) weights.append("\t\t").append(clan).append(" = 0\n");
        serverConfig(weights.toString());

        String out = Program.run(dir, "/nydoexpansion clan ability",
                "key N", "tick 20", "click Clã", "tick 20", "click 165 100", "scroll -10", "click GIRAR", "tick 200",
                "scroll -10", "click ACEITAR", "tick 60", "close",
                "/nydoexpansion clan ability", "/nydoexpansion clan ability",
                "key N", "tick 20", "click Bijuu", "tick 20", "screen");

        // uses[1] comes before any clan, uses[2] after ACEITAR, and uses[3] follows at once,
        // inside the 300-second cooldown.
        String[] uses = out.split("> /nydoexpansion clan ability\n");
        assertTrue(uses[1].startsWith("[Chat] Seu clã não possui habilidade extra configurada."), out);
        assertTrue(uses[2].startsWith("[Chat] Habilidade de clã ativada: Uzumaki"), out);
        assertTrue(uses[3].startsWith("[Chat] Habilidade de clã em cooldown: 300s"), out);
        // Uzumaki's fuinjutsu vitality: Regeneration, and 20 chakra spent
        String screen = Program.after(out, "screen");
        assertTrue(screen.contains("effect.minecraft.regeneration • nível 1"), out);
    }

    @Test
    void meditationRoundsAreHandSealSessionsTheSealsMadeOnTheScreenPassOrCostALife() throws Exception {
        try (Program p = Program.start(dir)) {
            // The one skill point lets the Shikigami node be learned.
            for (String line : new String[]{"/give @s quavivel:ninjutsu", "/nydoexpansion skilltree points add @s 1",
                    "key N", "tick 20", "click Técnicas", "tick 20", "click 450 215", "tick 1", "click 400 315", "tick 20", "close",
                    "/nydoexpansion train meditate", "tick 2", "screen"}) p.type(line);
            // The sequence is random, so it is read off the screen and clicked back seal by seal.
            Matcher shown = Pattern.compile("Memorize: ([A-Za-z ]+) @").matcher(p.await("Memorize: "));
            assertTrue(shown.find());
            for (String seal : shown.group(1).split(" ")) p.type("click " + seal);
            p.type("tick 2");
            p.await("Meditação concluída");
            p.type("tick 20");
            for (int i = 0; i < 4; i++) p.type("click Rat");
            p.type("tick 1");
            p.type("screen");
            p.await("Lives: 2");
            String out = p.quit();

            assertTrue(out.contains("[Chat] Meditação concluída: +1 Jutsu XP"), out);
            // The second round is a sequence of four; four Rats (not all of it) cost a life and show it again
            String again = out.substring(out.lastIndexOf("> screen"));
            assertTrue(again.contains("Meditation — Lives: 2") && again.contains("Memorize: "), out);
        }
    }

    @Test
    void dummiesSurviveAndTrainRegionsAreDiscoveredAndTheCloneDuelRewardsItsOwner() throws Exception {
        // A 20-health clone in 1 armour (a hit of 1 does 0.98), and ten health per attribute point for the player who duels it
        serverConfig("[training]\n\tdummyEasyMaxHealth = 20.0\n\tdummyEasyXpArmorStat = 1.0\n[attributes]\n\t[attributes.linearProgression]\n\t\thealthPerPoint = 10.0\n");
        List<String> lines = new ArrayList<>(List.of("/gamerule doMobSpawning false", "/nydoexpansion dummy spawn easy",
                "/advancement grant @s only quavivel:ninjaachievement", "attack nydoexpansion:training_actor", "tick 10",
                "attack nydoexpansion:training_actor", "/nydoexpansion character inspect @s",
                "/kill @e[type=nydoexpansion:training_actor]", "/nydoexpansion dummy info", "/nydoexpansion dummy remove",
                "entities nydoexpansion:training_actor",
                "/tp @s -5 60 -5", "/nydoexpansion region pos1", "/tp @s 5 70 5", "/nydoexpansion region pos2",
                "/nydoexpansion region create dojo", "/nydoexpansion region type dojo ninja", "/nydoexpansion region multiplier dojo 2",
                "/nydoexpansion region list", "/tp @s 0 64 0", "tick 40", "/nydoexpansion character inspect @s",
                "/nydoexpansion attributes points add @s 10", "key N", "tick 20", "click Atributos", "tick 20", "click +10 pontos", "tick 20", "close",
                "/nydoexpansion train clone 1", "join B", "as B attack nydoexpansion:training_actor"));
        // Hits are ten ticks apart so the hurt cooldown doesn't swallow any of them.
        for (int i = 0; i < 21; i++) lines.addAll(List.of("attack nydoexpansion:training_actor", "tick 10"));
        lines.add("entities minecraft:player");
        String out = Program.run(dir, lines.toArray(String[]::new));

        // Dummies: hits on the dummy feed QuaviVel's battle XP; /kill leaves it standing at full health; remove takes it away
        String inspect = Program.after(out, "/nydoexpansion character inspect @s");
        assertTrue(inspect.contains("Ninja XP=") && !inspect.contains("Ninja XP=0.0,"), out);
        assertTrue(Program.after(out, "/nydoexpansion dummy info").contains("Dificuldade=Fácil | HP=20"), out);
        // assertEquals on "" requires that no training actor is listed at all after remove.
        assertEquals("", Program.after(out, "entities nydoexpansion:training_actor"), out);
        // Regions: the region saved, then discovered within 40 ticks of standing in it
        assertTrue(Program.after(out, "/nydoexpansion region list").contains("- dojo [ninja] x2.0"), out);
        assertTrue(out.substring(out.indexOf("> /tp @s 0 64 0")).contains("conquistas=2"), out);
        // Clone duels: the clone fights only its owner, and another player's blow doesn't hurt it; killed by the owner it rewards Taijutsu and (doubled in the ninja region) Ninja XP
        assertTrue(Program.after(out, "as B attack nydoexpansion:training_actor").contains("[Attack] nydoexpansion:training_actor not hurt"), out);
        assertTrue(out.contains("[Chat] Clone derrotado: +24 Taijutsu XP e +75 Ninja XP."), out);
        // The clone leaves the owner at 60 of the 120 maximum.
        assertTrue(Program.after(out, "entities minecraft:player").contains("health 60.0/120.0"), out);
    }

    @Test
    void theKnowledgeBookLootModifierAddsBooksToMobDrops() throws Exception {
        List<String> lines = new ArrayList<>(List.of("/gamerule doMobSpawning false"));
        // 5% a drop (the shipped JSON): 150 zombies all drop none once in about 2000 runs
        for (int i = 0; i < 150; i++) lines.add("/summon minecraft:zombie 20 64 20");
        lines.addAll(List.of("/kill @e[type=minecraft:zombie]", "entities"));
        String out = Program.run(dir, lines.toArray(String[]::new));

        assertTrue(out.contains("[Host] global loot modifier nydoexpansion:knowledge_book_loot"), out);
        // /summon puts whole x and z coordinates at the block centre, so the drop lies at 20.5,
        // 20.5.
        assertTrue(Program.after(out, "entities").contains("ItemEntity \"item.nydoexpansion.knowledge_book\" at 20.5, 64.0, 20.5"), out);
    }
}
