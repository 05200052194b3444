// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.network.chat;

public class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    public Object getValue() { return value; }

    public static class Action<T> {
        public static final Action<Component> f_130831_ = new Action<>();
    }
}
