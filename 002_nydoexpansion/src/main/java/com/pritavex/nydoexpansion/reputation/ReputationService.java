/*
 * Holds the reputation rules over ReputationSavedData: who belongs to which village, the penalty
 * and exile for killing a fellow villager, pardons, and syncing with scoreboard teams and
 * CustomNPCs factions. member() is the single lookup, and may lazily enroll a player from their
 * scoreboard team. Each mutator changes the Member, marks the data dirty, flushes it with persist,
 * and then calls align so team and faction state match the new status.
 */
package com.pritavex.nydoexpansion.reputation;

import com.pritavex.nydoexpansion.NydoExpansion;
import com.pritavex.nydoexpansion.compat.customnpcs.CustomNpcReputationBridge;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.fml.ModList;

public final class ReputationService {
    /**
     * Normalizes village and zone names; for example "  Oakvale " becomes "oakvale".
     */
    public static String id(String value) {
        return value.trim().toLowerCase(Locale.ROOT);
    }

    public static ReputationSavedData.Member member(ServerPlayer player) {
        ReputationSavedData data = ReputationSavedData.get(player.f_8924_);
        ReputationSavedData.Member member = data.member(player.m_20148_());
        // In scoreboard-team mode, a player not yet stored is enrolled on first lookup, with the
        // normalized team name as village and the raw name kept as team.
        if (member == null && ReputationConfig.useScoreboardTeams.get() && player.m_5647_() != null) {
            member = data.enroll(player.m_20148_(), id(player.m_5647_().m_5758_()), player.m_5647_().m_5758_());
        }
        return member;
    }

    public static String village(ServerPlayer p) {
        ReputationSavedData.Member m = member(p);
        return m == null ? "" : m.village;
    }

    public static boolean sameVillage(ServerPlayer a, ServerPlayer b) {
        String village = village(a);
        // An empty village never matches, so two players without a village are not counted as the
        // same village.
        return !village.isEmpty() && village.equals(village(b));
    }

    public static boolean enroll(ServerPlayer player, String village) {
        ReputationSavedData.Member previous = member(player);
        // Only an exile is refused; a non-exiled member may switch villages freely.
        if (previous != null && previous.exiled) {
            return false;
        }

        ReputationSavedData.Member current = ReputationSavedData.get(player.f_8924_).enroll(
                player.m_20148_(), id(village), ReputationConfig.useScoreboardTeams.get() && player.m_5647_() != null ? player.m_5647_().m_5758_() : "");
        if (previous != null) {
            // Reputation follows the player across villages, while the new Member starts with
            // exile cleared.
            current.reputation = previous.reputation;
        }
        persist(player);
        align(player, true);
        return true;
    }

    public static void penalize(ServerPlayer attacker, String village) {
        if (!ReputationConfig.enabled.get()) {
            return;
        }

        ReputationSavedData data = ReputationSavedData.get(attacker.f_8924_);
        ReputationSavedData.Member member = member(attacker);
        // The penalty applies only when the victim's village equals the attacker's own.
        if (member == null || !member.village.equals(village)) {
            return;
        }

        // Computed in long and clamped so the reputation cannot overflow below Integer.MIN_VALUE
        member.reputation = (int) Math.max(Integer.MIN_VALUE, (long) member.reputation - ReputationConfig.friendlyKillPenalty.get());
        // The flag is true only on the kill that first crosses the threshold, so the exile message
        // is sent once.
        boolean newlyExiled = !member.exiled && member.reputation <= ReputationConfig.exileThreshold.get();
        if (newlyExiled) {
            member.exiled = true;
        }
        data.m_77762_();
        persist(attacker);
        align(attacker, false);

        attacker.m_213846_(Component.m_237113_("Matar alguém da própria vila reduziu sua reputação para " + member.reputation + "."));
        if (newlyExiled) {
            attacker.m_213846_(Component.m_237113_("Você foi exilado de " + member.village + ". Apenas a administração pode conceder perdão."));
        }
    }

    public static void pardon(ServerPlayer player) {
        ReputationSavedData.Member m = member(player);
        if (m == null) {
            return;
        }
        m.reputation = 0;
        m.exiled = false;
        // align takes an exile off their scoreboard team, so a pardon puts them back on the stored
        // team if it still exists.
        if (!m.team.isEmpty()) {
            PlayerTeam team = player.m_36329_().m_83489_(m.team);
            if (team != null) {
                player.m_36329_().m_6546_(player.m_6302_(), team);
            }
        }
        ReputationSavedData.get(player.f_8924_).m_77762_();
        persist(player);
        align(player, true);
    }

    public static boolean factionExists(int id) {
        // The installed-mod check comes before the bridge is touched, and linkage errors are
        // caught, so a missing or incompatible CustomNPCs gives false instead of a crash.
        if (!ModList.get().isLoaded("customnpcs")) {
            return false;
        }
        try {
            return CustomNpcReputationBridge.exists(id);
        } catch (RuntimeException | LinkageError error) {
            NydoExpansion.LOGGER.warn("CustomNPCs faction bridge unavailable", error);
            return false;
        }
    }

    public static void align(ServerPlayer player, boolean welcome) {
        ReputationSavedData.Member member = member(player);
        if (member == null) {
            return;
        }

        // An exile is taken off their scoreboard team only in scoreboard-team mode.
        if (member.exiled && ReputationConfig.useScoreboardTeams.get() && player.m_5647_() != null) {
            player.m_36329_().m_83495_(player.m_6302_());
        }

        // Without a bound faction or without CustomNPCs, alignment stops after the team step.
        Integer faction = ReputationSavedData.get(player.f_8924_).faction(member.village);
        if (faction == null || !ModList.get().isLoaded("customnpcs")) {
            return;
        }

        try {
            CustomNpcReputationBridge.align(player, faction, member.exiled, welcome);
        } catch (RuntimeException | LinkageError error) {
            NydoExpansion.LOGGER.error("Failed to synchronize village reputation with CustomNPCs for {}", player.m_20148_(), error);
        }
    }

    /**
     * Builds the status line used by the commands' feedback; calling it may enroll the player
     * through member().
     */
    public static Component inspect(ServerPlayer player) {
        ReputationSavedData.Member m = member(player);
        return Component.m_237113_(m == null ? "Sem vila atribuída." : "Vila: " + m.village + " | Reputação: " + m.reputation + " | " + (m.exiled ? "Exilado" : "Membro"));
    }

    // Writes the dirty saved data to disk right away
    private static void persist(ServerPlayer player) {
        player.f_8924_.m_129783_().m_8895_().m_78151_();
    }

    private ReputationService() {
    }
}
