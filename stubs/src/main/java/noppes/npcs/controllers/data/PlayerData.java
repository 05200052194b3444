// Stand-in for CustomNPCs (not the real class): only what the project calls.
package noppes.npcs.controllers.data;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.LevelResource;

/** A player's CustomNPCs data; here, the world's player scripts as that player runs them. */
public class PlayerData {
    private static final Map<UUID, PlayerData> DATA = new HashMap<>();
    private static MinecraftServer server;
    private final PlayerScriptData scriptData;

    private final Path world;
    private final UUID uuid;
    public PlayerFactionData factionData = new PlayerFactionData();
    /** Set when the client should be sent this data again. */
    public boolean updateClient;

    private PlayerData(Path world, UUID uuid) {
        this.scriptData = new PlayerScriptData(world);
        this.world = world;
        this.uuid = uuid;
        java.io.File file = file();
        if (file.exists()) {
            try {
                net.minecraft.nbt.CompoundTag tag = net.minecraft.nbt.NbtIo.m_128937_(file);
                net.minecraft.nbt.ListTag list = tag.m_128437_("FactionData", 10);
                for (int i = 0; i < list.size(); i++) factionData.factionData.put(list.m_128728_(i).m_128451_("Faction"), list.m_128728_(i).m_128451_("Points"));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
    }

    private java.io.File file() { return world.resolve("customnpcs").resolve("playerdata").resolve(uuid + ".dat").toFile(); }

    /** Writes the player's data to <world>/customnpcs/playerdata/<uuid>.dat. */
    public void save(boolean update) {
        net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
        net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
        // Only faction points are saved and loaded. CustomNPCs' player data also keeps quests,
        // dialogs, banks and more, none of which this stub keeps.
        for (Map.Entry<Integer, Integer> e : factionData.factionData.entrySet()) {
            net.minecraft.nbt.CompoundTag entry = new net.minecraft.nbt.CompoundTag();
            entry.m_128405_("Faction", e.getKey());
            entry.m_128405_("Points", e.getValue());
            list.add(entry);
        }
        tag.m_128365_("FactionData", list);
        try {
            java.io.File file = file();
            file.getParentFile().mkdirs();
            net.minecraft.nbt.NbtIo.m_128944_(tag, file);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        if (update) updateClient = true;
    }

    public static PlayerData get(Player player) {
        MinecraftServer s = ((ServerPlayer) player).f_8924_;
        if (s != server) {
            DATA.clear();
            server = s;
        }
        return DATA.computeIfAbsent(player.m_20148_(), u -> new PlayerData(s.m_129843_(LevelResource.f_78182_), u));
    }

    public PlayerScriptData getScriptHandler() { return scriptData; }
}
