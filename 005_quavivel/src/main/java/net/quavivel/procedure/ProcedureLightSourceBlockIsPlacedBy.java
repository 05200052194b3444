/*
 * Stamps the world's current time into the block entity at the given position, under the key
 * shared with ProcedureLightSourceUpdateTick, which later reads it to time the light's removal.
 * Dependencies arrive as a map: any null value stops the procedure, with a warning only when the
 * key is missing entirely.
 */
package net.quavivel.procedure;

import java.util.Map;

import com.mojang.logging.LogUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.slf4j.Logger;

/** A light source was placed: it remembers when, so that it can go out after its lifetime. */
public class ProcedureLightSourceBlockIsPlacedBy {
	private static final Logger LOGGER = LogUtils.getLogger();

	public static void executeProcedure(Map<String, Object> dependencies) {
		for (String key : new String[] { "x", "y", "z", "world" }) {
			if (dependencies.get(key) == null) {
				if (!dependencies.containsKey(key))
					LOGGER.warn("Failed to load dependency {} for procedure LightSourceBlockIsPlacedBy!", key);
				return;
			}
		}
		Level world = (Level) dependencies.get("world");
		BlockPos pos = new BlockPos((int) dependencies.get("x"), (int) dependencies.get("y"), (int) dependencies.get("z"));
		BlockEntity blockEntity = world.m_7702_(pos);
		// With no block entity nothing is stamped, and the position is left to the update tick.
		if (blockEntity != null) {
			blockEntity.getPersistentData().m_128356_(ProcedureLightSourceUpdateTick.PLACED_TICK, world.m_46467_());
			blockEntity.m_6596_();
		}
	}
}
