/*
 * Answers server queries about client state: handleQuery creates an empty response tag, one gather
 * method fills it according to the query type, and the result goes back over
 * NetworkHandler.CHANNEL tagged with the original queryId so the server can match it to its
 * request. Only the MOD_CONFIG gatherer reads params.
 */
package com.quavelio.network;

import com.quavelio.QuaveLio;

import java.util.Collection;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.sounds.SoundSource;

/**
 * Gathers client state and sends response back to server.
 * MUST be called on client thread only.
 */
public class ClientQueryHandler {

    /**
     * Exactly one response is sent per call, even for a type with no case, in which case the tag
     * is empty.
     */
    public static void handleQuery(UUID queryId, PacketClientQuery.QueryType queryType, CompoundTag params) {
        CompoundTag response = new CompoundTag();

        switch (queryType) {
            case VIDEO_SETTINGS -> gatherVideoSettings(response);
            case KEYBINDS -> gatherKeybinds(response);
            case SOUND_SETTINGS -> gatherSoundSettings(response);
            case PLAYER_STATE -> gatherPlayerState(response);
            case RESOURCE_PACKS -> gatherResourcePacks(response);
            case MOD_CONFIG -> gatherModConfig(response, params);
        }

        NetworkHandler.CHANNEL.sendToServer(new PacketClientQueryResponse(queryId, response));
    }

    private static void gatherVideoSettings(CompoundTag tag) {
        Minecraft mc = Minecraft.m_91087_();
        Options opt = mc.f_91066_;

        tag.m_128405_("fov", opt.m_231837_().m_231551_());
        tag.m_128405_("renderDistance", opt.m_231984_().m_231551_());
        tag.m_128405_("guiScale", opt.m_231928_().m_231551_());
        // The graphics mode enum is sent as its toString text, unlike the numeric and boolean
        // options around it.
        tag.m_128359_("graphicsMode", opt.m_232060_().m_231551_().toString());
        tag.m_128405_("maxFps", opt.m_232035_().m_231551_());
        tag.m_128379_("fullscreen", opt.m_231829_().m_231551_());
        tag.m_128379_("vsync", opt.m_231817_().m_231551_());
    }

    private static void gatherKeybinds(CompoundTag tag) {
        Minecraft mc = Minecraft.m_91087_();
        // Each key mapping adds two entries under the same suffix: for a mapping whose m_90860_
        // value is X, the keys are "key.X" and "down.X".
        for (KeyMapping km : mc.f_91066_.f_92059_) {
            tag.m_128359_("key." + km.m_90860_(), km.getKey().m_84874_());
            tag.m_128379_("down." + km.m_90860_(), km.m_90857_());
        }
    }

    private static void gatherSoundSettings(CompoundTag tag) {
        Minecraft mc = Minecraft.m_91087_();
        Options opt = mc.f_91066_;

        tag.m_128347_("master", opt.m_92147_(SoundSource.MASTER));
        tag.m_128347_("music", opt.m_92147_(SoundSource.MUSIC));
        tag.m_128347_("weather", opt.m_92147_(SoundSource.WEATHER));
        tag.m_128347_("blocks", opt.m_92147_(SoundSource.BLOCKS));
        tag.m_128347_("hostile", opt.m_92147_(SoundSource.HOSTILE));
        tag.m_128347_("neutral", opt.m_92147_(SoundSource.NEUTRAL));
        tag.m_128347_("players", opt.m_92147_(SoundSource.PLAYERS));
        tag.m_128347_("ambient", opt.m_92147_(SoundSource.AMBIENT));
        tag.m_128347_("voice", opt.m_92147_(SoundSource.VOICE));
    }

    private static void gatherPlayerState(CompoundTag tag) {
        Minecraft mc = Minecraft.m_91087_();
        // When the player field is null, the position and rotation keys are left out and only
        // screen size and currentScreen are sent.
        if (mc.f_91074_ != null) {
            tag.m_128350_("xRot", mc.f_91074_.m_146909_());
            tag.m_128350_("yRot", mc.f_91074_.m_146908_());
            tag.m_128347_("x", mc.f_91074_.m_20185_());
            tag.m_128347_("y", mc.f_91074_.m_20186_());
            tag.m_128347_("z", mc.f_91074_.m_20189_());
        }
        tag.m_128405_("screenWidth", mc.m_91268_().m_85445_());
        tag.m_128405_("screenHeight", mc.m_91268_().m_85446_());
        
        // Check what GUI player is currently viewing
        String currentScreen = mc.f_91080_ != null ? mc.f_91080_.getClass().getSimpleName() : "none";
        tag.m_128359_("currentScreen", currentScreen);
    }

    private static void gatherResourcePacks(CompoundTag tag) {
        Minecraft mc = Minecraft.m_91087_();
        Collection<Pack> packs = mc.m_91099_().m_10524_();
        
        // 遍历并记录资源包
        int i = 0;
        // Packs are numbered from 0 in iteration order, and packCount ends as the number written;
        // for example, three packs give pack.0, pack.1, pack.2 and packCount 3.
        for (Pack pack : packs) {
            tag.m_128359_("pack." + i, pack.m_10446_());
            i++;
        }
        tag.m_128405_("packCount", i);
    }

    private static void gatherModConfig(CompoundTag tag, CompoundTag params) {
        // The requested modId is echoed back with a fixed status string and a warning is logged;
        // no mod configuration is read.
        String modId = params.m_128461_("modId");
        // 目前作为扩展点预留
        tag.m_128359_("modId", modId);
        tag.m_128359_("status", "not_implemented");
        QuaveLio.LOGGER.warn("Mod config query for '{}' not yet implemented", modId);
    }
}
