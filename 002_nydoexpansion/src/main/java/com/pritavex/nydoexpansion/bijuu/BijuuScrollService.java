/*
 * Drives the sealing-scroll lifecycle: capturing a wild tailed beast into a scroll item, releasing
 * it into the world, and recalling it back. Every path first reads the server-wide
 * BijuuSealSavedData record for the beast's tail count, and those records move between string
 * states such as "SEALED" and "DEPLOYED". State changes follow a reserve, mutate, then commit
 * pattern: beginDeploy or beginRecall claims the record, the beast's EntityBijuManager and the
 * entity are changed, and commit or rollback closes the step. The manager's vessel UUID is kept
 * equal to the seal id while a beast is sealed and cleared while it is out, and
 * maintainSealSentinels re-applies that pairing for every record. Every refusal goes through fail,
 * which messages the player and returns false.
 */
package com.pritavex.nydoexpansion.bijuu;

import com.pritavex.nydoexpansion.NydoExpansion;
import com.pritavex.nydoexpansion.config.NydoExpansionConfig;
import com.pritavex.nydoexpansion.item.SealedBijuuItem;
import com.pritavex.nydoexpansion.registry.ModItems;
import com.pritavex.nydoexpansion.util.AdvancementUtil;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.quavivel.biju.NYDOBijuNames;
import net.quavivel.entity.EntityBijuManager;
import net.quavivel.entity.EntityTailedBeast;

/**
 * Lifecycle safety layer for the Sealing Scroll system.
 *
 * <p>Every scroll is treated as a bearer token whose authority is the server-side seal record.</p>
 */
public final class BijuuScrollService {
    /**
     * Marker written into a spawned beast's persistent data and read by isBoundTo and captureWild;
     * a beast carrying it is refused for a new capture.
     */
    public static final String TAG_SCROLL_BIJUU = "NydoExpansionScrollBijuu";
    /**
     * These two tags hold the seal id and the deployment id that isBoundTo compares against the
     * record before a recall or a duplicate-release check.
     */
    public static final String TAG_SEAL_ID = "NydoExpansionSealId";
    public static final String TAG_DEPLOYMENT_ID = "NydoExpansionDeploymentId";

    /**
     * Entry point for using a sealed scroll. It checks the item against the saved record and then
     * toggles: a "DEPLOYED" record is recalled, and any other state goes to deploy, which only
     * proceeds from "SEALED".
     */
    public static boolean deployOrRecall(ServerPlayer player, ItemStack scroll) {
        int tails = SealedBijuuItem.tails(scroll);
        UUID sealId = SealedBijuuItem.sealId(scroll);
        // A scroll with zero or negative tails, or with no seal id, is rejected before any saved
        // data is read.
        if (tails <= 0 || sealId == null) return fail(player, "Este selo de Bijuu está inválido.");
        BijuuSealSavedData data = BijuuSealSavedData.get(player.f_8924_);
        BijuuSealSavedData.SealRecord record = data.getSeal(tails);
        // The record must exist, carry the same seal id as the item, and pass
        // ensureAuthoritativeToken. A copied scroll whose token no longer matches the record fails
        // here.
        if (record == null || !record.sealId.equals(sealId) || !SealedBijuuItem.ensureAuthoritativeToken(scroll, data, record)) {
            return fail(player, "Este selo não é mais válido (anti-duplicação/token rotacionado).");
        }
        return "DEPLOYED".equals(record.state) ? recall(player, scroll, record) : deploy(player, scroll, record);
    }

    /**
     * Releases the sealed beast next to the player. The record is reserved with beginDeploy before
     * the manager or world is touched, and each later failure restores what was changed before
     * returning false.
     */
    private static boolean deploy(ServerPlayer player, ItemStack scroll, BijuuSealSavedData.SealRecord record) {
        if (!NydoExpansionConfig.BIJUU_SCROLL_DEPLOYMENT_ENABLED.get()) return fail(player, "Liberação de Bijuu por pergaminho está desativada.");
        // Any state other than "SEALED" is treated as another operation holding the record.
        if (!"SEALED".equals(record.state)) return fail(player, "Este pergaminho está ocupado por outra operação.");
        // Ten or more tails is refused outright, so only one through nine can be released.
        if (record.tails >= 10) return fail(player, "A liberação da Dez-Caudas não é suportada com segurança.");
        EntityBijuManager<?> manager = EntityBijuManager.getManagerByTails(record.tails);
        if (manager == null) return fail(player, "Gerenciador da Bijuu indisponível.");
        EntityTailedBeast.Base loaded = manager.findLoadedEntity(player.f_8924_);
        // A live loaded entity for this manager blocks the release, whether it is this scroll's
        // own deployment or an unrelated copy, so two beasts never exist at once.
        if (loaded != null && loaded.m_6084_()) {
            if (isBoundTo(loaded, record.sealId, record.deploymentId)) return fail(player, "Esta Bijuu já está liberada.");
            return fail(player, "A Bijuu correspondente já existe no mundo; operação recusada para evitar duplicação.");
        }
        // Returns the new deployment id, or null when the record changed since it was read.
        // Nothing has been altered yet, so no rollback is needed on null.
        UUID deployment = BijuuSealSavedData.get(player.f_8924_).beginDeploy(record.tails, record.sealId);
        if (deployment == null) return fail(player, "O estado do pergaminho mudou; tente novamente.");
        // The previous vessel is kept so it can be restored if spawning fails.
        UUID previousVessel = manager.getVesselUuid();
        String previousName = manager.getVesselName();
        // When the manager points at this seal, it is detached so the beast can exist in the
        // world. If it points at a different sealed vessel, the reservation is rolled back
        // instead.
        if (record.sealId.equals(previousVessel)) { manager.setVesselUuid(null); manager.setVesselName(""); manager.markDirty(); }
        else if (manager.isSealed()) {
            BijuuSealSavedData.get(player.f_8924_).rollbackDeploy(record.tails, record.sealId, deployment);
            return fail(player, "A Bijuu está selada em outro recipiente/vessel.");
        }
        // Only the horizontal parts of the normalized look vector are scaled, and the height is
        // fixed at +0.5. For example, with distance 3 and look (0.6, y, 0.8), the spawn point is
        // the player's position plus (1.8, 0.5, 2.4).
        double dist = NydoExpansionConfig.BIJUU_SCROLL_SPAWN_DISTANCE.get();
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 pos = player.m_20182_().m_82520_(look.f_82479_ * dist, 0.5D, look.f_82481_ * dist);
        EntityTailedBeast.Base beast = manager.spawnEntity(player.m_284548_(), pos.f_82479_, pos.f_82480_, pos.f_82481_, player.m_146908_());
        // A failed spawn puts back the earlier vessel UUID and name, using an empty name for null,
        // and releases the reservation.
        if (beast == null) {
            manager.setVesselUuid(previousVessel);
            manager.setVesselName(previousName == null ? "" : previousName);
            manager.markDirty();
            BijuuSealSavedData.get(player.f_8924_).rollbackDeploy(record.tails, record.sealId, deployment);
            return fail(player, "Não foi possível liberar a Bijuu sem corromper o lifecycle do Nydo.");
        }
        // The beast is tagged before the commit so that isBoundTo can match it to this seal and
        // deployment on a later recall.
        beast.getPersistentData().m_128379_(TAG_SCROLL_BIJUU, true);
        beast.getPersistentData().m_128362_(TAG_SEAL_ID, record.sealId);
        beast.getPersistentData().m_128362_(TAG_DEPLOYMENT_ID, deployment);
        // The commit stores the beast's UUID and its level's key as a string. If the reservation
        // was lost, the new beast is removed and the manager is pointed back at the seal as its
        // vessel.
        if (!BijuuSealSavedData.get(player.f_8924_).commitDeploy(record.tails, record.sealId, deployment, beast.m_20148_(), player.m_284548_().m_46472_().m_135782_().toString())) {
            removeFromManager(manager, beast);
            beast.m_146870_();
            manager.setEntityUuid(null);
            manager.setSavedEntityData(null, null);
            manager.setVesselUuid(record.sealId);
            manager.setVesselName("NydoExpansion Scroll");
            manager.markDirty();
            return fail(player, "A transação de liberação perdeu a reserva e foi revertida.");
        }
        // The scroll is refreshed from the freshly read record so that the item reflects the
        // committed state.
        SealedBijuuItem.syncState(scroll, BijuuSealSavedData.get(player.f_8924_).getSeal(record.tails));
        NydoExpansion.LOGGER.info("BIJUU_SCROLL_DEPLOY player={} tails={} sealId={} deploymentId={} entityUuid={}", player.m_36316_().getName(), record.tails, shortId(record.sealId), shortId(deployment), beast.m_20148_());
        player.m_213846_(Component.m_237113_(recordName(record) + " foi liberada do pergaminho.").m_130940_(ChatFormatting.GOLD));
        return true;
    }

    /**
     * Returns a deployed beast to the scroll. All checks that only read state run first, then
     * beginRecall claims the record, and the manager is reset to treat the seal as the vessel.
     */
    private static boolean recall(ServerPlayer player, ItemStack scroll, BijuuSealSavedData.SealRecord record) {
        if (!NydoExpansionConfig.BIJUU_SCROLL_RECALL_ENABLED.get()) return fail(player, "Retorno de Bijuu ao pergaminho está desativado.");
        // A deployed record without a deployment id or an entity UUID cannot be matched to any
        // beast.
        if (record.deploymentId == null || record.entityUuid == null) return fail(player, "Vínculo de implantação inválido.");
        Entity entity = findEntity(player.f_8924_, record.entityUuid);
        // findEntity only sees loaded entities, so an unloaded beast cannot be recalled until the
        // player is near it.
        if (!(entity instanceof EntityTailedBeast.Base beast)) return fail(player, "A Bijuu vinculada não está carregada. Aproxime-se dela antes de recolher.");
        if (!isBoundTo(beast, record.sealId, record.deploymentId)) return fail(player, "Esta entidade não pertence a este pergaminho.");
        if (beast.getTailNumber() != record.tails) return fail(player, "Identidade de caudas incompatível; recall recusado.");
        if (player.m_9236_() != beast.m_9236_()) return fail(player, "A Bijuu está em outra dimensão.");
        double range = NydoExpansionConfig.BIJUU_SCROLL_RECALL_DISTANCE.get();
        // The config range is squared before comparison. A range of 16 allows a value up to 256.
        if (player.m_20280_(beast) > range * range) return fail(player, "A Bijuu está longe demais para retornar ao pergaminho.");
        // A false result means another recall already claimed or changed the record, which stops a
        // double recall.
        if (!BijuuSealSavedData.get(player.f_8924_).beginRecall(record.tails, record.sealId, record.deploymentId, record.entityUuid)) return fail(player, "Recall já processado ou estado alterado.");
        EntityBijuManager<?> manager = EntityBijuManager.getManagerByTails(record.tails);
        if (manager == null) {
            BijuuSealSavedData.get(player.f_8924_).rollbackRecall(record.tails, record.sealId, record.deploymentId);
            return fail(player, "Gerenciador da Bijuu indisponível.");
        }
        // A failed commit is turned into an exception so it shares the rollback and logging path
        // with any runtime error thrown while changing the manager.
        try {
            removeFromManager(manager, beast);
            beast.m_146870_();
            manager.setEntityUuid(null);
            manager.setSavedEntityData(null, null);
            manager.setVesselUuid(record.sealId);
            manager.setVesselName("NydoExpansion Scroll");
            manager.markDirty();
            if (!BijuuSealSavedData.get(player.f_8924_).commitRecall(record.tails, record.sealId, record.deploymentId)) {
                throw new IllegalStateException("seal state changed");
            }
        } catch (RuntimeException ex) {
            // Rollback restores the record to its deployed state. The manager changes made before
            // the failure are not reversed here.
            BijuuSealSavedData.get(player.f_8924_).rollbackRecall(record.tails, record.sealId, record.deploymentId);
            NydoExpansion.LOGGER.error("BIJUU_SCROLL_RECALL falhou tails={} sealId={}", record.tails, shortId(record.sealId), ex);
            return fail(player, "Falha segura no recall; o estado foi preservado para evitar duplicação.");
        }
        SealedBijuuItem.syncState(scroll, BijuuSealSavedData.get(player.f_8924_).getSeal(record.tails));
        NydoExpansion.LOGGER.info("BIJUU_SCROLL_RECALL player={} tails={} sealId={}", player.m_36316_().getName(), record.tails, shortId(record.sealId));
        player.m_213846_(Component.m_237113_(recordName(record) + " retornou ao pergaminho.").m_130940_(ChatFormatting.GREEN));
        return true;
    }

    /**
     * Seals a defeated wild beast into a new scroll held by the player. A saved record is created
     * first, and then the beast is removed, the manager is set to use the seal as its vessel, and
     * the sealed item replaces the held scroll.
     */
    public static boolean captureWild(ServerPlayer player, EntityTailedBeast.Base beast, InteractionHand hand) {
        if (!NydoExpansionConfig.BIJUU_WILD_CAPTURE_ENABLED.get()) return fail(player, "Captura de Bijuu selvagem está desativada.");
        // A hand not holding a sealing scroll returns false without any chat message.
        if (!player.m_21120_(hand).m_150930_((Item) ModItems.BIJUU_SEALING_SCROLL.get())) return false;
        // Exactly one scroll is required because the whole hand stack is replaced by the single
        // sealed item.
        if (player.m_21120_(hand).m_41613_() != 1) return fail(player, "Segure exatamente um Pergaminho de Selamento para uma captura atômica.");
        if (beast.getPersistentData().m_128471_(TAG_SCROLL_BIJUU)) return fail(player, "Esta Bijuu já está vinculada a outro pergaminho.");
        boolean allowQuest = NydoExpansionConfig.BIJUU_ALLOW_QUEST_CAPTURE.get();
        // Quest and trial beasts, and non-tracked beasts, pass only when the quest-capture option
        // is on.
        if ((beast.isBijuBondTrial() || beast.isMindscapeDisplay()) && !allowQuest) return fail(player, "Bijuu de quest/trial não pode ser capturada neste servidor.");
        if (NydoExpansionConfig.BIJUU_REQUIRE_FACE_DOWN_CAPTURE.get() && !beast.isFaceDown()) return fail(player, "Derrote a Bijuu até ela ficar caída antes de selá-la.");
        if (!beast.canBeSealed() || beast.isFuuinInProgress() || beast.isSealed()) return fail(player, "A Bijuu não pode ser selada neste estado.");
        int tails = beast.getTailNumber();
        // Only one through nine tails can be captured, matching the limit deploy enforces.
        if (tails < 1 || tails >= 10) return fail(player, "Esta Bijuu não é suportada para captura por pergaminho.");
        BijuuSealSavedData data = BijuuSealSavedData.get(player.f_8924_);
        // Only one seal record may exist per tail count, so a second capture of the same beast is
        // refused.
        if (data.hasSeal(tails)) return fail(player, "Já existe um selo ativo desta Bijuu.");
        EntityBijuManager<?> manager = EntityBijuManager.getManagerByTails(tails);
        if (manager == null) return fail(player, "Gerenciador da Bijuu indisponível.");
        // A beast counts as the tracked natural one when it is wild and is either the manager's
        // entity object or has the manager's entity UUID.
        boolean trackedNatural = beast.isWildBiju() && (beast == manager.getEntity() || beast.m_20148_().equals(manager.getEntityUuid()));
        if (!trackedNatural && !allowQuest) return fail(player, "A Bijuu não é a entidade selvagem autoritativa do Nydo (possível quest/evento); captura recusada.");
        String name = manager.getBijuuTypeName();
        // A null or blank type name from the manager falls back to the name derived from the tail
        // count.
        if (name == null || name.isBlank()) name = NYDOBijuNames.fallbackName(tails);
        // Stores the capturing player's UUID and name. A null result means the seal could not be
        // reserved, and nothing else has been changed yet.
        BijuuSealSavedData.SealRecord seal = data.createWild(tails, player.m_20148_(), player.m_36316_().getName());
        if (seal == null) return fail(player, "Não foi possível reservar o selo da Bijuu.");
        ItemStack sealed = SealedBijuuItem.create(tails, name, seal);
        try {
            removeFromManager(manager, beast);
            beast.m_146870_();
            manager.setEntityUuid(null);
            manager.setSavedEntityData(null, null);
            manager.setVesselUuid(seal.sealId);
            manager.setVesselName("NydoExpansion Scroll");
            manager.markDirty();
            player.m_21008_(hand, sealed);
        } catch (RuntimeException ex) {
            // On any runtime failure the reserved record is dropped, so no seal survives without
            // the item that carries it.
            data.remove(tails);
            NydoExpansion.LOGGER.error("BIJUU_WILD_CAPTURE falhou tails={} player={}", tails, player.m_36316_().getName(), ex);
            return fail(player, "Captura cancelada por falha interna; nenhum novo selo foi mantido.");
        }
        AdvancementUtil.award(player, "bijuu_sealed");
        NydoExpansion.LOGGER.info("BIJUU_WILD_CAPTURE player={} tails={} sealId={} entityUuid={}", player.m_36316_().getName(), tails, shortId(seal.sealId), beast.m_20148_());
        player.m_213846_(Component.m_237113_(name + " foi selada no pergaminho.").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
        return true;
    }

    /**
     * True only when the beast is non-null, carries the scroll marker, both ids are non-null, and
     * both stored UUID tags exist and equal the given ids. Any missing piece gives false.
     */
    public static boolean isBoundTo(EntityTailedBeast.Base beast, UUID sealId, UUID deploymentId) {
        return beast != null && beast.getPersistentData().m_128471_(TAG_SCROLL_BIJUU)
            && sealId != null && deploymentId != null
            && beast.getPersistentData().m_128403_(TAG_SEAL_ID) && sealId.equals(beast.getPersistentData().m_128342_(TAG_SEAL_ID))
            && beast.getPersistentData().m_128403_(TAG_DEPLOYMENT_ID) && deploymentId.equals(beast.getPersistentData().m_128342_(TAG_DEPLOYMENT_ID));
    }

    /**
     * Asks each server level in turn for the entity with this UUID and returns the first match. A
     * null UUID, or no match in any level, gives null.
     */
    public static Entity findEntity(MinecraftServer server, UUID uuid) {
        if (uuid == null) return null;
        for (ServerLevel level : server.m_129785_()) {
            Entity e = level.m_8791_(uuid);
            if (e != null) return e;
        }
        return null;
    }

    /** Reconciles the compatibility sentinel of persistent seals with Nydo's vessel lifecycle. */
    public static void maintainSealSentinels(MinecraftServer server) {
        // Iterates a snapshot of the records, and records whose tail count has no manager are
        // skipped.
        BijuuSealSavedData data = BijuuSealSavedData.get(server);
        for (BijuuSealSavedData.SealRecord r : data.snapshot().values()) {
            EntityBijuManager<?> manager = EntityBijuManager.getManagerByTails(r.tails);
            if (manager == null) continue;
            if ("SEALED".equals(r.state)) {
                // A sealed record whose manager points at some other vessel has any current
                // jinchuriki player unset, and the vessel is then forced back to the seal id.
                if (!r.sealId.equals(manager.getVesselUuid())) {
                    if (manager.getJinchurikiPlayer() != null) EntityBijuManager.unsetPlayerAsJinchuriki(manager.getJinchurikiPlayer());
                    manager.setVesselUuid(r.sealId);
                    manager.setVesselName("NydoExpansion Scroll");
                    manager.markDirty();
                }
            } else if ("DEPLOYED".equals(r.state)) {
                UUID vessel = manager.getVesselUuid();
                // For a deployed record the vessel must not still be the seal, so a matching
                // vessel is cleared. Records in any other state are left as they are.
                if (r.sealId.equals(vessel)) { manager.setVesselUuid(null); manager.setVesselName(""); manager.markDirty(); }
            }
        }
    }

    /**
     * The raw cast lets the beast be passed to onRemovedFromWorld, which the wildcard-typed
     * manager would not accept.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void removeFromManager(EntityBijuManager<?> manager, EntityTailedBeast.Base beast) {
        ((EntityBijuManager) manager).onRemovedFromWorld(beast, false);
    }

    /**
     * Sends the reason in red, logs it at debug level, and always returns false so callers can
     * return its result directly.
     */
    private static boolean fail(ServerPlayer player, String msg) {
        player.m_213846_(Component.m_237113_(msg).m_130940_(ChatFormatting.RED));
        NydoExpansion.LOGGER.debug("BIJUU_SCROLL_REJECTED player={} reason={}", player.m_36316_().getName(), msg);
        return false;
    }

    /**
     * The display name comes only from the tail count, not from the name the manager reported at
     * capture.
     */
    private static String recordName(BijuuSealSavedData.SealRecord r) { return NYDOBijuNames.fallbackName(r.tails); }
    /**
     * Keeps the first eight characters of the UUID string for logs, so "123e4567-e89b-..." becomes
     * "123e4567"; null is shown as "-".
     */
    private static String shortId(UUID id) { return id == null ? "-" : id.toString().substring(0, 8); }
    /**
     * The private constructor prevents instantiation, since every member is static.
     */
    private BijuuScrollService() {}
}
