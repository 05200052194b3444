// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.util;

/** A line of text ready to draw (here: the plain string it shows). */
@FunctionalInterface
public interface FormattedCharSequence {
    String text();
}
