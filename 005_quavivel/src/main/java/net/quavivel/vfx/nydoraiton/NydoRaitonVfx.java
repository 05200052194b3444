package net.quavivel.vfx.nydoraiton;

import net.minecraft.resources.ResourceLocation;

/** Ids of the lightning-release (raiton) effects of the NYDO VFX engine. */
public final class NydoRaitonVfx {
	public static final ResourceLocation FALSE_DARKNESS_CHARGE = new ResourceLocation("quavivel", "raiton/false_darkness_charge");
	public static final ResourceLocation FALSE_DARKNESS_STRIKE = new ResourceLocation("quavivel", "raiton/false_darkness_strike");

	private NydoRaitonVfx() {
	}
}
