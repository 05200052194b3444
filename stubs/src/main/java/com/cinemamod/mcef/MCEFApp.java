// Stand-in for MCEF 2 (not the real class): only what the project calls.
package com.cinemamod.mcef;

import org.cef.CefApp;

public class MCEFApp {
    private final CefApp handle = new CefApp();

    public CefApp getHandle() { return handle; }
}
