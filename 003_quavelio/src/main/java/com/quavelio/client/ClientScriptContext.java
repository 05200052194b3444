/*
 * Answers client-script queries by reading the client's options, player, window and pack
 * repository at call time and packing the values into plain HashMaps or a String array. Key state
 * is delegated to KeyStateTracker. Overlay changes are queued onto the client thread through
 * OverlayManager. No state is kept between calls, so each call returns a fresh object.
 */
package com.quavelio.client;

import com.quavelio.QuaveLio;
import com.quavelio.api.IClientScriptContext;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.GraphicsStatus;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * API exposed to QuaveLio client scripts (local player scripts).
 * Provides access to client data, key state, and overlay controls.
 */
@OnlyIn(Dist.CLIENT)
public class ClientScriptContext implements IClientScriptContext {

    @Override
    public Object getVideoSettings() {
        Minecraft mc = Minecraft.m_91087_();
        Options opt = mc.f_91066_;
        Map<String, Object> settings = new HashMap<>();
        settings.put("fov", opt.m_231837_().m_231551_());
        settings.put("renderDistance", opt.m_231984_().m_231551_());
        settings.put("guiScale", opt.m_231928_().m_231551_());
        // The graphics setting is cast to GraphicsStatus and turned into text with toString, so
        // scripts receive a string, not the enum object.
        settings.put("graphicsMode", ((GraphicsStatus) opt.m_232060_().m_231551_()).toString());
        settings.put("maxFps", opt.m_232035_().m_231551_());
        settings.put("fullscreen", opt.m_231829_().m_231551_());
        settings.put("vsync", opt.m_231817_().m_231551_());
        return settings;
    }

    @Override
    public Object getKeybinds() {
        Minecraft mc = Minecraft.m_91087_();
        Map<String, Object> binds = new HashMap<>();
        // The map is keyed by each mapping's m_90860_ value. If two mappings return the same
        // value, the later one overwrites the earlier entry.
        for (KeyMapping km : mc.f_91066_.f_92059_) {
            Map<String, Object> data = new HashMap<>();
            data.put("key", km.getKey().m_84874_());
            data.put("isDown", km.m_90857_());
            binds.put(km.m_90860_(), data);
        }
        return binds;
    }

    @Override
    public Object getSoundSettings() {
        Minecraft mc = Minecraft.m_91087_();
        Options opt = mc.f_91066_;
        Map<String, Object> sounds = new HashMap<>();
        // Only these nine sound categories are reported; any other SoundSource is left out of the
        // map.
        sounds.put("master", opt.m_92147_(SoundSource.MASTER));
        sounds.put("music", opt.m_92147_(SoundSource.MUSIC));
        sounds.put("weather", opt.m_92147_(SoundSource.WEATHER));
        sounds.put("blocks", opt.m_92147_(SoundSource.BLOCKS));
        sounds.put("hostile", opt.m_92147_(SoundSource.HOSTILE));
        sounds.put("neutral", opt.m_92147_(SoundSource.NEUTRAL));
        sounds.put("players", opt.m_92147_(SoundSource.PLAYERS));
        sounds.put("ambient", opt.m_92147_(SoundSource.AMBIENT));
        sounds.put("voice", opt.m_92147_(SoundSource.VOICE));
        return sounds;
    }

    @Override
    public Object getPlayerState() {
        Minecraft mc = Minecraft.m_91087_();
        Map<String, Object> state = new HashMap<>();
        // The player is null when no world is loaded, so in that case the map holds only
        // currentScreen.
        if (mc.f_91074_ != null) {
            state.put("xRot", mc.f_91074_.m_146909_());
            state.put("yRot", mc.f_91074_.m_146908_());
            state.put("x", mc.f_91074_.m_20185_());
            state.put("y", mc.f_91074_.m_20186_());
            state.put("z", mc.f_91074_.m_20189_());
        }
        // The simple class name of the open screen is reported, or "none" when no screen is open.
        state.put("currentScreen", mc.f_91080_ != null ? mc.f_91080_.getClass().getSimpleName() : "none");
        return state;
    }

    @Override
    public Object getResourcePacks() {
        Minecraft mc = Minecraft.m_91087_();
        // Each pack from the repository is mapped to its m_10446_ value; an empty collection
        // yields an empty array, not null.
        Collection<Pack> packs = mc.m_91099_().m_10524_();
        return packs.stream().map(Pack::m_10446_).toArray(String[]::new);
    }

    @Override
    public Object getScreenSize() {
        Minecraft mc = Minecraft.m_91087_();
        Map<String, Object> size = new HashMap<>();
        // Width, height and scale factor are all read from the window at call time.
        size.put("width", mc.m_91268_().m_85445_());
        size.put("height", mc.m_91268_().m_85446_());
        size.put("scaleFactor", mc.m_91268_().m_85449_());
        return size;
    }

    /**
     * Only logs a warning; neither argument is used, so calling this opens nothing.
     */
    @Override
    public void openBrowser(String url, Object options) {
        // Opening a browser from client scripts is not supported; GUIs are opened from server scripts
        QuaveLio.LOGGER.warn("openBrowser() called from client script — use bridge.openHtmlGui() from server script instead");
    }

    @Override
    public boolean isKeyHeld(int keyCode) {
        // Delegates to KeyStateTracker, which holds the per-key state for both this method and
        // getKeyHoldDuration.
        return KeyStateTracker.isKeyHeld(keyCode);
    }

    @Override
    public int getKeyHoldDuration(int keyCode) {
        return KeyStateTracker.getHoldDuration(keyCode);
    }

    @Override
    public void closeOverlay(String name) {
        // The close is queued on the client thread through execute, so it may not have happened
        // yet when this method returns.
        Minecraft.m_91087_().execute(() -> OverlayManager.closeOverlay(name));
    }

    @Override
    public void setOverlayInteractive(String name, boolean interactive) {
        // Like closeOverlay, the change is queued on the client thread, so it can land after this
        // method has already returned.
        Minecraft.m_91087_().execute(() -> OverlayManager.setInteractive(name, interactive));
    }
}
