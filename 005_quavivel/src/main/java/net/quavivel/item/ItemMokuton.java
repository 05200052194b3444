/*
 * A jutsu item, ItemCustom, that passes no jutsu to ItemJutsu.Base.
 */
package net.quavivel.item;

public class ItemMokuton {
	public static class ItemCustom extends ItemJutsu.Base {
		public ItemCustom() {
			super();
		}
	}
}
