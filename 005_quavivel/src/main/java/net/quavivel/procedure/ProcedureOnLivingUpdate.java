package net.quavivel.procedure;

public class ProcedureOnLivingUpdate {
	/** Lets the entity pass through blocks (or stops it), as some jutsu do. */
	public static void setNoClip(net.minecraft.world.entity.Entity entity, boolean noClip) {
		entity.f_19794_ = noClip;
	}

	/** Registered on the Forge event bus when the mod is constructed; none of its handlers is in this slice. */
	public static class Hooks {
	}
}
