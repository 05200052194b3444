// Stand-in for JCEF (the CinemaMod fork, not the real class): only what the project calls.
package org.cef.browser;

public interface CefFrame {
}
