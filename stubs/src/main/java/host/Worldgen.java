// The start (not part of Minecraft): the world's data-driven registries, made as the server starts.
package host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.common.world.ModifiableBiomeInfo;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.structure.Structure;

/** The biomes (one for each dimension, plus a few more in the registry) and the structure registry; a level is all one biome here. */
public final class Worldgen {
    private static final MappedRegistry<Biome> BIOMES = new MappedRegistry<>(Registries.f_256952_);
    private static final MappedRegistry<Structure> STRUCTURES = new MappedRegistry<>(Registries.f_256944_);
    private static final Map<ResourceLocation, Holder<Biome>> HOLDERS = new LinkedHashMap<>();
    private static final RegistryAccess ACCESS = new RegistryAccess();

    static {
        Vanilla.bootstrap();
        ACCESS.add(BIOMES);
        ACCESS.add(STRUCTURES);
        for (String id : new String[] {"plains", "forest", "desert", "river", "nether_wastes", "the_end"}) {
            ResourceLocation rl = new ResourceLocation(id);
            Biome biome = new Biome(defaultSpawns(id));
            BIOMES.register(rl, biome);
            // Each holder carries only its dimension's tag, whereas vanilla's biomes also belong
            // to many other tags.
            Set<TagKey<Biome>> tags = id.equals("nether_wastes") ? Set.of(TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("is_nether")))
                    : id.equals("the_end") ? Set.of(TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("is_end")))
                    : Set.of(TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("is_overworld")));
            HOLDERS.put(rl, new Holder.Reference<>(biome, ResourceKey.m_135785_(Registries.f_256952_, rl), tags));
        }
        // Each structure is built with no settings, unlike vanilla's village, outpost and
        // mineshaft, which each carry their own.
        for (String id : new String[] {"village_plains", "pillager_outpost", "mineshaft"}) STRUCTURES.register(new ResourceLocation(id), new Structure());
    }

    /** Vanilla's usual overworld spawns (monsters in packs of four, farm animals); none in the nether's and the end's biomes here. */
    private static MobSpawnSettings defaultSpawns(String biome) {
        MobSpawnSettings.Builder b = new MobSpawnSettings.Builder();
        if (biome.equals("nether_wastes") || biome.equals("the_end")) return b.build();
        // Vanilla's overworld biomes also list rarer monsters such as the enderman and witch. Its
        // desert weights husks over zombies, and its river adds drowned and fish. None of these
        // are here.
        spawn(b, MobCategory.MONSTER, "spider", 100, 4, 4);
        spawn(b, MobCategory.MONSTER, "zombie", 95, 4, 4);
        spawn(b, MobCategory.MONSTER, "skeleton", 100, 4, 4);
        spawn(b, MobCategory.MONSTER, "creeper", 100, 4, 4);
        if (biome.equals("desert") || biome.equals("river")) return b.build();
        spawn(b, MobCategory.CREATURE, "sheep", 12, 4, 4);
        spawn(b, MobCategory.CREATURE, "pig", 10, 4, 4);
        spawn(b, MobCategory.CREATURE, "chicken", 10, 4, 4);
        spawn(b, MobCategory.CREATURE, "cow", 8, 4, 4);
        return b.build();
    }

    private static void spawn(MobSpawnSettings.Builder b, MobCategory category, String id, int weight, int min, int max) {
        b.m_48376_(category, new MobSpawnSettings.SpawnerData(BuiltInRegistries.f_256780_.m_7745_(new ResourceLocation(id)), weight, min, max));
    }

    /**
     * Forge's biome modifiers, as the server starts: every data/NAMESPACE/forge/biome_modifier/*.json of the mods (folders or jars), made by the
     * codec its "type" names, runs over every biome in each phase; the biomes keep the spawns they end with.
     */
    public static void applyBiomeModifiers(ClassLoader loader) throws Exception {
        List<BiomeModifier> modifiers = new ArrayList<>();
        IForgeRegistry<?> codecs = ForgeRegistries.inOrder().stream().filter(r -> r.getRegistryKey().equals(ForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS)).findFirst().orElseThrow();
        for (URL toml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            boolean jar = toml.getProtocol().equals("jar");
            if (!jar && !toml.getProtocol().equals("file")) continue;
            Path data = jar ? FileSystems.newFileSystem(toml.toURI(), Map.of()).getPath("/data") : Paths.get(toml.toURI()).getParent().getParent().resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> files = Files.walk(data)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".json") && f.getParent().endsWith("forge/biome_modifier"))::iterator) {
                    JsonObject json = JsonParser.parseString(Files.readString(p)).getAsJsonObject();
                    ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
                    Object codec = codecs.getValue(type);
                    if (codec == null) throw new IllegalStateException("biome modifier " + p + ": no serializer " + type);
                    // Only the JSON's type is read: the codec decodes with no input, so the
                    // modifier's other fields are never passed on. Forge, by contrast, decodes the
                    // whole file with the codec its type picks.
                    modifiers.add((BiomeModifier) ((Codec<?>) codec).decodeUnit());
                    System.out.println("[Host] biome modifier " + type + " from " + data.relativize(p));
                }
            }
        }
        for (Holder<Biome> holder : HOLDERS.values()) {
            ModifiableBiomeInfo.BiomeInfo.Builder builder = new ModifiableBiomeInfo.BiomeInfo.Builder(new ModifiableBiomeInfo.BiomeInfo(holder.m_203334_().getMobSettings()));
            for (BiomeModifier.Phase phase : BiomeModifier.Phase.values()) {
                for (BiomeModifier modifier : modifiers) modifier.modify(holder, phase, builder);
            }
            holder.m_203334_().setMobSettings(builder.build().mobSpawnSettings());
        }
    }

    public static RegistryAccess registryAccess() { return ACCESS; }

    public static Map<ResourceLocation, Holder<Biome>> biomes() { return HOLDERS; }

    public static Holder<Biome> biomeAt(Level level, BlockPos pos) {
        String dim = level.m_46472_().m_135782_().getPath();
        return HOLDERS.get(new ResourceLocation(dim.equals("the_nether") ? "nether_wastes" : dim.equals("the_end") ? "the_end" : "plains"));
    }
}
