/*
 * Builds the common Forge config spec with an update section holding the skipUpdate string and a
 * permission section. The permission section holds a creative-mode switch, an admin-permission
 * switch that is on by default, and a vanilla permission level limited to 0–4 with default 2.
 */
package io.github.valtetor.easymobspawncontrol;

import com.mojang.logging.LogUtils;

import net.minecraftforge.common.ForgeConfigSpec;

import org.slf4j.Logger;

public class CommonConfig {

    private static final org.slf4j.Logger LOGGER = LogUtils.getLogger();

    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.IntValue PERMISSION_LEVEL;

    public static final ForgeConfigSpec.BooleanValue REQUIRE_ADMIN_PERMISSION;
    public static final ForgeConfigSpec.BooleanValue REQUIRE_CREATIVE;

    public static final ForgeConfigSpec.ConfigValue<String> skipUpdate;

    static {
        final var BUILDER = new ForgeConfigSpec.Builder();

        BUILDER.push("update");
        skipUpdate = BUILDER.define("skipUpdate", "1.5.4");
        BUILDER.pop();

        BUILDER.push("permission");
        // Each comment call attaches to the next key that is defined, so it must stay directly
        // before its define.
        BUILDER.comment("Is creative mode required?");
        REQUIRE_CREATIVE = BUILDER.define("requireCreative", false);
        BUILDER.comment("Require easy_mob_spawn_control.admin permission (Forge Permission API).");
        REQUIRE_ADMIN_PERMISSION = BUILDER.define("requireAdmin", true);
        BUILDER.comment("Vanilla permission level required to use the mod.0 - All players, 1 - Moderator, 2 - GameMaster, 3 - Admin, 4 - OP");
        PERMISSION_LEVEL = BUILDER.defineInRange("permissionLevel", 2, 0, 4);
        BUILDER.pop();

        SPEC = BUILDER.build();
    }
}
