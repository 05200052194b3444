package net.quavivel.ai;

/** A creature that belongs to a ninja faction, so ninjas of other factions fight it. */
public interface NYDOAIFactionMember {
}
