/*
 * A toad mob adding nothing to EntityToad.EntityCustom, whose behaviour it takes whole.
 */
package net.quavivel.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityGamabunta extends EntityToad.EntityCustom {
	public EntityGamabunta(EntityType<? extends EntityGamabunta> type, Level world) {
		super(type, world);
	}
}
