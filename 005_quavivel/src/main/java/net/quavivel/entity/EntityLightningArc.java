/*
 * Keeps the arc's endpoints, lifetime and optional damage in fields. The second constructor sets
 * the geometry, setDamage arms the hit, and each m_8119_ call advances age until maxAge is
 * reached. On the first such call, living entities near the segment are tested with crosses and
 * hit through onStruck.
 */
package net.quavivel.entity;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

// A lightning bolt drawn from one point to another for a few ticks; with damage set, it strikes what it passes through.
public class EntityLightningArc extends Entity {
	private Vec3 from = new Vec3(0.0D, 0.0D, 0.0D);
	private Vec3 to = new Vec3(0.0D, 0.0D, 0.0D);
	private int color;
	private int maxAge = 1;
	private float inaccuracy;
	private float thickness;
	private int age;
	@Nullable
	private DamageSource damageSource;
	private float damageAmount;
	@Nullable
	private LivingEntity excludedEntity;

	public EntityLightningArc(EntityType<? extends EntityLightningArc> type, Level world) {
		super(type, world);
	}

	@SuppressWarnings("unchecked")
	public EntityLightningArc(Level world, Vec3 from, Vec3 to, int color, int maxAge, float inaccuracy, float thickness) {
		// Relies on the type registered as quavivel:lightning_arc, cast without a check, then
		// passes the start point's three coordinates to m_6034_.
		this((EntityType<? extends EntityLightningArc>) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("quavivel", "lightning_arc")), world);
		this.from = from;
		this.to = to;
		this.color = color;
		this.maxAge = maxAge;
		this.inaccuracy = inaccuracy;
		this.thickness = thickness;
		this.m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);
	}

	@Override
	protected void m_8097_() {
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

	// Living things the arc passes through take this damage (the attacker itself is spared).
	public void setDamage(DamageSource source, float amount, @Nullable LivingEntity attacker) {
		this.damageSource = source;
		this.damageAmount = amount;
		this.excludedEntity = attacker;
	}

	/**
	 * Skips a null entity and calls m_6469_ only when m_6084_ returns true.
	 */
	public static void onStruck(LivingEntity entity, DamageSource source, float amount) {
		if (entity != null && entity.m_6084_())
			entity.m_6469_(source, amount);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		// Fires once, on the first call, only with a damage source set and when m_5776_ is false,
		// so each entity in the query is hit at most once.
		if (this.age == 0 && this.damageSource != null && !m_9236_().m_5776_()) {
			// The broad query box takes the per-axis min and max of both endpoints, so endpoint
			// order does not matter. It is then passed through m_82400_(1.0D).
			AABB span = new AABB(Math.min(this.from.f_82479_, this.to.f_82479_), Math.min(this.from.f_82480_, this.to.f_82480_), Math.min(this.from.f_82481_, this.to.f_82481_),
					Math.max(this.from.f_82479_, this.to.f_82479_), Math.max(this.from.f_82480_, this.to.f_82480_), Math.max(this.from.f_82481_, this.to.f_82481_)).m_82400_(1.0D);
			// Each candidate's own box is passed through m_82400_ with thickness before the exact
			// segment test.
			for (LivingEntity living : m_9236_().m_45976_(LivingEntity.class, span))
				if (living != this.excludedEntity && crosses(living.m_20191_().m_82400_(this.thickness)))
					onStruck(living, this.damageSource, this.damageAmount);
		}
		// The increment comes before the comparison. With maxAge 3, the ages compared are 1, 2 and
		// 3, so m_146870_ runs on the third call; a maxAge of 0 or less acts like 1.
		if (++this.age >= this.maxAge)
			this.m_146870_();
	}

	// Whether the segment from -> to passes through the box.
	private boolean crosses(AABB box) {
		double[] p = { this.from.f_82479_, this.from.f_82480_, this.from.f_82481_ };
		double[] d = { this.to.f_82479_ - p[0], this.to.f_82480_ - p[1], this.to.f_82481_ - p[2] };
		double[] lo = { box.f_82288_, box.f_82289_, box.f_82290_ };
		double[] hi = { box.f_82291_, box.f_82292_, box.f_82293_ };
		// Clamping t to the range 0 to 1 limits the test to the segment between the endpoints, not
		// the whole line.
		double tMin = 0.0D, tMax = 1.0D;
		for (int i = 0; i < 3; i++) {
			// When an axis has no movement, the segment can only hit if its fixed coordinate lies
			// inside the box on that axis; this also avoids dividing by near zero.
			if (Math.abs(d[i]) < 1.0E-9D) {
				if (p[i] < lo[i] || p[i] > hi[i])
					return false;
				continue;
			}
			// Example on one axis: from 0 to 10 against a box at 4..6 gives t1 0.4 and t2 0.6. A
			// box at 12..14 gives 1.2..1.4, so tMin 1.2 exceeds tMax 1.0 and the test fails. The
			// min and max calls cover a negative d.
			double t1 = (lo[i] - p[i]) / d[i], t2 = (hi[i] - p[i]) / d[i];
			tMin = Math.max(tMin, Math.min(t1, t2));
			tMax = Math.min(tMax, Math.max(t1, t2));
			if (tMin > tMax)
				return false;
		}
		return true;
	}

	/**
	 * Carries no payload: the constructor reads nothing, toBytes writes nothing, and handle only
	 * marks the packet handled.
	 */
	public static class SpawnLightningMessage {
		public SpawnLightningMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> ctx) {
			ctx.get().setPacketHandled(true);
		}
	}
}
