/*
 * A non-instantiable holder for the empty nested PuppetPlayerHook class.
 */
package net.quavivel.entity;

public class EntityPuppet {
	private EntityPuppet() {
	}

	public static class PuppetPlayerHook {
	}
}
