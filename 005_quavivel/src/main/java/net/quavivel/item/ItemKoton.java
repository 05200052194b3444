/*
 * A jutsu item passing no jutsu to ItemJutsu.Base, plus an empty hooks class.
 */
package net.quavivel.item;

public class ItemKoton {
	public static class RangedItem extends ItemJutsu.Base {
		public RangedItem() {
			super();
		}
	}

	public static class Hooks {
	}
}
