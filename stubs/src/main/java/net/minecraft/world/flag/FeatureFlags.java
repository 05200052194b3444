// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.flag;

public class FeatureFlags {
    public static final FeatureFlagSet f_244332_ = new FeatureFlagSet();
}
