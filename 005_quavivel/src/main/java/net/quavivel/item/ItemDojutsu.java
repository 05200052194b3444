/*
 * Writes a player's UUID and display name into an armor stack's tag under two fixed keys, and
 * reads the UUID back.
 */
package net.quavivel.item;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemDojutsu {
	private static final String OWNER_KEY = "ownerId";
	private static final String OWNER_NAME_KEY = "ownerName";

	/** An eye (dojutsu) worn in the head slot; the stack remembers whose eye it is. */
	public static class Base extends ArmorItem {
		public Base(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties) {
			super(material, type, properties);
		}

		/**
		 * A second call replaces both values, so a stack keeps one owner at a time.
		 */
		public void setOwner(ItemStack stack, Player player) {
			CompoundTag tag = stack.m_41784_();
			tag.m_128362_(OWNER_KEY, player.m_20148_());
			tag.m_128359_(OWNER_NAME_KEY, player.m_7755_().getString());
		}

		@Nullable
		protected UUID getOwnerId(ItemStack stack) {
			// Gives null when the stack fails the m_41782_ check or its tag lacks OWNER_KEY; the
			// check runs first, so m_41783_ is only read after it passes.
			return stack.m_41782_() && stack.m_41783_().m_128403_(OWNER_KEY) ? stack.m_41783_().m_128342_(OWNER_KEY) : null;
		}
	}
}
