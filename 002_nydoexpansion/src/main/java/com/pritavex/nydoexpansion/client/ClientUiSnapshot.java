/*
 * Hands a UI snapshot packet to the expansion screen if it is the open screen, and drops the
 * packet otherwise.
 */
package com.pritavex.nydoexpansion.client;

import com.pritavex.nydoexpansion.network.UiSnapshotPacket;

import net.minecraft.client.Minecraft;

public final class ClientUiSnapshot {
    private ClientUiSnapshot() {
    }

    public static void accept(UiSnapshotPacket packet) {
        if (Minecraft.m_91087_().f_91080_ instanceof NydoExpansionScreen screen) {
            screen.accept(packet);
        }
    }
}
