// Stand-in for GeckoLib 4 (not the real class): only what the project calls.
package software.bernie.geckolib;

public class GeckoLib {
    private static volatile boolean hasInitialized;

    /** GeckoLib's own setup, once; its rendering is inert here. */
    public static synchronized void initialize() {
        hasInitialized = true;
    }
}
