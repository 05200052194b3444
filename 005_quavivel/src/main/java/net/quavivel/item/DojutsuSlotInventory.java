package net.quavivel.item;

public class DojutsuSlotInventory {
	public static class PlayerHook {
	}
}
