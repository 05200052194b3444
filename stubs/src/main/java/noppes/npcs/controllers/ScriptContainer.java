// Stand-in for CustomNPCs (not the real class): only what the project calls.
package noppes.npcs.controllers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.script.Invocable;
import javax.script.ScriptEngine;
import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One script tab: its own code and the script files it lists, run in a JavaScript engine made on first use.
 * The engine gets every binding of {@link #Data} as a global, as they are when it is made; a hook is the script's function of that name.
 */
public class ScriptContainer {
    private static final Logger LOGGER = LoggerFactory.getLogger("CustomNPCs");
    /** Globals for every engine made from now on. */
    public static HashMap<String, Object> Data = new HashMap<>();
    /** The container whose hook is running, or null. */
    public static ScriptContainer Current;
    private final String script;
    private final List<String> scripts;
    private final Path folder;
    private ScriptEngine engine;
    private boolean errored;

    public ScriptContainer(String script, List<String> scripts, Path folder) {
        this.script = script;
        this.scripts = new ArrayList<>(scripts);
        this.folder = folder;
    }

    /** Calls the script's function named hook with the event, if the script has one. */
    public void run(String hook, Object event) {
        if (errored) return;
        ScriptContainer previous = Current;
        Current = this;
        try {
            if (engine == null) load();
            if (errored || !(Boolean) engine.eval("typeof " + hook + " === 'function'")) return;
            ((Invocable) engine).invokeFunction(hook, event);
        } catch (Exception e) {
            LOGGER.error("Script error in {} ({}): {}", scripts.isEmpty() ? "tab" : String.join(", ", scripts), hook, e.getMessage());
        } finally {
            Current = previous;
        }
    }

    private void load() throws Exception {
        engine = new NashornScriptEngineFactory().getScriptEngine();
        for (Map.Entry<String, Object> e : Data.entrySet()) engine.put(e.getKey(), e.getValue());
        StringBuilder code = new StringBuilder(script);
        for (String file : scripts) {
            Path p = folder.resolve(file);
            if (Files.isRegularFile(p)) code.append('\n').append(Files.readString(p));
            else LOGGER.warn("Script file {} not found", p);
        }
        try {
            engine.eval(code.toString());
        } catch (Exception e) {
            errored = true;
            LOGGER.error("Script error while loading {}: {}", scripts, e.getMessage());
        }
    }
}
