package net.quavivel.client.cinematic;

/** The client's cinematic camera; no present code starts a cinematic ({@code NydoCinematicMessage} carries nothing). */
public final class NydoCinematicDirector {
	private static final NydoCinematicDirector INSTANCE = new NydoCinematicDirector();
	private boolean active;

	public static NydoCinematicDirector get() {
		return INSTANCE;
	}

	public boolean isActive() {
		return active;
	}

	private NydoCinematicDirector() {
	}
}
