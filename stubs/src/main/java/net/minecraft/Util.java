// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft;

public class Util {
    private static final OS PLATFORM = new OS();

    public static OS m_137581_() { return PLATFORM; }

    /** The platform: opening a link opens no browser here; the start prints it. */
    public static class OS {
        public void m_137646_(String uri) { System.out.println("[Host] open link " + uri); }
    }
}
