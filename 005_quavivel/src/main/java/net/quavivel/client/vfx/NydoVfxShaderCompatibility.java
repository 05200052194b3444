package net.quavivel.client.vfx;

/** Whether a shader pack (Oculus, through the Iris API) draws the world, which needs plainer vertices. */
final class NydoVfxShaderCompatibility {
	private NydoVfxShaderCompatibility() {
	}

	static boolean shaderPackActive() {
		try {
			Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
			Object instance = api.getMethod("getInstance").invoke(null);
			return (Boolean) api.getMethod("isShaderPackInUse").invoke(instance);
		} catch (ReflectiveOperationException | LinkageError e) {
			return false;
		}
	}
}
