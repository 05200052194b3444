/*
 * Immutable record of one keyboard event: the key and scan code, an action string, how long the
 * key was held and three modifier flags, all set once in the constructor and exposed as public
 * final fields.
 */
package com.quavelio.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class KeyEvent {
    public final int key;
    public final int scanCode;
    public final String action;
    public final int holdDuration;
    public final boolean isCtrlPressed;
    public final boolean isShiftPressed;
    public final boolean isAltPressed;

    /**
     * The ctrl, shift and alt parameters fill the three is...Pressed fields in that order.
     */
    public KeyEvent(int key, int scanCode, String action,
                    int holdDuration, boolean ctrl, boolean shift, boolean alt) {
        this.key = key;
        this.scanCode = scanCode;
        this.action = action;
        this.holdDuration = holdDuration;
        this.isCtrlPressed = ctrl;
        this.isShiftPressed = shift;
        this.isAltPressed = alt;
    }
}
