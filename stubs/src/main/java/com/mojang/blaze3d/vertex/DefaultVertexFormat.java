// Stand-in for Mojang blaze3d (not the real class): only what the project calls.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85815_ = new VertexFormat();
    public static final VertexFormat f_85819_ = new VertexFormat();
}
