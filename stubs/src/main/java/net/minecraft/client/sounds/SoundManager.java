// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

/** Sound is not played here. */
public class SoundManager {
    public void m_120367_(SoundInstance sound) {
    }

    /** No sound is made; the console shows which one would be heard. */
    public void playLocal(net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source, float volume, float pitch) {
        System.out.println("[Sound] " + sound.getLocation() + " (" + source.name().toLowerCase(java.util.Locale.ROOT) + ", volume " + volume + ", pitch " + pitch + ")");
    }
}
