package net.quavivel;

public class SageModeState {
	// Players in sage mode right now; the mode does not outlive the server
	private static final java.util.Set<java.util.UUID> ACTIVE = new java.util.HashSet<>();

	public static boolean isActive(net.minecraft.world.entity.player.Player player) {
		return ACTIVE.contains(player.m_20148_());
	}

	/** Ends the player's sage mode and forgets everything it was doing. */
	public static void clearAllRuntime(net.minecraft.server.level.ServerPlayer player) {
		ACTIVE.remove(player.m_20148_());
	}

	/** No message carries the sage HUD to the client in this slice (SageModeVisualSyncMessage has no payload). */
	public static void syncHud(net.minecraft.server.level.ServerPlayer player, boolean active) {
	}

	/** Registered on the Forge event bus when the mod is constructed; none of its handlers is in this slice. */
	public static class SageStateRuntimeHook {
	}
}
