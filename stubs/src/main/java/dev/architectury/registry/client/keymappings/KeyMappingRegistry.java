// Stand-in for Architectury API 9 (not the real class): only what the project calls.
package dev.architectury.registry.client.keymappings;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public final class KeyMappingRegistry {
    /** Forge side: the mapping joins the options' key mappings, where a key press finds it. */
    public static void register(KeyMapping mapping) {
        net.minecraft.client.Options options = Minecraft.m_91087_().f_91066_;
        options.f_92059_ = java.util.Arrays.copyOf(options.f_92059_, options.f_92059_.length + 1);
        options.f_92059_[options.f_92059_.length - 1] = mapping;
    }
}
