// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.server.level;

public class TicketType<T> {
    public static final TicketType<Integer> f_9448_ = new TicketType<>("post_teleport", 5);
    private final String name;
    private final long timeout;

    public TicketType(String name, long timeout) {
        this.name = name;
        this.timeout = timeout;
    }

    @Override
    public String toString() { return name; }
}
