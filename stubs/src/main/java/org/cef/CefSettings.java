// Stand-in for JCEF (the CinemaMod fork, not the real class): only what the project calls.
package org.cef;

public class CefSettings {
    public enum LogSeverity {
        LOGSEVERITY_DEFAULT, LOGSEVERITY_VERBOSE, LOGSEVERITY_INFO, LOGSEVERITY_WARNING, LOGSEVERITY_ERROR, LOGSEVERITY_FATAL, LOGSEVERITY_DISABLE
    }
}
