/*
 * A subtype of EntityClone.Base that adds nothing beyond forwarding its constructor.
 */
package net.quavivel.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntitySenninkaClone extends EntityClone.Base {
	public EntitySenninkaClone(EntityType<? extends EntitySenninkaClone> type, Level world) {
		super(type, world);
	}
}
