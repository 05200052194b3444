/*
 * Routes each action the server sends in a PacketClientScriptAction to a client subsystem:
 * BrowserManager for the full-screen HTML GUI, OverlayManager for named overlays,
 * HudElementManager for HUD elements and CnpcSchemeHandler for the scripts folder. handleAction
 * picks a handler by action type. That handler unpacks the fields it needs from the CompoundTag,
 * fills in defaults for some optional ones and passes them on. The class keeps no state of its
 * own, so all lasting effects live in the called managers.
 */
package com.quavelio.network;

import com.quavelio.QuaveLio;
import com.quavelio.client.BrowserManager;
import com.quavelio.client.CnpcSchemeHandler;
import com.quavelio.client.HudElementManager;
import com.quavelio.client.OverlayManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Dispatches server-sent actions to the appropriate client subsystem.
 */
public class ClientActionHandler {

    /**
     * Each case either calls a manager directly or goes through a private handler that reads the
     * tag. Because the switch has no default, an action type matched by no case does nothing.
     */
    public static void handleAction(PacketClientScriptAction.ActionType actionType, CompoundTag data) {
        switch (actionType) {
            case OPEN_HTML_GUI -> handleOpenHtmlGui(data);
            case CLOSE_HTML_GUI -> BrowserManager.closeCurrentBrowser();
            case SEND_TO_BROWSER -> handleSendToBrowser(data);
            case RUN_CLIENT_SCRIPT -> handleRunClientScript(data);
            case SEND_TO_CLIENT -> handleSendToClient(data);
            case OPEN_OVERLAY -> handleOpenOverlay(data);
            case UPDATE_OVERLAY -> handleUpdateOverlay(data);
            case CLOSE_OVERLAY -> handleCloseOverlay(data);
            case HIDE_OVERLAY -> handleHideOverlay(data);
            case SHOW_OVERLAY -> handleShowOverlay(data);
            case SET_OVERLAY_INTERACTIVE -> handleSetOverlayInteractive(data);
            case CLOSE_ALL_OVERLAYS -> OverlayManager.closeAll();
            case HIDE_HUD_ELEMENT -> handleHideHudElement(data);
            case SHOW_HUD_ELEMENT -> handleShowHudElement(data);
            case SYNC_SCRIPTS_PATH -> handleSyncScriptsPath(data);
            // The escapable flag is read straight from the tag, with no presence check first.
            case SET_GUI_ESCAPABLE -> BrowserManager.setEscapable(data.m_128471_("escapable"));
        }
    }

    private static void handleOpenHtmlGui(CompoundTag data) {
        String htmlContent;
        // HTML may arrive either as bytes, tested with type id 7 and decoded as UTF-8, or as a
        // plain string, so the sender can choose either encoding for htmlContent.
        if (data.m_128425_("htmlContent", 7)) { // TAG_BYTE_ARRAY
            htmlContent = new String(data.m_128463_("htmlContent"), StandardCharsets.UTF_8);
        } else {
            htmlContent = data.m_128461_("htmlContent");
        }
        String sourceUrl = data.m_128461_("sourceUrl");
        // A missing width or height is passed on as 0 instead of being read from the tag.
        int width = data.m_128441_("width") ? data.m_128451_("width") : 0;
        int height = data.m_128441_("height") ? data.m_128451_("height") : 0;
        // Missing init data becomes the empty JSON object "{}", so the browser is always handed a
        // JSON string.
        String jsonInitData = data.m_128441_("jsonInitData") ? data.m_128461_("jsonInitData") : "{}";
        QuaveLio.LOGGER.debug("Opening HTML GUI: {}", sourceUrl);
        BrowserManager.openBrowserGui(htmlContent, sourceUrl, width, height, jsonInitData);
    }

    private static void handleSendToBrowser(CompoundTag data) {
        String eventName = data.m_128461_("event");
        // A jsonData string wins over a nested data tag, so when jsonData is present any data tag
        // is ignored.
        if (data.m_128441_("jsonData")) {
            String jsonData = data.m_128461_("jsonData");
            BrowserManager.sendJsonEventToBrowser(eventName, jsonData);
        } else {
            // With neither key present, an empty CompoundTag is sent, so the event still fires
            // without a payload.
            CompoundTag eventData = data.m_128441_("data") ? data.m_128469_("data") : new CompoundTag();
            BrowserManager.sendEventToBrowser(eventName, eventData);
        }
    }

    private static void handleRunClientScript(CompoundTag data) {
        String scriptPath = data.m_128461_("script");
        String function = data.m_128461_("function");
        // The request is only logged at debug level, and nothing else is done with it here.
        QuaveLio.LOGGER.debug("Client script execution requested: {}#{}", scriptPath, function);
    }

    private static void handleSendToClient(CompoundTag data) {
        String channel = data.m_128461_("channel");
        // Only the channel is read and logged, and the rest of the tag is left unread.
        QuaveLio.LOGGER.debug("Custom message on channel '{}' received on client", channel);
    }

    private static void handleOpenOverlay(CompoundTag data) {
        String name = data.m_128461_("name");
        String htmlContent;
        if (data.m_128425_("htmlContent", 7)) { // TAG_BYTE_ARRAY
            htmlContent = new String(data.m_128463_("htmlContent"), StandardCharsets.UTF_8);
        } else {
            htmlContent = data.m_128461_("htmlContent");
        }
        String sourceUrl = data.m_128461_("sourceUrl");
        float x = data.m_128457_("x");
        float y = data.m_128457_("y");
        // Unlike the HTML GUI path, x, y, width and height are read here without any presence
        // check.
        int width = data.m_128451_("width");
        int height = data.m_128451_("height");
        String jsonInitData = data.m_128441_("jsonInitData") ? data.m_128461_("jsonInitData") : "{}";
        // Persistent is true only when the key exists and holds true, so a tag without it opens a
        // non-persistent overlay.
        boolean persistent = data.m_128441_("persistent") && data.m_128471_("persistent");
        QuaveLio.LOGGER.debug("Opening overlay: {} ({}x{} at {},{}, persistent={})", name, width, height, x, y, persistent);
        OverlayManager.openOverlay(name, htmlContent, sourceUrl, x, y, width, height, jsonInitData, persistent);
    }

    private static void handleUpdateOverlay(CompoundTag data) {
        String name = data.m_128461_("name");
        String jsonData = data.m_128461_("jsonData");
        OverlayManager.updateOverlay(name, jsonData);
    }

    private static void handleCloseOverlay(CompoundTag data) {
        OverlayManager.closeOverlay(data.m_128461_("name"));
    }

    private static void handleHideOverlay(CompoundTag data) {
        OverlayManager.hideOverlay(data.m_128461_("name"));
    }

    private static void handleShowOverlay(CompoundTag data) {
        OverlayManager.showOverlay(data.m_128461_("name"));
    }

    private static void handleSetOverlayInteractive(CompoundTag data) {
        OverlayManager.setInteractive(data.m_128461_("name"), data.m_128471_("interactive"));
    }

    private static void handleHideHudElement(CompoundTag data) {
        String element = data.m_128461_("element");
        // The name "all" is reserved: it hides every element rather than one called "all".
        if ("all".equals(element)) {
            HudElementManager.hideAll();
        } else {
            HudElementManager.hide(element);
        }
    }

    private static void handleShowHudElement(CompoundTag data) {
        String element = data.m_128461_("element");
        // As with hiding, "all" shows every element instead of one with that name.
        if ("all".equals(element)) {
            HudElementManager.showAll();
        } else {
            HudElementManager.show(element);
        }
    }

    private static void handleSyncScriptsPath(CompoundTag data) {
        String path = data.m_128461_("scriptsPath");
        // When server is null, the condition below fails and the path is ignored. An empty or null
        // path is rejected in the same way.
        IntegratedServer server = Minecraft.m_91087_().m_91092_();
        // Only a folder of the world this client hosts is served
        if (path != null && !path.isEmpty() && server != null
                && Path.of(path).normalize().startsWith(server.m_129843_(LevelResource.f_78182_).toAbsolutePath().normalize())) {
            // This is reached only after the prefix test on normalized paths, so ".." segments
            // cannot escape. With the world root /saves/w, "/saves/w/scripts" passes, while
            // "/saves/w/../x" becomes "/saves/x" and is rejected. A relative path never starts
            // with the absolute root, so it is rejected too.
            CnpcSchemeHandler.setScriptsRoot(Path.of(path));
        }
    }
}
