/*
 * A jutsu item built with no jutsu, so it never casts.
 */
package net.quavivel.item;

public class ItemFuton {
	public static class RangedItem extends ItemJutsu.Base {
		public RangedItem() {
			super();
		}
	}
}
