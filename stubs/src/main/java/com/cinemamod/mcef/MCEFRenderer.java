// Stand-in for MCEF 2 (not the real class): only what the project calls.
package com.cinemamod.mcef;

/** The texture a browser paints into: none (0) until its first paint. */
public class MCEFRenderer {
    private int textureId;

    public int getTextureID() { return textureId; }

    void painted(int id) { textureId = id; }
}
