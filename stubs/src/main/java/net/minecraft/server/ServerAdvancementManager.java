// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

/** The advancements the data packs define: each data/<namespace>/advancements/<path>.json on the class path. */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> loaded = new HashMap<>();

    @Nullable
    public Advancement m_136041_(ResourceLocation id) {
        // Read from the class path when first asked for rather than loaded with the data packs;
        // computeIfAbsent stores no null, so a missing or unreadable one is looked for again on
        // each call.
        return loaded.computeIfAbsent(id, k -> read(k));
    }

    @Nullable
    private static Advancement read(ResourceLocation id) {
        java.net.URL url = Thread.currentThread().getContextClassLoader().getResource("data/" + id.getNamespace() + "/advancements/" + id.getPath() + ".json");
        if (url == null) return null;
        java.util.List<String> criteria = new java.util.ArrayList<>();
        try (java.io.Reader reader = new java.io.InputStreamReader(url.openStream(), java.nio.charset.StandardCharsets.UTF_8)) {
            com.google.gson.JsonObject json = com.google.gson.JsonParser.parseReader(reader).getAsJsonObject();
            if (json.has("criteria")) criteria.addAll(json.getAsJsonObject("criteria").keySet());
            net.minecraft.advancements.DisplayInfo display = null;
            if (json.has("display") && json.getAsJsonObject("display").has("title")) {
                com.google.gson.JsonElement title = json.getAsJsonObject("display").get("title");
                display = new net.minecraft.advancements.DisplayInfo(title.isJsonPrimitive() ? net.minecraft.network.chat.Component.m_237113_(title.getAsString())
                        : title.getAsJsonObject().has("translate") ? net.minecraft.network.chat.Component.m_237115_(title.getAsJsonObject().get("translate").getAsString())
                        : net.minecraft.network.chat.Component.m_237113_(title.getAsJsonObject().has("text") ? title.getAsJsonObject().get("text").getAsString() : ""));
            }
            // Only the criteria names and display title are kept; the game's also has the parent,
            // rewards, requirements and the rest of the display.
            return new Advancement(id, criteria).withDisplay(display);
        } catch (java.io.IOException | RuntimeException e) {
            return null;
        }
    }

    /** Every advancement of the class path's data packs (data/<namespace>/advancements/**.json, in folders and jars). */
    public java.util.Collection<Advancement> m_136028_() {
        java.util.Set<ResourceLocation> ids = new java.util.TreeSet<>();
        try {
            java.util.Enumeration<java.net.URL> roots = Thread.currentThread().getContextClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                java.net.URL root = roots.nextElement();
                if (root.getProtocol().equals("file")) {
                    java.nio.file.Path data = java.nio.file.Paths.get(root.toURI());
                    try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(data)) {
                        files.forEach(f -> add(ids, data.relativize(f).toString().replace('\\', '/')));
                    }
                } else if (root.getProtocol().equals("jar")) {
                    String jar = root.getPath().substring("file:".length(), root.getPath().indexOf('!'));
                    try (java.util.jar.JarFile file = new java.util.jar.JarFile(java.net.URLDecoder.decode(jar, java.nio.charset.StandardCharsets.UTF_8))) {
                        file.stream().forEach(e -> { if (e.getName().startsWith("data/")) add(ids, e.getName().substring(5)); });
                    }
                }
            }
        } catch (java.io.IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        java.util.List<Advancement> all = new java.util.ArrayList<>();
        for (ResourceLocation id : ids) {
            Advancement advancement = m_136041_(id);
            if (advancement != null) all.add(advancement);
        }
        return all;
    }

    // "<namespace>/advancements/<path>.json" -> namespace:path
    private static void add(java.util.Set<ResourceLocation> ids, String relative) {
        String[] parts = relative.split("/", 3);
        if (parts.length == 3 && parts[1].equals("advancements") && parts[2].endsWith(".json")) {
            ids.add(new ResourceLocation(parts[0], parts[2].substring(0, parts[2].length() - 5)));
        }
    }

    public Advancement getAdvancement(ResourceLocation id) { return m_136041_(id); }
}
