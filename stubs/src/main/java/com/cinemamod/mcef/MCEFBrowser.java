// Stand-in for MCEF 2 (not the real class): only what the project calls.
package com.cinemamod.mcef;

import java.awt.Rectangle;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.cef.browser.CefBrowser;

/** An off-screen browser: it loads its URL at once, paints when it has a size, and logs the scripts run in its page. */
public class MCEFBrowser implements CefBrowser {
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private final MCEFClient client;
    private final String url;
    private final MCEFRenderer renderer = new MCEFRenderer();
    int number;
    private int width;
    private int height;
    private boolean focus;
    private int frameRate = 30;
    private boolean closed;

    MCEFBrowser(MCEFClient client, String url, boolean transparent) {
        this.client = client;
        this.url = url;
    }

    @Override
    public String getURL() { return url; }

    /** The page's title, or its URL for pages that are not data URLs. */
    String describe() {
        if (!url.startsWith("data:text/html;base64,")) return url;
        String html = new String(Base64.getDecoder().decode(url.substring(url.indexOf(',') + 1)), StandardCharsets.UTF_8);
        Matcher m = TITLE.matcher(html);
        return "\"" + (m.find() ? m.group(1).strip() : "") + "\" (" + html.length() + " characters of HTML)";
    }

    /** The page's HTML, decoded from its data URL. */
    public String html() {
        return url.startsWith("data:text/html;base64,") ? new String(Base64.getDecoder().decode(url.substring(url.indexOf(',') + 1)), StandardCharsets.UTF_8) : "";
    }

    public int number() { return number; }

    public MCEFRenderer getRenderer() { return renderer; }

    public void useBrowserControls(boolean use) {
    }

    public void setFocus(boolean focus) { this.focus = focus; }

    public void setCursorChangeListener(MCEFCursorChangeListener listener) {
    }

    public void setWindowlessFrameRate(int frameRate) { this.frameRate = frameRate; }

    /** A new size; the page paints in it (all of it dirty). */
    public void resize(int width, int height) {
        if (closed || width <= 0 || height <= 0) return;
        boolean first = this.width == 0;
        this.width = width;
        this.height = height;
        onPaint(this, false, new Rectangle[] {new Rectangle(0, 0, width, height)}, ByteBuffer.allocate(0), width, height);
        if (first) renderer.painted(number);
    }

    public void onPaint(CefBrowser browser, boolean popup, Rectangle[] dirtyRects, ByteBuffer buffer, int width, int height) {
    }

    public void executeJavaScript(String code, String url, int line) {
        if (!closed) System.out.println("[Browser #" + number + "] runs " + code);
    }

    public void sendMousePress(int x, int y, int button) {
    }

    public void sendMouseRelease(int x, int y, int button) {
    }

    public void sendMouseMove(int x, int y) {
    }

    public void sendMouseWheel(int x, int y, double amount, int mods) {
    }

    public void sendKeyPress(int key, long scanCode, int mods) {
        if (!closed) System.out.println("[Browser #" + number + "] key " + key + " down");
    }

    public void sendKeyRelease(int key, long scanCode, int mods) {
        if (!closed) System.out.println("[Browser #" + number + "] key " + key + " up");
    }

    public void sendKeyTyped(char c, int mods) {
    }

    public void close() {
        closed = true;
        client.closed(this);
    }
}
