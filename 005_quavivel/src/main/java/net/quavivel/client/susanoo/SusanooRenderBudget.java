package net.quavivel.client.susanoo;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.quavivel.entity.EntitySusanooBase;

// Which of a Susanoo's costly passes are drawn this frame, by how far the camera is from it.
public final class SusanooRenderBudget {
	private static final double SMOKE_RANGE = 96.0D;
	private static final double SURFACE_RANGE = 48.0D;

	private SusanooRenderBudget() {
	}

	public static boolean rendersSmoke(EntitySusanooBase entity) {
		return cameraDistanceSqr(entity) < SMOKE_RANGE * SMOKE_RANGE;
	}

	public static boolean rendersSurface(EntitySusanooBase entity) {
		return cameraDistanceSqr(entity) < SURFACE_RANGE * SURFACE_RANGE;
	}

	/** The camera is outside the Susanoo's body, so the surface is seen from without. */
	public static boolean usesExteriorSurface(EntitySusanooBase entity) {
		Entity camera = Minecraft.m_91087_().f_91075_;
		return camera == null || !entity.m_20191_().m_82390_(camera.m_146892_());
	}

	private static double cameraDistanceSqr(EntitySusanooBase entity) {
		Entity camera = Minecraft.m_91087_().f_91075_;
		return camera == null ? 0.0D : camera.m_20280_(entity);
	}
}
