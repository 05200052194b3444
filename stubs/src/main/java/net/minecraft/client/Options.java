// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
    public boolean f_92063_;
    /** The game's drop key (keyDrop): Q. */
    public final KeyMapping f_92094_ = new KeyMapping("key.drop", com.mojang.blaze3d.platform.InputConstants.Type.KEYSYM, 81, "key.categories.inventory");
    /** The key mappings, the game's and the mods'. */
    public KeyMapping[] f_92059_ = {f_92094_};
    /**
     * These values match the game's defaults, but unlike Minecraft's Options this stub never loads
     * options.txt, so every run starts from them.
     */
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);
    private final OptionInstance<Integer> guiScale = new OptionInstance<>(0);
    private final OptionInstance<GraphicsStatus> graphicsMode = new OptionInstance<>(GraphicsStatus.FANCY);
    private final OptionInstance<Integer> framerateLimit = new OptionInstance<>(120);
    private final OptionInstance<Boolean> fullscreen = new OptionInstance<>(false);
    private final OptionInstance<Boolean> enableVsync = new OptionInstance<>(true);
    private final OptionInstance<Boolean> bobView = new OptionInstance<>(true);
    private final OptionInstance<ParticleStatus> particles = new OptionInstance<>(ParticleStatus.ALL);
    private final java.util.Map<net.minecraft.sounds.SoundSource, Float> volumes = new java.util.EnumMap<>(net.minecraft.sounds.SoundSource.class);

    public OptionInstance<Integer> m_231837_() { return fov; }

    /** The view: the client here always looks from the player's eyes. */
    private final CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType m_92176_() { return cameraType; }

    public OptionInstance<Integer> m_231984_() { return renderDistance; }

    public OptionInstance<Integer> m_231928_() { return guiScale; }

    public OptionInstance<GraphicsStatus> m_232060_() { return graphicsMode; }

    public OptionInstance<Integer> m_232035_() { return framerateLimit; }

    public OptionInstance<Boolean> m_231829_() { return fullscreen; }

    public OptionInstance<Boolean> m_231817_() { return enableVsync; }

    public OptionInstance<Boolean> m_231830_() { return bobView; }

    public OptionInstance<ParticleStatus> m_231929_() { return particles; }

    /** A sound category's volume, 1 unless set. */
    public float m_92147_(net.minecraft.sounds.SoundSource source) { return volumes.getOrDefault(source, 1.0F); }
}
