/*
 * Builds the client Forge config spec with a Misc section and a Notifications section. Misc holds
 * a preview toggle and a preview scale clamped to 0.1–2.0 with default 1.0. Notifications holds a
 * boolean flag that defaults to false.
 */
package io.github.valtetor.easymobspawncontrol;

import net.minecraftforge.common.ForgeConfigSpec;

public class ClientConfig {

    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue hasSeenCategoryMismatchWarning;
    public static final ForgeConfigSpec.BooleanValue hideMobPreview;
    public static final ForgeConfigSpec.DoubleValue mobPreviewScale;

    static {
        BUILDER.push("Misc");
        hideMobPreview = BUILDER.define("hideMobPreview", false);
        mobPreviewScale = BUILDER.defineInRange("mobPreviewScale", 1.0, 0.1, 2.0);
        BUILDER.pop();

        BUILDER.push("Notifications");
        hasSeenCategoryMismatchWarning = BUILDER.define("hasSeenCategoryMismatchWarning", false);
        BUILDER.pop();

        // Every value has to be defined before build, because the final fields must be assigned
        // inside this static block.
        SPEC = BUILDER.build();
    }
}
