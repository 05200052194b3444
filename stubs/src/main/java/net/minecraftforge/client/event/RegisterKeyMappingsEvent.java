// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus while the client loads: the mappings registered join the options' key mappings. */
public class RegisterKeyMappingsEvent extends Event {
    private final Options options;

    public RegisterKeyMappingsEvent(Options options) { this.options = options; }

    public void register(KeyMapping key) {
        KeyMapping[] old = options.f_92059_;
        KeyMapping[] all = java.util.Arrays.copyOf(old, old.length + 1);
        all[old.length] = key;
        options.f_92059_ = all;
    }
}
