/*
 * Like EntityManda, a subtype of EntitySnake.EntityCustom that only forwards its constructor.
 */
package net.quavivel.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntitySnakeSummon extends EntitySnake.EntityCustom {
	public EntitySnakeSummon(EntityType<? extends EntitySnakeSummon> type, Level world) {
		super(type, world);
	}
}
