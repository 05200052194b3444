/*
 * Tracks, for each tailed beast, which player holds it, where its entity is and how much cloak XP
 * the holder has earned, with managers registered in a static map keyed by tail count. Lookups by
 * player go through the stored vessel UUID, so a holder is still recognised while offline or after
 * a restart. Every change calls markDirty, which flags both the manager and the running world's
 * BijuManagerSavedData. That class calls saveAll when the world writes and loadAll when the server
 * starts, so a manager must be constructed before the server starts or its state is not restored.
 */
package net.quavivel.entity;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

// One manager per tailed beast: who holds it (the jinchuriki), where its entity is, and the vessel's cloak XP.
public class EntityBijuManager<T extends EntityTailedBeast.Base> {
	/**
	 * TreeMap keeps the managers in ascending tail order, which fixes the order of every scan and
	 * of the saved list; a second manager built with the same tail count replaces the first one.
	 */
	private static final Map<Integer, EntityBijuManager<?>> BY_TAILS = new TreeMap<>();
	public static final int CLOAK_LEVELS = 3;
	/**
	 * Each of the first two buckets must reach this value before the next cloak level opens.
	 */
	public static final int CLOAK_LEVEL_XP = 1000;

	/**
	 * Used both to recognise this beast's entities and to cast them to T.
	 */
	private final Class<T> entityClass;
	private final int tails;
	private final String entityId;
	@Nullable
	private Player vesselPlayer;
	@Nullable
	private UUID vesselUuid;
	private String vesselName = "";
	@Nullable
	private UUID entityUuid;
	@Nullable
	private T entity;
	/**
	 * NBT of a stored beast, paired with its dimension; its presence alone makes the state name
	 * STORED.
	 */
	@Nullable
	private CompoundTag savedEntityData;
	@Nullable
	private ResourceKey<Level> savedEntityDimension;
	/**
	 * setVesselUuid keeps this in step with vesselUuid, but it is also saved and loaded as a
	 * separate key.
	 */
	private boolean sealed;
	/**
	 * Set by markDirty and cleared only by saveAll and loadAll.
	 */
	private boolean dirty;
	/**
	 * Bucket i holds the XP earned while at cloak level i + 1.
	 */
	private int[] cloakXPs = new int[CLOAK_LEVELS];

	public EntityBijuManager(Class<T> entityClass, int tails, String entityId) {
		this.entityClass = entityClass;
		this.tails = tails;
		this.entityId = entityId;
		BY_TAILS.put(tails, this);
	}

	@Nullable
	public static EntityBijuManager<?> getManagerByTails(int tails) {
		return BY_TAILS.get(tails);
	}

	@Nullable
	static EntityBijuManager<?> getManagerByEntityClass(Class<?> cls) {
		// Returns the first match in tail order; isAssignableFrom also accepts a subclass of a
		// manager's class.
		for (EntityBijuManager<?> manager : BY_TAILS.values())
			if (manager.entityClass.isAssignableFrom(cls))
				return manager;
		return null;
	}

	@Nullable
	private static EntityBijuManager<?> getManagerByVessel(Player player) {
		if (player == null)
			return null;
		// equals against a null vesselUuid is false, so a manager with no vessel never matches; if
		// a UUID were somehow recorded on several managers, the lowest tail count wins.
		for (EntityBijuManager<?> manager : BY_TAILS.values())
			if (player.m_20148_().equals(manager.vesselUuid))
				return manager;
		return null;
	}

	public static boolean isJinchuriki(Player player) {
		return getManagerByVessel(player) != null;
	}

	public static int getTails(Player player) {
		EntityBijuManager<?> manager = getManagerByVessel(player);
		return manager == null ? 0 : manager.tails;
	}

	public static int getTotalCloakXp(Player player) {
		EntityBijuManager<?> manager = getManagerByVessel(player);
		return manager == null ? 0 : manager.getTotalCloakXp();
	}

	public static int getCloakLevel(Player player) {
		EntityBijuManager<?> manager = getManagerByVessel(player);
		return manager == null ? 0 : manager.getCloakLevel();
	}

	public static void addCloakXp(Player player, int xp) {
		EntityBijuManager<?> manager = getManagerByVessel(player);
		if (manager != null)
			manager.addCloakXp(xp);
	}

	// Makes the player the vessel of the beast with that many tails; false if it has another vessel.
	public static boolean setVesselByTails(Player player, int tails) {
		EntityBijuManager<?> manager = getManagerByTails(tails);
		// Rejects the call only when a different player holds the beast; the current holder may
		// set it again.
		if (manager == null || player == null || (manager.vesselUuid != null && !manager.vesselUuid.equals(player.m_20148_())))
			return false;
		// Clearing must come first: if it ran after the assignment below, it would wipe the
		// assignment just made. Example: a holder of tails 3 calling with 5 leaves manager 3 empty
		// and becomes vessel of 5, so one player holds at most one beast.
		unsetPlayerAsJinchuriki(player);
		manager.setVesselUuid(player.m_20148_());
		manager.vesselPlayer = player;
		manager.setVesselName(player.m_7755_().getString());
		manager.markDirty();
		return true;
	}

	public static void unsetPlayerAsJinchuriki(Player player) {
		for (EntityBijuManager<?> manager : BY_TAILS.values()) {
			if (player != null && player.m_20148_().equals(manager.vesselUuid)) {
				manager.setVesselUuid(null);
				manager.setVesselName("");
				manager.markDirty();
			}
		}
	}

	public int getTails() {
		return this.tails;
	}

	public String getBijuuTypeName() {
		// Nested classes are named after their enclosing class without a leading Entity; for
		// example, EntityTailedBeast.Base gives "TailedBeast".
		return this.entityClass.getEnclosingClass() != null ? this.entityClass.getEnclosingClass().getSimpleName().replaceFirst("^Entity", "") : this.entityClass.getSimpleName();
	}

	// Each cloak level needs CLOAK_LEVEL_XP in the level below before it opens.
	public void addCloakXp(int xp) {
		// With no vessel the level is 0, so Math.max sends the XP to bucket 0. Example: with
		// buckets {1000, 400, 0} the level is 2, so adding 700 gives {1000, 1100, 0} and the level
		// becomes 3. A negative amount only floors the current bucket at 0; it never moves XP back
		// to an earlier bucket.
		int level = Math.max(1, getCloakLevel());
		this.cloakXPs[level - 1] = Math.max(0, this.cloakXPs[level - 1] + xp);
		markDirty();
	}

	public int getCloakLevel() {
		if (this.vesselUuid == null)
			return 0;
		int level = 1;
		// Stops at CLOAK_LEVELS, so the last bucket can grow past CLOAK_LEVEL_XP without raising
		// the level further.
		while (level < CLOAK_LEVELS && this.cloakXPs[level - 1] >= CLOAK_LEVEL_XP)
			level++;
		return level;
	}

	public int getTotalCloakXp() {
		int total = 0;
		for (int xp : this.cloakXPs)
			total += xp;
		return total;
	}

	public int[] getCloakXPs() {
		// A copy, so callers cannot change the buckets without going through markDirty.
		return this.cloakXPs.clone();
	}

	public void setCloakXPs(int[] xps) {
		this.cloakXPs = new int[CLOAK_LEVELS];
		// A shorter array leaves the remaining buckets at 0, and extra entries beyond CLOAK_LEVELS
		// are dropped.
		System.arraycopy(xps, 0, this.cloakXPs, 0, Math.min(xps.length, CLOAK_LEVELS));
		markDirty();
	}

	@Nullable
	public Player getJinchurikiPlayer() {
		MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
		// A vessel read back from the world's data is found among the server's players by its UUID.
		if ((this.vesselPlayer == null || this.vesselPlayer.m_213877_()) && this.vesselUuid != null && server != null)
			this.vesselPlayer = server.m_6846_().m_11259_(this.vesselUuid);
		// Returns null while the vessel is offline, because the player list has no entry for that
		// UUID.
		if (this.vesselPlayer == null || this.vesselUuid == null || !this.vesselUuid.equals(this.vesselPlayer.m_20148_()))
			return null;
		return this.vesselPlayer;
	}

	@Nullable
	public UUID getVesselUuid() {
		return this.vesselUuid;
	}

	public void setVesselUuid(@Nullable UUID uuid) {
		// A new UUID drops a cached player that belongs to someone else; the same UUID keeps the
		// cached player.
		if (uuid == null || this.vesselPlayer != null && !uuid.equals(this.vesselPlayer.m_20148_()))
			this.vesselPlayer = null;
		this.vesselUuid = uuid;
		this.sealed = uuid != null;
	}

	public String getVesselName() {
		return this.vesselName;
	}

	public void setVesselName(String name) {
		this.vesselName = name == null ? "" : name;
	}

	public void markDirty() {
		this.dirty = true;
		// Also flags the running world's data so the next world save writes every manager.
		BijuManagerSavedData.markManagerDirty();
	}

	public boolean isDirty() {
		return this.dirty;
	}

	public boolean isSealed() {
		return this.sealed;
	}

	@Nullable
	public UUID getEntityUuid() {
		return this.entityUuid;
	}

	public void setEntityUuid(@Nullable UUID uuid) {
		this.entityUuid = uuid;
		// A cached entity whose UUID no longer matches is forgotten; a null uuid always clears it.
		if (this.entity != null && !this.entity.m_20148_().equals(uuid))
			this.entity = null;
	}

	@Nullable
	public Entity getEntity() {
		return this.entity;
	}

	public void setSavedEntityData(@Nullable CompoundTag data, @Nullable ResourceKey<Level> dimension) {
		this.savedEntityData = data;
		this.savedEntityDimension = dimension;
	}

	@Nullable
	public EntityTailedBeast.Base findLoadedEntity(MinecraftServer server) {
		if (this.entityUuid == null)
			return null;
		// Walks every entity in every level, and does not store the result in the entity field.
		for (ServerLevel level : server.m_129785_())
			for (Entity e : level.entities())
				if (this.entityClass.isInstance(e) && this.entityUuid.equals(e.m_20148_()) && !e.m_213877_())
					return (EntityTailedBeast.Base) e;
		return null;
	}

	// Spawns this beast's entity (registered as quavivel:<entityId>) at a place.
	@Nullable
	public EntityTailedBeast.Base spawnEntity(ServerLevel level, double x, double y, double z, float yaw) {
		EntityType<?> type = net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("quavivel", this.entityId));
		Entity e = type == null ? null : type.m_20615_(level);
		// isInstance(null) is false, so an unregistered type also ends up returning null.
		if (this.entityClass.isInstance(e)) {
			e.m_6034_(x, y, z);
			e.m_146922_(yaw);
			// The pitch is always reset to 0; only the yaw comes from the caller.
			e.m_146926_(0.0F);
			level.m_7967_(e);
			this.entity = this.entityClass.cast(e);
			this.entityUuid = e.m_20148_();
			markDirty();
			return this.entity;
		}
		return null;
	}

	// A beast joining the world while the manager has no vessel and follows no other beast becomes its wild beast.
	public void trackWild(EntityTailedBeast.Base beast) {
		// Accepts the beast when there is no vessel and either no beast is tracked or this beast
		// is the tracked one, so a beast reloaded from a chunk is picked up again.
		if (this.vesselUuid == null && (this.entityUuid == null || this.entityUuid.equals(beast.m_20148_())) && this.entityClass.isInstance(beast)) {
			this.entity = this.entityClass.cast(beast);
			this.entityUuid = beast.m_20148_();
			markDirty();
		}
	}

	public void onRemovedFromWorld(T removed, boolean dead) {
		// Compared by identity, so only the cached instance counts. An unloaded beast keeps its
		// UUID so trackWild can accept it again; a dead one loses it.
		if (removed == this.entity) {
			this.entity = null;
			if (dead)
				this.entityUuid = null;
			markDirty();
		}
	}

	public String getWildLifecycleStateName() {
		// The checks are ordered: a vessel outranks a live beast UUID, which in turn outranks
		// stored data.
		if (this.vesselUuid != null)
			return "JINCHURIKI";
		if (this.entityUuid != null)
			return "WILD";
		return this.savedEntityData != null ? "STORED" : "DORMANT";
	}

	public void clearVesselAndResetWildLifecycle() {
		setVesselUuid(null);
		setVesselName("");
		this.entityUuid = null;
		this.entity = null;
		this.savedEntityData = null;
		this.savedEntityDimension = null;
		markDirty();
	}

	// What the world's saved data (BijuManagerSavedData) keeps of each manager: its vessel, sealed state, cloak XP, beast UUID and stored entity.
	static ListTag saveAll() {
		ListTag list = new ListTag();
		for (EntityBijuManager<?> manager : BY_TAILS.values()) {
			CompoundTag tag = new CompoundTag();
			tag.m_128405_("Tails", manager.tails);
			// Keys for null values are left out, and loadAll reads a missing key back as null.
			if (manager.vesselUuid != null)
				tag.m_128362_("VesselUUID", manager.vesselUuid);
			tag.m_128359_("VesselName", manager.vesselName);
			tag.m_128379_("Sealed", manager.sealed);
			tag.m_128385_("CloakXPs", manager.cloakXPs);
			if (manager.entityUuid != null)
				tag.m_128362_("EntityUUID", manager.entityUuid);
			if (manager.savedEntityData != null)
				tag.m_128365_("EntityData", manager.savedEntityData);
			if (manager.savedEntityDimension != null)
				tag.m_128359_("EntityDimension", manager.savedEntityDimension.m_135782_().toString());
			list.add(tag);
			// Writing a manager counts as saving it, so its flag is cleared here.
			manager.dirty = false;
		}
		return list;
	}

	static void loadAll(ListTag list) {
		for (EntityBijuManager<?> manager : BY_TAILS.values()) {
			CompoundTag tag = new CompoundTag();
			// A later entry with the same Tails overrides an earlier one; without a match, the
			// empty tag resets the manager to no vessel, an empty name, unsealed and zero XP.
			for (int i = 0; i < list.size(); i++)
				if (list.m_128728_(i).m_128451_("Tails") == manager.tails)
					tag = list.m_128728_(i);
			manager.vesselPlayer = null;
			// Cached objects from the previous world are dropped; only the UUIDs are restored.
			manager.vesselUuid = tag.m_128403_("VesselUUID") ? tag.m_128342_("VesselUUID") : null;
			manager.vesselName = tag.m_128461_("VesselName");
			manager.sealed = tag.m_128471_("Sealed");
			int[] xps = tag.m_128465_("CloakXPs");
			manager.cloakXPs = new int[CLOAK_LEVELS];
			System.arraycopy(xps, 0, manager.cloakXPs, 0, Math.min(xps.length, CLOAK_LEVELS));
			manager.entity = null;
			manager.entityUuid = tag.m_128403_("EntityUUID") ? tag.m_128342_("EntityUUID") : null;
			manager.savedEntityData = tag.m_128425_("EntityData", 10) ? tag.m_128469_("EntityData") : null;
			// Tag type 10 above means a compound; the dimension string is turned back into a level
			// key.
			manager.savedEntityDimension = tag.m_128441_("EntityDimension") ? ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(tag.m_128461_("EntityDimension"))) : null;
			manager.dirty = false;
		}
	}
}
