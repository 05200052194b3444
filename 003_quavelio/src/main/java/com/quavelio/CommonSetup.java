/*
 * Sets up the shared common side: the mod's main class adds init as a mod-bus listener, and its
 * enqueued task initializes script integration and then builds the config folder tree. Forge's
 * enqueueWork defers that task to the main thread, so both steps run there in that order rather
 * than on the parallel setup thread.
 */
package com.quavelio;

import com.quavelio.server.ScriptIntegration;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLPaths;

public class CommonSetup {

    public static void init(FMLCommonSetupEvent event) {
        QuaveLio.LOGGER.info("QuaveLio common setup");
        event.enqueueWork(() -> {
            // Initialize script integration
            ScriptIntegration.init();
            // Create config folders
            createConfigFolders();
        });
    }

    /**
     * Creates the script subdirectories inside the Forge config folder.
     *
     * Folder layout:
     *   config/quavelio/
     *     global_scripts/
     *     global_cnpc/
     *       clones/
     *       dialogs/
     *       linkednpcs/
     *       quests/
     */
    private static void createConfigFolders() {
        // Any failure here is logged and swallowed, so mod setup carries on even when the folders
        // cannot be made.
        try {
            Path base = FMLPaths.CONFIGDIR.get().resolve("quavelio");
            Files.createDirectories(base.resolve("global_scripts"));

            Path cnpc = base.resolve("global_cnpc");
            // Set.of gives no fixed iteration order, which does not matter because each subfolder
            // is created on its own. createDirectories also makes missing parents and does not
            // fail when a folder already exists.
            for (String sub : Set.of("clones", "dialogs", "linkednpcs", "quests")) {
                Files.createDirectories(cnpc.resolve(sub));
            }

            QuaveLio.LOGGER.info("Config folder ready: config/quavelio/");
        } catch (Exception e) {
            // Only the exception message is logged, not the stack trace.
            QuaveLio.LOGGER.error("Could not create config folders: {}", e.getMessage());
        }
    }
}
