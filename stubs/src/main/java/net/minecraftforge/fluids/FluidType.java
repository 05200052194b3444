// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.fluids;

/** What a kind of fluid is, made from its properties (none are read here: no fluid flows in the stand-in). */
public class FluidType {
    public FluidType(Properties properties) {
    }

    public static final class Properties {
        public static Properties create() {
            return new Properties();
        }
    }
}
