// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public boolean f_92062_;
    public boolean f_92063_;
    public final List<KeyMapping> keyMappings = new ArrayList<>();
}
