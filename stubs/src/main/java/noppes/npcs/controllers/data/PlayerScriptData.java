// Stand-in for CustomNPCs (not the real class): only what the project calls.
package noppes.npcs.controllers.data;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.TagParser;
import noppes.npcs.controllers.ScriptContainer;
import org.slf4j.LoggerFactory;

/** The player scripts of a world (customnpcs/scripts/player_scripts.json, its tabs and their files in scripts/ecmascript/), run for every player. */
public class PlayerScriptData {
    private final List<ScriptContainer> scripts = new ArrayList<>();
    private boolean enabled;

    /** Reads the world's player_scripts.json (NBT as JSON: quoted values are strings, 1b a byte). */
    PlayerScriptData(Path world) {
        Path file = world.resolve("customnpcs/scripts/player_scripts.json");
        if (!Files.isRegularFile(file)) return;
        try {
            CompoundTag root = TagParser.m_129359_(Files.readString(file));
            enabled = root.m_128471_("ScriptEnabled");
            if (!(root.m_128423_("Scripts") instanceof ListTag tabs)) return;
            for (Tag t : tabs) {
                CompoundTag tab = (CompoundTag) t;
                List<String> files = new ArrayList<>();
                if (tab.m_128423_("ScriptList") instanceof ListTag lines) {
                    for (Tag line : lines) files.add(((CompoundTag) line).m_128461_("Line"));
                }
                scripts.add(new ScriptContainer(tab.m_128461_("Script"), files, world.resolve("customnpcs/scripts/ecmascript")));
            }
        } catch (Exception e) {
            LoggerFactory.getLogger("CustomNPCs").error("Could not read {}: {}", file, e.getMessage());
        }
    }

    /** Runs the hook in every tab, if player scripts are enabled. */
    public void run(String hook, Object event) {
        if (!enabled) return;
        for (ScriptContainer c : scripts) c.run(hook, event);
    }
}
