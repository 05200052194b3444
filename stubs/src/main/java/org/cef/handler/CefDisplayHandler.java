// Stand-in for JCEF (the CinemaMod fork, not the real class): only what the project calls.
package org.cef.handler;

import org.cef.CefSettings;
import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;

public interface CefDisplayHandler {
    void onAddressChange(CefBrowser browser, CefFrame frame, String url);

    void onTitleChange(CefBrowser browser, String title);

    boolean onTooltip(CefBrowser browser, String text);

    void onStatusMessage(CefBrowser browser, String value);

    boolean onConsoleMessage(CefBrowser browser, CefSettings.LogSeverity level, String message, String source, int line);

    boolean onCursorChange(CefBrowser browser, int cursorType);
}
