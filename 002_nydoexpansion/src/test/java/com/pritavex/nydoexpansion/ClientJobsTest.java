package com.pritavex.nydoexpansion;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Program;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Part 002's Jutsu Pack editor and its client rendering of actors and items (with QuaviVel's jutsu pack menu) run from the start on the client. */
class ClientJobsTest {
    @TempDir
    Path dir;

    @Test
    void theActorsAreDrawnWithThePlayerModelAndTheHeldStoredEyeByItsCategory() throws Exception {
        String out = Program.run(dir, "/gamerule doMobSpawning false", "/nydoexpansion dummy spawn easy",
                "/summon nydoexpansion:player_corpse 0.5 64 4", "/give @s nydoexpansion:stored_eye{StoredDojutsu:{id:\"quavivel:byakuganhelmet\",Count:1b}}", "tick", "hud");

        String hud = Program.after(out, "hud");
        assertTrue(hud.contains("nydoexpansion:training_actor by ActorRenderer"), out);
        assertTrue(hud.contains("nydoexpansion:player_corpse by ActorRenderer"), out);
        // the stored eye in the hand is drawn by its model property: a Byakugan is category 0.3
        assertTrue(hud.contains("[Hand] nydoexpansion:stored_eye, nydoexpansion:eye_category 0.3"), out);
    }

    @Test
    void theMenuOpensTheExpansionJutsuPackWhereOnlyJutsuScrollsGo() throws Exception {
        String out = Program.run(dir, "/give @s quavivel:ninjutsu", "/give @s minecraft:stone",
                "key N", "tick 20", "click Jutsu Pack", "tick 20", "click Editar Jutsu Pack", "tick 5", "screen",
                // hotbar slot 0 (menu slot #48) onto the pack's first quick slot, then hotbar slot 1's stone onto the second
                "click 136 254", "click 136 94", "click 154 254", "click 154 94", "screen");

        assertTrue(Program.after(out, "click Editar Jutsu Pack").contains("[Menu] Player opened Jutsu Pack (JutsuPackMenu, 58 slots)"), out);
        String opened = out.substring(out.indexOf("> screen"));
        assertTrue(opened.contains("com.pritavex.nydoexpansion.client.ExpansionJutsuPackScreen \"Jutsu Pack\""), out);
        assertTrue(opened.contains("#0 @136,94, ") && opened.contains("#48 @136,254 1 quavivel:ninjutsu"), out);
        String moved = out.substring(out.lastIndexOf("> screen"));
        assertTrue(moved.contains("#0 @136,94 1 quavivel:ninjutsu") && moved.contains("#48 @136,254,"), out);
        // a stone is no jutsu: the pack slot refuses it and it stays on the pointer
        assertTrue(moved.contains("#1 @154,94, ") && moved.contains("carried: 1 minecraft:stone"), out);
    }

    // A jutsu item moved into the pack is still carried: the Tenseigan chakra mode keeps its armour on, jiton keeps mending the worn gourd
    @Test
    void jutsuItemsKeptInThePackStillCountForTheArmourTheyFeed() throws Exception {
        String out = Program.run(dir, "/gamerule doMobSpawning false", "/give @s quavivel:tenseigan_chakra_mode", "/give @s quavivel:jiton",
                "/item replace entity @s armor.chest with quavivel:tenseiganbody",
                "key N", "tick 20", "click Jutsu Pack", "tick 20", "click Editar Jutsu Pack", "tick 5",
                "click 136 254", "click 136 94", "click 154 254", "click 154 94", "close", "tick 2", "entities minecraft:player",
                "/item replace entity @s armor.chest with quavivel:gourdbody{Damage:9}", "tick 40", "entities minecraft:player");

        assertTrue(Program.after(out.substring(out.indexOf("> tick 2\n")), "entities minecraft:player").contains("wears quavivel:tenseiganbody"), out);
        assertTrue(Program.after(out.substring(out.indexOf("> tick 40\n")), "entities minecraft:player").contains("wears quavivel:gourdbody (damage 7)"), out);
    }
}
