// Stand-in for GeckoLib 4 (not the real class): only what the project calls.
package software.bernie.geckolib.core.animatable.instance;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** The animation state GeckoLib keeps for one animatable; nothing animates here, so it only remembers its owner. */
public class AnimatableInstanceCache {
    private final GeoAnimatable animatable;

    public AnimatableInstanceCache(GeoAnimatable animatable) {
        this.animatable = animatable;
    }
}
