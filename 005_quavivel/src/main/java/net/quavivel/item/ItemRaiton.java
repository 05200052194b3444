/*
 * Declares two lightning jutsu, index 0 with a null callback and index 1 with a new
 * EntityFalseDarkness.EC.Jutsu, and gives both to the jutsu item in that order.
 */
package net.quavivel.item;

public class ItemRaiton {
	public static final ItemJutsu.JutsuEnum LIGHTNINGRAT = new ItemJutsu.JutsuEnum(0, "lightningrat", null);
	public static final ItemJutsu.JutsuEnum FALSE_DARKNESS = new ItemJutsu.JutsuEnum(1, "false_darkness", new net.quavivel.entity.EntityFalseDarkness.EC.Jutsu());

	public static class RangedItem extends ItemJutsu.Base {
		public RangedItem() {
			super(LIGHTNINGRAT, FALSE_DARKNESS);
		}
	}
}
