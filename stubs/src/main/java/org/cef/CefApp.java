// Stand-in for JCEF (the CinemaMod fork, not the real class): only what the project calls.
package org.cef;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import org.cef.browser.CefBrowser;
import org.cef.callback.CefCallback;
import org.cef.callback.CefSchemeHandlerFactory;
import org.cef.handler.CefResourceHandler;
import org.cef.misc.IntRef;
import org.cef.misc.StringRef;
import org.cef.network.CefRequest;
import org.cef.network.CefResponse;

/** The browser process: its custom schemes, and a message loop with nothing left to do (pages paint when sized). */
public class CefApp {
    private final Map<String, CefSchemeHandlerFactory> schemes = new HashMap<>();

    public boolean registerSchemeHandlerFactory(String schemeName, String domainName, CefSchemeHandlerFactory factory) {
        schemes.put(schemeName, factory);
        return true;
    }

    public void N_DoMessageLoopWork() {
    }

    /** A page of that browser requests the URL: the handler of its scheme answers; the answer's head and size, or why there is none. */
    public String request(CefBrowser browser, String url) {
        int colon = url.indexOf(':');
        CefSchemeHandlerFactory factory = colon < 0 ? null : schemes.get(url.substring(0, colon));
        if (factory == null) return "no handler for " + url;
        CefRequest request = new CefRequest(url);
        CefResourceHandler handler = factory.create(browser, null, url.substring(0, colon), request);
        boolean[] state = new boolean[2];
        CefCallback callback = new CefCallback() {
            @Override
            public void Continue() { state[0] = true; }

            @Override
            public void cancel() { state[1] = true; }
        };
        if (!handler.processRequest(request, callback) || state[1] || !state[0]) return "cancelled";
        CefResponse response = new CefResponse();
        IntRef length = new IntRef();
        handler.getResponseHeaders(response, length, new StringRef());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        IntRef read = new IntRef();
        while (handler.readResponse(chunk, chunk.length, read, callback)) body.write(chunk, 0, read.get());
        return response.getStatus() + " " + response.getStatusText() + ", " + response.getMimeType() + ", " + body.size() + " bytes";
    }
}
