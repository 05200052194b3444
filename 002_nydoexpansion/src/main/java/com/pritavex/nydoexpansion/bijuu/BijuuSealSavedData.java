package com.pritavex.nydoexpansion.bijuu;

import com.pritavex.nydoexpansion.NydoExpansion;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** Persistent server-side registry of bijuu seals and current host deployment state. */
public final class BijuuSealSavedData extends SavedData {
    /**
     * Lifecycle: SEALED to DEPLOYING to DEPLOYED to RECALLING and back to SEALED. Each begin step
     * has a rollback to the state before it. Only these four values survive a load; any other
     * saved state reads back as SEALED.
     */
    public static final String SEALED = "SEALED";
    public static final String DEPLOYING = "DEPLOYING";
    public static final String DEPLOYED = "DEPLOYED";
    public static final String RECALLING = "RECALLING";
    public static final String ORIGIN_JINCHURIKI = "JINCHURIKI";
    public static final String ORIGIN_WILD = "NATURAL";

    private static final String DATA_NAME = "nydoexpansion_bijuu_seals";
    /**
     * Keyed by tail count, so each tail number holds at most one seal. Every access goes through a
     * synchronized method.
     */
    private final Map<Integer, SealRecord> seals = new HashMap<>();

    /** Returns the persistent seal registry from the overworld data storage. */
    public static BijuuSealSavedData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(BijuuSealSavedData::load, BijuuSealSavedData::new, DATA_NAME);
    }

    /** Checks whether a canonical seal exists for a tail number. */
    public synchronized boolean hasSeal(int tails) {
        return seals.containsKey(tails);
    }

    /** Returns the seal record for a tail number, or null when no seal exists. */
    public synchronized SealRecord getSeal(int tails) {
        return seals.get(tails);
    }

    /** Validates the authority id carried by an item or entity instance. */
    public synchronized boolean validate(int tails, UUID sealId) {
        SealRecord record = seals.get(tails);
        // Checks identity only, not the token, so this still passes for an instance whose token
        // has since been rotated.
        return record != null && record.sealId.equals(sealId);
    }

    /** Validates the seal id and the issued auth token exactly. */
    public synchronized boolean validate(int tails, UUID sealId, UUID authToken) {
        SealRecord record = seals.get(tails);
        return record != null && record.sealId.equals(sealId)
                && authToken != null && authToken.equals(record.authToken);
    }

    /**
     * Hands out the legacy token once while the seal is still marked unclaimed;
     * returns null afterwards or when the seal does not match.
     */
    public synchronized UUID claimLegacyToken(int tails, UUID sealId) {
        SealRecord r = seals.get(tails);
        // The flag is cleared before the token is returned, so a second call for the same seal
        // gets null.
        if (r != null && sealId != null && sealId.equals(r.sealId) && r.legacyUnclaimed) {
            r.legacyUnclaimed = false;
            m_77762_();
            return r.authToken;
        }
        return null;
    }

    /** Locates a canonical seal by its stable id. */
    public synchronized SealRecord find(UUID sealId) {
        if (sealId == null) return null;
        // Linear scan, bounded by the ten possible tail slots.
        for (SealRecord r : seals.values()) if (sealId.equals(r.sealId)) return r;
        return null;
    }

    /** Creates one seal for an empty tail slot and returns its canonical record. */
    public synchronized SealRecord create(int tails, UUID sourcePlayer, String sourceName) {
        return create(tails, sourcePlayer, sourceName, ORIGIN_JINCHURIKI);
    }

    /** Creates one seal with the NATURAL origin for an empty tail slot. */
    public synchronized SealRecord createWild(int tails, UUID sourcePlayer, String sourceName) {
        return create(tails, sourcePlayer, sourceName, ORIGIN_WILD);
    }

    private SealRecord create(int tails, UUID sourcePlayer, String sourceName, String origin) {
        // Never replaces an occupied slot; the seal must be removed before the tail number can be
        // reused.
        if (tails < 1 || tails > 10 || sourcePlayer == null || sourceName == null || seals.containsKey(tails)) {
            return null;
        }
        // Starts SEALED with a fresh auth token and legacyUnclaimed false, from the field
        // defaults.
        SealRecord record = new SealRecord(UUID.randomUUID(), tails, sourcePlayer, sourceName);
        record.origin = origin;
        seals.put(tails, record);
        m_77762_();
        return record;
    }

    /** Moves a sealed seal into the deploying state and returns the new deployment id. */
    public synchronized UUID beginDeploy(int tails, UUID sealId) {
        SealRecord r = seals.get(tails);
        // A second beginDeploy while already DEPLOYING returns null, so only the holder of the
        // first deployment id can commit or roll back.
        if (r == null || !r.sealId.equals(sealId) || !SEALED.equals(r.state)) return null;
        r.state = DEPLOYING;
        r.deploymentId = UUID.randomUUID();
        // Clears leftover host data so a later rollback or commit starts from an empty host.
        r.entityUuid = null;
        r.dimension = "";
        m_77762_();
        return r.deploymentId;
    }

    /** Promotes a deployment once its hosted entity UUID is known. */
    public synchronized boolean commitDeploy(int tails, UUID sealId, UUID deploymentId, UUID entityUuid, String dimension) {
        SealRecord r = seals.get(tails);
        // The deployment id must be the one issued by beginDeploy, so a stale or repeated commit
        // fails.
        if (r == null || !r.sealId.equals(sealId)
                || !DEPLOYING.equals(r.state) || deploymentId == null || !deploymentId.equals(r.deploymentId) || entityUuid == null) return false;
        r.state = DEPLOYED;
        r.entityUuid = entityUuid;
        r.dimension = dimension == null ? "" : dimension;
        // Rotating the token on deploy makes anything still carrying the previous token fail the
        // three-argument validate.
        r.authToken = UUID.randomUUID();
        m_77762_();
        return true;
    }

    /** Rolls a pending deployment back to the sealed state without losing the seal. */
    public synchronized boolean rollbackDeploy(int tails, UUID sealId, UUID deploymentId) {
        SealRecord r = seals.get(tails);
        if (r == null || !r.sealId.equals(sealId)
                || !DEPLOYING.equals(r.state) || deploymentId == null || !deploymentId.equals(r.deploymentId)) return false;
        r.state = SEALED;
        r.deploymentId = null;
        r.entityUuid = null;
        r.dimension = "";
        m_77762_();
        return true;
    }

    /** Reserves a recall for the exact deployed entity. */
    public synchronized boolean beginRecall(int tails, UUID sealId, UUID deploymentId, UUID entityUuid) {
        SealRecord r = seals.get(tails);
        if (r == null || !r.sealId.equals(sealId)
                || !DEPLOYED.equals(r.state)) return false;
        // Both the deployment id and the entity must match, so a recall naming any other entity is
        // refused.
        if (deploymentId == null || entityUuid == null || !deploymentId.equals(r.deploymentId)
                || !entityUuid.equals(r.entityUuid)) return false;
        r.state = RECALLING;
        m_77762_();
        return true;
    }

    /** Completes a reserved recall, returning the seal to sealed state with a fresh token. */
    public synchronized boolean commitRecall(int tails, UUID sealId, UUID deploymentId) {
        SealRecord r = seals.get(tails);
        if (r == null || !r.sealId.equals(sealId)
                || !RECALLING.equals(r.state) || deploymentId == null || !deploymentId.equals(r.deploymentId)) return false;
        r.state = SEALED;
        r.deploymentId = null;
        r.entityUuid = null;
        r.dimension = "";
        // The token rotates again on return to SEALED, invalidating whatever held the deployed-era
        // token.
        r.authToken = UUID.randomUUID();
        m_77762_();
        return true;
    }

    /** Returns only the exact reserved recall to the deployed state. */
    public synchronized void rollbackRecall(int tails, UUID sealId, UUID deploymentId) {
        SealRecord r = seals.get(tails);
        if (r == null || !r.sealId.equals(sealId)
                || !RECALLING.equals(r.state) || deploymentId == null || !deploymentId.equals(r.deploymentId)) return;
        // Host data was kept during RECALLING, so the seal resumes with the same entity and
        // deployment id.
        r.state = DEPLOYED;
        m_77762_();
    }

    /** Removes the seal for a tail number and returns it, or null when none exists. */
    public synchronized SealRecord remove(int tails) {
        SealRecord record = seals.remove(tails);
        if (record != null) m_77762_();
        return record;
    }

    /** Restores a previously removed seal. */
    public synchronized void restore(SealRecord record) {
        if (record == null) return;
        // Goes back under the record's own tail count and overwrites any seal created there since
        // it was removed.
        seals.put(record.tails, record);
        m_77762_();
    }

    /** Builds an immutable snapshot of all seals. */
    public synchronized Map<Integer, SealRecord> snapshot() { return Map.copyOf(seals); }

    @Override public synchronized CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        // Write order follows HashMap iteration; load keys entries by Tails, so order does not
        // matter.
        for (SealRecord record : seals.values()) list.add(record.save());
        tag.m_128365_("Seals", list);
        return tag;
    }

    public static BijuuSealSavedData load(CompoundTag tag) {
        BijuuSealSavedData data = new BijuuSealSavedData();
        ListTag list = tag.m_128437_("Seals", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            // Skip entries without seal/source ids or with a tail count outside 1..10.
            if (!entry.m_128403_("SealId") || !entry.m_128403_("SourcePlayer")
                    || entry.m_128451_("Tails") < 1 || entry.m_128451_("Tails") > 10) {
                NydoExpansion.LOGGER.warn("Registro inválido de selo ignorado no índice {}", i);
                continue;
            }
            SealRecord record = SealRecord.load(entry);
            // When two entries share a tail count, the later one in the list wins.
            data.seals.put(record.tails, record);
        }
        return data;
    }

    /** Mutable seal record. */
    public static final class SealRecord {
        public final UUID sealId;
        public final int tails;
        public final UUID sourcePlayer;
        public final String sourceName;
        /** Authentication token for the currently issued item. */
        public UUID authToken = UUID.randomUUID();
        /**
         * Becomes true only on load, for a record saved without an AuthToken.
         */
        public boolean legacyUnclaimed = false;
        public String state = SEALED;
        public UUID deploymentId;
        public UUID entityUuid;
        public String dimension = "";
        /** JINCHURIKI or NATURAL. */
        public String origin = ORIGIN_JINCHURIKI;

        public SealRecord(UUID sealId, int tails, UUID sourcePlayer, String sourceName) {
            this.sealId = sealId; this.tails = tails; this.sourcePlayer = sourcePlayer; this.sourceName = sourceName;
        }

        private CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128362_("SealId", sealId); tag.m_128405_("Tails", tails); tag.m_128362_("SourcePlayer", sourcePlayer);
            tag.m_128359_("SourceName", sourceName); tag.m_128362_("AuthToken", authToken);
            tag.m_128379_("LegacyUnclaimed", legacyUnclaimed); tag.m_128359_("State", state);
            tag.m_128359_("Origin", origin);
            if (deploymentId != null) tag.m_128362_("DeploymentId", deploymentId);
            if (entityUuid != null) tag.m_128362_("EntityUuid", entityUuid);
            // A blank dimension is not written; load reads the missing key back as "".
            if (dimension != null && !dimension.isBlank()) tag.m_128359_("Dimension", dimension);
            return tag;
        }

        private static SealRecord load(CompoundTag tag) {
            SealRecord r = new SealRecord(tag.m_128342_("SealId"), tag.m_128451_("Tails"), tag.m_128342_("SourcePlayer"), tag.m_128461_("SourceName"));
            boolean hadAuthToken = tag.m_128403_("AuthToken");
            // Records saved without a token get a deterministic per-seal legacy token,
            // which stays claimable once unless the flag was saved.
            r.authToken = hadAuthToken ? tag.m_128342_("AuthToken")
                    : UUID.nameUUIDFromBytes(("nydoexpansion:legacy-scroll:" + r.sealId).getBytes(StandardCharsets.UTF_8));
            // Example: an entry with neither AuthToken nor LegacyUnclaimed loads with a
            // name-derived token and legacyUnclaimed true. The next save writes both keys, so once
            // claimed it stays claimed.
            r.legacyUnclaimed = tag.m_128441_("LegacyUnclaimed") ? tag.m_128471_("LegacyUnclaimed") : !hadAuthToken;
            r.state = tag.m_128441_("State") ? tag.m_128461_("State") : SEALED;
            if (!SEALED.equals(r.state) && !DEPLOYING.equals(r.state) && !DEPLOYED.equals(r.state) && !RECALLING.equals(r.state)) {
                r.state = SEALED;
            }
            r.origin = tag.m_128441_("Origin") ? tag.m_128461_("Origin") : ORIGIN_JINCHURIKI;
            r.deploymentId = tag.m_128403_("DeploymentId") ? tag.m_128342_("DeploymentId") : null;
            r.entityUuid = tag.m_128403_("EntityUuid") ? tag.m_128342_("EntityUuid") : null;
            r.dimension = tag.m_128441_("Dimension") ? tag.m_128461_("Dimension") : "";
            // Interrupted transitions are settled on load: a pending deploy becomes
            // sealed, a pending recall falls back to deployed when its entity is known.
            if (DEPLOYING.equals(r.state)) r.state = SEALED;
            if (RECALLING.equals(r.state)) {
                // Without both ids, the deployed host cannot be identified, so the seal returns to
                // SEALED.
                r.state = r.entityUuid == null || r.deploymentId == null ? SEALED : DEPLOYED;
            }
            return r;
        }
    }
}
