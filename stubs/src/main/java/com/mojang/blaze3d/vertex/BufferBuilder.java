// Stand-in for Mojang blaze3d (not the real class): only what the project calls.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

/** Vertices are not kept: nothing is drawn. */
public class BufferBuilder implements VertexConsumer {
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
    }

    @Override
    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) { return this; }

    @Override
    public VertexConsumer m_7421_(float u, float v) { return this; }

    @Override
    public VertexConsumer m_85950_(float r, float g, float b, float a) { return this; }

    @Override
    public void m_5752_() {
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) { return this; }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }

    /** The vertices drawn so far, ready to upload; nothing is drawn here. */
    public BufferBuilder.RenderedBuffer m_231175_() { return new BufferBuilder.RenderedBuffer(); }

    public static class RenderedBuffer {
    }
}
