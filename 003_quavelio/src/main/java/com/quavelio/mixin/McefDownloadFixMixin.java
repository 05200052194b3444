/*
 * Runs ahead of MCEF's Java CEF checksum download and lets it be skipped when a non-empty platform
 * library folder already exists but the checksum server cannot be reached. The folder check comes
 * first, so the network is probed only when cached files are present; without them the original
 * download runs unchanged.
 */
package com.quavelio.mixin;

import com.cinemamod.mcef.MCEF;
import com.cinemamod.mcef.MCEFDownloader;
import com.cinemamod.mcef.MCEFPlatform;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * If local cached libraries exist and the checksum URL is unreachable,
 * the remote checksum download is skipped and true is returned
 * so the libraries already on disk are used.
 */
@Mixin(value = MCEFDownloader.class, remap = false)
public class McefDownloadFixMixin {

    @Shadow
    @Final
    private MCEFPlatform platform;

    /**
     * cancellable is required so setReturnValue can end the original method early with true.
     */
    @Inject(method = "downloadJavaCefChecksum", at = @At("HEAD"), cancellable = true)
    private void cnpcext$skipChecksumIfOffline(CallbackInfoReturnable<Boolean> cir) {
        File mcefLibrariesPath = new File(System.getProperty("mcef.libraries.path"));
        File platformDir = new File(mcefLibrariesPath, platform.getNormalizedName());

        // A missing path or a plain file means there is no cache, so the method returns without
        // touching cir and the normal download proceeds.
        if (!platformDir.exists() || !platformDir.isDirectory()) {
            return;
        }
        String[] files = platformDir.list();
        if (files == null || files.length == 0) {
            return;
        }

        try {
            String checksumUrl = ((MCEFDownloader) (Object) this).getJavaCefChecksumDownloadUrl();
            HttpURLConnection conn = (HttpURLConnection) new URL(checksumUrl).openConnection();
            // With 3000 ms for connecting and 3000 ms for reading, a dead network stalls this
            // probe for roughly 3 to 6 seconds.
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            // A HEAD request only checks reachability; any HTTP status, including errors such as
            // 404, counts as reachable because getResponseCode returns it without throwing.
            conn.setRequestMethod("HEAD");
            conn.getResponseCode();
            conn.disconnect();
        } catch (Exception e) {
            MCEF.getLogger().info("[QuaveLio] Network unreachable, skipping MCEF checksum — using cached libraries");
            cir.setReturnValue(true);
        }
    }
}
