/*
 * Prints prefixed messages to standard output only while isOn is true.
 */
package io.github.valtetor.easymobspawncontrol;

public class DebugLogger {

    public static boolean isOn = true;

    public static void log(String text) {
        if (!isOn) return;

        System.out.println("[EasyMSC] " + text);
    }
}
