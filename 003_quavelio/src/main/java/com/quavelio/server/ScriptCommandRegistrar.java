/*
 * Keeps a name-keyed map of JSON command definitions and turns each into a Brigadier literal
 * followed by a chain of argument nodes on the server's dispatcher. Definitions arrive through
 * createPersistentCommand (saved to commands.json), registerCommand (tagged _runtime and never
 * saved) or loadPersistentCommands, and every one of them goes through registerCommandInternal,
 * which needs setServer to have supplied a server first. When a command runs, executeScriptCommand
 * reads the stored definition again, gathers the typed argument values into a JSON string and
 * passes it with the player to each of that player's script containers through reflection.
 * deleteCommand and clearRuntimeCommands detach nodes and drop map entries.
 */
package com.quavelio.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Server-side Brigadier command registration service.
 * Allows scripts to dynamically register custom slash commands with argument
 * definitions, permission levels, and execution hooks via the customCommand
 * event.
 * Supports persistent command storage in per-world commands.json.
 */
public class ScriptCommandRegistrar {

    /**
     * Command name to definition, stored as given, including the _runtime flag; entries are added
     * only after the dispatcher accepted the command, and the entries without _runtime are exactly
     * what savePersistentCommands writes.
     */
    private static final Map<String, JsonObject> registeredCommands = new ConcurrentHashMap<>();
    /**
     * Null until setServer; while null, registration returns false and file, dispatcher and
     * refresh steps return early.
     */
    private static MinecraftServer serverInstance;

    public static void setServer(MinecraftServer server) {
        // Switching to a different server instance drops every definition, so saved commands come
        // back only after loadPersistentCommands runs again; setting the same instance twice keeps
        // them.
        if (serverInstance != null && serverInstance != server) {
            registeredCommands.clear();
        }
        serverInstance = server;
    }

    /**
     * Forgets definitions and server only; no dispatcher node is removed and commands.json is left
     * as it is.
     */
    public static void clearServerState() {
        registeredCommands.clear();
        serverInstance = null;
    }

    // ===== PERSISTENCE =====

    private static Path getCommandsFile() {
        if (serverInstance == null)
            return null;
        // Resolves to <world dir>/customnpcs/quavelio/commands.json under the directory that
        // m_129843_ returns for f_78182_.
        Path worldDir = serverInstance.m_129843_(LevelResource.f_78182_);
        return worldDir.resolve("customnpcs").resolve("quavelio").resolve("commands.json");
    }

    public static void loadPersistentCommands() {
        Path file = getCommandsFile();
        // A missing file is a normal first start, not an error.
        if (file == null || !Files.exists(file))
            return;
        try {
            String content = Files.readString(file, StandardCharsets.UTF_8);
            // The root must be an object of name to definition; a parse error or a non-object
            // entry aborts the loop, keeping commands registered before it. Names read here are
            // not passed through validateName.
            JsonObject root = JsonParser.parseString(content).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                String name = entry.getKey();
                JsonObject def = entry.getValue().getAsJsonObject();
                // Persistent commands: re-register without saving
                registerCommandInternal(name, def, true);
            }
            // The count covers the whole map, so runtime commands registered earlier are included
            // in the logged number.
            if (!registeredCommands.isEmpty()) {
                com.quavelio.QuaveLio.LOGGER.info(
                        "Loaded {} persistent script commands from commands.json", registeredCommands.size());
            }
        } catch (Exception e) {
            com.quavelio.QuaveLio.LOGGER.error("Failed to load commands.json: {}", e.getMessage());
        }
    }

    private static void savePersistentCommands() {
        // Without a server there is no world path, so nothing is written and no error is logged.
        Path file = getCommandsFile();
        if (file == null)
            return;
        try {
            // The whole file is rebuilt from the map on each save, so deletions disappear from
            // disk by omission.
            Files.createDirectories(file.getParent());
            JsonObject root = new JsonObject();
            for (Map.Entry<String, JsonObject> entry : registeredCommands.entrySet()) {
                JsonObject def = entry.getValue();
                // Skip runtime-only commands (registered via registerCommand API)
                if (def.has("_runtime") && def.get("_runtime").getAsBoolean())
                    continue;
                // Clean internal fields before saving
                JsonObject clean = def.deepCopy();
                // Removing the flag from the copy leaves the map's own definition unchanged.
                clean.remove("_runtime");
                root.add(entry.getKey(), clean);
            }
            // HTML escaping is disabled so characters such as < or = stay literal in the written
            // JSON.
            Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
            Files.writeString(file, gson.toJson(root), StandardCharsets.UTF_8);
        } catch (Exception e) {
            com.quavelio.QuaveLio.LOGGER.error("Failed to save commands.json: {}", e.getMessage());
        }
    }

    // ===== COMMAND CREATION — persists to commands.json =====

    public static boolean createPersistentCommand(String name, JsonObject definition) {
        if (!validateName(name))
            return false;
        // Unlike registerCommand, an existing name is a failure here, whether the existing entry
        // is persistent or runtime.
        if (registeredCommands.containsKey(name))
            return false;

        boolean result = registerCommandInternal(name, definition, true);
        if (result) {
            // The file is rewritten only after the dispatcher accepted the command.
            savePersistentCommands();
        }
        return result;
    }

    // ===== RUNTIME COMMAND REGISTRATION =====

    public static boolean registerCommand(String name, String jsonDefinition) {
        if (!validateName(name))
            return false;
        // An existing name counts as success without comparing definitions, so a repeated call
        // with changed JSON keeps the old definition.
        if (registeredCommands.containsKey(name))
            return true;

        try {
            JsonObject def = JsonParser.parseString(jsonDefinition).getAsJsonObject();
            // The flag makes savePersistentCommands skip this entry and lets clearRuntimeCommands
            // remove it.
            def.addProperty("_runtime", true);
            return registerCommandInternal(name, def, true);
        } catch (Exception e) {
            com.quavelio.QuaveLio.LOGGER.error("Failed to register command '{}': {}", name, e.getMessage());
            return false;
        }
    }

    public static boolean deleteCommand(String name) {
        if (!registeredCommands.containsKey(name))
            return false;
        // The map entry goes first, so the file is updated even when no server is set.
        registeredCommands.remove(name);

        if (serverInstance != null) {
            RootCommandNode<CommandSourceStack> root = serverInstance.m_129892_().m_82094_().getRoot();
            // Children removal alone leaves the name in the root's separate literals lookup that
            // Brigadier consults when parsing input, hence the reflective removal next.
            root.getChildren().removeIf(node -> node.getName().equals(name));
            removeLiteralLookup(root, name);
            refreshCommandTrees();
        }

        // Save updated state to disk
        savePersistentCommands();
        com.quavelio.QuaveLio.LOGGER.info("Deleted script command: /{}", name);
        return true;
    }

    private static void removeLiteralLookup(RootCommandNode<CommandSourceStack> root, String name) {
        try {
            // Reflection reaches Brigadier's private literals field of CommandNode; on failure the
            // error is logged and deleteCommand still reports true.
            java.lang.reflect.Field literalsField = CommandNode.class.getDeclaredField("literals");
            literalsField.setAccessible(true);
            ((Map<?, ?>) literalsField.get(root)).remove(name);
        } catch (Exception e) {
            com.quavelio.QuaveLio.LOGGER.error("Failed to remove literal '{}': {}", name, e.getMessage());
        }
    }

    // ===== INTERNAL REGISTRATION =====

    private static boolean registerCommandInternal(String name, JsonObject def, boolean addToBrigadier) {
        // A known name keeps its stored definition; the passed def is ignored, and with
        // addToBrigadier the stored one is only reattached when the current root lacks the node.
        JsonObject existing = registeredCommands.get(name);
        if (existing != null) {
            return !addToBrigadier || ensureCommandRegistered(name, existing);
        }

        // Checked before touching the map, so registrations attempted before setServer leave no
        // trace.
        if (serverInstance == null)
            return false;

        try {
            // The map is updated only after a successful attach, keeping map and dispatcher in
            // step.
            if (addToBrigadier && !addCommandToBrigadier(name, def))
                return false;
            registeredCommands.put(name, def);
            com.quavelio.QuaveLio.LOGGER.info("Registered script command: /{}", name);
            return true;
        } catch (Exception e) {
            com.quavelio.QuaveLio.LOGGER.error("Failed to register command '{}': {}", name, e.getMessage());
            return false;
        }
    }

    private static boolean ensureCommandRegistered(String name, JsonObject def) {
        if (serverInstance == null)
            return false;

        RootCommandNode<CommandSourceStack> root = serverInstance.m_129892_().m_82094_().getRoot();
        // A node already present is left alone; a node missing from the current dispatcher is
        // built again from def.
        if (root.getChild(name) != null) {
            return true;
        }

        boolean registered = addCommandToBrigadier(name, def);
        if (registered) {
            com.quavelio.QuaveLio.LOGGER.info("Reattached script command to active dispatcher: /{}", name);
        }
        return registered;
    }

    private static boolean addCommandToBrigadier(String name, JsonObject def) {
        try {
            // Permission defaults to 0 and is captured by the requires predicate, which passes it
            // to m_6761_ on each source.
            int permission = def.has("permission") ? def.get("permission").getAsInt() : 0;
            CommandDispatcher<CommandSourceStack> dispatcher = serverInstance.m_129892_().m_82094_();

            LiteralArgumentBuilder<CommandSourceStack> command = Commands.m_82127_(name)
                    .requires(src -> src.m_6761_(permission));

            // When args is absent or not an array the literal alone executes and takes no
            // arguments.
            if (def.has("args") && def.get("args").isJsonArray()) {
                JsonArray args = def.getAsJsonArray("args");
                buildArgChain(command, args, name);
            } else {
                command.executes(ctx -> executeScriptCommand(ctx, name));
            }

            dispatcher.register(command);
            // Each added command triggers a refresh for all online players, so loading many
            // commands refreshes once per command.
            refreshCommandTrees();
            return true;
        } catch (Exception e) {
            com.quavelio.QuaveLio.LOGGER.error("Failed to add command '{}' to dispatcher: {}", name,
                    e.getMessage());
            return false;
        }
    }

    // ===== NAME VALIDATION =====

    private static boolean validateName(String name) {
        if (name == null || name.isEmpty())
            return false;
        // Must start with a letter, then letters, digits or underscores: heal_2 passes, 2heal and
        // my-cmd are rejected with a warning; null or empty is rejected silently.
        if (!name.matches("[a-zA-Z][a-zA-Z0-9_]*")) {
            com.quavelio.QuaveLio.LOGGER.warn("Invalid command name '{}' (alphanumeric + underscore only)",
                    name);
            return false;
        }
        return true;
    }

    // ===== ARGUMENT PARSING =====

    @SuppressWarnings("unchecked")
    private static void buildArgChain(LiteralArgumentBuilder<CommandSourceStack> base,
            JsonArray args, String commandName) {
        // An empty array leaves only the bare literal executable.
        if (args.size() == 0) {
            base.executes(ctx -> executeScriptCommand(ctx, commandName));
            return;
        }
        base.then(buildArgNode(args, 0, commandName));
        // The literal also executes without arguments, and each argument node executes too, so
        // every prefix of the argument list is a valid invocation.
        base.executes(ctx -> executeScriptCommand(ctx, commandName));
    }

    @SuppressWarnings("unchecked")
    private static RequiredArgumentBuilder<CommandSourceStack, ?> buildArgNode(
            JsonArray args, int index, String commandName) {
        // A definition without name throws here; the exception reaches addCommandToBrigadier and
        // the whole command is rejected.
        JsonObject argDef = args.get(index).getAsJsonObject();
        String argName = argDef.get("name").getAsString();
        String argType = argDef.has("type") ? argDef.get("type").getAsString() : "string";

        RequiredArgumentBuilder<CommandSourceStack, ?> node;

        switch (argType) {
            case "integer":
                // Missing bounds default to the full int range; with min 1 and max 64, typing 0 or
                // 65 fails parsing and the command does not run.
                int min = argDef.has("min") ? argDef.get("min").getAsInt() : Integer.MIN_VALUE;
                int max = argDef.has("max") ? argDef.get("max").getAsInt() : Integer.MAX_VALUE;
                node = Commands.m_82129_(argName, IntegerArgumentType.integer(min, max));
                break;
            case "player":
                node = Commands.m_82129_(argName, EntityArgument.m_91466_());
                break;
            // A boolean is parsed as any single word with true and false only suggested; at
            // execution it falls to the default branch and is reported as the typed text.
            case "boolean":
                node = Commands.m_82129_(argName, StringArgumentType.word());
                SuggestionProvider<CommandSourceStack> boolSuggestions = (ctx,
                        builder) -> SharedSuggestionProvider.m_82967_(new String[] { "true", "false" }, builder);
                node.suggests(boolSuggestions);
                break;
            case "string":
            default:
                // A greedy argument takes all remaining input, so nodes chained after it receive
                // nothing.
                boolean greedy = argDef.has("greedy") && argDef.get("greedy").getAsBoolean();
                node = greedy
                        ? Commands.m_82129_(argName, StringArgumentType.greedyString())
                        : Commands.m_82129_(argName, StringArgumentType.word());
                if (argDef.has("suggestions") && argDef.get("suggestions").isJsonArray()) {
                    List<String> suggestions = new ArrayList<>();
                    for (JsonElement el : argDef.getAsJsonArray("suggestions")) {
                        suggestions.add(el.getAsString());
                    }
                    // Suggestions are copied into an array once when the node is built; later
                    // edits to the definition do not change them.
                    String[] sugArray = suggestions.toArray(new String[0]);
                    node.suggests((ctx, builder) -> SharedSuggestionProvider.m_82967_(sugArray, builder));
                }
                break;
        }

        node.executes(ctx -> executeScriptCommand(ctx, commandName));

        // Recursion nests each argument under the previous one: args a, b, c give literal then a
        // then b then c.
        if (index + 1 < args.size()) {
            node.then(buildArgNode(args, index + 1, commandName));
        }

        return node;
    }

    // ===== EXECUTION =====

    private static int executeScriptCommand(CommandContext<CommandSourceStack> ctx, String commandName) {
        JsonObject argsJson = new JsonObject();

        // The definition is read at run time from the map, so a deleted command yields empty
        // arguments and the event still fires.
        JsonObject def = registeredCommands.get(commandName);
        if (def != null && def.has("args") && def.get("args").isJsonArray()) {
            for (JsonElement argEl : def.getAsJsonArray("args")) {
                JsonObject argDef = argEl.getAsJsonObject();
                String argName = argDef.get("name").getAsString();
                String argType = argDef.has("type") ? argDef.get("type").getAsString() : "string";

                // Arguments not typed in this invocation make the getters throw; the value is
                // skipped, so /kit starter for args kit and amount gives {"kit":"starter"}.
                try {
                    switch (argType) {
                        case "integer":
                            argsJson.addProperty(argName, IntegerArgumentType.getInteger(ctx, argName));
                            break;
                        case "player":
                            ServerPlayer target = EntityArgument.m_91474_(ctx, argName);
                            // A player argument is reported as the text from the target's m_7755_,
                            // not as an entity reference.
                            argsJson.addProperty(argName, target.m_7755_().getString());
                            break;
                        case "string":
                        default:
                            argsJson.addProperty(argName, StringArgumentType.getString(ctx, argName));
                            break;
                    }
                } catch (IllegalArgumentException ignored) {
                } catch (Exception ignored) {
                }
            }
        }

        // When the source's m_230896_ yields no player, no event fires, yet the command still
        // reports 1.
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player != null) {
            fireCustomCommandEvent(player, commandName, argsJson.toString());
        }

        return 1;
    }

    private static void fireCustomCommandEvent(ServerPlayer player, String command, String argsJson) {
        try {
            // All calls into the noppes.npcs classes are reflective; any failure before the loop
            // logs an error and no script runs.
            Class<?> npcApiClass = Class.forName("noppes.npcs.api.NpcAPI");
            Object api = npcApiClass.getMethod("Instance").invoke(null);
            Object iPlayer = api.getClass().getMethod("getIEntity", Entity.class).invoke(api, (Entity) player);

            ScriptCommandEventWrapper wrapper = new ScriptCommandEventWrapper(iPlayer, command, argsJson);

            Class<?> playerDataClass = Class.forName("noppes.npcs.controllers.data.PlayerData");
            Object playerData = playerDataClass.getMethod("get", net.minecraft.world.entity.player.Player.class)
                    .invoke(null, player);

            // scriptData and scripts are private fields reached with setAccessible, so only the
            // invoking player's own script containers receive the event.
            java.lang.reflect.Field scriptDataField = playerData.getClass().getDeclaredField("scriptData");
            scriptDataField.setAccessible(true);
            Object scriptData = scriptDataField.get(playerData);

            java.lang.reflect.Field scriptsField = scriptData.getClass().getDeclaredField("scripts");
            scriptsField.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<Object> scripts = (List<Object>) scriptsField.get(scriptData);

            // Each container is called with run("customCommand", wrapper); a failing container is
            // logged at debug level and the loop moves on to the next.
            for (Object container : scripts) {
                try {
                    container.getClass().getMethod("run", String.class, Object.class)
                            .invoke(container, "customCommand", wrapper);
                } catch (Exception e) {
                    com.quavelio.QuaveLio.LOGGER.debug("customCommand not handled: {}", e.getMessage());
                }
            }
        } catch (Exception e) {
            com.quavelio.QuaveLio.LOGGER.error("Failed to fire customCommand: {}", e.getMessage());
        }
    }

    // ===== CLEANUP =====

    public static void clearRuntimeCommands() {
        // Without a server nothing is removed, map entries included.
        if (serverInstance == null)
            return;
        RootCommandNode<CommandSourceStack> root = serverInstance.m_129892_().m_82094_().getRoot();
        Iterator<Map.Entry<String, JsonObject>> it = registeredCommands.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, JsonObject> entry = it.next();
            // Only entries flagged _runtime are detached; the iterator's remove works during
            // iteration on this concurrent map.
            if (entry.getValue().has("_runtime") && entry.getValue().get("_runtime").getAsBoolean()) {
                root.getChildren().removeIf(node -> node.getName().equals(entry.getKey()));
                it.remove();
            }
        }
        // commands.json is not rewritten here because runtime entries are never saved to it.
        refreshCommandTrees();
    }

    private static void refreshCommandTrees() {
        if (serverInstance == null)
            return;
        // Calls m_82095_ for every player in the m_11314_ list so each receives the changed tree.
        for (ServerPlayer p : serverInstance.m_6846_().m_11314_())
            serverInstance.m_129892_().m_82095_(p);
    }

    public static int getRegisteredCount() {
        return registeredCommands.size();
    }

    public static Set<String> getRegisteredNames() {
        // A read-only live view of the map's keys, so it reflects later registrations and
        // deletions.
        return Collections.unmodifiableSet(registeredCommands.keySet());
    }

    public static boolean hasCommand(String name) {
        return registeredCommands.containsKey(name);
    }
}
