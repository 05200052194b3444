// Stand-in for Mojang blaze3d (not the real class): only what the project calls.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    /** Draws the buffer with the current shader; no GPU here, so nothing is drawn: what would be is reported to the console. */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        net.minecraft.client.renderer.RenderType type = net.minecraft.client.renderer.RenderType.drawing();
        host.Drawn.shape(buffer + (type == null ? "" : " as " + type));
    }
}
