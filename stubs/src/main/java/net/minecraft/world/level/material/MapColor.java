// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283808_ = new MapColor(0);
    public static final MapColor f_283927_ = new MapColor(25);
    public final int f_283805_;

    private MapColor(int id) {
        this.f_283805_ = id;
    }
}
