/*
 * Loads skill-tree node definitions from the "skill_tree" JSON resources on every reload, checks
 * each one and builds an immutable Node from it. A bad entry is logged and skipped on its own.
 * Nodes whose prerequisites are unknown or cyclic are then dropped, along with every node that
 * depends on a dropped one. The result replaces the map that all() and get() read. When a server
 * is running, TreeActions.invalidate and UiSnapshotRequest.refresh are then queued for each player
 * it lists.
 */
package com.pritavex.nydoexpansion.progression;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pritavex.nydoexpansion.NydoExpansion;
import com.pritavex.nydoexpansion.network.UiSnapshotRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.quavivel.item.ItemJutsu;
import net.quavivel.progression.nature.NatureItems;

public final class SkillNodeRegistry extends SimpleJsonResourceReloadListener {
    public record Material(Item item, int count) {}
    /**
     * The attributes map never holds INTELLIGENCE, because that key is folded into CHAKRA. clan is
     * empty when absent, and bijuu ranges from 0 to 10.
     */
    public record Node(ResourceLocation id, String category, ItemJutsu.Base item, ItemJutsu.JutsuEnum technique,
                       int cost, int level, Map<AttributeTree.Kind, Integer> attributes, List<String> natures,
                       String clan, List<Item> dojutsu, List<String> prerequisites, List<Material> items,
                       List<String> knowledge, List<ResourceLocation> advancements, int bijuu, boolean sage) {}

    /**
     * apply swaps this reference in one step, so readers see either the old complete map or the
     * new one. It stays empty until the first reload.
     */
    private static volatile Map<String, Node> NODES = Map.of();
    public static Collection<Node> all() { return NODES.values(); }
    public static Node get(String id) { return NODES.get(id); }

    public SkillNodeRegistry() {
        super(new Gson(), "skill_tree");
    }

    protected void apply(Map<ResourceLocation, JsonElement> entries,
                         ResourceManager manager,
                         ProfilerFiller profiler) {
        // The TreeMap sorts by id string, so all() iterates alphabetically. It stays local until
        // every check has finished.
        TreeMap<String, Node> next = new TreeMap<>();
        entries.forEach((id, json) -> {
            try {
                // Only stored nodes count toward the cap. Once 256 are kept, each later entry
                // fails and is logged, and which ones miss out depends on the iteration order of
                // entries.
                if (next.size() >= 256) throw new IllegalArgumentException("Maximum 256 nodes");
                var entry = json.getAsJsonObject();
                Item jutsuItem = registered(entry.get("jutsu").getAsString());
                if (!(jutsuItem instanceof ItemJutsu.Base item))
                    throw new IllegalArgumentException("Target is not a native jutsu scroll");
                String key = entry.get("technique").getAsString();
                // The technique is matched on unlocalizedName within the item's own jutsu list,
                // and the first match wins.
                ItemJutsu.JutsuEnum technique = item.getJutsuList().stream().filter(j -> j.unlocalizedName.equals(key))
                        .findFirst().orElseThrow(() -> new IllegalArgumentException("Unknown native technique " + key));
                var req = entry.has("requirements") ? entry.getAsJsonObject("requirements") : new JsonObject();
                Set<String> allowed = Set.of("level", "intelligence", "health", "resistance", "damage", "attackSpeed",
                        "chakra", "healthRegen", "natures", "clan", "dojutsu", "jutsus", "items", "knowledge",
                        "advancements", "bijuu", "sage");
                // An unknown requirement key rejects the whole node rather than being ignored.
                for (String key2 : req.keySet()) if (!allowed.contains(key2)) throw new IllegalArgumentException("Unsupported requirement " + key2);
                EnumMap<AttributeTree.Kind, Integer> attrs = new EnumMap<>(AttributeTree.Kind.class);
                String[] attributeKeys = {"health", "resistance", "damage", "attackSpeed", "intelligence", "chakra", "healthRegen"};
                // attributeKeys is indexed by Kind ordinal, so its order must follow the
                // declaration order of Kind. Each missing key defaults to 0 and must lie in
                // 0..1000.
                for (var kind : AttributeTree.Kind.values()) attrs.put(kind, num(req, attributeKeys[kind.ordinal()], 0, 0, 1000));
                // Intelligence requirements are folded into the chakra requirement
                int chakraAttribute = Math.max(attrs.get(AttributeTree.Kind.CHAKRA), attrs.get(AttributeTree.Kind.INTELLIGENCE));
                // For example, chakra 50 with intelligence 100 takes the max, 100, and stores
                // ceil(80.0) = 80. Chakra 7 alone stores ceil(5.6) = 6.
                attrs.put(AttributeTree.Kind.CHAKRA, (int) Math.ceil(chakraAttribute * 0.8D));
                attrs.remove(AttributeTree.Kind.INTELLIGENCE);
                List<String> natures = strings(req, "natures");
                for (String nature : natures) if (NatureItems.of(nature) == null) throw new IllegalArgumentException("Unknown nature " + nature);
                String nativeNature = NatureItems.idForItem(item);
                // A native nature outside the six listed must also appear in the node's natures.
                // An item with no native nature skips this check.
                if (nativeNature != null && !Set.of("katon", "suiton", "doton", "futon", "raiton", "inton").contains(nativeNature)
                        && !natures.contains(nativeNature))
                    throw new IllegalArgumentException("Kekkei node must require actual " + nativeNature + " affinity");
                ArrayList<Material> materials = new ArrayList<>();
                if (req.has("items")) for (var element : req.getAsJsonArray("items")) {
                    var material = element.getAsJsonObject();
                    // Each count defaults to 1 and must lie in 1..4096. The limit of 32 materials
                    // is checked only after the whole array is parsed.
                    materials.add(new Material(registered(material.get("id").getAsString()), num(material, "count", 1, 1, 4096)));
                }
                if (materials.size() > 32) throw new IllegalArgumentException("Too many materials");
                List<Item> eyes = strings(req, "dojutsu").stream().map(SkillNodeRegistry::registered).toList();
                List<ResourceLocation> adv = strings(req, "advancements").stream().map(ResourceLocation::new).toList();
                // Without an explicit category, the first '/'-separated segment of the string
                // m_135815_ returns for the id is used.
                String category = entry.has("category") ? entry.get("category").getAsString()
                        : id.m_135815_().split("/")[0];
                if (category.length() > 64) throw new IllegalArgumentException("Category too long");
                // cost defaults to 1 within 0..1,000,000, and level defaults to 0 within the same
                // range.
                Node node = new Node(id, category, item, technique, num(entry, "cost", 1, 0, 1_000_000),
                        num(req, "level", 0, 0, 1_000_000), Map.copyOf(attrs), List.copyOf(natures),
                        req.has("clan") ? req.get("clan").getAsString() : "", eyes, strings(req, "jutsus"),
                        List.copyOf(materials), strings(req, "knowledge"), adv, num(req, "bijuu", 0, 0, 10),
                        req.has("sage") && req.get("sage").getAsBoolean());
                next.put(id.toString(), node);
            } catch (RuntimeException exception) {
                NydoExpansion.LOGGER.warn("Skill Tree ignored invalid node {}: {}", id, exception.getMessage());
            }
        });
        HashSet<String> invalid = new HashSet<>();
        // The first pass marks nodes with a prerequisite that is not loaded or that leads back to
        // the node itself.
        for (Node node : next.values()) for (String prerequisite : node.prerequisites())
            if (!next.containsKey(prerequisite) || cycle(node.id.toString(), prerequisite, next, new HashSet<>()))
                invalid.add(node.id.toString());
        boolean changed;
        do {
            changed = false;
            // This repeats until nothing changes, so invalidity spreads through chains. If C needs
            // B and B needs a missing A, the first pass marks B and this loop then marks C.
            for (Node node : next.values()) if (!invalid.contains(node.id.toString()) && node.prerequisites().stream().anyMatch(invalid::contains))
                changed |= invalid.add(node.id.toString());
        } while (changed);
        invalid.forEach(next::remove);
        NODES = Collections.unmodifiableMap(next);
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // getCurrentServer is null when no server is running. execute runs the per-player refresh
        // on the server thread.
        if (server != null) server.execute(() -> server.m_6846_().m_11314_().forEach(player -> {
            TreeActions.invalidate(player);
            UiSnapshotRequest.refresh(player);
        }));
        NydoExpansion.LOGGER.info("Skill Tree loaded {} valid nodes", NODES.size());
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> entries, ResourceManager manager, ProfilerFiller profiler) {
        apply(entries, manager, profiler);
    }

    /**
     * Walks prerequisites depth-first from current, looking for root. seen stops shared or looping
     * branches from being walked again, and an unknown id ends a branch. With A needing B and B
     * needing A, checking A's prerequisite B returns true.
     */
    private static boolean cycle(String root, String current, Map<String, Node> nodes, Set<String> seen) {
        if (root.equals(current)) return true;
        if (!seen.add(current) || !nodes.containsKey(current)) return false;
        for (String prerequisite : nodes.get(current).prerequisites()) if (cycle(root, prerequisite, nodes, seen)) return true;
        return false;
    }

    /**
     * Only finite whole numbers within [min, max] are accepted, so 2.5 or 2000 against a max of
     * 1000 throw. A missing key returns the fallback without any range check.
     */
    private static int num(JsonObject o, String k, int fallback, int min, int max) {
        if (!o.has(k)) return fallback;
        double value = o.get(k).getAsDouble();
        if (!Double.isFinite(value) || value != Math.rint(value) || value < min || value > max)
            throw new IllegalArgumentException("Invalid " + k);
        return (int) value;
    }
    private static List<String> strings(JsonObject o, String key) {
        if (!o.has(key)) return List.of();
        ArrayList<String> list = new ArrayList<>();
        for (var element : o.getAsJsonArray(key)) {
            String value = element.getAsString();
            // Each string may be at most 128 characters. Adding a 65th entry throws.
            if (value.length() > 128 || list.size() >= 64) throw new IllegalArgumentException("Oversized " + key);
            list.add(value);
        }
        return List.copyOf(list);
    }
    private static Item registered(String id) {
        ResourceLocation key = new ResourceLocation(id);
        // containsKey is checked first so an unknown id is rejected instead of being looked up. A
        // malformed id already throws in the ResourceLocation constructor.
        if (!ForgeRegistries.ITEMS.containsKey(key)) throw new IllegalArgumentException("Unknown item " + id);
        return ForgeRegistries.ITEMS.getValue(key);
    }
}
