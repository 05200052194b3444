package net.quavivel.ai;

/** A jutsu being cast: which, at whom (entity id), since when. */
public record NYDOAIActionInstance(NYDOAIJutsuDescriptor jutsu, int targetId, long startTick) {
}
