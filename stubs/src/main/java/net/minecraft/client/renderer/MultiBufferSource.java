// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    com.mojang.blaze3d.vertex.VertexConsumer m_6299_(RenderType type);

    /** The buffers of one frame: vertices written to them go nowhere. */
    class BufferSource implements MultiBufferSource {
        private static final com.mojang.blaze3d.vertex.VertexConsumer NOWHERE = new com.mojang.blaze3d.vertex.BufferBuilder();

        public com.mojang.blaze3d.vertex.VertexConsumer m_6299_(RenderType type) { return NOWHERE; }

        public void m_109911_() {
        }
    }
}
