// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/** The SavedData of one level, loaded from and saved to its data folder (<world>/data for the overworld). */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final File dataFolder;

    public DimensionDataStorage(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    private File getDataFile(String name) {
        return new File(dataFolder, name + ".dat");
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData cached = cache.get(name);
        if (cached != null) return (T) cached;
        T data = null;
        File file = getDataFile(name);
        if (file.exists()) {
            try {
                // The tag is read as stored, without the data-version upgrade Minecraft applies.
                CompoundTag root = NbtIo.m_128953_(file);
                data = load.apply(root.m_128469_("data"));
            } catch (IOException e) {
                // An unreadable file throws here, while Minecraft logs the error and falls back to
                // fresh data from the supplier.
                throw new java.io.UncheckedIOException(e);
            }
        }
        if (data == null) data = create.get();
        cache.put(name, data);
        return data;
    }

    public void m_78151_() {
        cache.forEach((name, data) -> data.m_77757_(getDataFile(name)));
    }
}
