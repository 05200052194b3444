/*
 * Reads and writes the profile tag that an entity renders as its player skin.
 */
package com.pritavex.nydoexpansion.entity;

import net.minecraft.nbt.CompoundTag;

public interface ProfiledActor {
    CompoundTag visualProfile();

    void visualProfile(CompoundTag profile);
}
