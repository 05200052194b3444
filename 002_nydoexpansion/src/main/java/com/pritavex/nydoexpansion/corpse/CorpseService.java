/*
 * Keeps dojutsu eyes taken from a dead player in a saved corpse record and lets players inspect
 * that record, extract its eyes or take them back. At death, captureDeathEyes tags each eye with a
 * side and adds it through captureEye to the record for that death. captureEye also spawns a
 * PlayerCorpse entity whose persistent data holds the record id, and interactions with that entity
 * read the id back to find the record. Every path that changes a record calls touch on
 * CorpseSavedData, and a record is deleted together with its marker entity once its eyes run out
 * or it outlives the configured lifetime. tick must be called regularly to do that expiry and to
 * respawn markers whose chunks are loaded.
 */
package com.pritavex.nydoexpansion.corpse;

import com.pritavex.nydoexpansion.NydoExpansion;
import com.pritavex.nydoexpansion.compat.DeathContinuity;
import com.pritavex.nydoexpansion.config.NydoExpansionConfig;
import com.pritavex.nydoexpansion.dojutsu.EyeExtractionManager;
import com.pritavex.nydoexpansion.dojutsu.UniqueDojutsuSavedData;
import com.pritavex.nydoexpansion.entity.ActorProfiles;
import com.pritavex.nydoexpansion.entity.PlayerCorpse;
import com.pritavex.nydoexpansion.item.StoredEyeItem;
import com.pritavex.nydoexpansion.registry.ModEntities;
import com.pritavex.nydoexpansion.registry.ModItems;
import com.pritavex.nydoexpansion.reputation.ReputationConfig;
import com.pritavex.nydoexpansion.reputation.ReputationSavedData;
import com.pritavex.nydoexpansion.reputation.ReputationService;
import com.pritavex.nydoexpansion.reputation.SafeZoneSavedData;
import com.pritavex.nydoexpansion.util.AdvancementUtil;
import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;
import net.quavivel.item.DojutsuSlotInventory;

/**
 * Stateless holder of static operations; all persistent state lives in CorpseSavedData and
 * UniqueDojutsuSavedData.
 */
public final class CorpseService {
    /** Tag NBT com o lado do olho (LEFT, RIGHT ou BOTH) guardado no cadáver. */
    private static final String EYE_SIDE = "NydoExpansionCorpseEyeSide";
    /**
     * Entity tag that ensureMarker sets on every marker it spawns and checks when deciding whether
     * an existing marker is still valid.
     */
    public static final String CORPSE_TAG = "nydoexpansion_corpse";
    /**
     * Persistent-data key on the marker entity that holds the corpse record id, read back by
     * getCorpseId.
     */
    public static final String CORPSE_ID_KEY = "NydoExpansionCorpseId";

    /**
     * Same as the four-argument form with no explicit sides, so sides come from the number and
     * order of the eyes.
     */
    public static boolean captureDeathEyes(MinecraftServer server, PendingEyeDeath death, List<ItemStack> eyes) {
        return captureDeathEyes(server, death, eyes, List.of());
    }

    /**
     * Returns true if at least one eye was stored; null or empty input returns false without
     * touching saved data.
     */
    public static boolean captureDeathEyes(MinecraftServer server, PendingEyeDeath death,
                                           List<ItemStack> eyes, List<String> sides) {
        if (server == null || death == null || eyes == null || eyes.isEmpty()) {
            return false;
        }
        boolean any = false;
        for (int index = 0; index < eyes.size(); index++) {
            ItemStack eye = eyes.get(index);
            // Empty stacks and items that the dojutsu slot inventory would not accept are skipped,
            // and they still use up their index in the side order.
            if (eye == null || eye.m_41619_() || !DojutsuSlotInventory.isAllowedDojutsu(eye)) {
                continue;
            }
            ItemStack captured = eye.m_41777_();
            // An explicit side wins for each index it covers; otherwise a lone eye counts as BOTH
            // and a pair as LEFT then RIGHT. Example: two eyes and an empty sides list give LEFT
            // and RIGHT, while one eye gives BOTH.
            String side = index < sides.size() ? sides.get(index)
                    : eyes.size() == 1 ? "BOTH"
                    : index == 0 ? "LEFT" : "RIGHT";
            captured.m_41784_().m_128359_(EYE_SIDE, side);
            captureEye(server, death, captured);
            any = true;
        }
        if (!any) {
            NydoExpansion.LOGGER.warn("CORPSE_CREATE_SKIPPED deathId={} victim={} reason=no_valid_eyes",
                    death.deathId(), death.victimName());
        }
        return any;
    }

    /**
     * Records are keyed by deathId, so several eyes from one death add up in a single record, and
     * the first call creates that record.
     */
    public static void captureEye(MinecraftServer server, PendingEyeDeath death, ItemStack eye) {
        CorpseSavedData data = CorpseSavedData.get(server);
        CorpseRecord record = data.get(death.deathId());
        if (record == null) {
            record = new CorpseRecord(
                    death.deathId(),
                    death.victimUuid(),
                    death.victimName(),
                    death.killerUuid(),
                    death.dimension().toString(),
                    death.pos(),
                    death.createdGameTime()
            );
            data.putIfAbsent(record);
        }
        // The skin profile is filled in only once: from the victim's live profile if they are
        // online, otherwise from just their UUID and name.
        if (record.visualProfile.m_128456_()) {
            ServerPlayer victim = server.m_6846_().m_11259_(record.ownerUuid);
            GameProfile profile = victim == null
                    ? new GameProfile(record.ownerUuid, record.ownerName)
                    : victim.m_36316_();
            record.visualProfile = NbtUtils.m_129230_(new CompoundTag(), profile);
        }
        record.eyes.add(eye.m_41777_());
        // Once the eye sits in the corpse, the victim's claim on that unique dojutsu is released
        // so it can be claimed again later.
        UniqueDojutsuSavedData.get(server).release(UniqueDojutsuSavedData.uniqueKey(eye), death.victimUuid());
        data.touch();
        // The marker is spawned here only if the chunk is loaded; otherwise tick spawns it later.
        ensureMarker(server, record);
        NydoExpansion.LOGGER.info("Dojutsu capturado no cadáver {} de {}: {}", record.id, record.ownerName, eye.m_41786_().getString());
    }

    /**
     * Sends the corpse summary as chat lines and changes nothing; a stand without a corpse id is
     * ignored quietly.
     */
    public static void inspect(ServerPlayer player, ArmorStand stand) {
        UUID corpseId = getCorpseId(stand);
        if (corpseId == null) return;
        CorpseRecord record = CorpseSavedData.get(player.f_8924_).get(corpseId);
        if (record == null) {
            player.m_213846_(Component.m_237113_("Este cadáver não possui mais dados válidos.").m_130940_(ChatFormatting.RED));
            return;
        }
        player.m_213846_(Component.m_237113_("☠ Corpo de " + record.ownerName)
                .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
        if (record.eyes.isEmpty()) {
            player.m_213846_(Component.m_237113_("Nenhum dojutsu disponível para extração.").m_130940_(ChatFormatting.GRAY));
        } else {
            player.m_213846_(Component.m_237113_("Dojutsu disponíveis: " + record.eyes.size())
                    .m_130940_(ChatFormatting.GOLD));
            for (int i = 0; i < record.eyes.size(); i++) {
                player.m_213846_(Component.m_237113_("  " + (i + 1) + ". ")
                        .m_7220_(record.eyes.get(i).m_41786_())
                        .m_130940_(ChatFormatting.RED));
            }
            player.m_213846_(Component.m_237113_("Use um Kit Cirúrgico para extrair.").m_130940_(ChatFormatting.YELLOW));
        }
    }

    /**
     * Returns true to mark the interaction as handled, even when it only reports that no eyes are
     * left; otherwise the timed extraction is handed to EyeExtractionManager.
     */
    public static boolean extractOne(ServerPlayer player, ArmorStand stand, InteractionHand hand) {
        UUID corpseId = getCorpseId(stand);
        if (corpseId == null) return false;
        CorpseRecord record = CorpseSavedData.get(player.f_8924_).get(corpseId);
        if (record == null || record.eyes.isEmpty()) {
            player.m_213846_(Component.m_237113_("Não há olhos disponíveis neste cadáver.").m_130940_(ChatFormatting.RED));
            return true;
        }
        return EyeExtractionManager.start(player, corpseId);
    }

    /**
     * Moves the first stored eye into the player's inventory as a stored-eye item, then pays the
     * costs. Returns false and leaves the corpse as it was when any check or the inventory
     * insertion fails.
     */
    public static boolean extractImmediate(ServerPlayer player, UUID corpseId, InteractionHand hand) {
        CorpseSavedData data = CorpseSavedData.get(player.f_8924_);
        CorpseRecord record = data.get(corpseId);
        if (record == null || record.eyes.isEmpty()) {
            return false;
        }
        // The checks are run again here, even though extraction started earlier, because distance,
        // time and inventory may have changed in the meantime.
        String problem = extractionProblem(player, corpseId, hand);
        if (problem != null) {
            player.m_213846_(Component.m_237113_(problem).m_130940_(ChatFormatting.RED));
            return false;
        }
        ItemStack held = player.m_21120_(hand);
        int requiredContainers = NydoExpansionConfig.REQUIRE_EYE_CONTAINER.get()
                ? NydoExpansionConfig.REQUIRED_EYE_CONTAINERS.get() : 0;
        // The side tag is stripped before wrapping, so the stored item holds the eye as it was
        // before capture.
        ItemStack eye = transferableEye(record.eyes.get(0));
        ItemStack stored = StoredEyeItem.create(eye, record.ownerUuid, record.ownerName, record.id);
        // The item is added before the eye is removed from the record, so a failed add leaves the
        // eye in the corpse and nothing is lost or duplicated.
        if (!player.m_150109_().m_36054_(stored)) {
            player.m_213846_(Component.m_237113_("Sem espaço seguro para o recipiente ocular; extração cancelada.")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }
        record.eyes.remove(0);
        // Containers are taken slot by slot until the requirement is met. Example: 2 needed, with
        // stacks of 1 and 3, takes 1 from the first stack and 1 from the second. extractionProblem
        // has already confirmed that enough containers exist.
        if (!player.m_150110_().f_35937_ && requiredContainers > 0) {
            int remaining = requiredContainers;
            for (int i = 0; i < player.m_150109_().m_6643_() && remaining > 0; i++) {
                ItemStack containers = player.m_150109_().m_8020_(i);
                if (containers.m_150930_(ModItems.EYE_CONTAINER.get())) {
                    int take = Math.min(remaining, containers.m_41613_());
                    containers.m_41774_(take);
                    remaining -= take;
                }
            }
        }
        data.touch();
        // The kit loses one point of durability, and the callback handles the break event for the
        // hand that held it.
        if (!player.m_150110_().f_35937_ && held.m_150930_(ModItems.SURGICAL_KIT.get())) {
            held.m_41622_(1, player, user -> user.m_21190_(hand));
        }
        player.m_213846_(Component.m_237113_("Dojutsu extraído e preservado: ").m_130940_(ChatFormatting.GREEN)
                .m_7220_(eye.m_41786_()));
        AdvancementUtil.award(player, AdvancementUtil.EYE_EXTRACTED);
        // Advancement técnico acionado pela transferência do olho.
        AdvancementUtil.award(player, "dojutsu_extracted");
        ArmorStand stand = findMarker(player.f_8924_, record);
        // The last extraction removes both the marker and the record; with eyes left, the corpse
        // stays in place.
        if (record.eyes.isEmpty()) {
            if (stand != null) stand.m_146870_();
            data.remove(record.id);
            player.m_213846_(Component.m_237113_("A extração foi concluída.").m_130940_(ChatFormatting.GRAY));
        }
        return true;
    }

    /**
     * Returns the first failing condition as a player-facing message, or null when extraction may
     * go ahead; the order of the checks decides which message is shown.
     */
    public static String extractionProblem(ServerPlayer player, UUID corpseId, InteractionHand hand) {
        CorpseRecord record = CorpseSavedData.get(player.f_8924_).get(corpseId);
        if (!player.m_6084_() || player.m_5833_()) return "Jogador indisponível.";
        if (!NydoExpansionConfig.EYE_THEFT_ENABLED.get()) return "Extração ocular desativada.";
        if (record == null || record.eyes.isEmpty()) return "Não há olhos disponíveis neste cadáver.";
        // The owner is exempt from both the safe-zone and the same-village protections; anyone
        // else is blocked if either they or the corpse stand in a protected zone.
        if (!player.m_20148_().equals(record.ownerUuid) && ReputationConfig.protectSafeEyes.get()) {
            SafeZoneSavedData zones = SafeZoneSavedData.get(player.f_8924_);
            if (zones.protects(player) || zones.protects(record.dimension, record.pos)) {
                return "Extração de olhos de terceiros bloqueada em região segura.";
            }
        }
        if (!player.m_20148_().equals(record.ownerUuid) && ReputationConfig.protectVillageEyes.get()) {
            ReputationSavedData.Member owner = ReputationSavedData.get(player.f_8924_).member(record.ownerUuid);
            if (owner != null && owner.village.equals(ReputationService.village(player))) {
                return "Você não pode roubar os olhos de alguém da sua vila.";
            }
        }
        // While the owner's death data is still in transit, any extraction is refused so eyes are
        // not moved twice.
        if (DeathContinuity.inTransit(player.f_8924_, record.ownerUuid)) {
            return "Transferência ocular pendente de salvamento.";
        }
        ServerLevel level = player.m_284548_();
        // Squared distances are compared to avoid a square root. Example: a configured distance of
        // 5 allows up to 25 squared blocks, and a different dimension always fails.
        if (!record.dimension.equals(level.m_46472_().m_135782_().toString())
                || player.m_20182_().m_82557_(Vec3.m_82512_(record.pos))
                > Math.pow(NydoExpansionConfig.CORPSE_INTERACTION_DISTANCE.get(), 2)) {
            return "Você se afastou do cadáver.";
        }
        // Config values are in seconds and game time is in ticks, so they are multiplied by 20.
        // Example: a 600-second lifetime expires after 12000 ticks.
        long elapsed = level.m_46467_() - record.createdGameTime;
        if (elapsed > NydoExpansionConfig.CORPSE_LIFETIME_SECONDS.get() * 20L) return "Este cadáver expirou.";
        // During the lock window, only the killer may extract; corpses with no killer have no
        // lock.
        if (record.killerUuid != null && elapsed < NydoExpansionConfig.CORPSE_KILLER_LOCK_SECONDS.get() * 20L
                && !record.killerUuid.equals(player.m_20148_())) {
            return "A prioridade de extração ainda pertence ao assassino.";
        }
        if (NydoExpansionConfig.REQUIRE_SURGICAL_KIT.get()
                && !player.m_21120_(hand).m_150930_(ModItems.SURGICAL_KIT.get())) {
            return "Mantenha o Kit Cirúrgico na mão principal.";
        }
        int containers = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(ModItems.EYE_CONTAINER.get())) containers += stack.m_41613_();
        }
        int required = NydoExpansionConfig.REQUIRE_EYE_CONTAINER.get()
                ? NydoExpansionConfig.REQUIRED_EYE_CONTAINERS.get() : 0;
        if (!player.m_150110_().f_35937_ && containers < required) {
            return "Você precisa de " + required + " Recipiente(s) Ocular(es) Vazio(s).";
        }
        // A negative result means the inventory has no free slot.
        if (player.m_150109_().m_36062_() < 0) {
            return "Inventário cheio. Abra um espaço; os olhos permanecem no cadáver.";
        }
        return null;
    }

    /**
     * Returns null if the dimension, the marker id or the entity can't be resolved, or if the
     * entity is not an armor stand.
     */
    private static ArmorStand findMarker(MinecraftServer server, CorpseRecord record) {
        ServerLevel level = getLevel(server, record.dimension);
        if (level == null || record.markerUuid == null) return null;
        Entity entity = level.m_8791_(record.markerUuid);
        return entity instanceof ArmorStand stand ? stand : null;
    }

    /**
     * Runs over a copy of the records so they can change during the loop, and removals are
     * collected and applied only after it finishes.
     */
    public static void tick(MinecraftServer server) {
        CorpseSavedData data = CorpseSavedData.get(server);
        long lifetimeTicks = NydoExpansionConfig.CORPSE_LIFETIME_SECONDS.get() * 20L;
        long now = server.m_129783_().m_46467_();
        List<UUID> remove = new ArrayList<>();
        for (CorpseRecord record : new ArrayList<>(data.all())) {
            ServerPlayer owner = server.m_6846_().m_11259_(record.ownerUuid);
            // For an online owner, eyes they already hold in any dojutsu slot are dropped from the
            // corpse. The comparison uses the side-stripped copy so the extra tag does not prevent
            // a match.
            if (owner != null && record.eyes.removeIf(eye -> DojutsuSlotInventory.allRefs(owner).stream()
                    .anyMatch(ref -> ref != null && !ref.isEmpty()
                            && ItemStack.m_150942_(ref.get(), transferableEye(eye))))) {
                data.touch();
            }
            // Expired or emptied records lose their marker entity first, so no orphaned entity is
            // left behind.
            if (record.eyes.isEmpty() || now - record.createdGameTime > lifetimeTicks) {
                discardMarker(server, record);
                remove.add(record.id);
                continue;
            }
            ensureMarker(server, record);
        }
        for (UUID id : remove) {
            data.remove(id);
        }
    }

    /**
     * Removes every record owned by the given player, together with their markers.
     */
    public static void cleanupOwner(MinecraftServer server, UUID owner) {
        CorpseSavedData data = CorpseSavedData.get(server);
        for (CorpseRecord record : new ArrayList<>(data.all())) {
            if (owner.equals(record.ownerUuid)) {
                discardMarker(server, record);
                data.remove(record.id);
            }
        }
    }

    /**
     * Returns how many records were removed.
     */
    public static int cleanupAll(MinecraftServer server) {
        CorpseSavedData data = CorpseSavedData.get(server);
        List<CorpseRecord> copy = new ArrayList<>(data.all());
        for (CorpseRecord record : copy) {
            discardMarker(server, record);
            data.remove(record.id);
        }
        return copy.size();
    }

    /**
     * Does nothing unless the record's level exists and both the block and the entities of its
     * chunk are loaded, so markers are never spawned into unloaded terrain.
     */
    public static void ensureMarker(MinecraftServer server, CorpseRecord record) {
        ServerLevel level = getLevel(server, record.dimension);
        if (level == null || !level.m_46805_(record.pos)) return;
        if (!level.m_143319_(new ChunkPos(record.pos).m_45588_())) return;
        if (record.markerUuid != null) {
            Entity existing = level.m_8791_(record.markerUuid);
            // A marker that is still present and still carries the corpse tag is kept; otherwise a
            // new one is built.
            if (existing instanceof PlayerCorpse && existing.m_19880_().contains(CORPSE_TAG)) return;
        }
        PlayerCorpse stand = ModEntities.CORPSE.get().m_20615_(level);
        if (stand == null) return;
        // The entity is centred on the block by adding 0.5 to x and z.
        stand.m_7678_(record.pos.m_123341_() + 0.5, record.pos.m_123342_(), record.pos.m_123343_() + 0.5, 0.0F, 0.0F);
        stand.m_20049_(CORPSE_TAG);
        stand.getPersistentData().m_128362_(CORPSE_ID_KEY, record.id);
        stand.m_6593_(Component.m_237113_("☠ Corpo de " + record.ownerName).m_130940_(ChatFormatting.DARK_RED));
        stand.m_20340_(true);
        stand.m_20331_(true);
        stand.m_20242_(true);
        stand.m_31678_(true);
        stand.m_31675_(true);
        // An empty stored profile falls back to a profile built from the owner's UUID and name.
        GameProfile profile = record.visualProfile.m_128456_()
                ? new GameProfile(record.ownerUuid, record.ownerName)
                : NbtUtils.m_129228_(record.visualProfile);
        if (profile != null) ActorProfiles.assign(stand, profile);
        // The old marker is discarded and the new UUID is stored only after the spawn succeeds, so
        // the record is never left without a marker because of a failed spawn.
        if (level.m_7967_(stand)) {
            if (record.markerUuid != null) {
                Entity old = level.m_8791_(record.markerUuid);
                if (old != null) old.m_146870_();
            }
            record.markerUuid = stand.m_20148_();
            CorpseSavedData.get(server).touch();
        }
    }

    /**
     * Returns false so other handlers can take the interaction when recovery is disabled, the
     * stand is not a corpse, or the player is not the owner. From that point on it returns true,
     * even when it stops silently because of range or expiry.
     */
    public static boolean recoverOwn(ServerPlayer player, ArmorStand stand) {
        if (!NydoExpansionConfig.ALLOW_OWNER_DIRECT_EYE_RECOVERY.get()) return false;
        UUID id = getCorpseId(stand);
        if (id == null) return false;
        CorpseSavedData data = CorpseSavedData.get(player.f_8924_);
        CorpseRecord record = data.get(id);
        if (record == null || !record.ownerUuid.equals(player.m_20148_())) return false;
        if (DeathContinuity.inTransit(player.f_8924_, record.ownerUuid)) {
            player.m_213846_(Component.m_237113_("Transferência ocular pendente de salvamento. Tente novamente após o respawn."));
            return true;
        }
        if (!player.m_6084_() || player.m_5833_() || stand.m_9236_() != player.m_9236_()
                || player.m_20280_(stand) > Math.pow(NydoExpansionConfig.CORPSE_INTERACTION_DISTANCE.get(), 2)) {
            return true;
        }
        if (player.m_284548_().m_46467_() - record.createdGameTime
                > NydoExpansionConfig.CORPSE_LIFETIME_SECONDS.get() * 20L) {
            return true;
        }
        int recovered = 0;
        // Fallback for eyes saved without a side tag. singlePair is taken from the size before any
        // removal, and legacyIndex counts every eye, tagged or not.
        boolean singlePair = record.eyes.size() == 1;
        int legacyIndex = 0;
        for (Iterator<ItemStack> iterator = record.eyes.iterator(); iterator.hasNext();) {
            ItemStack saved = iterator.next();
            String side = saved.m_41784_().m_128461_(EYE_SIDE);
            if (side.isEmpty()) {
                side = singlePair ? "BOTH"
                        : legacyIndex == 0 ? "LEFT" : "RIGHT";
            }
            legacyIndex++;
            ItemStack original = transferableEye(saved);
            boolean duplicate = DojutsuSlotInventory.allRefs(player).stream()
                    .anyMatch(ref -> ref != null && !ref.isEmpty()
                            && ItemStack.m_150942_(ref.get(), original));
            if (!DojutsuSlotInventory.isAllowedDojutsu(original)) {
                continue;
            }
            // If the player already holds this eye, the existing slot is equipped again instead of
            // inserting a second copy, and the eye leaves the corpse.
            if (duplicate) {
                int existing = DojutsuSlotInventory.findMatchingStack(player, original);
                equipRecovered(player, existing, side);
                iterator.remove();
                data.touch();
                recovered++;
                continue;
            }
            String key = UniqueDojutsuSavedData.uniqueKey(original);
            UniqueDojutsuSavedData unique = UniqueDojutsuSavedData.get(player.f_8924_);
            // had records whether the player already held the unique key before claiming it, so
            // that a failed insert releases only a claim made here.
            unique.releaseStale(player.f_8924_, key);
            boolean had = player.m_20148_().equals(unique.snapshot().get(key));
            if (!unique.claim(key, player.m_20148_())) continue;
            int slot = DojutsuSlotInventory.insert(player, original.m_41777_(), false);
            if (slot < 0) {
                if (!had) unique.release(key, player.m_20148_());
                continue;
            }
            equipRecovered(player, slot, side);
            iterator.remove();
            data.touch();
            recovered++;
        }
        // The slot inventory is marked dirty and synced once, and only if something changed.
        if (recovered > 0) {
            DojutsuSlotInventory.markDirty(player);
            DojutsuSlotInventory.syncToClient(player);
        }
        player.m_213846_(Component.m_237113_(recovered > 0
                ? "Olhos recuperados: " + recovered + "."
                : "Não foi possível recuperar: sem espaço, olho já possuído ou identidade única indisponível."));
        if (record.eyes.isEmpty()) {
            stand.m_146870_();
            data.remove(record.id);
        }
        return true;
    }

    /**
     * Returns a copy without the side tag. It drops the tag compound when nothing else is left, so
     * stack comparisons match eyes that never had a tag.
     */
    private static ItemStack transferableEye(ItemStack saved) {
        ItemStack eye = saved.m_41777_();
        if (eye.m_41782_()) {
            eye.m_41783_().m_128473_(EYE_SIDE);
            if (eye.m_41783_().m_128456_()) eye.m_41751_(null);
        }
        return eye;
    }

    /**
     * BOTH, or any other value that is neither LEFT nor RIGHT, binds the slot to both eyes; LEFT
     * and RIGHT bind only that eye. A negative slot changes nothing.
     */
    private static void equipRecovered(ServerPlayer player, int slot, String side) {
        if (slot < 0) return;
        if (!"RIGHT".equals(side)) {
            DojutsuSlotInventory.setEyeSlot(player, DojutsuSlotInventory.Eye.LEFT, slot);
        }
        if (!"LEFT".equals(side)) {
            DojutsuSlotInventory.setEyeSlot(player, DojutsuSlotInventory.Eye.RIGHT, slot);
        }
        DojutsuSlotInventory.setEnabled(player, true);
    }

    /**
     * Returns null for stands that lack the corpse id key, which is how callers tell corpses apart
     * from ordinary stands.
     */
    public static UUID getCorpseId(ArmorStand stand) {
        return stand.getPersistentData().m_128403_(CORPSE_ID_KEY)
                ? stand.getPersistentData().m_128342_(CORPSE_ID_KEY) : null;
    }

    private static void discardMarker(MinecraftServer server, CorpseRecord record) {
        ServerLevel level = getLevel(server, record.dimension);
        if (level == null || record.markerUuid == null) return;
        Entity entity = level.m_8791_(record.markerUuid);
        if (entity != null) entity.m_146870_();
    }

    /**
     * Returns null for a dimension string that cannot be parsed, or for a level that the server
     * does not have.
     */
    private static ServerLevel getLevel(MinecraftServer server, String dimension) {
        ResourceLocation id = ResourceLocation.m_135820_(dimension);
        if (id == null) return null;
        return server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, id));
    }

    private CorpseService() {}

    /**
     * Death details captured when the player dies; deathId becomes the corpse record id.
     */
    public record PendingEyeDeath(UUID deathId, UUID victimUuid, String victimName, UUID killerUuid,
                                  ResourceLocation dimension, BlockPos pos, long createdGameTime) {}
}
