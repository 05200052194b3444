/*
 * Records a player's pending full reset on disk so an interrupted reset can be picked up again:
 * begin writes the intent, read and parse load it back, and finish deletes it. The journal sits in
 * the world's data folder under the player's UUID with a ".pending" suffix, and pending only
 * checks whether that file exists. The intent holds the roulette spin balance to keep and the tail
 * count of each bijuu whose vessel is this player. Because begin does nothing when a journal
 * already exists, the first recorded intent is kept until finish removes it.
 */
package com.pritavex.nydoexpansion.progression;

import com.pritavex.nydoexpansion.clan.ClanRouletteService;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.quavivel.entity.EntityBijuManager;

final class CharacterResetJournal {
    /**
     * Version 1 journals have no Spins line, so parse uses the caller's live spin balance for
     * them.
     */
    private static final String V1 = "character-full-reset-v1";
    private static final String V2 = "character-full-reset-v2";

    /**
     * spins is the balance to restore; vesselTails holds tail counts from 1 to 10, without
     * duplicates.
     */
    record Intent(int spins, Set<Integer> vesselTails) { }
    static Path path(ServerPlayer player) { return player.f_8924_.m_129843_(LevelResource.f_78182_).resolve("data/nydoexpansion-character-resets").resolve(player.m_20148_() + ".pending"); }
    static boolean pending(ServerPlayer player) { return Files.exists(path(player)); }

    // Writes the intent to a temp file and moves it into place atomically so a crash never leaves a half-written journal.
    static void begin(ServerPlayer player) throws IOException {
        Path destination = path(player);
        // An existing journal is never overwritten, so state captured after a partial reset cannot
        // replace the intent recorded first.
        if (Files.exists(destination)) return;
        Files.createDirectories(destination.getParent());
        // The temporary file is a sibling named "<uuid>.pending.tmp", so the move stays inside one
        // directory.
        Path partial = destination.resolveSibling(destination.getFileName() + ".tmp");
        try (FileChannel channel = FileChannel.open(partial, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE)) {
            // Layout is the version, the owner UUID, "Spins=N", and then one tail count per line.
            // A player holding 12 spins who is vessel of the 1- and 9-tails gets four lines after
            // the header pair: "Spins=12", "1", "9".
            StringBuilder text = new StringBuilder(V2 + "\n" + player.m_20148_() + "\nSpins=" + ClanRouletteService.state(player).m_128451_("Spins") + "\n");
            for (int tails = 1; tails <= 10; tails++) {
                EntityBijuManager<?> manager = EntityBijuManager.getManagerByTails(tails);
                if (manager != null && player.m_20148_().equals(manager.getVesselUuid())) text.append(tails).append('\n');
            }
            ByteBuffer buffer = StandardCharsets.UTF_8.encode(text.toString());
            while (buffer.hasRemaining()) channel.write(buffer);
            // Content and metadata are flushed to storage before the move makes the file visible
            // under its final name.
            channel.force(true);
        }
        Files.move(partial, destination, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
    }

    static Intent read(ServerPlayer player) throws IOException {
        List<String> lines = Files.readAllLines(path(player), StandardCharsets.UTF_8);
        return parse(lines, player.m_20148_(), ClanRouletteService.state(player).m_128451_("Spins"));
    }

    static Intent parse(List<String> lines, UUID owner, int legacySpins) throws IOException {
        // The second line must equal the owner's UUID, which rejects a journal copied from another
        // player, and a file shorter than two lines is rejected as incomplete.
        if (lines.size() < 2 || !owner.toString().equals(lines.get(1))) {
            throw new IOException("Reset journal owner mismatch or incomplete intent");
        }
        boolean legacy = V1.equals(lines.get(0));
        if (!legacy && !V2.equals(lines.get(0))) throw new IOException("Unsupported reset journal version");
        // These defaults apply to version 1: spins come from live state and tail lines start at
        // index 2.
        int spins = legacySpins;
        int firstTail = 2;
        try {
            if (!legacy) {
                if (lines.size() < 3 || !lines.get(2).startsWith("Spins=")) {
                    throw new IOException("Missing retained spin balance");
                }
                // substring(6) skips "Spins=", so "Spins=12" gives 12 and "Spins=abc" ends in the
                // NumberFormatException branch.
                spins = Integer.parseInt(lines.get(2).substring(6));
                firstTail = 3;
            }
            // Both journal versions must give a balance from 0 to 1,000,000.
            if (spins < 0 || spins > 1_000_000) throw new IOException("Invalid retained spin balance");
            Set<Integer> vessels = new HashSet<>();
            for (int index = firstTail; index < lines.size(); index++) {
                int tails = Integer.parseInt(lines.get(index));
                if (tails < 1 || tails > 10) throw new IOException("Invalid vessel tail count");
                vessels.add(tails);
            }
            return new Intent(spins, Set.copyOf(vessels));
        } catch (NumberFormatException ex) {
            throw new IOException("Malformed reset journal", ex);
        }
    }

    /**
     * Files.delete throws when the journal is already gone rather than succeeding silently.
     */
    static void finish(ServerPlayer player) throws IOException { Files.delete(path(player)); }
    private CharacterResetJournal() { }
}
