// Stand-in for MCEF 2 (not the real class): only what the project calls.
package com.cinemamod.mcef;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.cef.CefSettings;
import org.cef.handler.CefDisplayHandler;

/** The one client all browsers share: its display handlers hear every page's console. */
public class MCEFClient {
    private final List<CefDisplayHandler> displayHandlers = new CopyOnWriteArrayList<>();
    private final List<MCEFBrowser> open = new ArrayList<>();
    private int created;

    public void addDisplayHandler(CefDisplayHandler handler) { displayHandlers.add(handler); }

    MCEFBrowser open(MCEFBrowser browser) {
        browser.number = ++created;
        open.add(browser);
        System.out.println("[Browser #" + browser.number + "] opened " + browser.describe());
        return browser;
    }

    void closed(MCEFBrowser browser) {
        if (open.remove(browser)) System.out.println("[Browser #" + browser.number + "] closed");
    }

    /** The open browser of that number, or the newest open one for 0; null if none. */
    public MCEFBrowser browser(int number) {
        for (int i = open.size() - 1; i >= 0; i--) {
            if (number == 0 || open.get(i).number == number) return open.get(i);
        }
        return null;
    }

    /** A page logs a line to its console: the display handlers hear it, with that same browser. */
    public boolean consoleMessage(MCEFBrowser browser, String message) {
        for (CefDisplayHandler h : displayHandlers) {
            if (h.onConsoleMessage(browser, CefSettings.LogSeverity.LOGSEVERITY_INFO, message, browser.getURL(), 1)) return true;
        }
        return false;
    }
}
