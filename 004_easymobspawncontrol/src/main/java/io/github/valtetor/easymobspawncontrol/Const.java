/*
 * Static spawn rate and cap ceilings plus a feature switch; never instantiated.
 */
package io.github.valtetor.easymobspawncontrol;

public class Const {

    public static final double MAX_SPAWN_RATE = 1000;
    public static final int MAX_SPAWN_CAP = 10000;
    public static final boolean STRUCTURE_SPAWN_FEATURE_ON = false;

    private Const() {}
}
