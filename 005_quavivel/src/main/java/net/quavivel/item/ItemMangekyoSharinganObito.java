/*
 * A helmet subclass of ItemSharingan.Base with nothing of its own.
 */
package net.quavivel.item;

public class ItemMangekyoSharinganObito {
	public static class Base extends ItemSharingan.Base {
		public Base() {
			super();
		}
	}
}
