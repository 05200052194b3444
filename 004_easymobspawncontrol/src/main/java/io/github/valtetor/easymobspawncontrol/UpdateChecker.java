/*
 * Fetches a JSON document of release data on a single background thread, picks the entry keyed by
 * the game and loader identifier, and compares its version with the built-in current version. The
 * result is cached in static fields that checkVersion fills and that shouldShowUpdate,
 * createUpdateButton and getLatestUpdateInfo read, so those readers see null until a check has
 * finished. On the client, shouldShowUpdate also consults the configured skipped version, and
 * createUpdateButton turns a positive answer into a text button near the top right that opens an
 * info screen.
 */
package io.github.valtetor.easymobspawncontrol;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.github.valtetor.easymobspawncontrol.gui.screens.UpdateInfoScreen;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.PlainTextButton;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UpdateChecker {
    private static final Logger LOGGER = LogManager.getLogger("EasyMSC");
    /**
     * A single worker thread means fetches queued through checkVersion run one after another,
     * never in parallel.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Gson GSON = new Gson();

    private static final String CURRENT_VERSION = "1.6.2";
    private static final String MINECRAFT_VERSION = "1.20.1_forge";
    private static final String UPDATE_JSON_URL =
            "https://updates.example/raw/";

    /**
     * Stays null when no check has run, the JSON lacks the entry for this game version, or the
     * request or parsing throws.
     */
    private static UpdateInfo latestUpdateInfo = null;
    /**
     * Set after every finished attempt, failed ones included, so later calls return the cached
     * result, possibly null, without a new request.
     */
    private static boolean hasChecked = false;

    public static class UpdateInfo {
        public String latestVersion;
        public String releaseDate;
        public String details;
        public boolean isUpdateAvailable;

        public UpdateInfo(
                String latestVersion, String releaseDate, String details, boolean isUpdateAvailable) {
            this.latestVersion = latestVersion;
            this.releaseDate = releaseDate;
            this.details = details;
            this.isUpdateAvailable = isUpdateAvailable;
        }
    }

    /**
     * Once a check has finished, the cached value comes back as an already completed future;
     * otherwise a new fetch is queued. Calls made before the first fetch completes each queue
     * their own fetch.
     */
    public static CompletableFuture<UpdateInfo> checkVersion() {
        if (hasChecked) {
            return CompletableFuture.completedFuture(latestUpdateInfo);
        }

        return CompletableFuture.supplyAsync(
                () -> {
                    try {
                        URL url = new URL(UPDATE_JSON_URL);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(5000);

                        BufferedReader reader =
                                new BufferedReader(
                                        new InputStreamReader(
                                                connection.getInputStream(), StandardCharsets.UTF_8));
                        StringBuilder jsonContent = new StringBuilder();
                        String line;
                        // Lines are joined without separators, which JSON parsing does not need.
                        while ((line = reader.readLine()) != null) {
                            jsonContent.append(line);
                        }
                        reader.close();

                        JsonObject root = GSON.fromJson(jsonContent.toString(), JsonObject.class);

                        // If latestVersion, releaseDate or details is missing, reading it throws
                        // into the catch below, which clears the cached info.
                        if (root.has(MINECRAFT_VERSION)) {
                            JsonObject versionInfo = root.getAsJsonObject(MINECRAFT_VERSION);
                            String latestVersion = versionInfo.get("latestVersion").getAsString();
                            String releaseDate = versionInfo.get("releaseDate").getAsString();
                            String details = versionInfo.get("details").getAsString();

                            // Only a strictly newer remote version counts as an update; equal
                            // versions give false.
                            boolean isUpdateAvailable = compareVersions(latestVersion, CURRENT_VERSION) > 0;

                            latestUpdateInfo =
                                    new UpdateInfo(latestVersion, releaseDate, details, isUpdateAvailable);
                            LOGGER.info(
                                    "Update check complete. Latest: {}, Current: {}, Update available: {}",
                                    latestVersion,
                                    CURRENT_VERSION,
                                    isUpdateAvailable);
                        } else {
                            LOGGER.warn("No update info found for Minecraft version: {}", MINECRAFT_VERSION);
                            latestUpdateInfo = null;
                        }
                    } catch (Exception e) {
                        LOGGER.error("Failed to check for updates", e);
                        latestUpdateInfo = null;
                    }

                    hasChecked = true;
                    return latestUpdateInfo;
                },
                EXECUTOR);
    }

    /**
     * Strips everything except digits and dots, then compares dot-separated numbers left to right,
     * treating missing parts as 0. Example: "2.1.3" against "2.1" gives parts [2,1,3] and [2,1];
     * the third step compares 3 with 0 and returns positive, while "2.1.0" and "2.1" compare
     * equal. A version with no digits leaves an empty part, and parseInt then throws, which
     * checkVersion's catch absorbs.
     */
    private static int compareVersions(String v1, String v2) {
        String[] parts1 = v1.replaceAll("[^0-9.]", "").split("\\.");
        String[] parts2 = v2.replaceAll("[^0-9.]", "").split("\\.");

        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            int num1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
            int num2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;

            if (num1 != num2) {
                return Integer.compare(num1, num2);
            }
        }
        return 0;
    }

    @OnlyIn(Dist.CLIENT)
    public static boolean shouldShowUpdate() {
        // Nothing is shown until a check has reported a newer version.
        if (latestUpdateInfo == null || !latestUpdateInfo.isUpdateAvailable) {
            return false;
        }
        // A blank skipped-version setting hides nothing; otherwise only that exact version string
        // is suppressed, so a later release shows again.
        String skippedVersion = CommonConfig.skipUpdate.get();
        if (skippedVersion == null || skippedVersion.isEmpty()) {
            return true;
        }
        return !skippedVersion.equals(latestUpdateInfo.latestVersion);
    }

    @OnlyIn(Dist.CLIENT)
    public static Button createUpdateButton() {
        // Returns null when no update should be shown, so callers must check before adding the
        // button.
        if (!shouldShowUpdate()) {
            return null;
        }

        Minecraft mc = Minecraft.m_91087_();
        int buttonWidth =
                Minecraft
                        .m_91087_()
                        .f_91062_
                        .m_92852_(Component.m_237115_("easy_mob_spawn_control.update"));
        int buttonHeight = 20;
        // Places the button 25 pixels in from the window's right edge; its width is the rendered
        // width of the translated label.
        int x = mc.m_91268_().m_85445_() - buttonWidth - 25;
        int y = 10;

        Button updateButton =
                new PlainTextButton(
                        x,
                        y,
                        buttonWidth,
                        buttonHeight,
                        Component.m_237113_(
                                "\u00A76\u00A7l"
                                        + Component.m_237115_("easy_mob_spawn_control.update")
                                        .getString()),
                        btn -> {
                            // Records the screen open at click time as the info screen's parent
                            // before switching to it.
                            UpdateInfoScreen scr = new UpdateInfoScreen(latestUpdateInfo);
                            scr.setParent(mc.f_91080_);
                            mc.m_91152_(scr);
                        },
                        Minecraft.m_91087_().f_91062_);
        return updateButton;
    }

    /**
     * May be null; see latestUpdateInfo.
     */
    public static UpdateInfo getLatestUpdateInfo() {
        return latestUpdateInfo;
    }
}
