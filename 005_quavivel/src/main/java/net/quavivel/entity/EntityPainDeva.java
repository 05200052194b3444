/*
 * A ninja mob with no behaviour of its own. It uses Base's two-argument constructor, so level 0
 * and a zero chakra maximum, and Base's attributes.
 */
package net.quavivel.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public class EntityPainDeva {
	private EntityPainDeva() {
	}

	public static class EntityCustom extends EntityNinjaMob.Base {
		public EntityCustom(EntityType<? extends EntityCustom> type, Level world) {
			super(type, world);
		}

		public static AttributeSupplier.Builder createAttributes() {
			return EntityNinjaMob.Base.createAttributes();
		}
	}
}
