/*
 * Declares four taijutsu entries and a RangedItem that offers them. The item can also cast the
 * selected entry at once, adding jutsu XP only when that cast succeeds.
 */
package net.quavivel.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class ItemTaijutsu {
	/**
	 * Indices 0 to 3 match the order in which the entries are handed to the base constructor.
	 */
	public static final ItemJutsu.JutsuEnum ROKUJUYONSHO = new ItemJutsu.JutsuEnum(0, "rokujuyonsho", null);
	public static final ItemJutsu.JutsuEnum HAKKEKUSHO = new ItemJutsu.JutsuEnum(1, "hakkekusho", null);
	public static final ItemJutsu.JutsuEnum KAITEN = new ItemJutsu.JutsuEnum(2, "kaiten", null);
	public static final ItemJutsu.JutsuEnum TWIN_LIONS = new ItemJutsu.JutsuEnum(3, "twin_lions", null);

	public static class RangedItem extends ItemJutsu.Base {
		public RangedItem() {
			super(ROKUJUYONSHO, HAKKEKUSHO, KAITEN, TWIN_LIONS);
		}

		// Casts the selected technique right away; it is trained when it took place
		public boolean castJutsuNow(ItemStack stack, LivingEntity entity, float power) {
			ItemJutsu.JutsuEnum jutsu = getSelectedJutsu(stack);
			// The checks short-circuit in order: canCast runs first, canUseJutsu runs only for
			// players, and createJutsu runs only after both pass. A refused cast therefore never
			// reaches the callback or the XP step.
			if (!canCast(stack, jutsu) || (entity instanceof net.minecraft.world.entity.player.Player player && !canUseJutsu(stack, jutsu, player)) || !jutsu.jutsu.createJutsu(stack, entity, power)) {
				return false;
			}
			addJutsuXpExternal(stack, jutsu, 1);
			return true;
		}
	}
}
