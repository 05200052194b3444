package net.quavivel.ai;

/** A jutsu a NYDO brain may cast: its chakra cost, its cooldown and the distances it is cast from. */
public record NYDOAIJutsuDescriptor(String id, double chakraCost, int cooldownTicks, double minRange, double maxRange) {
}
