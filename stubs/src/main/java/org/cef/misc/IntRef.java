// Stand-in for JCEF (the CinemaMod fork, not the real class): only what the project calls.
package org.cef.misc;

public class IntRef {
    private int value;

    public void set(int value) { this.value = value; }

    public int get() { return value; }
}
