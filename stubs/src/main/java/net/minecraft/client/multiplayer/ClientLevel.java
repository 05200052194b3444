// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }

    @Override
    public void m_7785_(double x, double y, double z, net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source, float volume, float pitch, boolean distanceDelay) {
        net.minecraft.client.Minecraft.m_91087_().m_91106_().playLocal(sound, source, volume, pitch);
    }
}
