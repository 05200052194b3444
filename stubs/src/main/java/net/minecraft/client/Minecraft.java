// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.thread.BlockableEventLoop;

/** The client: its window, screen, player and world, and the integrated server it plays on. */
public class Minecraft extends BlockableEventLoop<Runnable> {
    private static Minecraft instance;
    public final Font f_91062_ = new Font();
    public final Gui f_91065_ = new Gui();
    public final Options f_91066_ = new Options();
    public LocalPlayer f_91074_;
    public ClientLevel level;
    public Screen f_91080_;
    private final Window window = new Window();
    private final TextureManager textureManager = new TextureManager();
    private final ResourceManager resourceManager = new ResourceManager();
    private final SoundManager soundManager = new SoundManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final Camera camera = new Camera();
    private IntegratedServer singleplayerServer;
    private ClientPacketListener connection;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft m_91087_() { return instance; }

    public Window m_91268_() { return window; }

    public TextureManager m_91097_() { return textureManager; }

    public ResourceManager m_91098_() { return resourceManager; }

    public SoundManager m_91106_() { return soundManager; }

    public ItemRenderer m_91291_() { return itemRenderer; }

    public RenderBuffers m_91269_() { return renderBuffers; }

    public Camera camera() { return camera; }

    public ClientPacketListener m_91403_() { return connection; }

    public ServerData m_91089_() { return null; }

    public IntegratedServer m_91092_() { return singleplayerServer; }

    public boolean m_91091_() { return singleplayerServer != null; }

    /** Joins the world of the integrated server. */
    public void joinWorld(IntegratedServer server, ClientLevel level, LocalPlayer player) {
        this.singleplayerServer = server;
        this.level = level;
        this.f_91074_ = player;
        this.connection = new ClientPacketListener();
    }

    public void leaveWorld() {
        this.f_91074_ = null;
        this.level = null;
        this.connection = null;
        this.singleplayerServer = null;
    }

    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.init(this, window.m_85445_(), window.m_85446_());
    }
}
