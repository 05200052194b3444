/*
 * Defines the armor material used by the sharingan, ketsuryugan and rinnegan helmets, plus the
 * sharingan helmet built with it on ItemDojutsu.Base and an empty player hook class. The material
 * has no access modifier, so only classes in net.quavivel.item can reach it. Every value it
 * returns is fixed, and apart from the helmet value all the numbers are zero.
 */
package net.quavivel.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;

public class ItemSharingan {
	// Worn in the head slot by every dojutsu helmet; 15 like the rinnegan and tenseigan helmet values of the ported profiles
	static final ArmorMaterial DOJUTSU = new ArmorMaterial() {
		@Override
		public int m_266425_(ArmorItem.Type type) {
			return 0;
		}

		@Override
		public int m_7366_(ArmorItem.Type type) {
			// Any type other than HELMET gets 0, so a non-helmet piece made from this material
			// would get 0 here.
			return type == ArmorItem.Type.HELMET ? 15 : 0;
		}

		@Override
		public int m_6646_() {
			return 0;
		}

		@Override
		public SoundEvent m_7344_() {
			return SoundEvents.f_11678_;
		}

		@Override
		public Ingredient m_6230_() {
			return Ingredient.f_43901_;
		}

		@Override
		public String m_6082_() {
			return "quavivel:dojutsu";
		}

		@Override
		public float m_6651_() {
			return 0.0F;
		}

		@Override
		public float m_6649_() {
			return 0.0F;
		}
	};

	public static class Base extends ItemDojutsu.Base {
		public Base() {
			super(DOJUTSU, ArmorItem.Type.HELMET, new Item.Properties());
		}
	}

	public static class SharinganPlayerHook {
	}
}
