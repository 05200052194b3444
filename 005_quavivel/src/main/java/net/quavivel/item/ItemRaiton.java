package net.quavivel.item;

public class ItemRaiton {
	public static final ItemJutsu.JutsuEnum LIGHTNINGRAT = new ItemJutsu.JutsuEnum(0, "lightningrat", null);

	public static class RangedItem extends ItemJutsu.Base {
		public RangedItem() {
			super(LIGHTNINGRAT);
		}
	}
}
