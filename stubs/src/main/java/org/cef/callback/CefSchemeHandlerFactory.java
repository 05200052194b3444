// Stand-in for JCEF (the CinemaMod fork, not the real class): only what the project calls.
package org.cef.callback;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.handler.CefResourceHandler;
import org.cef.network.CefRequest;

public interface CefSchemeHandlerFactory {
    CefResourceHandler create(CefBrowser browser, CefFrame frame, String schemeName, CefRequest request);
}
