// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.damagesource;

/** A kind of damage; here only the type that damage-type tags are of. */
public final class DamageType {
    private final String msgId;

    DamageType(String msgId) {
        this.msgId = msgId;
    }

    String msgId() { return msgId; }
}
