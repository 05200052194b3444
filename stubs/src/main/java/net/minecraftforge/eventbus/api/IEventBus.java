// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** An object's @SubscribeEvent instance methods, or a Class's static ones. */
    void register(Object target);

    /** A listener for the event type the consumer takes. */
    <T extends Event> void addListener(java.util.function.Consumer<T> consumer);

    /** Delivers the event to its listeners by priority; true if it ends canceled. */
    boolean post(Event event);
}
