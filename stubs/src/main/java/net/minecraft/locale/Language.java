// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/** en_us: every assets/NAMESPACE/lang/en_us.json on the class path, read once. */
public class Language {
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();

    public static Language m_128107_() {
        if (instance == null) instance = new Language();
        return instance;
    }

    /**
     * Every namespace's en_us.json is merged into one table, and a later file overwrites a key set
     * by an earlier one. The game's server default reads only the minecraft namespace's file.
     */
    private Language() {
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Enumeration<URL> roots = loader.getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("jar".equals(root.getProtocol())) {
                    // a jar on the class path (a built module): its assets/NAMESPACE/lang/en_us.json entries
                    java.util.jar.JarFile jar = ((java.net.JarURLConnection) root.openConnection()).getJarFile();
                    for (java.util.Enumeration<java.util.jar.JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        java.util.jar.JarEntry entry = e.nextElement();
                        if (!entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) continue;
                        try (Reader r = new InputStreamReader(jar.getInputStream(entry), StandardCharsets.UTF_8)) {
                            JsonObject o = new Gson().fromJson(r, JsonObject.class);
                            // Values are stored as written. The game rewrites %d and %f style
                            // placeholders into %s when it loads them.
                            o.entrySet().forEach(x -> table.put(x.getKey(), x.getValue().getAsString()));
                        }
                    }
                    continue;
                }
                if (!"file".equals(root.getProtocol())) continue;
                java.io.File[] spaces = new java.io.File(root.toURI()).listFiles();
                if (spaces == null) continue;
                for (java.io.File space : spaces) {
                    java.io.File lang = new java.io.File(space, "lang/en_us.json");
                    if (!lang.isFile()) continue;
                    try (Reader r = new InputStreamReader(new java.io.FileInputStream(lang), StandardCharsets.UTF_8)) {
                        JsonObject o = new Gson().fromJson(r, JsonObject.class);
                        o.entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the language files", e);
        }
    }

    public String m_6834_(String key) { return table.getOrDefault(key, key); }
}
