/*
 * A top-level subtype of EntityToad.EntityCustom that only forwards its constructor.
 */
package net.quavivel.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityToadSummon extends EntityToad.EntityCustom {
	public EntityToadSummon(EntityType<? extends EntityToadSummon> type, Level world) {
		super(type, world);
	}
}
