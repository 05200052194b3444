// Stand-in for JCEF (the CinemaMod fork, not the real class): only what the project calls.
package org.cef.browser;

/** A browser: its page, which the start's console speaks for. */
public interface CefBrowser {
    String getURL();
}
