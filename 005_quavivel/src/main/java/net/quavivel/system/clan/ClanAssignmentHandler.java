package net.quavivel.system.clan;

public class ClanAssignmentHandler {
	/** Registered on the Forge event bus when the mod is constructed; none of its handlers is in this slice. */
	public static class Hooks {
	}
}
