/*
 * Declares a class with no members, so it holds no behavior.
 */
package net.quavivel.item;

public class JutsuItemLifecycle {
}
