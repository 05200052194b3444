// Stand-in for CustomNPCs (not the real class): only what the project calls.
package noppes.npcs.api.entity.data;

public interface INPCDisplay {
    String getName();
}
