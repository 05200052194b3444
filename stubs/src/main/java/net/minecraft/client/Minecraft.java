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
    /** The entity the camera looks from: the player once in a world. */
    public net.minecraft.world.entity.Entity f_91075_;
    public ClientLevel f_91073_;
    public final net.minecraft.client.renderer.GameRenderer f_91063_ = new net.minecraft.client.renderer.GameRenderer();
    public final KeyboardHandler f_91068_ = new KeyboardHandler();
    /** The start's --remote option: the client plays on the server as on a dedicated one, not hosting it. */
    public static boolean remote;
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

    private final net.minecraft.client.resources.SkinManager skinManager = new net.minecraft.client.resources.SkinManager();

    public net.minecraft.client.resources.SkinManager m_91109_() { return skinManager; }

    public RenderBuffers m_91269_() { return renderBuffers; }

    private final net.minecraft.client.renderer.entity.EntityRenderDispatcher entityRenderDispatcher = new net.minecraft.client.renderer.entity.EntityRenderDispatcher();

    public net.minecraft.client.renderer.entity.EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    public Camera camera() { return camera; }

    public net.minecraft.world.entity.Entity m_91288_() { return f_91075_; }

    public ClientPacketListener m_91403_() { return connection; }

    /**
     * Always null in this stub, where Minecraft gives the data of the multiplayer server joined.
     */
    public ServerData m_91089_() { return null; }

    /**
     * With remote set, this gives null even while a server is held, as for a client on a dedicated
     * server.
     */
    public IntegratedServer m_91092_() { return remote ? null : singleplayerServer; }

    public boolean m_91091_() { return singleplayerServer != null && !remote; }

    /** Joins the world of the integrated server. */
    public void joinWorld(IntegratedServer server, ClientLevel level, LocalPlayer player) {
        this.singleplayerServer = server;
        this.f_91073_ = level;
        this.f_91074_ = player;
        this.f_91075_ = player;
        this.connection = new ClientPacketListener();
    }

    public void leaveWorld() {
        this.f_91074_ = null;
        this.f_91075_ = null;
        this.f_91073_ = null;
        this.connection = null;
        this.singleplayerServer = null;
    }

    /**
     * A null screen simply closes the current one here. Minecraft instead opens the title screen
     * when no world is loaded, and the death screen when the player is dead.
     */
    public void m_91152_(Screen screen) {
        if (screen != null) {
            net.minecraftforge.client.event.ScreenEvent.Opening opening = new net.minecraftforge.client.event.ScreenEvent.Opening(screen);
            if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(opening)) return;
            screen = opening.getNewScreen();
        }
        if (f_91080_ != null && screen != f_91080_) net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.ScreenEvent.Closing(f_91080_));
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.init(this, window.m_85445_(), window.m_85446_());
    }

    /** The game directory: the working directory. */
    public final java.io.File f_91069_ = new java.io.File(".");
    private final net.minecraft.server.packs.repository.PackRepository resourcePackRepository = new net.minecraft.server.packs.repository.PackRepository();

    public net.minecraft.server.packs.repository.PackRepository m_91099_() { return resourcePackRepository; }

    private final GameNarrator narrator = new GameNarrator();

    public GameNarrator m_240477_() { return narrator; }
}
