// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

/** Sound is not played here. */
public class SoundManager {
    public void m_120367_(SoundInstance sound) {
    }
}
