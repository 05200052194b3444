/*
 * A thrown weapon arrow whose pickup item comes from its own entity type id, looked up in the item
 * registry under the quavivel namespace.
 */
package net.quavivel.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

// A thrown kunai or shuriken (the entity type says which); picked up, it gives back the weapon thrown.
public class EntityKunaiShuriken extends AbstractArrow {
	public EntityKunaiShuriken(EntityType<? extends EntityKunaiShuriken> type, Level world) {
		super(type, world);
	}

	public EntityKunaiShuriken(EntityType<? extends EntityKunaiShuriken> type, LivingEntity shooter, Level world) {
		super(type, shooter, world);
	}

	@Override
	protected ItemStack m_7941_() {
		ResourceLocation typeId = EntityType.m_20613_(m_6095_());
		// A path such as big_shuriken yields shuriken; a null id or any other path falls to kunai.
		String weapon = typeId != null && typeId.getPath().contains("shuriken") ? "shuriken" : "kunai";
		Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("quavivel", weapon));
		// If no such item is registered, pickup yields the shared empty stack rather than null.
		return item == null ? ItemStack.f_41583_ : new ItemStack(item);
	}
}
