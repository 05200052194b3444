/*
 * Declares four medical jutsu with indexes 0 to 3 and a null callback each, and hands them to the
 * medical jutsu item in that same order.
 */
package net.quavivel.item;

public class ItemIryoJutsu {
	public static final ItemJutsu.JutsuEnum MEDMODE = new ItemJutsu.JutsuEnum(0, "medmode", null);
	public static final ItemJutsu.JutsuEnum POWERMODE = new ItemJutsu.JutsuEnum(1, "powermode", null);
	public static final ItemJutsu.JutsuEnum HEALING = new ItemJutsu.JutsuEnum(2, "healing", null);
	public static final ItemJutsu.JutsuEnum POISONMIST = new ItemJutsu.JutsuEnum(3, "poisonmist", null);

	public static class RangedItem extends ItemJutsu.Base {
		public RangedItem() {
			super(MEDMODE, POWERMODE, HEALING, POISONMIST);
		}
	}
}
