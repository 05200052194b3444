// Stand-in for MCEF 2 (not the real class): only what the project calls.
package com.cinemamod.mcef;

@FunctionalInterface
public interface MCEFCursorChangeListener {
    void onCursorChange(int cursorId);
}
