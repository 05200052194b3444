/*
 * Holds the shared base of clone mobs: a pathfinding mob that keeps its summoner only as a UUID,
 * finds the summoner again by walking the level's entities, counts that summoner as an ally, and
 * carries the UUID through saved data under the key summonerUUID.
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

public class EntityClone {
	private EntityClone() {
	}

	// A copy of its summoner: it remembers who made it and is allied with them.
	public static abstract class Base extends PathfinderMob {
		/**
		 * Only the UUID is kept, not the entity, so the link outlives saving and loading; null
		 * means no summoner.
		 */
		@Nullable
		private UUID summonerId;

		public Base(EntityType<? extends Base> type, Level world) {
			super(type, world);
		}

		public static AttributeSupplier.Builder createAttributes() {
			return Mob.m_21552_().m_22266_(Attributes.f_22281_);
		}

		public void setSummoner(@Nullable LivingEntity summoner) {
			this.summonerId = summoner == null ? null : summoner.m_20148_();
		}

		@Nullable
		public LivingEntity getSummoner() {
			// A linear scan of the level's entities; null when no id is set, when no level is
			// present, or when no loaded LivingEntity has that UUID.
			if (this.summonerId == null || m_9236_() == null)
				return null;
			for (Entity entity : m_9236_().entities())
				if (entity instanceof LivingEntity living && this.summonerId.equals(entity.m_20148_()))
					return living;
			return null;
		}

		@Override
		public boolean m_7307_(Entity other) {
			// The summoner counts as allied even when the parent check says no; with no summoner
			// the parent's answer stands.
			return super.m_7307_(other) || (this.summonerId != null && this.summonerId.equals(other.m_20148_()));
		}

		@Override
		public void m_7380_(CompoundTag compound) {
			super.m_7380_(compound);
			// No summoner writes no key, so loading it back gives null again.
			if (this.summonerId != null)
				compound.m_128359_("summonerUUID", this.summonerId.toString());
		}

		@Override
		public void m_7378_(CompoundTag compound) {
			super.m_7378_(compound);
			// A stored string that is not a valid UUID makes UUID.fromString throw.
			this.summonerId = compound.m_128441_("summonerUUID") ? UUID.fromString(compound.m_128461_("summonerUUID")) : null;
		}
	}
}
