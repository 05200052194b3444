/*
 * Runs server-side surgeries that implant a stored eye into both eye slots. offer shows the
 * surgeon prompt with a clickable command, requestPair validates and opens a timed Session, tick
 * advances or cancels each session, and finish performs the implant. Three static maps keyed by
 * player UUID hold the shared state: ACTIVE sessions, SELECTED surgeon per player, and LAST_OFFER
 * stamps that suppress repeated prompts. invalid is one rule set reused at request time, once per
 * second during surgery and again at completion, so a change made mid-operation still blocks the
 * implant. When the donor is a non-eternal Mangekyo and the player already holds one, surgery
 * evolves that existing slot into an eternal variant instead of adding a new dojutsu.
 */
package com.pritavex.nydoexpansion.dojutsu;

import com.pritavex.nydoexpansion.NydoExpansion;
import com.pritavex.nydoexpansion.compat.customnpcs.SurgeonAccess;
import com.pritavex.nydoexpansion.config.NydoExpansionConfig;
import com.pritavex.nydoexpansion.item.StoredEyeItem;
import com.pritavex.nydoexpansion.progression.PlayerProgressData;
import com.pritavex.nydoexpansion.registry.ModItems;
import com.pritavex.nydoexpansion.util.AdvancementUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.quavivel.item.DojutsuSlotInventory;
import net.quavivel.item.ItemDojutsu;

public final class SurgeryManager {

    public static final String SURGEON_TAG = "nydoexpansion_surgeon";
    /**
     * Sessions in progress, at most one per player; an entry lives from requestPair until tick
     * removes it or a public cancel drops it.
     */
    private static final Map<UUID, Session> ACTIVE = new HashMap<>();
    /**
     * Surgeon picked through the player's last offer; requestPair tries it before falling back to
     * the nearest surgeon, and completion or any cancel clears it.
     */
    private static final Map<UUID, UUID> SELECTED = new HashMap<>();
    /**
     * Last offered NPC and tick per player, read only by offer to drop duplicate prompts.
     */
    private static final Map<UUID, OfferStamp> LAST_OFFER = new HashMap<>();

    /** Ignora ofertas repetidas do mesmo NPC dentro de um tick. */
    public static void offer(ServerPlayer player, Entity npc) {
        if (!NydoExpansionConfig.SURGERY_ENABLED.get()) return;
        if (NydoExpansionConfig.SURGERY_REQUIRE_SURGEON.get() && !SurgeonAccess.inRange(player, npc)) return;
        // A repeat for the same NPC is dropped when the tick difference is 0 or 1, so one
        // interaction firing twice yields a single prompt; a different NPC always gets a fresh
        // prompt.
        long now = player.m_284548_().m_46467_();
        OfferStamp stamp = LAST_OFFER.get(player.m_20148_());
        if (stamp != null && stamp.entity.equals(npc.m_20148_()) && now - stamp.tick <= 1L) return;
        LAST_OFFER.put(player.m_20148_(), new OfferStamp(npc.m_20148_(), now));
        // Remembering the NPC lets the later request find this surgeon again.
        SELECTED.put(player.m_20148_(), npc.m_20148_());
        // Shows whatever stored-eye container the hands hold right now; an empty result means none
        // is held.
        ItemStack eye = StoredEyeItem.getStoredEye(findStoredEye(player));
        player.m_213846_(Component.m_237113_("Cirurgião: ").m_130946_(SurgeonAccess.displayName(npc))
                .m_130946_(" | Par ocular: ")
                .m_7220_(eye.m_41619_() ? Component.m_237113_("tenha um recipiente ocular na mão") : eye.m_41786_())
                .m_130946_(" | Tempo: " + (duration(player) / 20) + "s"));
        // The clickable line runs the pair surgery command.
        player.m_213846_(Component.m_237113_("[ Iniciar transplante dos dois olhos ]").m_130938_(s -> s
                .m_131140_(ChatFormatting.AQUA).m_131142_(new ClickEvent(
                ClickEvent.Action.RUN_COMMAND, "/nydoexpansion surgery request pair"))));
    }

    /**
     * Base ticks come from the configured seconds times 20, reduced by 120 ticks per medical level
     * up to level 100, but never below 1200 ticks unless the base is already lower. Example: 90 s
     * gives base 1800; level 3 gives 1800-360=1440; level 10 gives 600, raised to the 1200 floor;
     * a 30 s base of 600 is never reduced.
     */
    public static int duration(ServerPlayer p) {
        int base = NydoExpansionConfig.SURGERY_SECONDS.get() * 20;
        return Math.max(Math.min(base, 1_200), base - Math.min(PlayerProgressData.medicalLevel(p), 100) * 120);
    }

    /**
     * Returns a player-facing refusal reason, or null when the transplant may proceed; checks run
     * in a fixed order, so the first failing rule is the one reported. The EMS case skips the
     * free-slot, duplicate and cap checks because it overwrites an existing Mangekyo slot.
     */
    private static String invalid(ServerPlayer p, ItemStack container) {
        ItemStack eye = StoredEyeItem.getStoredEye(container);
        if (!NydoExpansionConfig.SURGERY_ENABLED.get()) return "cirurgias desativadas no servidor";
        if (!p.m_6084_() || p.m_5833_()) return "jogador indisponível";
        if (!PlayerProgressData.knows(p, "ocular_extraction")) return "estude o livro de Cirurgia Ocular";
        if (eye.m_41619_() || !DojutsuSlotInventory.isAllowedDojutsu(eye)) return "recipiente/dojutsu inválido";
        // The container's identity must not already be marked used in the world-wide transfer
        // record, so one stored eye cannot be implanted twice.
        if (EyeTransferSavedData.get(p.f_8924_).used(EyeTransferSavedData.identity(container)))
            return "origem inválida ou olho já consumido";
        // An eternal donor is accepted only if its tag carries the validation flag.
        if (EmsService.isEternal(eye) && !eye.m_41784_().m_128471_("NydoExpansionValidatedEms"))
            return "EMS sem validação";
        String kitProblem = surgicalKitProblem(p);
        if (kitProblem != null) return kitProblem;
        if (!willBecomeEms(p, eye)) {
            if (DojutsuSlotInventory.firstEmptySlot(p) < 0) return "sem espaço na aba de dojutsu";
            for (DojutsuSlotInventory.StackRef r : DojutsuSlotInventory.allRefs(p)) {
                if (r != null && !r.isEmpty() && ItemStack.m_150942_(r.get(), eye)) return "você já possui esse dojutsu";
            }
            // O cap vale para transplantes novos; EMS evolui um slot já existente.
            if (!p.m_150110_().f_35937_ && TransplantedEyeService.countTransplanted(p)
                    >= NydoExpansionConfig.MAX_TRANSPLANTED_EYES.get()) return "limite de transplantes atingido";
        }
        String unique = UniqueDojutsuSavedData.uniqueKey(eye);
        // Stale reservations are released before the owner is read, so only a current holder other
        // than this player blocks surgery; no owner, or the player's own reservation, passes.
        UniqueDojutsuSavedData.get(p.f_8924_).releaseStale(p.f_8924_, unique);
        UUID owner = UniqueDojutsuSavedData.get(p.f_8924_).snapshot().get(unique);
        if (owner != null && !owner.equals(p.m_20148_())) return "dojutsu único reservado a outro portador";
        return null;
    }

    /**
     * The side argument has no effect: every request becomes a two-eye surgery through
     * requestPair.
     */
    public static boolean request(ServerPlayer player, DojutsuSlotInventory.Eye ignoredSide) {
        return requestPair(player);
    }

    public static boolean requestPair(ServerPlayer player) {
        // A player already in surgery or in an active extraction cannot start another one.
        if (!player.m_6084_() || player.m_5833_() || ACTIVE.containsKey(player.m_20148_())
                || EyeExtractionManager.active(player.m_20148_())) return false;
        UUID selected = SELECTED.get(player.m_20148_());
        Entity npc = selected == null ? null : player.m_284548_().m_8791_(selected);
        // The remembered surgeon is used while in range; otherwise the nearest is tried, and npc
        // may stay null when surgeons are not required.
        if (!SurgeonAccess.inRange(player, npc)) npc = SurgeonAccess.nearest(player);
        if (NydoExpansionConfig.SURGERY_REQUIRE_SURGEON.get() && !SurgeonAccess.inRange(player, npc)) {
            player.m_213846_(Component.m_237113_("Você precisa estar próximo de um Cientista/Cirurgião autorizado.")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }
        ItemStack container = findStoredEye(player);
        String reason = invalid(player, container);
        if (reason != null) {
            // Refusals go through cancel, which also forgets the selected surgeon.
            cancel(player, "Cirurgia recusada: " + reason + ".");
            return false;
        }
        int ticks = duration(player);
        UUID surgeon = npc == null ? null : npc.m_20148_();
        // The session pins start position, dimension key, start tick, duration, the held container
        // and the surgeon (possibly null), so tick can detect movement, dimension change or a
        // swapped container.
        ACTIVE.put(player.m_20148_(), new Session(player.m_20182_(),
                player.m_284548_().m_46472_().m_135782_().toString(), player.m_284548_().m_46467_(), ticks,
                container.m_41777_(), surgeon));
        player.m_213846_(Component.m_237113_("Cirurgia iniciada. O par de olhos será implantado. Tempo estimado: "
                + (ticks / 20) + "s.").m_130940_(ChatFormatting.AQUA));
        NydoExpansion.LOGGER.info("SURGERY_STARTED player={} durationTicks={}", player.m_36316_().getName(), ticks);
        return true;
    }

    public static void tick(MinecraftServer server) {
        // Each lambda call returns true to drop its session. cancel always returns true, so every
        // cancellation both messages the player and ends the session; finish runs once, and the
        // session ends whether or not it succeeded.
        ACTIVE.entrySet().removeIf(e -> {
            ServerPlayer p = server.m_6846_().m_11259_(e.getKey());
            Session s = e.getValue();
            // An offline or dead player's session is dropped without a message.
            if (p == null || !p.m_6084_()) return true;
            if (!p.m_284548_().m_46472_().m_135782_().toString().equals(s.dimension)) return cancel(p, "Cirurgia cancelada: mudança de dimensão.");
            double move = NydoExpansionConfig.SURGERY_PATIENT_MAX_DISTANCE.get();
            // Squared distance is compared with the squared limit; with a limit of 2.0, a move of
            // more than 2 from the start point cancels.
            if (p.m_20182_().m_82557_(s.start) > move * move) return cancel(p, "Cirurgia cancelada: você saiu da maca.");
            Entity npc = s.surgeon == null ? null : p.m_284548_().m_8791_(s.surgeon);
            if (NydoExpansionConfig.SURGERY_REQUIRE_SURGEON.get()) {
                if (!SurgeonAccess.authorized(npc)) return cancel(p, "Cirurgia cancelada: o cirurgião foi removido, descarregado ou desautorizado.");
                if (!SurgeonAccess.inRange(p, npc)) return cancel(p, "Cirurgia cancelada: você se afastou do cirurgião.");
            }
            // The held container must still match the one recorded at start, so a different eye
            // cannot finish this surgery.
            if (!ItemStack.m_150942_(findStoredEye(p), s.container))
                return cancel(p, "Cirurgia cancelada: o recipiente ocular foi trocado.");
            // elapsed counts ticks since the request, so the multiples of 20 below fall on whole
            // seconds of the surgery, not of world time.
            long elapsed = p.m_284548_().m_46467_() - s.startedAt;
            // Revalida o estado completo apenas uma vez por segundo.
            if (elapsed % 20L == 0L) {
                String changedState = invalid(p, findStoredEye(p));
                if (changedState != null) return cancel(p, "Cirurgia cancelada: " + changedState + ".");
            }
            // A hurt timestamp later than the start tick means damage was taken during surgery.
            if (p.getPersistentData().m_128454_("NydoExpansionLastHurt") > s.startedAt)
                return cancel(p, "Cirurgia cancelada por dano.");
            if (elapsed % 20L == 0L) {
                // Example: elapsed 600 of 1200 ticks gives 600*100/1200 = 50%; min caps the
                // display at 100.
                p.m_5661_(Component.m_237113_("Cirurgia ocular — " + Math.min(100L, elapsed * 100L / s.durationTicks) + "%"), true);
            }
            // The session stays until elapsed reaches durationTicks; finish's boolean is ignored
            // because the session ends either way.
            if (elapsed < s.durationTicks) return false;
            finish(p);
            return true;
        });
    }

    /**
     * Re-runs invalid on the currently held container, then claims the unique reservation,
     * consumes the transfer and writes the slot; each later failure undoes the earlier steps, and
     * the container is shrunk only after all succeed.
     */
    private static boolean finish(ServerPlayer p) {
        ItemStack container = findStoredEye(p);
        String reason = invalid(p, container);
        if (reason != null) {
            p.m_213846_(Component.m_237113_("Cirurgia cancelada: " + reason + ".")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }
        ItemStack donor = StoredEyeItem.getStoredEye(container);
        if (donor.m_41619_()) return false;
        DojutsuSlotInventory.StackRef existingMangekyo = findExistingMangekyo(p);
        // The EMS branch merges the existing Mangekyo and the donor through EmsService; otherwise
        // the donor stack itself is implanted.
        boolean ems = EmsService.isMangekyo(donor) && !EmsService.isEternal(donor)
                && existingMangekyo != null && !existingMangekyo.isEmpty()
                && !EmsService.isEternal(existingMangekyo.get());
        ItemStack result = ems ? EmsService.createSurgeryEternal(p, existingMangekyo.get().m_41777_(),
                donor.m_41777_()) : donor.m_41777_();
        // Only new dojutsu get the transplanted flag true; an evolved EMS gets false, so it does
        // not count toward the transplant cap.
        result.m_41784_().m_128379_("NydoExpansionTransplanted", !ems);
        ImplantGuard.mark(result);
        if (result.m_41720_() instanceof ItemDojutsu.Base base) base.setOwner(result, p);
        result.m_41784_().m_128359_("NydoExpansionTransplantedSide", "BOTH");
        String key = UniqueDojutsuSavedData.uniqueKey(result);
        UniqueDojutsuSavedData unique = UniqueDojutsuSavedData.get(p.f_8924_);
        // Read before claim so the rollbacks below release only a reservation this call created,
        // never one the player already held.
        boolean alreadyOwnsUnique = p.m_20148_().equals(unique.snapshot().get(key));
        if (!unique.claim(key, p.m_20148_())) {
            p.m_213846_(Component.m_237113_("Este dojutsu único já possui outro portador legítimo.")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }
        EyeTransferSavedData transfers = EyeTransferSavedData.get(p.f_8924_);
        UUID transfer = EyeTransferSavedData.identity(container);
        // consume fails if the container's identity was used meanwhile; the reservation made here
        // is then undone.
        if (!transfers.consume(transfer)) {
            if (!alreadyOwnsUnique) unique.release(key, p.m_20148_());
            return false;
        }
        // The old Mangekyo's key is read before its slot is overwritten, since the ref would then
        // point at the new stack; it is empty when not EMS.
        String previousKey = ems ? UniqueDojutsuSavedData.uniqueKey(existingMangekyo.get()) : "";
        // Saved dojutsu data that is restored if the slot write throws.
        CompoundTag before = DojutsuSlotInventory.getData(p).m_6426_();
        int slot;
        try (ImplantGuard.Scope ignored = ImplantGuard.trusted(p)) {
            if (ems) {
                // EMS substitui o Mangekyou existente no mesmo slot.
                slot = existingMangekyo.slot();
                DojutsuSlotInventory.setStack(p, slot, result.m_41777_());
            } else slot = DojutsuSlotInventory.insert(p, result.m_41777_(), false);
        } catch (RuntimeException error) {
            // Restaura os dados anteriores e desfaz a transferência e a reserva.
            try (ImplantGuard.Scope ignored = ImplantGuard.trusted(p)) {
                DojutsuSlotInventory.replaceData(p, before);
            }
            // After restoring data, the transfer and the reservation are undone; the container and
            // kits were not yet consumed.
            transfers.rollback(transfer);
            if (!alreadyOwnsUnique) unique.release(key, p.m_20148_());
            NydoExpansion.LOGGER.error("SURGERY_ROLLED_BACK player={}", p.m_36316_().getName(), error);
            p.m_213846_(Component.m_237113_("Cirurgia cancelada por falha interna; recipiente e olhos preservados.")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }
        // A negative slot from insert means no room, so transfer and reservation are rolled back.
        if (slot < 0) {
            transfers.rollback(transfer);
            if (!alreadyOwnsUnique) unique.release(key, p.m_20148_());
            p.m_213846_(Component.m_237113_("Cirurgia falhou: sem espaço para o dojutsu.")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }
        // After an EMS merge, the old Mangekyo's and the donor's reservations are released,
        // leaving the new result's key claimed.
        if (ems && existingMangekyo != null) {
            unique.release(previousKey, p.m_20148_());
            unique.release(UniqueDojutsuSavedData.uniqueKey(donor), p.m_20148_());
        }
        // The container and kits are consumed only after the slot write succeeded.
        container.m_41774_(1);
        consumeSurgicalKits(p);
        try (ImplantGuard.Scope ignored = ImplantGuard.trusted(p)) {
            // Both eyes point at the same slot, which TransplantedEyeService counts once.
            DojutsuSlotInventory.setEyeSlot(p, DojutsuSlotInventory.Eye.LEFT, slot);
            DojutsuSlotInventory.setEyeSlot(p, DojutsuSlotInventory.Eye.RIGHT, slot);
            DojutsuSlotInventory.setEnabled(p, true);
        }
        DojutsuSlotInventory.markDirty(p);
        DojutsuSlotInventory.syncToClient(p);
        // Each successful surgery grants 100 medical XP, which shortens later surgeries through
        // duration.
        PlayerProgressData.addMedicalXp(p, 100);
        p.m_213846_(Component.m_237113_(ems ? "Eternal Mangekyou implantado nos dois olhos: "
                : "Transplante dos dois olhos concluído: ")
                .m_130940_(ChatFormatting.GREEN).m_7220_(result.m_41786_()));
        AdvancementUtil.award(p, AdvancementUtil.EYE_TRANSPLANTED);
        AdvancementUtil.award(p, "eye_implanted");
        SELECTED.remove(p.m_20148_());
        if (ems) {
            AdvancementUtil.award(p, new ResourceLocation("quavivel", "eternalmangekyoachieved"));
            AdvancementUtil.award(p, "ems_unlocked");
            NydoExpansion.LOGGER.info("EMS_SURGERY player={} result={} roll={}", p.m_36316_().getName(),
                    result.m_41784_().m_128461_("NydoExpansionEmsVariant"),
                    result.m_41784_().m_128451_("NydoExpansionEmsRoll"));
        }
        NydoExpansion.LOGGER.info("SURGERY_COMPLETED player={} pair=true ems={} item={}", p.m_36316_().getName(), ems,
                result.m_41786_().getString());
        return true;
    }

    /**
     * Returns the first slot holding a non-eternal Mangekyo, or null; finish evolves this slot.
     */
    private static DojutsuSlotInventory.StackRef findExistingMangekyo(ServerPlayer p) {
        for (DojutsuSlotInventory.StackRef ref : DojutsuSlotInventory.allRefs(p)) {
            if (ref != null && !ref.isEmpty() && EmsService.isMangekyo(ref.get())
                    && !EmsService.isEternal(ref.get())) return ref;
        }
        return null;
    }

    /**
     * Predicts finish's EMS branch so invalid can skip the new-slot checks.
     */
    private static boolean willBecomeEms(ServerPlayer p, ItemStack donor) {
        DojutsuSlotInventory.StackRef existing = findExistingMangekyo(p);
        return EmsService.isMangekyo(donor) && !EmsService.isEternal(donor)
                && existing != null && !EmsService.isEternal(existing.get());
    }

    /**
     * Sums the stack sizes of matching items over every inventory slot.
     */
    private static int countItem(ServerPlayer p, Item item) {
        int n = 0;
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) {
            if (p.m_150109_().m_8020_(i).m_150930_(item)) n += p.m_150109_().m_8020_(i).m_41613_();
        }
        return n;
    }

    /** Verifica se o jogador carrega os kits cirúrgicos exigidos pela configuração. */
    static String surgicalKitProblem(ServerPlayer p) {
        // Kits are needed only when the config demands them and the abilities flag f_35937_ is
        // unset; for example, 2 required with 1 held gives the refusal.
        if (NydoExpansionConfig.SURGERY_REQUIRE_KIT.get() && !p.m_150110_().f_35937_
                && countItem(p, ModItems.SURGICAL_KIT.get())
                < NydoExpansionConfig.SURGERY_REQUIRED_KITS.get()) return "faltam kits cirúrgicos";
        return null;
    }

    /**
     * Removes the configured kit count in inventory order. A damageable kit loses one durability
     * and counts as one kit; other stacks shrink by what remains, e.g. 3 required over stacks of 2
     * and 5 takes 2, then 1.
     */
    static void consumeSurgicalKits(ServerPlayer p) {
        if (!NydoExpansionConfig.SURGERY_REQUIRE_KIT.get() || p.m_150110_().f_35937_) return;
        int remaining = NydoExpansionConfig.SURGERY_REQUIRED_KITS.get();
        for (int i = 0; i < p.m_150109_().m_6643_() && remaining > 0; i++) {
            ItemStack stack = p.m_150109_().m_8020_(i);
            if (!stack.m_150930_(ModItems.SURGICAL_KIT.get())) continue;
            if (stack.m_41763_()) {
                stack.m_41622_(1, p, ignored -> {});
                remaining--;
            } else {
                int take = Math.min(remaining, stack.m_41613_());
                stack.m_41774_(take);
                remaining -= take;
            }
        }
    }

    /**
     * The main hand wins over the off hand; with neither holding a stored-eye container, the empty
     * stack is returned.
     */
    private static ItemStack findStoredEye(ServerPlayer player) {
        ItemStack main = player.m_21205_();
        if (main.m_41720_() instanceof StoredEyeItem) return main;
        ItemStack off = player.m_21206_();
        return off.m_41720_() instanceof StoredEyeItem ? off : ItemStack.f_41583_;
    }

    /**
     * True whenever surgeons are not required.
     */
    public static boolean nearSurgeon(ServerPlayer p) {
        return !NydoExpansionConfig.SURGERY_REQUIRE_SURGEON.get() || SurgeonAccess.nearest(p) != null;
    }

    /**
     * Fills a tag with display values: the nearest surgeon's name and distance, duration in
     * seconds, whether a session is active, the slot label and the held eye's name.
     */
    public static void snapshot(ServerPlayer p, CompoundTag out) {
        Entity npc = SurgeonAccess.nearest(p);
        out.m_128359_("surgeonName", npc == null ? "" : SurgeonAccess.displayName(npc));
        if (npc != null) out.m_128347_("surgeonDistance", p.m_20270_(npc));
        out.m_128405_("surgerySeconds", duration(p) / 20);
        Session s = ACTIVE.get(p.m_20148_());
        out.m_128359_("surgeryStatus", s == null ? "Disponível" : "Em cirurgia");
        out.m_128359_("surgerySlot", "Ambos");
        ItemStack eye = StoredEyeItem.getStoredEye(findStoredEye(p));
        out.m_128359_("surgeryEye",
                eye.m_41619_() ? "Nenhum recipiente na mão" : eye.m_41786_().getString());
    }

    /**
     * Drops all of a player's state, including an active session, without a message.
     */
    public static void cancel(UUID player) { ACTIVE.remove(player); SELECTED.remove(player); LAST_OFFER.remove(player); }
    /**
     * Messages the player only if a session was actually removed.
     */
    public static void cancelDamaged(ServerPlayer p) { if (ACTIVE.remove(p.m_20148_()) != null) cancel(p, "Cirurgia cancelada: dano ou combate."); }
    public static boolean active(UUID player) { return ACTIVE.containsKey(player); }
    public static int activeCount() { return ACTIVE.size(); }
    /**
     * Leaves ACTIVE untouched; the true result lets tick's removeIf drop the session, while
     * requestPair ignores it.
     */
    private static boolean cancel(ServerPlayer p, String message) {
        SELECTED.remove(p.m_20148_());
        p.m_213846_(Component.m_237113_(message).m_130940_(ChatFormatting.RED));
        NydoExpansion.LOGGER.debug("SURGERY_CANCELLED player={} reason={}", p.m_36316_().getName(), message);
        return true;
    }
    /**
     * Empties all three maps.
     */
    public static void clear() { ACTIVE.clear(); SELECTED.clear(); LAST_OFFER.clear(); }
    private SurgeryManager() {}
    private record OfferStamp(UUID entity, long tick) {}

    /**
     * start and dimension bound the patient's movement, startedAt and durationTicks drive
     * progress, and container detects swaps.
     */
    private record Session(Vec3 start, String dimension, long startedAt, int durationTicks,
                           ItemStack container, UUID surgeon) {}
}
