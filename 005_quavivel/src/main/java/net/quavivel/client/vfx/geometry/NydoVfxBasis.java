package net.quavivel.client.vfx.geometry;

/** The right and up axes that, with an effect's forward direction, make its frame. */
public final class NydoVfxBasis {
	public double rx;
	public double ry;
	public double rz;
	public double ux;
	public double uy;
	public double uz;
}
