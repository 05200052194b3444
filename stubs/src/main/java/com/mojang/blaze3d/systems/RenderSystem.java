// Stand-in for Mojang blaze3d (not the real class): only what the project calls.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

/** GL state: nothing is drawn here, so every call is a no-op. */
public class RenderSystem {
    private static final com.mojang.blaze3d.vertex.PoseStack MODEL_VIEW_STACK = new com.mojang.blaze3d.vertex.PoseStack();

    public static com.mojang.blaze3d.vertex.PoseStack getModelViewStack() { return MODEL_VIEW_STACK; }

    private static org.joml.Matrix4f projectionMatrix = new org.joml.Matrix4f();
    /**
     * Null until setProjectionMatrix is called, unlike the game, which starts with
     * distance-to-origin sorting.
     */
    private static com.mojang.blaze3d.vertex.VertexSorting vertexSorting;

    public static org.joml.Matrix4f getProjectionMatrix() { return projectionMatrix; }

    public static com.mojang.blaze3d.vertex.VertexSorting getVertexSorting() { return vertexSorting; }

    public static void setProjectionMatrix(org.joml.Matrix4f matrix, com.mojang.blaze3d.vertex.VertexSorting sorting) {
        projectionMatrix = new org.joml.Matrix4f(matrix);
        vertexSorting = sorting;
    }

    /**
     * The game copies the model-view stack's top into the shader matrix here; this does nothing,
     * so stack changes reach no shader.
     */
    public static void applyModelViewMatrix() {
    }

    public static void setShaderColor(float r, float g, float b, float a) {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
    }

    public static void setShader(Supplier<ShaderInstance> shader) {
    }

    public static void depthMask(boolean mask) {
    }

    public static void enableScissor(int x, int y, int w, int h) {
    }

    public static void disableScissor() {
    }

    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }

    public static void setShaderTexture(int unit, int textureId) {
    }

    public static void disableCull() {
    }

    public static void enableCull() {
    }
}
