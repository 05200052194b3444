// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
    /** Sends changed slots to the client; the stand-in's client reads the same inventory, so nothing is left to send. */
    public void m_38946_() {
    }
}
