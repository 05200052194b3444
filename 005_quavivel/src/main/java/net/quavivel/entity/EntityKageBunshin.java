/*
 * Shadow clone mobs on the clone base, plus a static test of whether a player currently controls
 * one; each clone records its controlling player.
 */
package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityKageBunshin {
	private EntityKageBunshin() {
	}

	// True when the player is standing in for one of their shadow clones (controlling it).
	public static boolean isPlayerClone(Player player) {
		if (player == null || player.m_9236_() == null)
			return false;
		// Compares controllers by reference, so only the very Player object stored on a clone
		// counts as controlling it.
		for (Entity entity : player.m_9236_().entities())
			if (entity instanceof EC clone && clone.controller == player)
				return true;
		return false;
	}

	public static class EC extends EntityClone.Base {
		private boolean originalClone;
		/**
		 * A live Player reference, not saved, so a clone loaded again starts with no controller.
		 */
		private Player controller;

		public EC(EntityType<? extends EC> type, Level world) {
			super(type, world);
		}

		public static AttributeSupplier.Builder createAttributes() {
			return EntityClone.Base.createAttributes();
		}

		public boolean isOriginalClone() {
			return this.originalClone;
		}

		/**
		 * Dropping control only clears the reference, which makes isPlayerClone false for that
		 * player.
		 */
		private void cancelCloneControl() {
			this.controller = null;
		}
	}

	public static class PlayerEventHook {
	}
}
