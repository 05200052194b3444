package io.github.valtetor.easymobspawncontrol.mixin;

import io.github.valtetor.easymobspawncontrol.MobCapContext;
import io.github.valtetor.easymobspawncontrol.Storage;

import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.chunk.LevelChunk;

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
 * every {@code creatureNaturalSpawnCheckTicks} ticks, and monsters get one pass every {@code monsterSpawnInterval} ticks,
 * times the largest spawn rate where it is above 100 % (the spawn event lets each monster through at its share of it).
 */
@Mixin(ServerChunkCache.class)
public abstract class ServerChunkCacheMixin {

    @Shadow
    @Final
    ServerLevel f_8329_;

    @Unique
    private double emsc$monsterPasses;

    @Unique
    private int emsc$monsterPassesThisTick;

    /** Pushes the level, and decides the tick's monster passes: max(1, the largest spawn rate) every monsterSpawnInterval ticks. */
    @Inject(method = "m_8490_", at = @At("HEAD"))
    private void emsc$pushLevel(CallbackInfo ci) {
        MobCapContext.pushLevel(this.f_8329_);
        emsc$monsterPasses += Math.max(1.0D, Storage.getMaxSpawnRate()) / Storage.monsterSpawnInterval;
        emsc$monsterPassesThisTick = (int) emsc$monsterPasses;
        emsc$monsterPasses -= emsc$monsterPassesThisTick;
    }

    @Inject(method = "m_8490_", at = @At("RETURN"))
    private void emsc$popLevel(CallbackInfo ci) {
        MobCapContext.popLevel();
    }

    @ModifyConstant(method = "m_8490_", constant = @Constant(longValue = 400L))
    private long emsc$creatureSpawnCheckTicks(long vanillaTicks) {
        return Storage.creatureNaturalSpawnCheckTicks > 0 ? Storage.creatureNaturalSpawnCheckTicks : vanillaTicks;
    }

    @Redirect(method = "m_8490_", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/NaturalSpawner;m_47029_(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/level/chunk/LevelChunk;Lnet/minecraft/world/level/NaturalSpawner$SpawnState;ZZZ)V"))
    private void emsc$spawnMonstersByInterval(ServerLevel level, LevelChunk chunk, NaturalSpawner.SpawnState state, boolean spawnFriendlies, boolean spawnEnemies, boolean spawnPersistent) {
        int passes = emsc$monsterPassesThisTick;
        NaturalSpawner.m_47029_(level, chunk, state, spawnFriendlies, spawnEnemies && passes > 0, spawnPersistent);
        for (int i = 1; i < passes; i++) {
            NaturalSpawner.m_47029_(level, chunk, state, false, spawnEnemies, false);
        }
    }
}
