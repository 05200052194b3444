/*
 * Implements a charged lightning jutsu. A callback picks a living entity the caster is looking at
 * and spawns an entity that follows the caster's eye for a charge time set by power, with crackle
 * sounds and a charge effect. On the first tick after the charge ends, the entity strikes the
 * target and the living entities around it with lightning arcs, then removes itself. Target
 * picking and the chain strike share one filter, isProtectedTarget, which spares the caster,
 * villagers, allies and the caster's own summons.
 */
package net.quavivel.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.quavivel.init.ModEntities;
import net.quavivel.init.ModSounds;
import net.quavivel.item.ItemJutsu;
import net.quavivel.procedure.ProcedureUtils;
import net.quavivel.vfx.NydoPersistentVfxSource;
import net.quavivel.vfx.NydoVfx;
import net.quavivel.vfx.nydoraiton.NydoRaitonVfx;

public class EntityFalseDarkness {
	/**
	 * Damage per arc is scaled by power, so power 2 gives 60.
	 */
	private static final float BASE_DAMAGE = 30.0F;
	private static final double TARGET_RANGE = 20.0D;
	/**
	 * Pads the look-ray hit test and the search boxes, and sets how far around the main target the
	 * chain strike reaches.
	 */
	private static final double TARGET_INFLATE = 3.0D;
	private static final float STRIKE_THICKNESS = 0.12F;

	public static class EC extends Entity implements ItemJutsu.IJutsu, NydoPersistentVfxSource {

		private LivingEntity user;
		private LivingEntity target;
		private float power;
		private boolean nydoRaitonVfxStarted;

		public EC(EntityType<? extends EC> type, Level world) {
			super(type, world);
			this.m_20242_(true);
			this.f_19794_ = true;
		}

		public EC(Level world) {
			this(ModEntities.FALSE_DARKNESS.get(), world);
		}

		/**
		 * Sits 0.2 below the caster's eye height; power also sets the charge length of power * 20
		 * ticks.
		 */
		public EC(LivingEntity user, LivingEntity target, float power) {
			this(user.m_9236_());
			this.user = user;
			this.target = target;
			this.power = power;
			this.m_6027_(user.m_20185_(), user.m_20188_() - 0.2, user.m_20189_());
		}

		@Override
		public ItemJutsu.JutsuEnum.Type getJutsuType() {
			return ItemJutsu.JutsuEnum.Type.RAITON;
		}

		@Override
		protected void m_8097_() {
		}

		@Override
		public void m_8119_() {
			// Nothing is written to NBT, so a reloaded entity has no user and is removed on the
			// server by the else branch; on the client user stays null and removal is left to the
			// server.
			if (this.user != null) {
				this.m_6027_(user.m_20185_(), user.m_20188_() - 0.2, user.m_20189_());
				if (!this.m_9236_().m_5776_() && !this.nydoRaitonVfxStarted) {
					this.nydoRaitonVfxStarted = true;
					this.playChargeVfx();
				}

				// Power 1.5 gives 30 ticks; power below 0.05 truncates to 0, which skips the
				// charge and strikes on the first tick.
				int buildtime = (int) (this.power * 20);

				if (buildtime > 0 && this.f_19797_ <= buildtime) {
					float progress = Math.min((float) this.f_19797_ / buildtime, 1F);
					// The chance of a crackle rises linearly to 20% over the charge: at tick 15 of
					// 30, progress is 0.5, so the chance is 10%.
					if (this.f_19796_.m_188501_() <= progress * 0.2F) {
						this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), ModSounds.ELECTRICITY.get(), SoundSource.NEUTRAL, 0.4f, (float) ((this.f_19796_.m_188501_() * 0.5F) + 1.5F));
					}

				} else if (this.target != null) {

					this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), ModSounds.ELECTRICITY.get(), SoundSource.NEUTRAL, 10f, (float) ((this.f_19796_.m_188501_() * 0.6F) + 0.3F));

					this.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_12090_, SoundSource.WEATHER, 2.0f, 0.5f + (this.f_19796_.m_188501_() * 0.2f));
					// One damage source is shared by the main strike and every chained strike.
					DamageSource source = ItemJutsu.causeJutsuDamage(this, this.user);
					this.strikeTarget(this.target, source, true);
					this.strikeNearbyTargets(source);
					// Removing the entity right after striking keeps the strike from repeating on
					// later ticks.
					this.m_146870_();
					return;
				}
			} else if (!this.m_9236_().m_5776_()) {
				this.m_146870_();
				return;
			}

			super.m_8119_();
		}

		/**
		 * Unit vector from the entity to the target's eye; without a target it uses the caster's
		 * look, and without a caster it uses +Z.
		 */
		private Vec3 nydoVfxDirection() {
			if (this.target != null)
				return this.target.m_20299_(1.0F).m_82546_(this.m_20182_()).m_82541_();
			return this.user != null ? this.user.m_20252_(1.0F) : new Vec3(0, 0, 1);
		}

		/**
		 * Effect scale is power clamped to [0.75, 3], so power 5 plays at 3 and power 0.5 at 0.75.
		 */
		private void playChargeVfx() {
			NydoVfx.playTracking(this.m_9236_(), NydoRaitonVfx.FALSE_DARKNESS_CHARGE, this.m_20182_(), this.nydoVfxDirection(), this, this.target,
					Math.max(0.75F, Math.min(this.power, 3.0F)), 0);
		}

		@Override
		public void replayNydoVfx(ServerPlayer player) {
			int buildtime = (int) (this.power * 20);
			// Only players who start tracking during the charge get the effect; after the charge
			// or removal nothing is sent.
			if (this.nydoRaitonVfxStarted && !this.m_213877_() && this.f_19797_ <= buildtime) {
				NydoVfx.sendTo(player, NydoRaitonVfx.FALSE_DARKNESS_CHARGE, this.m_20182_(), this.nydoVfxDirection(), this, this.target,
						Math.max(0.75F, Math.min(this.power, 3.0F)), 0);
			}
		}

		@Override
		public int nydoVfxOwnerEntityId() {
			// Returns -1 when there is no caster.
			return this.user != null ? this.user.m_19879_() : -1;
		}

		@Override
		public boolean nydoVfxActive(ResourceLocation effect) {
			// Only the charge effect is time-limited; any other effect id counts as active.
			return !NydoRaitonVfx.FALSE_DARKNESS_CHARGE.equals(effect) || this.f_19797_ <= (int) (this.power * 20);
		}

		@Override
		public boolean m_6783_(double distance) {
			// Compares squared distances, so the range is squared rather than taking a root of
			// distance.
			double range = 68.5 * Entity.m_20150_();
			return distance < range * range;
		}

		@Override
		protected void m_7378_(CompoundTag compound) {
		}

		@Override
		protected void m_7380_(CompoundTag compound) {
		}

		@Override
		public Packet<ClientGamePacketListener> m_5654_() {
			return NetworkHooks.getEntitySpawningPacket(this);
		}

		public static class Jutsu implements ItemJutsu.IJutsuCallback {

			@Override
			public boolean createJutsu(ItemStack staff, LivingEntity entity, float power) {
				// Returns false when no target is found; with a target it returns true on both
				// sides, but only the server spawns the entity.
				LivingEntity target = findLookTarget(entity);
				if (target != null) {
					if (!entity.m_9236_().m_5776_())
						entity.m_9236_().m_7967_(new EC(entity, target, power));
					return true;
				}
				return false;
			}

			@Override
			public float getPowerupDelay() {
				return 150.0F;
			}

		}

		private void strikeTarget(LivingEntity target, DamageSource source, boolean arcDamage) {
			// Left unnormalised so its length sets the effect scale: a target 10 blocks away gives
			// 10 / 20 = 0.5, floored at 0.2.
			Vec3 direction = target.m_20299_(1.0F).m_82546_(this.m_20182_());
			NydoVfx.play(this.m_9236_(), NydoRaitonVfx.FALSE_DARKNESS_STRIKE, this.m_20182_(), direction, this, target, (float) Math.max(0.2D, direction.m_82553_() / 20D), 0, 128.0D);
			EntityLightningArc arc = new EntityLightningArc(this.m_9236_(), this.m_20182_(), target.m_20299_(1.0F), 255, 40, 0.0F, STRIKE_THICKNESS);
			// Chained strikes pass false because their damage comes from onStruck instead of the
			// arc.
			if (arcDamage)
				arc.setDamage(source, BASE_DAMAGE * this.power, this.user);
			this.m_9236_().m_7967_(arc);
		}

		private void strikeNearbyTargets(DamageSource source) {
			if (this.target == null)
				return;
			// The target's box grown by 3 blocks on every side.
			AABB area = this.target.m_20191_().m_82400_(TARGET_INFLATE);
			for (LivingEntity living : this.m_9236_().m_6443_(LivingEntity.class, area,
					nearby -> nearby.m_6084_() && nearby != this.target && !isProtectedTarget(this.user, nearby))) {
				this.strikeTarget(living, source, false);
				EntityLightningArc.onStruck(living, source, BASE_DAMAGE * this.power);
			}
		}

		private static LivingEntity findLookTarget(LivingEntity user) {
			EntityHitResult vanillaLike = null;
			// Tries the shared look-at helper first and uses its hit only if it is a living,
			// unprotected entity.
			if (ProcedureUtils.objectEntityLookingAt(user, TARGET_RANGE, TARGET_INFLATE) instanceof EntityHitResult hit)
				vanillaLike = hit;
			if (vanillaLike != null && vanillaLike.m_82443_() instanceof LivingEntity living) {
				if (living.m_6084_() && !isProtectedTarget(user, living))
					return living;
			}

			// Fall back to the closest living entity near the look ray
			Vec3 eye = user.m_20299_(1.0F);
			Vec3 look = user.m_20252_(1.0F);
			Vec3 end = eye.m_82549_(look.m_82490_(TARGET_RANGE));
			// Sweeps the caster's box 20 blocks along the look and pads it by 3 to collect
			// candidates.
			AABB search = user.m_20191_().m_82369_(look.m_82490_(TARGET_RANGE)).m_82400_(TARGET_INFLATE);
			LivingEntity best = null;
			// Starts at 20 squared, so candidates whose eyes are 20 or more blocks away are never
			// chosen even if inside the box.
			double bestDistance = TARGET_RANGE * TARGET_RANGE;

			for (LivingEntity living : user.m_9236_().m_6443_(LivingEntity.class, search, target -> target.m_6084_() && !isProtectedTarget(user, target))) {
				AABB box = living.m_20191_().m_82400_(TARGET_INFLATE);
				// An entity is skipped only if its padded box misses the ray segment and both its
				// box centre and its eye are more than 3 blocks from the segment.
				if (box.m_82371_(eye, end).isEmpty() && distanceToSegmentSqr(box.m_82399_(), eye, end) > TARGET_INFLATE * TARGET_INFLATE
						&& distanceToSegmentSqr(living.m_20299_(1.0F), eye, end) > TARGET_INFLATE * TARGET_INFLATE) {
					continue;
				}
				// Among the remaining entities, the one whose eye is closest to the caster's eye
				// wins, not the one closest to the ray.
				double distance = eye.m_82557_(living.m_20299_(1.0F));
				if (distance < bestDistance) {
					bestDistance = distance;
					best = living;
				}
			}
			return best;
		}

		private static boolean isProtectedTarget(LivingEntity user, LivingEntity target) {
			// The caster and villagers are always protected.
			if (target == user || target instanceof Villager)
				return true;
			// Allies in either direction are protected; otherwise clones and golems are spared
			// only if the caster summoned them, and player clones are spared whoever made them.
			if (!target.m_7307_(user) && !user.m_7307_(target)) {
				if (target instanceof EntityKageBunshin.EC clone) {
					LivingEntity summoner = clone.getSummoner();
					return summoner != null && summoner.equals(user);
				}
				if (target instanceof EntityEarthGolem.EC golem) {
					LivingEntity summoner = golem.getSummoner();
					return summoner != null && summoner.equals(user);
				}
				return target instanceof Player player && EntityKageBunshin.isPlayerClone(player);
			}
			return true;
		}

		/**
		 * Squared distance from a point to the closest point of a segment: for point (5,3,0) and a
		 * segment from the origin to (10,0,0), t is 0.5, the closest point is (5,0,0), and the
		 * result is 9.
		 */
		private static double distanceToSegmentSqr(Vec3 point, Vec3 start, Vec3 end) {
			Vec3 segment = end.m_82546_(start);
			double lengthSqr = segment.m_82556_();
			// A segment shorter than about 3e-4 is treated as its start point to avoid dividing by
			// near zero.
			if (lengthSqr <= 1.0E-7D)
				return point.m_82557_(start);
			double t = point.m_82546_(start).m_82526_(segment) / lengthSqr;
			// Clamping t keeps the closest point between the ends, so points beyond an end measure
			// to that end.
			t = Math.max(0.0D, Math.min(1.0D, t));
			return point.m_82557_(start.m_82549_(segment.m_82490_(t)));
		}

	}

	/**
	 * Not meant to be instantiated; the outer class only groups the entity and its callback.
	 */
	private EntityFalseDarkness() {
	}

}
