// Stand-in for MCEF 2 (not the real class): only what the project calls.
package com.cinemamod.mcef;

import java.util.Locale;
import java.util.Map;

public final class MIMEUtil {
    private static final Map<String, String> TYPES = Map.ofEntries(
            Map.entry("html", "text/html"), Map.entry("htm", "text/html"), Map.entry("css", "text/css"), Map.entry("js", "text/javascript"),
            Map.entry("json", "application/json"), Map.entry("png", "image/png"), Map.entry("jpg", "image/jpeg"), Map.entry("jpeg", "image/jpeg"),
            Map.entry("gif", "image/gif"), Map.entry("svg", "image/svg+xml"), Map.entry("webp", "image/webp"), Map.entry("txt", "text/plain"),
            Map.entry("mp3", "audio/mpeg"), Map.entry("ogg", "audio/ogg"), Map.entry("wav", "audio/wav"), Map.entry("mp4", "video/mp4"), Map.entry("webm", "video/webm"));

    /** The MIME type of a file extension, or null if unknown. */
    public static String mimeFromExtension(String ext) { return TYPES.get(ext.toLowerCase(Locale.ROOT)); }
}
