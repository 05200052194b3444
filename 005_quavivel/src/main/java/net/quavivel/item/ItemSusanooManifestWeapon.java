/*
 * Holds three susanoo weapon items, each built with m_41487_(1) and none with behaviour of its
 * own; only the blade keeps a value, the drill flag it was built with.
 */
package net.quavivel.item;

import net.minecraft.world.item.Item;

public class ItemSusanooManifestWeapon {
	public static class Blade extends Item {
		private final boolean drill;

		public Blade(boolean drill) {
			super(new Item.Properties().m_41487_(1));
			this.drill = drill;
		}
	}

	public static class ChakraBow extends Item {
		public ChakraBow() {
			super(new Item.Properties().m_41487_(1));
		}
	}

	public static class Mirror extends Item {
		public Mirror() {
			super(new Item.Properties().m_41487_(1));
		}
	}
}
