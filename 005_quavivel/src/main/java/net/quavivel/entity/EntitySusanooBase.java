/*
 * Abstract base for the Susanoo mobs. It stores a packed int flame colour and an authored flag,
 * writes both into the entity's compound, and leaves the phase number to each subclass.
 */
package net.quavivel.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

// The chakra avatar shared by the three Susanoo stages: its flame colour and whether its body is an authored one.
public abstract class EntitySusanooBase extends PathfinderMob {
	public static final int DEFAULT_FLAME_COLOR = 0x8A2BE2;
	private int flameColor = DEFAULT_FLAME_COLOR;
	private boolean authored;

	public EntitySusanooBase(EntityType<? extends EntitySusanooBase> type, Level world) {
		super(type, world);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.m_21552_().m_22266_(Attributes.f_22281_);
	}

	public int getFlameColor() {
		return this.flameColor;
	}

	public boolean isAuthoredSusanoo() {
		return this.authored;
	}

	/**
	 * Each subclass reports its stage: the skeleton gives 1 or 2, the winged form gives 4.
	 */
	public abstract int getSusanooPhase();

	@Override
	public void m_7380_(CompoundTag compound) {
		super.m_7380_(compound);
		compound.m_128405_("flameColor", this.flameColor);
		compound.m_128379_("authored", this.authored);
	}

	@Override
	public void m_7378_(CompoundTag compound) {
		super.m_7378_(compound);
		// The colour is read only when the key is present, so such compounds keep
		// DEFAULT_FLAME_COLOR. The authored flag has no presence check.
		if (compound.m_128441_("flameColor"))
			this.flameColor = compound.m_128451_("flameColor");
		this.authored = compound.m_128471_("authored");
	}
}
