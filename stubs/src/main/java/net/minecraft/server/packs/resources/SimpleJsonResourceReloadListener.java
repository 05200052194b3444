// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

/** Reads every data/<namespace>/<directory>/<path>.json of the data packs into a map by namespace:path, then hands it to m_5787_. */
public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private final Gson gson;
    private final String directory;

    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    protected abstract void m_5787_(Map<ResourceLocation, JsonElement> entries, ResourceManager manager, ProfilerFiller profiler);

    @Override
    public void reload(ResourceManager manager) {
        // Prepares and applies in one synchronous call with a fixed profiler, unlike Minecraft,
        // whose reload prepares off the main thread and applies on it.
        m_5787_(prepare(), manager, ProfilerFiller.f_18554_);
    }

    private Map<ResourceLocation, JsonElement> prepare() {
        Map<ResourceLocation, JsonElement> out = new HashMap<>();
        try {
            // Scans the class path's data folders directly and ignores the manager, whereas
            // Minecraft lists these files through the ResourceManager's packs.
            Enumeration<URL> roots = Thread.currentThread().getContextClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("file")) {
                    Path data = Paths.get(root.toURI());
                    try (Stream<Path> files = Files.walk(data)) {
                        for (Path file : (Iterable<Path>) files::iterator) {
                            if (Files.isRegularFile(file)) {
                                try (InputStream in = Files.newInputStream(file)) {
                                    add(out, data.relativize(file).toString().replace('\\', '/'), in);
                                }
                            }
                        }
                    }
                } else if (root.getProtocol().equals("jar")) {
                    String jar = root.getPath().substring("file:".length(), root.getPath().indexOf('!'));
                    try (JarFile file = new JarFile(java.net.URLDecoder.decode(jar, StandardCharsets.UTF_8))) {
                        for (JarEntry entry : (Iterable<JarEntry>) file.stream()::iterator) {
                            if (!entry.isDirectory() && entry.getName().startsWith("data/")) {
                                try (InputStream in = file.getInputStream(entry)) {
                                    add(out, entry.getName().substring("data/".length()), in);
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Couldn't read data/*/" + directory, e);
        }
        return out;
    }

    // "<namespace>/<directory>/<path>.json" -> namespace:path
    private void add(Map<ResourceLocation, JsonElement> out, String relative, InputStream in) throws IOException {
        String prefix = "/" + directory + "/";
        int slash = relative.indexOf('/');
        if (slash < 0 || !relative.startsWith(prefix, slash) || !relative.endsWith(".json")) return;
        String namespace = relative.substring(0, slash);
        String path = relative.substring(slash + prefix.length(), relative.length() - ".json".length());
        ResourceLocation id = new ResourceLocation(namespace, path);
        try {
            JsonElement json = gson.fromJson(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)), JsonElement.class);
            // A duplicate ID keeps the first file and only prints an error here; in Minecraft the
            // later file replaces the earlier and the duplicate exception is not caught.
            if (out.putIfAbsent(id, json) != null) throw new IllegalStateException("Duplicate data file ignored with ID " + id);
        } catch (RuntimeException e) {
            System.err.println("[Host] Couldn't parse data file " + id + " from " + relative + ": " + e.getMessage());
        }
    }
}
