// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, Integer> permissionLevels = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> m_11314_() { return players; }

    public MinecraftServer m_7873_() { return server; }

    public int m_184213_() { return 10; }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) {
            if (p.m_7755_().getString().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    public void m_240416_(Component message, boolean overlay) {
        for (ServerPlayer p : players) p.m_5661_(message, overlay);
    }

    public int getPermissionLevel(UUID player) { return permissionLevels.getOrDefault(player, 0); }

    public void setPermissionLevel(UUID player, int level) { permissionLevels.put(player, level); }

    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(uuid)) return p;
        return null;
    }

    public int m_11309_() { return players.size(); }

    /** Writes each player to <world>/playerdata/<uuid>.dat: its entity data with Forge's persistent data under "ForgeData". */
    public void m_11302_() {
        java.io.File dir = server.m_129843_(net.minecraft.world.level.storage.LevelResource.f_78176_).toFile();
        dir.mkdirs();
        for (ServerPlayer p : players) {
            net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
            p.m_20223_(tag);
            tag.m_128365_("ForgeData", p.getPersistentData().m_6426_());
            try {
                java.io.File tmp = new java.io.File(dir, p.m_20148_() + ".dat_new");
                net.minecraft.nbt.NbtIo.m_128944_(tag, tmp);
                java.nio.file.Files.move(tmp.toPath(), new java.io.File(dir, p.m_20148_() + ".dat").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
    }

    /**
     * The respawn a client asks for after its player died: the dead player leaves the level, a new one takes over from it
     * (Forge's Clone event), stands at the world's spawn, joins, and Forge's PlayerRespawnEvent is posted.
     */
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
        players.remove(old);
        old.m_146870_();
        old.m_9236_().entities().remove(old);
        net.minecraft.server.level.ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, old.m_20148_(), old.m_7755_().getString());
        player.m_9015_(old, keepEverything);
        player.m_6034_(0.5, 64, 0.5);
        level.m_7967_(player);
        players.add(player);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.PlayerRespawnEvent(player, keepEverything));
        return player;
    }

    // Mojang's names, as a few files of the project write them: each hands on to the SRG member
    public void saveAll() { m_11302_(); }

    public ServerPlayer getPlayer(UUID uuid) { return m_11259_(uuid); }
}
