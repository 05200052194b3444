package net.quavivel.vfx;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/** An entity whose running effect must be shown again to players who start seeing it late. */
public interface NydoPersistentVfxSource {
	/** Sends the effects still running to this player. */
	void replayNydoVfx(ServerPlayer player);

	/** The entity the effect belongs to (its caster), or -1. */
	int nydoVfxOwnerEntityId();

	/** Whether that effect is still running on this source. */
	boolean nydoVfxActive(ResourceLocation effect);
}
