/*
 * A golem mob that remembers its summoner by UUID, looks that summoner up among the level's
 * entities on each call, and keeps the UUID in saved data under summonerUUID; its attributes are
 * the mob set plus attack damage.
 */
package net.quavivel.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class EntityEarthGolem {
	private EntityEarthGolem() {
	}

	// An earth golem raised by a ninja; it serves its summoner.
	public static class EC extends PathfinderMob {
		@Nullable
		private UUID summonerId;

		public EC(EntityType<? extends EC> type, Level world) {
			super(type, world);
		}

		public static AttributeSupplier.Builder createAttributes() {
			return Mob.m_21552_().m_22266_(Attributes.f_22281_);
		}

		@Nullable
		public LivingEntity getSummoner() {
			// Each call walks every entity the level returns, so its cost grows with the entity
			// count; null with no stored id, no level, or no living match.
			if (this.summonerId == null || m_9236_() == null)
				return null;
			for (Entity entity : m_9236_().entities())
				if (entity instanceof LivingEntity living && this.summonerId.equals(entity.m_20148_()))
					return living;
			return null;
		}

		@Override
		public void m_7380_(CompoundTag compound) {
			super.m_7380_(compound);
			// Writing the key only when set lets a golem with no summoner load back as null.
			if (this.summonerId != null)
				compound.m_128359_("summonerUUID", this.summonerId.toString());
		}

		@Override
		public void m_7378_(CompoundTag compound) {
			super.m_7378_(compound);
			// A missing key clears the summoner, so reading replaces whatever id the golem held
			// before.
			this.summonerId = compound.m_128441_("summonerUUID") ? UUID.fromString(compound.m_128461_("summonerUUID")) : null;
		}
	}
}
