// The start (not part of Minecraft): what the host does for the mods, then the console.
package host;

import java.util.ArrayDeque;
import java.util.Queue;

/** The connection between the client and the integrated server: messages wait here until the start delivers them. */
public final class Loopback {
    private static final Queue<Runnable> TO_SERVER = new ArrayDeque<>();
    private static final Queue<Runnable> TO_CLIENT = new ArrayDeque<>();

    public static void toServer(Runnable delivery) { TO_SERVER.add(delivery); }

    public static void toClient(Runnable delivery) { TO_CLIENT.add(delivery); }

    /** Whether a message waits to be delivered. */
    static boolean waiting() { return !TO_SERVER.isEmpty() || !TO_CLIENT.isEmpty(); }

    /** Delivers what is waiting; false if nothing was. */
    static boolean deliver(boolean clientConnected) {
        boolean any = false;
        Runnable r;
        while ((r = TO_SERVER.poll()) != null) {
            r.run();
            any = true;
        }
        while (clientConnected && (r = TO_CLIENT.poll()) != null) {
            r.run();
            any = true;
        }
        return any;
    }
}
