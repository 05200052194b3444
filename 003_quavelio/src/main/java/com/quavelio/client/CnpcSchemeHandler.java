package com.quavelio.client;

import com.cinemamod.mcef.MIMEUtil;
import com.quavelio.QuaveLio;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.cef.callback.CefCallback;
import org.cef.handler.CefResourceHandler;
import org.cef.misc.IntRef;
import org.cef.misc.StringRef;
import org.cef.network.CefRequest;
import org.cef.network.CefResponse;

/**
 * Serves files from the scripts directory via the cnpc:// URI scheme in MCEF browsers.
 *
 * <p>Example: cnpc://assets/icons/map.png  →  {scripts}/assets/icons/map.png
 *
 * <p>Security:
 * <ul>
 *   <li>Path traversal (..) is blocked</li>
 *   <li>Query string and fragment are stripped before file lookup</li>
 *   <li>Only the configured scripts directory is accessible</li>
 * </ul>
 */
@OnlyIn(Dist.CLIENT)
public class CnpcSchemeHandler implements CefResourceHandler {

    private static final String SCHEME = "cnpc";
    /** Scripts root directory. Null = no scripts dir configured. */
    private static volatile Path scriptsRoot = null;

    public static void setScriptsRoot(Path path) {
        scriptsRoot = path;
        QuaveLio.LOGGER.info("cnpc:// scheme serving from: {}", path);
    }

    public static void clearScriptsRoot() {
        scriptsRoot = null;
    }

    public static String getScheme() {
        return SCHEME;
    }

    // Per-request state
    private final String requestUrl;
    private String contentType = null;
    private InputStream inputStream = null;
    private long contentLength = -1;

    public CnpcSchemeHandler(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    @Override
    public boolean processRequest(CefRequest cefRequest, CefCallback cefCallback) {
        if (scriptsRoot == null) {
            QuaveLio.LOGGER.debug("cnpc:// request but no scriptsRoot set: {}", requestUrl);
            cefCallback.cancel();
            return false;
        }

        // Strip scheme prefix → path (e.g. "cnpc://foo/bar.png" → "foo/bar.png")
        String path = requestUrl;
        if (path.startsWith("cnpc://")) {
            path = path.substring("cnpc://".length());
        } else if (path.startsWith("cnpc:")) {
            path = path.substring("cnpc:".length());
        }

        // Normalize leading slashes
        while (path.startsWith("/")) {
            // A leading slash would make the path absolute, and Path.resolve would then replace
            // scriptsRoot instead of appending to it.
            path = path.substring(1);
        }

        // Strip query string and fragment — not part of the file path
        path = stripUrlSuffix(path);

        // Block path traversal
        if (path.contains("..") || path.contains("\\") || path.isEmpty()) {
            // The substring test also rejects harmless names such as "a..b.png". Backslashes are
            // blocked because Windows treats them as separators, and an empty path would point at
            // the root directory itself.
            QuaveLio.LOGGER.warn("cnpc:// blocked path traversal attempt: {}", requestUrl);
            cefCallback.cancel();
            return false;
        }

        Path resolved = scriptsRoot.resolve(path).normalize();
        // Double-check: must still be under scriptsRoot after normalization
        if (!resolved.startsWith(scriptsRoot)) {
            QuaveLio.LOGGER.warn("cnpc:// path escaped scripts root: {}", requestUrl);
            cefCallback.cancel();
            return false;
        }

        // Directories are refused; only regular files are served.
        if (!Files.exists(resolved) || !Files.isRegularFile(resolved)) {
            QuaveLio.LOGGER.debug("cnpc:// file not found: {}", resolved);
            cefCallback.cancel();
            return false;
        }

        try {
            inputStream = Files.newInputStream(resolved);
            contentLength = Files.size(resolved);
        } catch (IOException e) {
            QuaveLio.LOGGER.warn("cnpc:// failed to open: {}", resolved, e);
            cefCallback.cancel();
            return false;
        }

        // Determine MIME type
        contentType = null;
        // The extension is taken after the query is stripped, e.g. "map.png?v=2" becomes "map.png"
        // and gives "png". A trailing dot or no dot leaves contentType null and sets no MIME
        // header.
        int dotPos = path.lastIndexOf('.');
        if (dotPos >= 0 && dotPos < path.length() - 1) {
            contentType = mimeFromExtension(path.substring(dotPos + 1));
        }

        cefCallback.Continue();
        return true;
    }

    @Override
    public void getResponseHeaders(CefResponse cefResponse, IntRef responseLength, StringRef redirectUrl) {
        if (contentType != null) {
            cefResponse.setMimeType(contentType);
        }
        cefResponse.setStatus(200);
        cefResponse.setStatusText("OK");
        // Sizes of 0 or above Integer.MAX_VALUE cannot be given as a positive int and are reported
        // as 0.
        responseLength.set(contentLength > 0 && contentLength <= Integer.MAX_VALUE
                ? (int) contentLength : 0);
    }

    @Override
    public boolean readResponse(byte[] output, int bytesToRead, IntRef bytesRead, CefCallback cefCallback) {
        try {
            int read = inputStream.read(output, 0, bytesToRead);
            // A return of -1 marks end of stream; the stream is closed here and false ends the
            // response.
            if (read <= 0) {
                inputStream.close();
                bytesRead.set(0);
                return false;
            }
            bytesRead.set(read);
            return true;
        } catch (IOException e) {
            QuaveLio.LOGGER.warn("cnpc:// read error", e);
            try { inputStream.close(); } catch (IOException ignored) {}
            bytesRead.set(0);
            return false;
        }
    }

    @Override
    public void cancel() {
        if (inputStream != null) {
            // cancel can arrive before processRequest opened a stream, hence the null check.
            try { inputStream.close(); } catch (IOException ignored) {}
        }
    }

    /** Strip query string (?...) and fragment (#...) from a URL path. */
    private static String stripUrlSuffix(String path) {
        int queryPos = path.indexOf('?');
        int hashPos = path.indexOf('#');
        int end = path.length();
        if (queryPos >= 0) end = Math.min(end, queryPos);
        if (hashPos >= 0) end = Math.min(end, hashPos);
        return path.substring(0, end);
    }

    /**
     * Map a file extension (case-insensitive) to a MIME type string.
     * Handles font types itself and delegates everything else to MCEF's MIMEUtil.
     */
    private static String mimeFromExtension(String extension) {
        // Locale.ROOT keeps lowercasing independent of the user's locale, e.g. "TTF" always
        // matches "ttf".
        String ext = extension.toLowerCase(Locale.ROOT);
        return switch (ext) {
            // Font types are mapped here and everything else is passed to MIMEUtil.
            case "woff"  -> "font/woff";
            case "woff2" -> "font/woff2";
            case "ttf"   -> "font/ttf";
            case "otf"   -> "font/otf";
            case "eot"   -> "application/vnd.ms-fontobject";
            // Delegate all other types to MCEF
            default      -> MIMEUtil.mimeFromExtension(ext);
        };
    }
}
