package io.github.valtetor.easymobspawncontrol.mixin;

import io.github.valtetor.easymobspawncontrol.MobCapContext;
import io.github.valtetor.easymobspawncontrol.Storage;

import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.NaturalSpawner;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The natural-spawning pass of a level: its caps are the level's dimension caps while it runs, creatures are checked
 * every {@code creatureNaturalSpawnCheckTicks} ticks, and monsters get one pass every {@code monsterSpawnInterval} ticks.
 */
@Mixin(ServerChunkCache.class)
public abstract class ServerChunkCacheMixin {

    @Shadow
    @Final
    private ServerLevel level;

    @Unique
    private double emsc$monsterPasses;

    @Inject(method = "tickChunks", at = @At("HEAD"))
    private void emsc$pushLevel(CallbackInfo ci) {
        MobCapContext.pushLevel(this.level);
    }

    @Inject(method = "tickChunks", at = @At("RETURN"))
    private void emsc$popLevel(CallbackInfo ci) {
        MobCapContext.popLevel();
    }

    @ModifyConstant(method = "tickChunks", constant = @Constant(longValue = 400L))
    private long emsc$creatureSpawnCheckTicks(long vanillaTicks) {
        return Storage.creatureNaturalSpawnCheckTicks > 0 ? Storage.creatureNaturalSpawnCheckTicks : vanillaTicks;
    }

    @Redirect(method = "tickChunks", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/NaturalSpawner;spawnForPlayers(Lnet/minecraft/server/level/ServerLevel;ZZZ)V"))
    private void emsc$spawnMonstersByInterval(ServerLevel level, boolean spawnFriendlies, boolean spawnEnemies, boolean spawnPersistent) {
        emsc$monsterPasses += 1.0D / Storage.monsterSpawnInterval;
        int passes = (int) emsc$monsterPasses;
        emsc$monsterPasses -= passes;
        NaturalSpawner.spawnForPlayers(level, spawnFriendlies, spawnEnemies && passes > 0, spawnPersistent);
        for (int i = 1; i < passes; i++) {
            NaturalSpawner.spawnForPlayers(level, false, spawnEnemies, false);
        }
    }
}
