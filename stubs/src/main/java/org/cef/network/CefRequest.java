// Stand-in for JCEF (the CinemaMod fork, not the real class): only what the project calls.
package org.cef.network;

/** A request a page makes, by URL. */
public class CefRequest {
    private final String url;

    /**
     * Here a request is built straight from its URL. JCEF's CefRequest is abstract, and its
     * requests come from CefRequest.create() or from CEF itself.
     */
    public CefRequest(String url) { this.url = url; }

    public String getURL() { return url; }
}
