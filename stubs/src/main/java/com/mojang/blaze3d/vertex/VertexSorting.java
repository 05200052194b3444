// Stand-in for Mojang blaze3d (not the real class): only what the project calls.
package com.mojang.blaze3d.vertex;

/** The order in which translucent quads are drawn; nothing is drawn here. */
public interface VertexSorting {
}
