package net.quavivel.ai;

/** A named moment of a cast (the hit frame of a jutsu). */
public record NYDOAIActionMarker(String id) {
}
