/*
 * Gives a ProfiledActor a player profile to render with. A profile without an id gets an
 * offline-style UUID derived from its name, and the profile is applied at once. On the server, if
 * the profile has no textures, a full profile is fetched and applied later on the server thread,
 * but only if nothing has replaced the first profile by then.
 */
package com.pritavex.nydoexpansion.entity;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.SkullBlockEntity;

public final class ActorProfiles {
    public static <T extends Entity & ProfiledActor> void assign(T actor, GameProfile profile) {
        if (profile.getId() == null) {
            // Uses the same name-based scheme as offline-mode player UUIDs: the UUID is taken from
            // the bytes of "OfflinePlayer:" plus the name, and the original properties are kept.
            var id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + profile.getName()).getBytes(StandardCharsets.UTF_8));
            GameProfile resolved = new GameProfile(id, profile.getName());
            resolved.getProperties().putAll(profile.getProperties());
            profile = resolved;
        }
        // Show the given profile right away, then swap in the fetched one when textures are missing.
        var initial = NbtUtils.m_129230_(new CompoundTag(), profile);
        actor.visualProfile(initial);
        // A missing server means client side, and a profile that already has textures needs no
        // lookup.
        if (actor.m_20194_() == null || profile.getProperties().containsKey("textures")) return;
        MinecraftServer server = actor.m_20194_();
        // The callback may run off the main thread, so the update is moved onto the server thread.
        SkullBlockEntity.m_155738_(profile, resolvedProfile -> server.execute(() -> {
            // Skips the update if the actor has been removed or its profile was changed after the
            // fetch began, so a newer assignment is not overwritten.
            if (!actor.m_213877_() && actor.visualProfile().equals(initial)) {
                actor.visualProfile(NbtUtils.m_129230_(new CompoundTag(), resolvedProfile));
            }
        }));
    }

    private ActorProfiles() {
    }
}
