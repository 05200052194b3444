// Stand-in for GeckoLib 4 (not the real class): only what the project calls.
package software.bernie.geckolib.cache.object;

import net.minecraft.resources.ResourceLocation;

/** A loaded model: here only the resource it was loaded from (no bones are read). */
public class BakedGeoModel {
    private final ResourceLocation location;

    public BakedGeoModel(ResourceLocation location) { this.location = location; }

    public ResourceLocation location() { return location; }
}
