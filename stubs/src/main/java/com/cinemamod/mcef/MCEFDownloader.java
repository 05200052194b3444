// Stand-in for MCEF 2 (not the real class): only what the project calls.
package com.cinemamod.mcef;

/** Fetches the Chromium build for a platform; in this program nothing downloads, so nothing calls it. */
public class MCEFDownloader {
    private final String host;
    private final String javaCefCommitHash;
    private final MCEFPlatform platform;

    public MCEFDownloader(String host, String javaCefCommitHash, MCEFPlatform platform) {
        this.host = host;
        this.javaCefCommitHash = javaCefCommitHash;
        this.platform = platform;
    }

    public String getJavaCefChecksumDownloadUrl() {
        return host + "/java-cef-builds/" + javaCefCommitHash + "/" + platform.getNormalizedName() + ".tar.gz.sha256";
    }

    public boolean downloadJavaCefChecksum() {
        throw new UnsupportedOperationException("no downloads in this program");
    }
}
