/*
 * Defines a ninja merchant mob that sells weapons and fights by throwing shuriken under a shared
 * ninja AI. EntityCustom joins the Konoha team list when the class loads, takes a head item at
 * spawn and is stripped of kunai, and each m_8024_ hands control to NYDOAIGlobalBrains with its
 * own NYDOAIRuntime. That runtime also gets damage records, is written to and read from the
 * entity's tag, and has its volatile state reset on removal. The brain calls back through the
 * nydoAI methods to filter targets, spend chakra and cast the one shuriken jutsu, which ends in
 * throwShuriken. The goals registered here cover only trading, idling and movement.
 */
package net.quavivel.entity;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.quavivel.ai.NYDOAIActionInstance;
import net.quavivel.ai.NYDOAIActionMarker;
import net.quavivel.ai.NYDOAIFactionMember;
import net.quavivel.ai.NYDOAIGlobalBrains;
import net.quavivel.ai.NYDOAIIdleLookGoal;
import net.quavivel.ai.NYDOAIIdleStrollGoal;
import net.quavivel.ai.NYDOAIJutsuDescriptor;
import net.quavivel.ai.NYDOAINinjaPreset;
import net.quavivel.ai.NYDOAINinjaPresets;
import net.quavivel.ai.NYDOAIProfiles;
import net.quavivel.ai.NYDOAIRuntime;
import net.quavivel.ai.NYDONinjaAIHost;
import net.quavivel.combat.attack.CombatAttack;
import net.quavivel.init.ModEntities;
import net.quavivel.init.ModItems;
import net.quavivel.shop.NinjaShopType;

public class EntityTenten {

	public static final int ENTITYID = 170;
	public static final int ENTITYID_RANGED = 171;

	private EntityTenten() {
	}

	/**
	 * Adds no rule of its own and passes every argument straight to Mob.m_217057_.
	 */
	public static boolean checkTentenSpawnRules(EntityType<EntityCustom> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
		return Mob.m_217057_(type, level, spawnType, pos, random);
	}

	public static class EntityCustom extends EntityNinjaMerchant.Base implements RangedAttackMob, NYDONinjaAIHost {
		/**
		 * One runtime per entity, built on the NINJA_STANDARD profile and shared by the tick,
		 * damage, removal, save and load paths below.
		 */
		private final NYDOAIRuntime nydoAIRuntime = new NYDOAIRuntime(NYDOAIProfiles.NINJA_STANDARD);

		static {
			// The contains check keeps the class listed once, since m_7307_ matches allies by
			// exact class in this list.
			if (!EntityNinjaMob.TeamKonoha.contains(EntityCustom.class))
				EntityNinjaMob.TeamKonoha.add(EntityCustom.class);
		}

		public EntityCustom(EntityType<? extends EntityCustom> type, Level world) {
			super(type, world, 60, NYDOAINinjaPresets.TENTEN.chakraCapacity());
			// Gives every equipment slot the value 0f, so no slot is left at its default.
			for (EquipmentSlot slot : EquipmentSlot.values())
				m_21409_(slot, 0f);
		}

		public static AttributeSupplier.Builder createAttributes() {
			return EntityNinjaMob.Base.createAttributes()
					.m_22268_(Attributes.f_22279_, 0.30D)
					.m_22268_(Attributes.f_22281_, 3.0D);
		}

		@Override
		public Map<EntityNinjaMerchant.TradeLevel, MerchantOffers> getTrades() {
			// Only COMMON and UNCOMMON are filled, so any other TradeLevel has no entry in this
			// map.
			Map<EntityNinjaMerchant.TradeLevel, MerchantOffers> trades = new EnumMap<>(EntityNinjaMerchant.TradeLevel.class);

			MerchantOffers novice = new MerchantOffers();
			novice.add(offer(2, new ItemStack(ModItems.SHURIKEN.get(), 24)));
			novice.add(offer(2, new ItemStack(ModItems.KUNAI.get(), 3)));
			novice.add(offer(2, new ItemStack(ModItems.EXPLOSIVE_TAG.get(), 3)));

			MerchantOffers senior = new MerchantOffers();
			senior.add(offer(2, new ItemStack(ModItems.KUNAI_EXPLOSIVE.get(), 2)));
			senior.add(offer(15, new ItemStack(ModItems.CHOKUTO.get())));

			trades.put(EntityNinjaMerchant.TradeLevel.COMMON, novice);
			trades.put(EntityNinjaMerchant.TradeLevel.UNCOMMON, senior);
			return trades;
		}

		@Override
		public NinjaShopType getShopType() {
			return NinjaShopType.WEAPONS;
		}

		private static net.minecraft.world.item.trading.MerchantOffer offer(int emeralds, ItemStack result) {
			// Each offer costs a stack of Items.f_42616_ sized by the emeralds argument, allows
			// one use, gives no experience and has a zero price multiplier; offer(15, chokuto)
			// asks for 15.
			return new net.minecraft.world.item.trading.MerchantOffer(
					new ItemStack(Items.f_42616_, emeralds), result, 1, 0, 0f);
		}

		@Nullable
		@Override
		public SpawnGroupData m_6518_(ServerLevelAccessor world, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData spawnDataIn, @Nullable CompoundTag dataTag) {
			// The head item is set before super runs, so it is already in place for the parent's
			// spawn setup.
			m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.NINJA_ARMOR_KONOHA_HELMET.get()));
			SpawnGroupData data = super.m_6518_(world, difficulty, reason, spawnDataIn, dataTag);
			// Runs after super so that any KUNAI the parent put in the main hand or in inventory
			// slot 0 is removed again.
			normalizeUnarmedLoadout();
			return data;
		}

		private void normalizeUnarmedLoadout() {
			if (m_21205_().m_150930_(ModItems.KUNAI.get()))
				m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
			if (getItemFromInventory(0).m_150930_(ModItems.KUNAI.get()))
				setItemToInventory(ItemStack.f_41583_, 0);
		}

		public boolean m_7307_(Entity entity) {
			// getClass() is compared exactly, so a subclass of a listed ninja type is not an ally
			// unless its own class is also in TeamKonoha.
			return super.m_7307_(entity) || (entity instanceof EntityNinjaMob.Base && EntityNinjaMob.TeamKonoha.contains(entity.getClass()));
		}

		public boolean m_5545_(LevelAccessor world, MobSpawnType spawnReason) {
			// Spawning also needs the query around this entity, widened by 128, 16 and 128, to
			// return no EntityCustom.
			return super.m_5545_(world, spawnReason) && m_9236_().m_45976_(EntityCustom.class, this.m_20191_().m_82377_(128, 16, 128)).isEmpty();
		}

		@Override
		public float m_6100_() {
			// Adds the difference of two draws, scaled by 0.2, to 3.0; with draws 0.9 and 0.4 the
			// result is 3.0 + 0.5 * 0.2 = 3.1.
			return 3.0f + ((this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.2f);
		}

		protected void m_8099_() {
			// No attack goal is added here; fighting runs through NYDOAIGlobalBrains in m_8024_,
			// while trading at priority 0 and 1 outranks the idle goals at 11 to 13.
			this.f_21345_.m_25352_(0, new FloatGoal(this));
			this.f_21345_.m_25352_(0, new AITradePlayer(this));
			this.f_21345_.m_25352_(1, new AIWatchCustomer(this));
			this.f_21345_.m_25352_(9, new OpenDoorGoal(this, true));
			this.f_21345_.m_25352_(10, new MoveTowardsRestrictionGoal(this, 0.8D));
			this.f_21345_.m_25352_(11, new NYDOAIIdleLookGoal<>(this, Player.class, 15.0F, 0.05F));
			this.f_21345_.m_25352_(12, new NYDOAIIdleStrollGoal<>(this, 0.6D));
			this.f_21345_.m_25352_(13, new NYDOAIIdleLookGoal<>(this, LivingEntity.class, 8.0F));
		}

		public void m_6504_(LivingEntity target, float flval) {
			// Ranged attacks are cast through nydoAITryCastJutsu instead.
		}

		private boolean throwShuriken(LivingEntity target) {
			// Bails out before building the projectile when the level flag f_46443_ is set or the
			// target is null or fails m_6084_.
			if (m_9236_().f_46443_ || target == null || !target.m_6084_())
				return false;

			EntityKunaiShuriken shuriken = new EntityKunaiShuriken(ModEntities.SHURIKEN_PROJECTILE.get(), this, m_9236_());
			double dx = target.m_20185_() - shuriken.m_20185_();
			double dy = target.m_20191_().f_82289_ + target.m_20206_() / 3.0F - shuriken.m_20186_();
			double dz = target.m_20189_() - shuriken.m_20189_();
			double horizontal = Mth.m_14116_((float) (dx * dx + dz * dz));
			// The vertical aim gets an extra 0.2 per unit of horizontal distance, so a target with
			// dx 3 and dz 4 (distance 5) adds 1.0 to dy.
			shuriken.m_6686_(dx, dy + horizontal * 0.2D, dz, 1.6F, 0.0F);
			shuriken.m_36762_(true);
			shuriken.m_36781_(5.0D);
			shuriken.m_36735_(1);
			shuriken.f_36705_ = AbstractArrow.Pickup.DISALLOWED;

			// The sound plays only when the level takes the shuriken, and the returned flag tells
			// the AI whether the cast happened.
			boolean added = m_9236_().m_7967_(shuriken);
			if (added) {
				// With a draw of 0 the last argument is 1.5, and with 0.5 it is 1 / 1.25 + 0.5 =
				// 1.3.
				m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_11687_, SoundSource.NEUTRAL, 1.0F, 1.0F / (f_19796_.m_188501_() * 0.5F + 1.0F) + 0.5F);
			}
			return added;
		}

		@Override
		protected void m_8024_() {
			super.m_8024_();
			// The parent's logic runs first, then the ninja brain acts on this entity through the
			// shared runtime.
			NYDOAIGlobalBrains.ninja().serverTick(this, nydoAIRuntime);
		}

		@Override
		public boolean m_6469_(net.minecraft.world.damagesource.DamageSource source, float amount) {
			float healthBefore = m_21223_();
			boolean hurt = super.m_6469_(source, amount);
			if (!m_9236_().m_5776_() && hurt)
				nydoAIRuntime.recordDamage(this, source, Math.max(0.0f, healthBefore - m_21223_()));
			return hurt;
		}

		@Override
		public Mob nydoAIActor() {
			return this;
		}

		@Override
		public NYDOAIRuntime nydoAIRuntime() {
			return nydoAIRuntime;
		}

		@Override
		public NYDOAINinjaPreset nydoAICombatPreset() {
			return NYDOAINinjaPresets.TENTEN;
		}

		@Override
		public double nydoAITaijutsuCommitRangeMultiplier() {
			return 0.94D;
		}

		@Override
		public boolean nydoAICanUseTaijutsuAttack(CombatAttack attack) {
			if (attack == null)
				return false;
			// Excludes the heavy uppercut and launcher taijutsu attacks.
			return !"basic_taijutsu_heavy_uppercut".equals(attack.id())
					&& !"basic_taijutsu_native_launcher".equals(attack.id());
		}

		@Override
		public double nydoAIChakra() {
			return getChakra();
		}

		@Override
		public double nydoAIMaxChakra() {
			return getChakraPathway().getMax();
		}

		@Override
		public boolean nydoAITryConsumeChakra(double amount) {
			return consumeChakra(amount);
		}

		@Override
		public boolean nydoAITryRestoreChakra(double amount) {
			return getChakraPathway().add(amount);
		}

		@Override
		public boolean nydoAICanAttack(@Nullable LivingEntity target) {
			// Checks run in order, so null, self, targets failing m_6084_ and allies are refused
			// before any type test.
			if (target == null || target == this || !target.m_6084_() || m_7307_(target))
				return false;
			if (target instanceof Player player)
				return !player.m_7500_() && !player.m_5833_();
			// Any Monster except a Creeper may be fought; entities that are not players, monsters,
			// ninjas or faction members, such as passive animals, return false.
			if (target instanceof Monster monster)
				return !(monster instanceof Creeper);
			return target instanceof EntityNinjaMob.Base || target instanceof NYDOAIFactionMember;
		}

		@Override
		public boolean nydoAICanProactivelyTarget(@Nullable LivingEntity target) {
			// Players are never picked proactively, only fought under nydoAICanAttack; among
			// monsters only Skeleton and Zombie and their subclasses qualify, and null falls
			// through to super.
			if (target instanceof Player)
				return false;
			if (target instanceof Monster)
				return target instanceof Skeleton || target instanceof Zombie;
			return super.nydoAICanProactivelyTarget(target);
		}

		@Override
		public boolean nydoAICanUseJutsu(NYDOAIJutsuDescriptor jutsu, @Nullable LivingEntity target) {
			// Trading blocks every jutsu, and the only jutsu accepted is the one whose id equals
			// TENTEN_SHURIKEN_ID.
			return !isTrading()
					&& target != null
					&& target.m_6084_()
					&& NYDOAINinjaPresets.TENTEN_SHURIKEN_ID.equals(jutsu.id());
		}

		@Override
		public boolean nydoAITryCastJutsu(NYDOAIJutsuDescriptor jutsu, LivingEntity target) {
			// The && short-circuit means a shuriken is thrown only after the same checks
			// nydoAICanUseJutsu applies.
			return nydoAICanUseJutsu(jutsu, target) && throwShuriken(target);
		}

		@Override
		public boolean nydoAITryApplyJutsuHit(NYDOAIJutsuDescriptor jutsu, NYDOAIActionInstance action, NYDOAIActionMarker marker, LivingEntity victim) {
			// Returns false for every jutsu, so no hit is applied through this host.
			return false;
		}

		@Override
		public boolean nydoAIIsJutsuBlocked() {
			return isTrading();
		}

		@Override
		public boolean nydoAIIsExecutionBlocked() {
			// Unlike nydoAIIsJutsuBlocked, execution is also blocked when m_21525_ is true.
			return isTrading() || m_21525_();
		}

		@Override
		public void m_142687_(Entity.RemovalReason reason) {
			// The reset happens before super and only when m_5776_ is false.
			if (!m_9236_().m_5776_())
				nydoAIRuntime.resetVolatileState();
			super.m_142687_(reason);
		}

		@Override
		public void m_7380_(CompoundTag tag) {
			super.m_7380_(tag);
			// The value of m_46467_ is passed as a reference point alongside the runtime's saved
			// state.
			nydoAIRuntime.saveState(tag, m_9236_().m_46467_());
		}

		@Override
		public void m_7378_(CompoundTag tag) {
			super.m_7378_(tag);
			nydoAIRuntime.loadState(tag, m_9236_().m_46467_());
			// Stripping kunai again after loading keeps saved entities consistent with the
			// spawn-time loadout.
			normalizeUnarmedLoadout();
		}

		@Override
		protected void m_7472_(net.minecraft.world.damagesource.DamageSource source, int looting, boolean allowDrops) {
			super.m_7472_(source, looting, allowDrops);
			// The count is 1 plus m_188503_(6); if that returns 2, a stack of three KUNAI goes to
			// m_19983_.
			this.m_19983_(new ItemStack(ModItems.KUNAI.get(), 1 + this.f_19796_.m_188503_(6)));
		}
	}

}
