/*
 * Makes sure the global config folders exist when the server starts. Unless a flag file in the
 * world directory already marks the world as done, it then copies global scripts and whitelisted
 * NPC data folders into the world's customnpcs tree, registers those scripts as tabs in
 * player_scripts.json and syncs commands.json. A ModConfig switch turns each step on or off, and
 * each step reports into a shared PreloadResult. A failure inside one step is logged and counted
 * as zero or false, and the later steps still run. The flag file is written after all steps, so
 * later starts skip the world unless processWorld is called with force set.
 */
package com.quavelio.server;

import com.quavelio.QuaveLio;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Copies global scripts and NPC data into world-local folders on server start.
 */
@Mod.EventBusSubscriber(modid = "quavelio")
public class GlobalPreloader {

    /**
     * Whether this file exists is what decides skipping; processWorld never reads its contents.
     */
    private static final String FLAG_FILE = "quavelio_initialized";
    private static final String CONFIG_DIR = "quavelio";
    private static final String GLOBAL_SCRIPTS_DIR = "global_scripts";
    private static final String GLOBAL_CNPC_DIR = "global_cnpc";

    /**
     * Only these subfolders of global_cnpc are copied, and any other folder placed there is
     * ignored. Set.of gives no fixed iteration order, so the order of folder copies and log lines
     * can vary between runs.
     */
    private static final Set<String> ALLOWED_NPC_FOLDERS = Set.of("clones", "dialogs", "linkednpcs", "quests");

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        MinecraftServer server = event.getServer();
        try {
            // This call shares the try block with processWorld. If creating the folders throws,
            // the preload is skipped for this start and only the exception message is logged.
            ensureConfigFolders();
            // Immediate processing — flag file provides idempotency
            processWorld(server, false);
        } catch (Exception e) {
            QuaveLio.LOGGER.error("GlobalPreloader failed: {}", e.getMessage());
        }
    }

    private static void ensureConfigFolders() throws IOException {
        Path configRoot = FMLPaths.CONFIGDIR.get().resolve(CONFIG_DIR);
        Files.createDirectories(configRoot.resolve(GLOBAL_SCRIPTS_DIR));
        Files.createDirectories(configRoot.resolve(GLOBAL_CNPC_DIR));
        for (String folder : ALLOWED_NPC_FOLDERS) {
            Files.createDirectories(configRoot.resolve(GLOBAL_CNPC_DIR).resolve(folder));
        }
        // This subfolder holds the commands.json template that syncGlobalCommands reads. It is not
        // in ALLOWED_NPC_FOLDERS, so copyGlobalNpcData never copies it.
        Files.createDirectories(configRoot.resolve(GLOBAL_CNPC_DIR).resolve("quavelio"));
    }

    /**
     * Preloads global scripts and NPC data into a single world.
     * Can be called on server start or to force a resync.
     *
     * @param server The Minecraft server instance
     * @param force  If true, preloads even if the world was already initialized (resync)
     * @return           A summary of what was copied
     */
    public static PreloadResult processWorld(MinecraftServer server, boolean force) {
        // The directory returned here is the root for the flag file and for every copy target
        // below.
        Path worldDir = server.m_129843_(LevelResource.f_78182_);
        Path flagFile = worldDir.resolve(FLAG_FILE);
        PreloadResult result = new PreloadResult();

        boolean alreadyInitialized = Files.exists(flagFile);
        // The flag blocks the preload only when force is false. With the flag present and force
        // false, the result has skipped=true and every counter left at zero or false.
        if (alreadyInitialized && !force) {
            QuaveLio.LOGGER.debug("World already initialized by QuaveLio, skipping preload");
            result.skipped = true;
            return result;
        }

        Path configRoot = FMLPaths.CONFIGDIR.get().resolve(CONFIG_DIR);
        // Read once and shared by the script copy and the NPC data copy, so both follow the same
        // overwrite rule in a single run.
        boolean overwrite = ModConfig.OVERWRITE_EXISTING.get();

        // 1. Copy global scripts to world scripts folder + register tabs
        if (ModConfig.ENABLE_GLOBAL_SCRIPTS.get()) {
            result.scriptsCopied = copyGlobalScripts(configRoot, worldDir, overwrite);
            // Register player scripts in player_scripts.json
            result.scriptsRegistered = registerPlayerScripts(configRoot, worldDir);
        }

        // 2. Copy global NPC data to world customnpcs folder
        if (ModConfig.ENABLE_GLOBAL_NPC_DATA.get()) {
            result.npcFilesCopied = copyGlobalNpcData(configRoot, worldDir, overwrite);
        }

        // 3. Sync global commands.json if configured
        String commandsMode = ModConfig.COMMANDS_SYNC_MODE.get();
        // Any value other than "false" (in any letter case) reaches syncGlobalCommands, which
        // itself acts only on "merge" or "overwrite".
        if (!"false".equalsIgnoreCase(commandsMode)) {
            result.commandsSynced = syncGlobalCommands(configRoot, worldDir, commandsMode);
        }

        // 4. Write flag file
        try {
            // The flag is written even when every step was disabled or failed, so the world still
            // counts as initialized on the next start. A forced run adds a resynced=true line.
            String content = "version=1.2.0"
                + "\ndate=" + java.time.LocalDate.now()
                + "\n" + (force ? "resynced=true\n" : "");
            Files.writeString(flagFile, content, StandardCharsets.UTF_8);
        } catch (IOException e) {
            QuaveLio.LOGGER.warn("Could not write flag file: {}", e.getMessage());
        }

        // A successful registration on its own does not produce the summary line; at least one
        // file copy or a commands sync is needed.
        if (result.scriptsCopied > 0 || result.npcFilesCopied > 0 || result.commandsSynced) {
            QuaveLio.LOGGER.info("QuaveLio preloaded: {} scripts, {} NPC data files{}{}",
                result.scriptsCopied, result.npcFilesCopied,
                result.scriptsRegistered ? " (scripts registered)" : "",
                result.commandsSynced ? " (commands synced)" : "");
        } else if (ModConfig.VERBOSE_LOGGING.get()) {
            QuaveLio.LOGGER.info("QuaveLio preload: nothing to copy (global folders empty)");
        }

        return result;
    }

    /**
     * Returns how many files were actually copied; files skipped because they already exist are
     * not counted.
     */
    private static int copyGlobalScripts(Path configRoot, Path worldDir, boolean overwrite) {
        Path source = configRoot.resolve(GLOBAL_SCRIPTS_DIR);
        Path target = worldDir.resolve("customnpcs").resolve("scripts").resolve("ecmascript");

        if (!Files.isDirectory(source)) {
            return 0;
        }

        // Always ensure target directory exists
        try {
            Files.createDirectories(target);
        } catch (IOException e) {
            QuaveLio.LOGGER.error("Could not create scripts directory: {}", e.getMessage());
            return 0;
        }

        AtomicInteger count = new AtomicInteger(0);
        // The name is lowercased before the suffix test, so "Intro.JS" and "menu.HTML" match while
        // "notes.txt" does not. Only direct entries of the folder are listed, not its subfolders.
        try (java.nio.file.DirectoryStream<Path> stream = Files.newDirectoryStream(source, p -> {
            String name = p.getFileName().toString().toLowerCase();
            return name.endsWith(".js") || name.endsWith(".html");
        })) {
            for (Path jsFile : stream) {
                Path dest = target.resolve(jsFile.getFileName());
                // With overwrite off, an existing destination is left alone. Otherwise
                // REPLACE_EXISTING lets the copy replace it.
                if (!overwrite && Files.exists(dest)) {
                    if (ModConfig.VERBOSE_LOGGING.get()) {
                        QuaveLio.LOGGER.info("  Skipping existing script: {}", jsFile.getFileName());
                    }
                    continue;
                }
                Files.copy(jsFile, dest, StandardCopyOption.REPLACE_EXISTING);
                count.incrementAndGet();
                if (ModConfig.VERBOSE_LOGGING.get()) {
                    QuaveLio.LOGGER.info("  Copied script: {}", jsFile.getFileName());
                }
            }
        } catch (IOException e) {
            // An IOException stops the remaining files, but the count still includes the files
            // already copied.
            QuaveLio.LOGGER.error("Error copying global scripts: {}", e.getMessage());
        }
        return count.get();
    }

    /**
     * Registers all global .js scripts into the world's player_scripts.json,
     * adding one tab per script that is not already listed there.
     */
    private static boolean registerPlayerScripts(Path configRoot, Path worldDir) {
        Path source = configRoot.resolve(GLOBAL_SCRIPTS_DIR);
        Path playerScriptsJson = worldDir.resolve("customnpcs").resolve("scripts").resolve("player_scripts.json");

        // List global .js files (skip .html)
        List<String> scriptNames = new java.util.ArrayList<>();
        // Only .js names are collected, so .html files copied by copyGlobalScripts are never
        // registered as tabs.
        try (java.nio.file.DirectoryStream<Path> stream = Files.newDirectoryStream(source, "*.js")) {
            for (Path p : stream) {
                scriptNames.add(p.getFileName().toString());
            }
        } catch (IOException e) {
            // A missing or unreadable source folder means nothing is registered, and the method
            // returns false without touching the JSON.
            return false;
        }
        if (scriptNames.isEmpty()) return false;

        // Read existing player_scripts.json, collecting already registered script names
        try {
            // Collects every Line value from every tab's ScriptList. A script listed in any tab,
            // even one holding other scripts, is therefore not added again.
            java.util.Set<String> existingScripts = new java.util.HashSet<>();
            JsonObject root;
            if (Files.exists(playerScriptsJson)) {
                String content = Files.readString(playerScriptsJson, StandardCharsets.UTF_8);
                root = JsonParser.parseString(content).getAsJsonObject();
                if (root.has("Scripts")) {
                    JsonArray scripts = root.getAsJsonArray("Scripts");
                    for (JsonElement scriptEl : scripts) {
                        JsonObject scriptObj = scriptEl.getAsJsonObject();
                        if (scriptObj.has("ScriptList")) {
                            for (JsonElement lineEl : scriptObj.getAsJsonArray("ScriptList")) {
                                existingScripts.add(lineEl.getAsJsonObject().get("Line").getAsString());
                            }
                        }
                    }
                }
            } else {
                // Create base structure
                Files.createDirectories(playerScriptsJson.getParent());
                root = new JsonObject();
                root.addProperty("ScriptConsole", "");
            }

            // Both properties are set on every run and replace whatever values the existing file
            // had.
            root.addProperty("ScriptEnabled", 1);
            root.addProperty("ScriptLanguage", "ECMAScript");
            JsonArray scripts;
            if (root.has("Scripts") && root.get("Scripts").isJsonArray()) {
                scripts = root.getAsJsonArray("Scripts");
            } else {
                scripts = new JsonArray();
                root.add("Scripts", scripts);
            }

            int added = 0;
            // Adds one new tab per unlisted script, with an empty Script, an empty Console array
            // and a ScriptList holding just the file name. For example, with a.js and b.js present
            // and a.js already listed, one tab for b.js is added and added=1.
            for (String name : scriptNames) {
                if (!existingScripts.contains(name)) {
                    JsonObject tabEntry = new JsonObject();
                    tabEntry.addProperty("Script", "");
                    tabEntry.add("Console", new JsonArray());
                    JsonArray scriptList = new JsonArray();
                    JsonObject lineObj = new JsonObject();
                    lineObj.addProperty("Line", name);
                    scriptList.add(lineObj);
                    tabEntry.add("ScriptList", scriptList);
                    scripts.add(tabEntry);
                    added++;
                }
            }

            // The file is rewritten only when a tab was added or the file did not exist yet. A
            // true return therefore means the file was written.
            if (added > 0 || !Files.exists(playerScriptsJson)) {
                String json = writeCnpcJson(root);
                Files.writeString(playerScriptsJson, json, StandardCharsets.UTF_8);
                if (ModConfig.VERBOSE_LOGGING.get()) {
                    QuaveLio.LOGGER.info("  Registered {} new player scripts in player_scripts.json ({} tabs added)",
                        added, added);
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            QuaveLio.LOGGER.error("Error registering player scripts: {}", e.getMessage());
            return false;
        }
    }

    /**
     * Serializes a JsonObject as pretty-printed JSON without HTML escaping.
     */
    private static String writeCnpcJson(JsonObject root) {
        com.google.gson.Gson gson = new com.google.gson.GsonBuilder()
            .setPrettyPrinting().disableHtmlEscaping().create();
        return gson.toJson(root);
    }

    /**
     * Mirrors each allowed folder's whole subtree into customnpcs under the same folder name, and
     * returns the number of files copied.
     */
    private static int copyGlobalNpcData(Path configRoot, Path worldDir, boolean overwrite) {
        Path source = configRoot.resolve(GLOBAL_CNPC_DIR);
        Path target = worldDir.resolve("customnpcs");

        if (!Files.isDirectory(source)) {
            return 0;
        }

        AtomicInteger count = new AtomicInteger(0);

        for (String folder : ALLOWED_NPC_FOLDERS) {
            Path srcFolder = source.resolve(folder);
            Path dstFolder = target.resolve(folder);

            if (!Files.isDirectory(srcFolder)) {
                continue;
            }

            try {
                // preVisitDirectory creates each destination directory before the files inside it
                // are visited, so the copy always has a parent. For example,
                // global_cnpc/quests/main/q1.json becomes customnpcs/quests/main/q1.json.
                Files.walkFileTree(srcFolder, new SimpleFileVisitor<>() {
                    @Override
                    public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                        Path relative = srcFolder.relativize(dir);
                        Files.createDirectories(dstFolder.resolve(relative));
                        return FileVisitResult.CONTINUE;
                    }

                    @Override
                    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                        Path relative = srcFolder.relativize(file);
                        Path dest = dstFolder.resolve(relative);

                        if (!overwrite && Files.exists(dest)) {
                            if (ModConfig.VERBOSE_LOGGING.get()) {
                                QuaveLio.LOGGER.info("  Skipping existing: {}/{}", folder, relative);
                            }
                            return FileVisitResult.CONTINUE;
                        }

                        Files.copy(file, dest, StandardCopyOption.REPLACE_EXISTING);
                        count.incrementAndGet();
                        if (ModConfig.VERBOSE_LOGGING.get()) {
                            QuaveLio.LOGGER.info("  Copied: {}/{}", folder, relative);
                        }
                        return FileVisitResult.CONTINUE;
                    }
                });
            } catch (IOException e) {
                // A failure aborts only the current folder; the remaining folders still run, and
                // the count keeps the files already copied.
                QuaveLio.LOGGER.error("Error copying NPC data folder '{}': {}", folder, e.getMessage());
            }
        }

        return count.get();
    }

    /**
     * Syncs global commands.json into the world folder.
     * Modes: "merge" (add missing only) or "overwrite" (replace entirely).
     */
    private static boolean syncGlobalCommands(Path configRoot, Path worldDir, String mode) {
        // The source and the target share the same quavelio/commands.json path under their
        // respective roots.
        Path source = configRoot.resolve(GLOBAL_CNPC_DIR)
            .resolve("quavelio")
            .resolve("commands.json");
        Path target = worldDir.resolve("customnpcs")
            .resolve("quavelio")
            .resolve("commands.json");

        if (!Files.exists(source)) {
            return false;
        }

        try {
            Files.createDirectories(target.getParent());

            // Overwrite mode replaces the world file wholesale and reports true even if the
            // contents were identical.
            if ("overwrite".equalsIgnoreCase(mode)) {
                Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
                if (ModConfig.VERBOSE_LOGGING.get()) {
                    QuaveLio.LOGGER.info("  Overwrote world commands.json from global template");
                }
                return true;
            }

            // "merge" mode — read global, merge into existing world file
            if (!"merge".equalsIgnoreCase(mode)) {
                // Any mode other than "merge" or "overwrite" reaches this point only after the
                // target directory was already created.
                return false;
            }

            String sourceContent = Files.readString(source, StandardCharsets.UTF_8);
            JsonObject sourceRoot = JsonParser.parseString(sourceContent).getAsJsonObject();

            JsonObject targetRoot;
            if (Files.exists(target)) {
                String targetContent = Files.readString(target, StandardCharsets.UTF_8);
                targetRoot = JsonParser.parseString(targetContent).getAsJsonObject();
            } else {
                targetRoot = new JsonObject();
            }

            int added = 0;
            // Merges top-level keys only, and keys already in the world file keep their world
            // value. For example, a source of {a:1,b:2} and a target of {b:9} give {b:9,a:1}, with
            // added=1.
            for (java.util.Map.Entry<String, JsonElement> entry : sourceRoot.entrySet()) {
                if (!targetRoot.has(entry.getKey())) {
                    targetRoot.add(entry.getKey(), entry.getValue());
                    added++;
                }
            }

            // Also writes when the target is new. A new target from an empty source is written as
            // {} and reports false, because the return reflects only whether keys were added.
            if (added > 0 || !Files.exists(target)) {
                com.google.gson.Gson gson = new com.google.gson.GsonBuilder()
                    .setPrettyPrinting().disableHtmlEscaping().create();
                Files.writeString(target, gson.toJson(targetRoot), StandardCharsets.UTF_8);
                if (ModConfig.VERBOSE_LOGGING.get()) {
                    QuaveLio.LOGGER.info("  Merged {} new commands into world commands.json", added);
                }
                return added > 0;
            }
            return false;
        } catch (Exception e) {
            QuaveLio.LOGGER.error("Failed to sync global commands: {}", e.getMessage());
            return false;
        }
    }

    /**
     * Filled in by processWorld. skipped is set only on the early exit for an already initialized
     * world.
     */
    public static class PreloadResult {
        public boolean skipped = false;
        public int scriptsCopied = 0;
        public boolean scriptsRegistered = false;
        public int npcFilesCopied = 0;
        public boolean commandsSynced = false;

        /**
         * Counts only copied files; the script registration and the commands sync are not
         * included.
         */
        public int totalCopied() {
            return scriptsCopied + npcFilesCopied;
        }
    }
}
