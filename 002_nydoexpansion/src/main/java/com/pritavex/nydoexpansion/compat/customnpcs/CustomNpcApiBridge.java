/*
 * Reads a Custom NPCs entity's configured display name through its wrapped NPC, falling back to
 * the entity's ordinary name text.
 */
package com.pritavex.nydoexpansion.compat.customnpcs;

import net.minecraft.world.entity.Entity;

import noppes.npcs.entity.EntityNPCInterface;

final class CustomNpcApiBridge {
	static String displayName(Entity entity) {
		if (entity instanceof EntityNPCInterface npc && npc.wrappedNPC != null) return npc.wrappedNPC.getDisplay().getName();
		return entity.m_7755_().getString();
	}

	private CustomNpcApiBridge() {
	}
}
