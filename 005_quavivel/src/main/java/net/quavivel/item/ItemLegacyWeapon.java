/*
 * One item per legacy weapon kind, built with m_41487_(1), keeping the kind it was constructed
 * with.
 */
package net.quavivel.item;

import net.minecraft.world.item.Item;

public class ItemLegacyWeapon extends Item {
	public enum Kind {
		ANBU_SWORD,
		CLEAVER,
		HIRAMEKAREI,
		HIRAMEKAREI_WRAPPED,
		SCYTHE_HIDAN,
		SUPER_VIBRATO_LIGHTNING_RELEASE_SWORDS
	}

	private final Kind kind;

	public ItemLegacyWeapon(Kind kind) {
		super(new Item.Properties().m_41487_(1));
		this.kind = kind;
	}
}
