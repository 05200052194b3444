/*
 * Declares a jutsu item type adding nothing to ItemJutsu.Base, plus empty Hooks.
 */
package net.quavivel.item;

public class ItemSwiftRelease {
	public static class RangedItem extends ItemJutsu.Base {
		public RangedItem() {
			super();
		}
	}

	public static class Hooks {
	}
}
