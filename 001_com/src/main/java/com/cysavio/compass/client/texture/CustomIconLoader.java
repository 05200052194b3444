/*
 * Loads, caches and resolves waypoint icon textures on the client. init creates two config folders
 * and registers every PNG found in them. getIconTexture then turns a name into a built-in texture
 * path, a registered dynamic texture, or a placeholder; for an unknown name it asks the server
 * once. Each registered image also gets a grayscale "_undiscovered" copy, built from the bytes in
 * registerIconTexture or built later from the packaged resource in
 * generateAndRegisterUndiscovered. All state sits in static collections shared by these paths.
 */
package com.cysavio.compass.client.texture;

import com.mojang.blaze3d.platform.NativeImage;
import com.cysavio.compass.network.ModPackets;

import dev.architectury.networking.NetworkManager;

import io.netty.buffer.Unpooled;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

public class CustomIconLoader {

    /**
     * Maps each lowercased icon name, and its name plus "_undiscovered", to the dynamic texture
     * location registered for it; a later put with the same name replaces the earlier entry.
     */
    private static final Map<String, ResourceLocation> CUSTOM_ICONS = new HashMap<>();
    /**
     * Names already sent to the server, so each unknown name is requested at most once per run,
     * even if no reply ever arrives.
     */
    private static final Set<String> REQUESTED_ICONS = new HashSet<>();

    private static final File CONFIG_DIR = new File("config", "Rpg Waypoints and Compass");
    private static final File CUSTOM_ICONS_DIR = new File(CONFIG_DIR, "custom-icons");
    private static final File CACHE_ICONS_DIR = new File(CONFIG_DIR, "cache-icons");

    /**
     * Insertion-ordered, so getAvailableIconsList returns built-ins in the order they are declared
     * below.
     */
    private static final Set<String> BUILT_IN_NAMES = new LinkedHashSet<>();
    /**
     * Base names whose silhouette generation has already been attempted. An entry is added before
     * generation runs, so a failed attempt is not retried.
     */
    private static final Set<String> GENERATED_UNDISCOVERED = new HashSet<>();

    static {
        // Base names without the _v2/_v3 suffixes
        List<String> baseNames = Arrays.asList(
                "castle", "cave", "village", "tower", "dungeon", "camp", "portal", "city", "ruin", "question_mark",
                "mountain", "lake", "forest", "beach", "volcano", "temple", "lighthouse", "library", "mine", "fort",
                "shop_general", "shop_supplies", "shop_food_bread", "shop_food_apple", "shop_food_meat",
                "shop_armor_heavy", "shop_armor_light", "shop_melee", "shop_ranged", "shop_auction", "shop_potion",
                "shop_blacksmith", "death", "crystal_1", "crystal_2", "gem"
        );
        
        // Each base adds three names, e.g. "cave" gives "cave", "cave_v2" and "cave_v3".
        for (String base : baseNames) {
            BUILT_IN_NAMES.add(base);
            BUILT_IN_NAMES.add(base + "_v2");
            BUILT_IN_NAMES.add(base + "_v3");
        }
    }

    public static void init() {
        // mkdirs results are ignored; if creation fails, listFiles returns null later and
        // loadFromFolder simply returns.
        if (!CUSTOM_ICONS_DIR.exists()) CUSTOM_ICONS_DIR.mkdirs();
        if (!CACHE_ICONS_DIR.exists()) CACHE_ICONS_DIR.mkdirs();

        // The cache folder is loaded second, so an icon present in both folders ends up mapped to
        // the cached copy.
        loadFromFolder(CUSTOM_ICONS_DIR);
        loadFromFolder(CACHE_ICONS_DIR);
    }

    private static void loadFromFolder(File folder) {
        // The suffix test is case-insensitive, so "Tower.PNG" is accepted too.
        File[] files = folder.listFiles((dir, name) -> name.toLowerCase().endsWith(".png"));
        if (files == null) return;

        for (File file : files) {
            // Drops the four-character extension and lowercases, e.g. "Tower.PNG" becomes "tower",
            // matching the lowercased lookups in getIconTexture.
            String name = file.getName().substring(0, file.getName().length() - 4).toLowerCase();
            try {
                byte[] bytes = Files.readAllBytes(file.toPath());
                // Files already on disk are only registered, never written back.
                registerIconTexture(name, bytes, false, false);
            } catch (Exception e) {
                System.err.println("[RPG Waypoints] Failed to load icon: " + file.getName());
                e.printStackTrace();
            }
        }
    }

    public static ResourceLocation getIconTexture(String name) {
        // A null or blank name falls back to the castle icon rather than the placeholder.
        if (name == null || name.trim().isEmpty()) {
            return new ResourceLocation("cysavio", "textures/gui/icons/castle.png");
        }

        String cleanName = name.trim().toLowerCase();

        // Built-in names are checked first, so a custom icon named like a built-in one is never
        // returned here.
        if (isBuiltInIcon(cleanName)) {
            // Need to check if it's an undiscovered built-in icon we haven't generated for yet
            if (cleanName.endsWith("_undiscovered")) {
                String base = cleanName.substring(0, cleanName.length() - "_undiscovered".length());
                
                // The silhouette of a built-in icon is made on first request; later calls just
                // return the path that was registered.
                if (!GENERATED_UNDISCOVERED.contains(base)) {
                    GENERATED_UNDISCOVERED.add(base);
                    generateAndRegisterUndiscovered(base);
                }
            }
            return new ResourceLocation("cysavio", "textures/gui/icons/" + cleanName + ".png");
        }

        ResourceLocation loc = CUSTOM_ICONS.get(cleanName);
        if (loc != null) return loc;

        // The request is skipped while m_91403_() returns null, and since the name is then not
        // recorded, a later call can still send it.
        if (!REQUESTED_ICONS.contains(cleanName) && Minecraft.m_91087_().m_91403_() != null) {
            REQUESTED_ICONS.add(cleanName);
            requestIconFromServer(cleanName);
        }

        // The question mark is returned until a texture for this name is registered in
        // CUSTOM_ICONS.
        return new ResourceLocation("cysavio", "textures/gui/icons/question_mark.png");
    }

    private static boolean isBuiltInIcon(String name) {
        String base = name;
        // Lets "cave_undiscovered" count as built-in because "cave" does.
        if (name.endsWith("_undiscovered")) {
            base = name.substring(0, name.length() - "_undiscovered".length());
        }
        return BUILT_IN_NAMES.contains(base);
    }

    public static void registerCustomIcon(String name, byte[] bytes) {
        // Icons given here are written to the cache folder, so init loads them again on the next
        // start.
        registerIconTexture(name.toLowerCase(), bytes, true, true);
    }

    private static void registerIconTexture(String name, byte[] bytes, boolean saveToDisk, boolean isCache) {
        try (ByteArrayInputStream bis = new ByteArrayInputStream(bytes)) {
            NativeImage image = NativeImage.m_85058_(bis);
            DynamicTexture texture = new DynamicTexture(image);
            ResourceLocation loc = new ResourceLocation("cysavio", "dynamic/" + name);

            int w = image.m_84982_();
            int h = image.m_85084_();
            NativeImage silhouette = new NativeImage(w, h, false);

            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int abgr = image.m_84985_(x, y);
                    // Bits 24 to 31 hold alpha, then blue, green and red downward; fully
                    // transparent pixels stay zero.
                    int a = (abgr >> 24) & 0xFF;
                    if (a > 0) {
                        int b = (abgr >> 16) & 0xFF;
                        int g = (abgr >> 8) & 0xFF;
                        int r = abgr & 0xFF;
                        // Weighted luminance is halved and raised by 30, so output lies between 30
                        // and 157. Example: r=200, g=100, b=50 gives 124, then 62 + 30 = 92.
                        int gray = (int)(0.299 * r + 0.587 * g + 0.114 * b);
                        gray = Math.max(0, Math.min(255, (gray / 2) + 30));
                        
                        // Alpha is kept as is, so the silhouette has the same outline as the
                        // source.
                        int newColor = (a << 24) | (gray << 16) | (gray << 8) | gray;
                        silhouette.m_84988_(x, y, newColor);
                    } else {
                        silhouette.m_84988_(x, y, 0);
                    }
                }
            }
            
            DynamicTexture undiscTexture = new DynamicTexture(silhouette);
            ResourceLocation undiscLoc = new ResourceLocation("cysavio", "dynamic/" + name + "_undiscovered");

            // Texture registration is queued with execute, while the map entries below are set at
            // once; a lookup in between can return a location whose texture is not registered yet.
            Minecraft.m_91087_().execute(() -> {
                Minecraft.m_91087_().m_91097_().m_118495_(loc, texture);
                Minecraft.m_91087_().m_91097_().m_118495_(undiscLoc, undiscTexture);
            });

            CUSTOM_ICONS.put(name, loc);
            CUSTOM_ICONS.put(name + "_undiscovered", undiscLoc);

            if (saveToDisk) {
                File targetFolder = isCache ? CACHE_ICONS_DIR : CUSTOM_ICONS_DIR;
                File targetFile = new File(targetFolder, name + ".png");
                // Canonical paths stop a name such as "../x" from writing outside the target
                // folder; that icon still stays registered in memory.
                if (isInsideFolder(targetFolder, targetFile)) {
                    try (FileOutputStream fos = new FileOutputStream(targetFile)) {
                        fos.write(bytes);
                    }
                } else {
                    System.err.println("[RPG Waypoints] Refusing to save icon outside its folder: " + name);
                }
            }
        } catch (Exception e) {
            System.err.println("[RPG Waypoints] Failed to register texture for: " + name);
            e.printStackTrace();
        }
    }

    private static boolean isInsideFolder(File folder, File file) throws IOException {
        Path base = folder.getCanonicalFile().toPath();
        Path target = file.getCanonicalFile().toPath();
        // The target must lie strictly below the folder; a path equal to the folder itself is
        // rejected.
        return target.startsWith(base) && !target.equals(base);
    }

    private static void requestIconFromServer(String name) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        // The only payload is the cleaned icon name.
        buf.m_130070_(name);
        NetworkManager.sendToServer(ModPackets.REQUEST_ICON, buf);
    }

    public static Collection<String> getAvailableIconsList() {
        // A LinkedHashSet drops a custom name that repeats a built-in one and keeps built-ins
        // first; custom names follow in HashMap order.
        LinkedHashSet<String> list = new LinkedHashSet<>();
        
        // Add base built-in icons (excluding _undiscovered ones as they are automatic)
        for (String name : BUILT_IN_NAMES) {
            if (!name.endsWith("_undiscovered")) {
                list.add(name);
            }
        }
        
        // Add custom ones
        for (String name : CUSTOM_ICONS.keySet()) {
            // It might contain undiscovered entries, skip them in the main list
            if (!name.endsWith("_undiscovered")) {
                list.add(name);
            }
        }
        
        return list;
    }
    
    private static void generateAndRegisterUndiscovered(String base) {
        try {
            // Read the original texture directly from Minecraft's resource manager
            ResourceLocation baseLoc = new ResourceLocation("cysavio", "textures/gui/icons/" + base + ".png");
            Optional<Resource> resourceOpt = 
                Minecraft.m_91087_().m_91098_().m_213713_(baseLoc);
            
            // If the resource is missing, nothing is registered, and because the base is already
            // in GENERATED_UNDISCOVERED the lookup keeps returning a path with no texture behind
            // it.
            if (resourceOpt.isPresent()) {
                try (InputStream stream = resourceOpt.get().m_215507_()) {
                    NativeImage original = NativeImage.m_85058_(stream);
                    
                    int w = original.m_84982_();
                    int h = original.m_85084_();
                    // Same grayscale rule as registerIconTexture, applied to the packaged image.
                    NativeImage silhouette = new NativeImage(w, h, false);

                    for (int y = 0; y < h; y++) {
                        for (int x = 0; x < w; x++) {
                            int abgr = original.m_84985_(x, y);
                            int a = (abgr >> 24) & 0xFF;
                            if (a > 0) {
                                int b = (abgr >> 16) & 0xFF;
                                int g = (abgr >> 8) & 0xFF;
                                int r = abgr & 0xFF;
                                int gray = (int)(0.299 * r + 0.587 * g + 0.114 * b);
                                gray = Math.max(0, Math.min(255, (gray / 2) + 30));
                                
                                int newColor = (a << 24) | (gray << 16) | (gray << 8) | gray;
                                silhouette.m_84988_(x, y, newColor);
                            } else {
                                silhouette.m_84988_(x, y, 0);
                            }
                        }
                    }
                    
                    DynamicTexture undiscTexture = new DynamicTexture(silhouette);
                    // Registered under the same path getIconTexture returned, so that path now
                    // resolves to the generated silhouette.
                    ResourceLocation undiscLoc = new ResourceLocation("cysavio", "textures/gui/icons/" + base + "_undiscovered.png");

                    // Registers at once when m_18695_() is true; otherwise the work is queued
                    // through execute.
                    if (Minecraft.m_91087_().m_18695_()) {
                        Minecraft.m_91087_().m_91097_().m_118495_(undiscLoc, undiscTexture);
                    } else {
                        Minecraft.m_91087_().execute(() -> {
                            Minecraft.m_91087_().m_91097_().m_118495_(undiscLoc, undiscTexture);
                        });
                    }
                    
                    // The original image was only used for reading
                    original.close();
                }
            }
        } catch (Exception e) {
            System.err.println("[RPG Waypoints] Failed to generate undiscovered texture for: " + base);
            e.printStackTrace();
        }
    }
}
