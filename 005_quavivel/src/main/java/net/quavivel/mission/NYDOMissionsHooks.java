package net.quavivel.mission;

/** Registered on the Forge event bus when the mod is constructed; none of its handlers is in this slice. */
public class NYDOMissionsHooks {
}
