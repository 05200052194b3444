// Stand-in for JCEF (the CinemaMod fork, not the real class): only what the project calls.
package org.cef.misc;

public class StringRef {
    private String value;

    public void set(String value) { this.value = value; }

    public String get() { return value; }
}
