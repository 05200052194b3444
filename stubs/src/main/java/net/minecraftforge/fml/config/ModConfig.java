// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraftforge.common.ForgeConfigSpec;

/** A config a mod registered: its type, spec and file name; the start loads it from its folder (config/, or the world's serverconfig/). */
public class ModConfig {
    private static final List<ModConfig> CONFIGS = new ArrayList<>();
    private final Type type;
    private final ForgeConfigSpec spec;
    private final String fileName;
    private final String modId;
    private CommentedFileConfig data;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId, String fileName) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        this.fileName = fileName;
        CONFIGS.add(this);
    }

    /** Every registered config, in registration order. */
    public static List<ModConfig> all() { return Collections.unmodifiableList(CONFIGS); }

    public Type getType() { return type; }

    public ForgeConfigSpec getSpec() { return spec; }

    public String getFileName() { return fileName; }

    public String getModId() { return modId; }

    /** Reads the file in that folder (missing or wrong values back to their defaults), writes it back. */
    public void load(Path folder) throws java.io.IOException {
        Files.createDirectories(folder);
        data = CommentedFileConfig.builder(folder.resolve(fileName)).sync().preserveInsertionOrder().build();
        data.load();
        spec.correct(data);
        data.save();
    }

    public enum Type {
        COMMON, CLIENT, SERVER
    }
}
