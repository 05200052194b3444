/*
 * A jutsu item that passes no jutsu to ItemJutsu.Base.
 */
package net.quavivel.item;

public class ItemKaton {
	public static class RangedItem extends ItemJutsu.Base {
		public RangedItem() {
			super();
		}
	}
}
