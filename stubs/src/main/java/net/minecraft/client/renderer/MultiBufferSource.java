// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    com.mojang.blaze3d.vertex.VertexConsumer m_6299_(RenderType type);

    /** The buffers of one frame: vertices written to them go nowhere. */
    class BufferSource implements MultiBufferSource {
        private static final com.mojang.blaze3d.vertex.VertexConsumer NOWHERE = new com.mojang.blaze3d.vertex.VertexConsumer() {
            public com.mojang.blaze3d.vertex.VertexConsumer m_252986_(org.joml.Matrix4f matrix, float x, float y, float z) { return this; }
            public com.mojang.blaze3d.vertex.VertexConsumer m_7421_(float u, float v) { return this; }
            public com.mojang.blaze3d.vertex.VertexConsumer m_85950_(float r, float g, float b, float a) { return this; }
            public void m_5752_() { }
            public com.mojang.blaze3d.vertex.VertexConsumer m_5483_(double x, double y, double z) { return this; }
            public com.mojang.blaze3d.vertex.VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
        };

        public com.mojang.blaze3d.vertex.VertexConsumer m_6299_(RenderType type) { return NOWHERE; }

        public void m_109911_() {
        }
    }
}
