/*
 * Wipes one player's character across the expansion and the quavivel systems, refusing reentry
 * through a set of active UUIDs and made resumable through CharacterResetJournal. reset runs named
 * steps in a fixed order: cancel sessions and quavivel effects, release bijuu managers and clan
 * membership, wipe progression, inventories and chakra, revoke advancements and stamp a fresh
 * epoch. It then saves the world and checks the written player file before syncing clients,
 * finishing the journal and killing the player. recover reruns reset while a journal is pending,
 * and inspect builds a one-line summary of the counts a reset should zero.
 */
package com.pritavex.nydoexpansion.progression;

import com.pritavex.nydoexpansion.NydoExpansion;
import com.pritavex.nydoexpansion.bijuu.BijuuRitualManager;
import com.pritavex.nydoexpansion.clan.ClanRouletteService;
import com.pritavex.nydoexpansion.compat.DeathContinuity;
import com.pritavex.nydoexpansion.compat.NydoEyeDropInterceptor;
import com.pritavex.nydoexpansion.corpse.CorpseService;
import com.pritavex.nydoexpansion.dojutsu.EyeExtractionManager;
import com.pritavex.nydoexpansion.dojutsu.ImplantGuard;
import com.pritavex.nydoexpansion.dojutsu.SurgeryManager;
import com.pritavex.nydoexpansion.dojutsu.UniqueDojutsuSavedData;
import com.pritavex.nydoexpansion.network.UiSnapshotRequest;
import com.pritavex.nydoexpansion.training.MeditationManager;
import com.pritavex.nydoexpansion.training.TrainingCloneService;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.registries.ForgeRegistries;
import net.quavivel.Chakra;
import net.quavivel.ModConfig;
import net.quavivel.PlayerTracker;
import net.quavivel.SageModeState;
import net.quavivel.combat.progression.NYCombatProgression;
import net.quavivel.entity.EntityBijuManager;
import net.quavivel.item.DojutsuSlotInventory;
import net.quavivel.item.ItemJutsu;
import net.quavivel.item.JutsuPouchInventory;
import net.quavivel.item.JutsuRowSwap;
import net.quavivel.item.JutsuScrollInventory;
import net.quavivel.procedure.ProcedureOnLivingUpdate;
import net.quavivel.progression.dna.DnaPotential;
import net.quavivel.progression.nature.BaseNatureProgression;
import net.quavivel.system.HandSealTrainingManager;
import net.quavivel.system.clan.ClanBloodlineProgression;
import net.quavivel.system.clan.ClanData;
import net.quavivel.system.clan.ClanSavedData;
import net.quavivel.system.clan.MiniClan;
import net.quavivel.system.clan.ProfileSync;

public final class CharacterFullResetService {
    /**
     * UUIDs with a reset in progress. The finally block always removes the entry, so a failed
     * reset does not block later attempts.
     */
    private static final Set<UUID> ACTIVE = new HashSet<>();
    /**
     * Tag inside PlayerPersisted that holds a random UUID written on each reset.
     */
    public static final String EPOCH = "NydoExpansionResetEpoch";

    public static boolean busy(ServerPlayer p) { return ACTIVE.contains(p.m_20148_()); }

    public static boolean reset(ServerPlayer player) {
        // Refuses when the m_18695_ check fails, when the player fails the m_6084_ check and has
        // no pending journal, or when a reset is already running. The pending journal therefore
        // lets a player who fails the first player check still finish an interrupted reset.
        if (!player.f_8924_.m_18695_()
                || !(player.m_6084_() || CharacterResetJournal.pending(player)) || busy(player))
            return false;
        ACTIVE.add(player.m_20148_());
        long started = System.nanoTime();
        // Each phase updates step before it runs, so the failure log names the phase that threw.
        String step = "validate";
        NydoExpansion.LOGGER.info("CHARACTER_FULL_RESET_START player={} uuid={}",
                player.m_36316_().getName(), player.m_20148_());
        try (ImplantGuard.Scope trusted = ImplantGuard.trusted(player)) {
            NativeCharacterReset.preflight();
            // The journal is written before any mutation; only the spin count is retained.
            CharacterResetJournal.begin(player);
            // The intent is read after begin, so a first run and a recovery run both get the
            // retained spins and the recorded vessel tails from the journal.
            CharacterResetJournal.Intent boundary = CharacterResetJournal.read(player);
            int spins = boundary.spins();
            CharacterResetManager.clear(player.m_20148_());
            step = "cancel_sessions"; DeathContinuity.cancel(player); JutsuRowSwap.cancelHeldUse(player);
            ItemJutsu.endHandSignCast(player); MeditationManager.cancel(player);
            HandSealTrainingManager.closeSession(player); SurgeryManager.cancel(player.m_20148_());
            EyeExtractionManager.cancel(player.m_20148_()); BijuuRitualManager.cancelParticipant(player);
            TrainingCloneService.discardOwned(player); NydoEyeDropInterceptor.forget(player.m_20148_());
            NativeCharacterReset.clearShadowClones(player); SageModeState.clearAllRuntime(player);
            ProcedureOnLivingUpdate.setNoClip(player, false);
            // Iterates over a copy because effects are removed during the loop. Only effects
            // registered under the quavivel namespace are removed.
            for (MobEffectInstance effect : new ArrayList<>(player.m_21220_())) {
                ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_());
                if (id != null && id.m_135827_().equals("quavivel"))
                    player.m_21195_(effect.m_19544_());
            }
            logStep(step);

            step = "bijuu_and_clan";
            // Managers whose vessel is this player, or vacant ones recorded in the journal intent.
            List<EntityBijuManager<?>> affected = new ArrayList<>();
            Set<Integer> intentTails = boundary.vesselTails();
            // Checks tails 1 to 10 inclusive. A manager is included if this player is its vessel,
            // or if it has no vessel and the journal recorded its tail count, which lets a retry
            // reset managers an earlier attempt had already emptied.
            for (int tails = 1; tails <= 10; tails++) {
                EntityBijuManager<?> manager = EntityBijuManager.getManagerByTails(tails);
                if (manager != null && (player.m_20148_().equals(manager.getVesselUuid())
                        || manager.getVesselUuid() == null && intentTails.contains(tails))) affected.add(manager);
            }
            // The affected list is built before this call. Managers that have no vessel at that
            // point are still covered through the journal's recorded tails.
            EntityBijuManager.unsetPlayerAsJinchuriki(player);
            for (EntityBijuManager<?> manager : affected) {
                // Replaces the cloak XP array with zeros of the same length.
                manager.setCloakXPs(new int[manager.getCloakXPs().length]);
                manager.clearVesselAndResetWildLifecycle();
            }
            ClanSavedData clans = ClanSavedData.get(player.f_8924_);
            MiniClan oldClan = clans.getMiniClanOf(player.m_20148_());
            // The old mini clan is captured before leaving so that its remaining members can be
            // resynced.
            clans.salir(player.m_20148_()); if (oldClan != null) ProfileSync.syncMiniClanMembers(player.f_8924_, oldClan);
            ClanData.clearClan(player);
            logStep(step);

            step = "native_progression";
            // Passing true also zeroes the bonus attribute points.
            AttributeTree.reset(player, true);
            NativeCharacterReset.clearItems(player); NativeCharacterReset.clearNativeSnapshots(player);
            NYCombatProgression.clearForNewNinjaLife(player);
            BaseNatureProgression.clearForNewNinjaLife(player);
            ClanBloodlineProgression.clearForNewNinjaLife(player);
            DnaPotential.clear(player); CharacterResetKeys.clear(player.getPersistentData());
            JutsuScrollInventory.replaceData(player, new CompoundTag());
            DojutsuSlotInventory.replaceData(player, new CompoundTag());
            NativeCharacterReset.clearModifiers(player);

            // Restore chakra to the base maximum and refill it.
            net.quavivel.Chakra.PathwayPlayer pathway = net.quavivel.Chakra.pathway(player);
            // Sets the maximum to the value configured for zero battle XP, then empties the
            // pathway and refills it to that maximum.
            pathway.setMax(ModConfig.getPlayerMaxChakraFromBattleXp(0));
            pathway.clear(); pathway.add(pathway.getMax(), true);
            logStep(step);

            step = "expansion_and_advancements";
            // Remove the owner's corpses and release any unique-eye locks they hold.
            CorpseService.cleanupOwner(player.f_8924_, player.m_20148_());
            UniqueDojutsuSavedData uniqueEyes = UniqueDojutsuSavedData.get(player.f_8924_);
            // Releases each unique-eye entry in the snapshot whose owner is this player.
            for (Map.Entry<String, UUID> entry : uniqueEyes.snapshot().entrySet())
                if (player.m_20148_().equals(entry.getValue()))
                    uniqueEyes.release(entry.getKey(), player.m_20148_());
            // Revoke every granted criterion of the mods' advancements.
            for (Advancement advancement : player.f_8924_.m_129889_().m_136028_()) {
                String namespace = advancement.m_138327_().m_135827_();
                if (!namespace.equals("quavivel") && !namespace.equals("nydoexpansion"))
                    continue;
                // The criteria are copied before revoking so the loop does not walk a collection
                // that revocation may change.
                List<String> granted = new ArrayList<>();
                player.m_8960_().m_135996_(advancement).m_8220_().forEach(granted::add);
                for (String criterion : granted)
                    player.m_8960_().m_135998_(advancement, criterion);
            }
            // A fresh epoch marks this reset; it is checked against the saved player file below.
            CompoundTag persisted = player.getPersistentData().m_128469_("PlayerPersisted");
            // A new random epoch is stored and then written back, so the saved-file check below
            // can prove this reset reached disk.
            persisted.m_128362_(EPOCH, UUID.randomUUID());
            player.getPersistentData().m_128365_("PlayerPersisted", persisted);
            // Reapplies the spin count kept from the journal intent.
            ClanRouletteService.reset(player, spins);
            logStep(step);

            step = "verify_and_save";
            // Rereads each wiped value. Any mismatch throws into the catch before
            // CharacterResetJournal.finish is reached, so the journal stays pending and a later
            // recover retries the whole reset.
            if (ClanRouletteService.state(player).m_128451_("Spins") != spins
                    || ClanData.hasClan(player) || BaseNatureProgression.ownedBasicAffinityCount(player) != 0
                    || PlayerTracker.getBattleXp(player) != 0 || NYCombatProgression.getCombatXp(player) != 0
                    || EntityBijuManager.isJinchuriki(player) || !PlayerProgressData.knowledge(player).isEmpty()
                    || JutsuPouchInventory.allRefs(player).stream().anyMatch(r -> NativeCharacterReset.progression(r.get()))
                    || DojutsuSlotInventory.allRefs(player).stream().anyMatch(r -> r != null && !r.isEmpty()))
                throw new IllegalStateException("Native reset postconditions failed");
            player.m_150109_().m_6596_(); player.f_8924_.m_6846_().m_11302_(); player.m_8960_().m_135991_();
            // A save that reports false aborts the reset with the journal still pending.
            if (!player.f_8924_.m_195514_(true, true, true)) throw new IllegalStateException("World save did not complete");
            Path out = player.f_8924_.m_129843_(LevelResource.f_78176_).resolve(player.m_20148_() + ".dat");
            // Reads this player's saved file back from the player data folder. The three checks
            // below prove that the emptied jutsu scrolls, the new epoch and the retained spins are
            // on disk and not only in memory.
            CompoundTag savedPlayer = NbtIo.m_128937_(out.toFile());
            CompoundTag savedRoot = savedPlayer.m_128469_("ForgeData");
            CompoundTag saved = savedRoot.m_128469_("PlayerPersisted");
            if (!savedRoot.m_128469_("QuavivelJutsuPack").m_128437_("JutsuScrolls", 10).isEmpty())
                throw new IllegalStateException("Jutsu reset was not persisted");
            // A missing epoch, or one with a different UUID, means the file was written before
            // this reset.
            if (!saved.m_128403_(EPOCH) || !saved.m_128342_(EPOCH).equals(persisted.m_128342_(EPOCH)))
                throw new IllegalStateException("Player reset was not persisted");
            if (saved.m_128469_("NydoExpansionClanRoulette").m_128451_("Spins") != spins)
                throw new IllegalStateException("Retained spins were not persisted");
            logStep(step);

            // Clients are synced only after the saved file has been verified.
            step = "sync"; PlayerTracker.syncToClient(player); NYCombatProgression.syncToClient(player);
            ProfileSync.sync(player); DojutsuSlotInventory.syncToClient(player);
            JutsuScrollInventory.syncToClient(player); Chakra.forceSyncToClient(player);
            SageModeState.syncHud(player, true);
            player.f_36095_.m_38946_(); player.f_36096_.m_38946_(); player.m_8960_().m_135992_(player);
            UiSnapshotRequest.refresh(player);
            logStep(step);
            // Mark recovery complete only after every previous step has succeeded.
            CharacterResetJournal.finish(player);
            NydoExpansion.LOGGER.info("CHARACTER_FULL_RESET_COMPLETE player={} durationMs={}",
                    player.m_36316_().getName(), (System.nanoTime() - started) / 1_000_000L);
            player.m_213846_(Component.m_237113_("Reset completo. Seus " + spins
                    + " spins foram preservados. O personagem será morto para iniciar uma nova vida."));
            // Death is last: all retained and reset state has been written.
            step = "death"; player.m_6074_(); player.f_8924_.m_6846_().m_11302_();
            // Staying alive only logs a warning. The method still returns true because all reset
            // state was already saved and the journal finished.
            if (player.m_6084_()) NydoExpansion.LOGGER.warn(
                    "CHARACTER_RESET_DEATH_BLOCKED player={} reason=external_death_handler",
                    player.m_36316_().getName());
            return true;
        } catch (Exception | LinkageError e) {
            NydoExpansion.LOGGER.error("CHARACTER_FULL_RESET_FAILED player={} step={}",
                    player.m_36316_().getName(), step, e);
            if (CharacterResetJournal.pending(player)) player.f_8906_.m_9942_(Component.m_237113_(
                    "Reset interrompido com recuperação pendente. Reconecte para concluí-lo; se persistir, contate um administrador."));
            else player.m_213846_(Component.m_237113_("Reset não iniciado: falha na validação. Consulte o log do servidor."));
            return false;
        } finally { ACTIVE.remove(player.m_20148_()); }
    }

    private static void logStep(String step) { NydoExpansion.LOGGER.info("CHARACTER_FULL_RESET_STEP step={} success=true", step); }

    public static void recover(ServerPlayer player) {
        // Runs only while a journal is pending, and reset's journal check admits a player who
        // fails the first player check, so the interrupted reset can finish.
        if (CharacterResetJournal.pending(player)) reset(player);
    }

    public static Component inspect(ServerPlayer player) {
        // Counts non-empty dojutsu slots and non-empty pouch entries that are ItemJutsu.Base.
        // Achievements counts advancements in the quavivel and nydoexpansion namespaces that pass
        // the m_8193_ check.
        int eyes = (int) DojutsuSlotInventory.allRefs(player).stream().filter(r -> r != null && !r.isEmpty()).count();
        int jutsus = (int) JutsuPouchInventory.allRefs(player).stream().filter(r -> !r.get().m_41619_() && r.get().m_41720_() instanceof ItemJutsu.Base).count();
        long achievements = player.f_8924_.m_129889_().m_136028_().stream()
                .filter(a -> Set.of("quavivel", "nydoexpansion").contains(a.m_138327_().m_135827_())
                        && player.m_8960_().m_135996_(a).m_8193_()).count();
        return Component.m_237113_(player.m_36316_().getName()
                + ": nível=" + PlayerTracker.getNinjaLevel(player)
                + ", Ninja XP=" + PlayerTracker.getBattleXp(player)
                + ", Taijutsu XP=" + NYCombatProgression.getCombatXp(player)
                + ", chakra=" + Chakra.pathway(player).getAmount() + "/" + Chakra.pathway(player).getMax()
                + ", clã=" + ClanData.getClanId(player)
                + ", naturezas=" + BaseNatureProgression.ownedBasicAffinityCount(player)
                + ", jutsus=" + jutsus + ", olhos=" + eyes
                + ", Bijuu=" + EntityBijuManager.getTails(player)
                + ", conhecimentos=" + PlayerProgressData.knowledge(player).size()
                + ", conquistas=" + achievements
                + ", treino=" + PlayerProgressData.root(player).m_128451_("Training")
                + ", reset pendente=" + CharacterResetJournal.pending(player));
    }
    private CharacterFullResetService() {}
}
