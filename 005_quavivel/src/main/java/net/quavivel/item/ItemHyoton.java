/*
 * A jutsu item with no jutsu, so it never casts, plus an empty hook.
 */
package net.quavivel.item;

public class ItemHyoton {
	public static class RangedItem extends ItemJutsu.Base {
		public RangedItem() {
			super();
		}
	}

	public static class DamageHook {
	}
}
