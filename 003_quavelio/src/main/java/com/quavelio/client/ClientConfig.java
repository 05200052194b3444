package com.quavelio.client;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Client-side configuration (CLIENT type — only loaded on game clients).
 *
 * <p>Lives in {@code config/quavelio-client.toml}.</p>
 */
public class ClientConfig {

    /**
     * All fields are assigned once in the static block, which must finish before the spec is
     * registered.
     */
    public static final ForgeConfigSpec SPEC;

    /** "disabled", "singleplayer", or "server" */
    public static final ForgeConfigSpec.ConfigValue<String> SKIP_MENU_MODE;

    /**
     * For SINGLEPLAYER mode: the world folder name.
     * For SERVER mode: the server address.
     */
    public static final ForgeConfigSpec.ConfigValue<String> SKIP_MENU_TARGET;

    /**
     * When true, "Save and Quit to Title" / "Disconnect" closes Minecraft
     * entirely instead of returning to the title screen.
     */
    public static final ForgeConfigSpec.BooleanValue QUIT_ON_DISCONNECT;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        // push("client") places every key under a client section, and the pop() below must match
        // it.
        b.comment("QuaveLio Client Configuration").push("client");

        // Any string is accepted here; the spec does not restrict it to the three listed modes.
        SKIP_MENU_MODE = b
                .comment(
                    "Skip the main menu and go directly to a world or server.",
                    "\"disabled\" = normal behavior (default).",
                    "\"singleplayer\" = auto-load a singleplayer world (set skipMenuTarget to the world folder name).",
                    "\"server\" = auto-connect to a server (set skipMenuTarget to the server address)."
                )
                .define("skipMenuMode", "disabled");

        // Defaults to an empty string.
        SKIP_MENU_TARGET = b
                .comment(
                    "The target for skipMenuMode.",
                    "For singleplayer: the world folder name (e.g. \"My World\").",
                    "For server: the server address (e.g. \"play.myserver.com\" or \"play.myserver.com:25565\")."
                )
                .define("skipMenuTarget", "");

        // Defaults to false.
        QUIT_ON_DISCONNECT = b
                .comment(
                    "Replace 'Save and Quit to Title' / 'Disconnect' with closing Minecraft entirely.",
                    "Prevents players from reaching the main menu. Good for adventure maps and dedicated servers.",
                    "Only takes effect when skipMenuMode is not \"disabled\"."
                )
                .define("quitOnDisconnect", false);

        b.pop();
        // build() must come after pop(), or the section is left open.
        SPEC = b.build();
    }
}
