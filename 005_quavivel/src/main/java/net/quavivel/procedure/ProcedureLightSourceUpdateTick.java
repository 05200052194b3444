package net.quavivel.procedure;

import java.util.Map;

import com.mojang.logging.LogUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.slf4j.Logger;

/**
 * Light sources are left behind by glowing jutsu as they move: each one goes out
 * {@link #LIFETIME} ticks after it was placed (or first ticked, when code set it).
 */
public class ProcedureLightSourceUpdateTick {
	private static final Logger LOGGER = LogUtils.getLogger();
	static final String PLACED_TICK = "placedTick";
	static final int LIFETIME = 10;

	public static void executeProcedure(Map<String, Object> dependencies) {
		for (String key : new String[] { "x", "y", "z", "world" }) {
			if (dependencies.get(key) == null) {
				if (!dependencies.containsKey(key))
					LOGGER.warn("Failed to load dependency {} for procedure LightSourceUpdateTick!", key);
				return;
			}
		}
		Level world = (Level) dependencies.get("world");
		BlockPos pos = new BlockPos((int) dependencies.get("x"), (int) dependencies.get("y"), (int) dependencies.get("z"));
		BlockEntity blockEntity = world.m_7702_(pos);
		if (blockEntity == null) {
			world.m_7471_(pos, false);
			return;
		}
		CompoundTag data = blockEntity.getPersistentData();
		if (!data.m_128441_(PLACED_TICK)) {
			data.m_128356_(PLACED_TICK, world.m_46467_());
			blockEntity.m_6596_();
		} else if (world.m_46467_() - data.m_128454_(PLACED_TICK) >= LIFETIME) {
			world.m_7471_(pos, false);
		}
	}
}
