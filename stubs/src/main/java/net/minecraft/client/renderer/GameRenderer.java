// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance();
    private static final ShaderInstance POSITION_TEX_COLOR = new ShaderInstance();

    public net.minecraft.client.Camera m_109153_() { return net.minecraft.client.Minecraft.m_91087_().camera(); }

    public static ShaderInstance m_172811_() { return POSITION_COLOR; }

    public static ShaderInstance m_172820_() { return POSITION_TEX_COLOR; }
}
