/*
 * An eternal mangekyo helmet that adds nothing to ItemSharingan.Base.
 */
package net.quavivel.item;

public class ItemMangekyoSharinganEternal {
	public static class Base extends ItemSharingan.Base {
		public Base() {
			super();
		}
	}
}
