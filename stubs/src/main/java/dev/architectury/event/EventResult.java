// Stand-in for Architectury API 9 (not the real class): only what the project calls.
package dev.architectury.event;

public final class EventResult {
    private static final EventResult PASS = new EventResult(false, null);
    private static final EventResult FALSE = new EventResult(true, false);
    private final boolean interrupt;
    private final Boolean value;

    private EventResult(boolean interrupt, Boolean value) {
        this.interrupt = interrupt;
        this.value = value;
    }

    public static EventResult pass() { return PASS; }

    /**
     * Only pass is offered here, while Architectury also offers interruptFalse.
     */
    public boolean isFalse() { return interrupt && Boolean.FALSE.equals(value); }
}
