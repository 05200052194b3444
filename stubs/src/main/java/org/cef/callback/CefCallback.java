// Stand-in for JCEF (the CinemaMod fork, not the real class): only what the project calls.
package org.cef.callback;

public interface CefCallback {
    void Continue();

    void cancel();
}
