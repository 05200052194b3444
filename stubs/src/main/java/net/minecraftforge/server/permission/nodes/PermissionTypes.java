// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.server.permission.nodes;

/**
 * Only BOOLEAN; Forge also has INTEGER, STRING and COMPONENT.
 */
public final class PermissionTypes {
    public static final PermissionType<Boolean> BOOLEAN = new PermissionType<>(Boolean.class, "boolean");

    public record PermissionType<T>(Class<T> typeToken, String typeName) {
    }
}
