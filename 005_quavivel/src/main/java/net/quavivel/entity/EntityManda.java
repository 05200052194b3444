/*
 * A named subtype of EntitySnake.EntityCustom that adds nothing and only forwards its constructor.
 */
package net.quavivel.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityManda extends EntitySnake.EntityCustom {
	public EntityManda(EntityType<? extends EntityManda> type, Level world) {
		super(type, world);
	}
}
