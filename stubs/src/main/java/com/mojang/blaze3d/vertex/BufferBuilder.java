// Stand-in for Mojang blaze3d (not the real class): only what the project calls.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

/** Vertices are counted, not kept: nothing is drawn. */
public class BufferBuilder implements VertexConsumer {
    private VertexFormat.Mode mode = VertexFormat.Mode.QUADS;
    private int vertices;

    /**
     * Unlike the game, which throws when a buffer is already being built, this does no check and
     * simply restarts the vertex count.
     */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.vertices = 0;
    }

    @Override
    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) { return this; }

    @Override
    public VertexConsumer m_7421_(float u, float v) { return this; }

    @Override
    public VertexConsumer m_85950_(float r, float g, float b, float a) { return this; }

    @Override
    public void m_5752_() {
        vertices++;
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) { return this; }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }

    @Override
    public VertexConsumer m_7122_(int u, int v) { return this; }

    @Override
    public VertexConsumer m_7120_(int u, int v) { return this; }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) { return this; }

    /**
     * The default color is ignored here, while the game's builder applies it to every later
     * vertex.
     */
    @Override
    public void m_7404_(int r, int g, int b, int a) {
    }

    @Override
    public void m_141991_() {
    }

    /** The vertices drawn so far, ready to upload; nothing is drawn here. */
    public BufferBuilder.RenderedBuffer m_231175_() {
        RenderedBuffer buffer = new RenderedBuffer(mode, vertices);
        vertices = 0;
        return buffer;
    }

    /** As m_231175_, but null when no vertex was written. */
    public BufferBuilder.RenderedBuffer m_231168_() { return vertices == 0 ? null : m_231175_(); }

    public static class RenderedBuffer {
        private final VertexFormat.Mode mode;
        private final int vertices;

        RenderedBuffer(VertexFormat.Mode mode, int vertices) {
            this.mode = mode;
            this.vertices = vertices;
        }

        @Override
        public String toString() {
            return switch (mode) {
                case QUADS -> vertices / 4 + " quads";
                case TRIANGLES -> vertices / 3 + " triangles";
                case LINES -> vertices / 2 + " lines";
            };
        }
    }
}
