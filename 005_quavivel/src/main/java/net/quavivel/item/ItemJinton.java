/*
 * A jutsu item with an empty list, so it never casts.
 */
package net.quavivel.item;

public class ItemJinton {
	public static class RangedItem extends ItemJutsu.Base {
		public RangedItem() {
			super();
		}
	}
}
