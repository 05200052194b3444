/*
 * A sharingan helmet subclass that adds nothing to ItemSharingan.Base.
 */
package net.quavivel.item;

public class ItemMangekyoSharingan {
	public static class Base extends ItemSharingan.Base {
		public Base() {
			super();
		}
	}
}
