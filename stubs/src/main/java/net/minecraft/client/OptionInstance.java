// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client;

/** One option of the game's settings, with its value. */
public class OptionInstance<T> {
    private T value;

    public OptionInstance(T initial) { this.value = initial; }

    public T m_231551_() { return value; }

    public void m_231514_(T value) { this.value = value; }
}
