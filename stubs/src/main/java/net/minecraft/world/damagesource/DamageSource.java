// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.damagesource;

public class DamageSource {
    private final String msgId;

    public DamageSource(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() { return msgId; }
}
