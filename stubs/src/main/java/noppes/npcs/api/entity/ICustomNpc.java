// Stand-in for CustomNPCs (not the real class): only what the project calls.
package noppes.npcs.api.entity;

import noppes.npcs.api.entity.data.INPCDisplay;

public interface ICustomNpc<T> {
    INPCDisplay getDisplay();
}
