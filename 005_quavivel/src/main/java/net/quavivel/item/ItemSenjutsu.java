/*
 * A jutsu item passing no jutsu to ItemJutsu.Base, plus an empty event hook class.
 */
package net.quavivel.item;

public class ItemSenjutsu {
	public static class RangedItem extends ItemJutsu.Base {
		public RangedItem() {
			super();
		}
	}

	public static class EventHook {
	}
}
