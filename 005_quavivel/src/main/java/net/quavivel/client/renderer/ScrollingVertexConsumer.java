/*
 * Wraps another vertex consumer and passes every vertex element through unchanged, except two.
 * Texture coordinates are shifted by a fixed offset, and every colour alpha is replaced by a fixed
 * value. A new wrapper with a growing offset each frame makes the texture appear to flow.
 */
package net.quavivel.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;

// Hands vertices on with their texture scrolled by an offset and their colour's alpha replaced, for the flowing chakra passes.
public class ScrollingVertexConsumer implements VertexConsumer {
	private final VertexConsumer delegate;
	private final float offset;
	private final float alpha;

	public ScrollingVertexConsumer(VertexConsumer delegate, float offset, float alpha) {
		this.delegate = delegate;
		this.offset = offset;
		this.alpha = alpha;
	}

	@Override
	public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
		this.delegate.m_252986_(matrix, x, y, z);
		// Returning the wrapper rather than the delegate keeps chained calls inside it, so the
		// later UV and colour overrides still apply.
		return this;
	}

	@Override
	public VertexConsumer m_5483_(double x, double y, double z) {
		this.delegate.m_5483_(x, y, z);
		return this;
	}

	@Override
	public VertexConsumer m_7421_(float u, float v) {
		// Both coordinates get the same offset, so the texture moves diagonally; an offset of 0.3
		// turns (0.5, 0.2) into (0.8, 0.5).
		this.delegate.m_7421_(u + this.offset, v + this.offset);
		return this;
	}

	@Override
	public VertexConsumer m_85950_(float r, float g, float b, float a) {
		// The alpha passed in is ignored and the wrapper's own is used.
		this.delegate.m_85950_(r, g, b, this.alpha);
		return this;
	}

	@Override
	public VertexConsumer m_6122_(int r, int g, int b, int a) {
		// The float alpha is scaled to 0 to 255 and truncated; 0.5 gives 127.5, written as 127.
		this.delegate.m_6122_(r, g, b, (int) (this.alpha * 255.0F));
		return this;
	}

	@Override
	public VertexConsumer m_7122_(int u, int v) {
		this.delegate.m_7122_(u, v);
		return this;
	}

	@Override
	public VertexConsumer m_7120_(int u, int v) {
		this.delegate.m_7120_(u, v);
		return this;
	}

	@Override
	public VertexConsumer m_5601_(float x, float y, float z) {
		this.delegate.m_5601_(x, y, z);
		return this;
	}

	@Override
	public void m_5752_() {
		this.delegate.m_5752_();
	}

	@Override
	public void m_7404_(int r, int g, int b, int a) {
		// A fixed default colour has its alpha forced in the same way.
		this.delegate.m_7404_(r, g, b, (int) (this.alpha * 255.0F));
	}

	@Override
	public void m_141991_() {
		this.delegate.m_141991_();
	}
}
