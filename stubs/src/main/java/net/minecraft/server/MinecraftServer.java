// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.WorldData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class MinecraftServer extends BlockableEventLoop<Runnable> {
    private final Path worldPath;
    private final WorldData worldData;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private int tickCount;

    protected MinecraftServer(Path worldPath, String levelName) {
        this.worldPath = worldPath;
        this.worldData = () -> levelName;
        for (ResourceKey<Level> key : java.util.List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(key, new ServerLevel(this, key));
        }
    }

    public Path m_129843_(LevelResource resource) { return worldPath.resolve(resource.getId()).normalize(); }

    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    public ServerLevel m_129783_() { return levels.get(Level.OVERWORLD); }

    public Iterable<ServerLevel> m_129785_() { return levels.values(); }

    public PlayerList m_6846_() { return playerList; }

    public java.util.Set<ResourceKey<Level>> m_129784_() { return levels.keySet(); }

    private boolean stopped;

    /**
     * Always false here, as nothing in this class sets stopped; the game's becomes true once the
     * server has shut down.
     */
    public boolean m_129918_() { return stopped; }

    public int m_129944_(com.mojang.authlib.GameProfile profile) { return playerList.getPermissionLevel(profile.getId()); }

    public net.minecraft.core.RegistryAccess m_206579_() { return host.Worldgen.registryAccess(); }

    public int m_129921_() { return tickCount; }

    public WorldData m_129910_() { return worldData; }

    public Commands getCommands() { return commands; }

    /** One game tick: queued tasks, the start and end tick events, and every level's entities and players. */
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();

    public ServerAdvancementManager m_129889_() { return advancements; }

    public void tickServer() {
        tickCount++;
        runAllTasks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels.values()) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    public Commands m_129892_() { return getCommands(); }

    /** Saves the players and every level's SavedData; true when all of it was written. */
    public boolean m_195514_(boolean suppressLogs, boolean flush, boolean force) {
        playerList.m_11302_();
        for (ServerLevel level : levels.values()) level.m_8895_().m_78151_();
        // The three flags are ignored and the result is always true; the game's version also saves
        // each level's chunks.
        return true;
    }

    // Mojang's names, as a few files of the project write them: each hands on to the SRG member
    public PlayerList getPlayerList() { return m_6846_(); }

    public ServerAdvancementManager getAdvancements() { return m_129889_(); }

    private final net.minecraft.world.scores.Scoreboard scoreboard = new net.minecraft.world.scores.Scoreboard();

    public net.minecraft.world.scores.Scoreboard m_129896_() { return scoreboard; }
}
