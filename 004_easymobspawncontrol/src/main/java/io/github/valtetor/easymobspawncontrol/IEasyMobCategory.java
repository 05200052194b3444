package io.github.valtetor.easymobspawncontrol;

/**
 * Accessors for EMSC-added MobCategory fields.
 */
public interface IEasyMobCategory {
    /**
     * The emsc$ prefix keeps this accessor from clashing with MobCategory's own members.
     */
    int emsc$getRawMaxInstancesPerChunk();
}
