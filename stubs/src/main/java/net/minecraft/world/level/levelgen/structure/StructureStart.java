// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.level.levelgen.structure;

public class StructureStart {
    /** No structure: the start the structure manager answers where there is none. */
    public static final StructureStart INVALID_START = new StructureStart(null, new BoundingBox(0, 0, 0, 0, 0, 0));
    private final Structure structure;
    private final BoundingBox box;

    public StructureStart(Structure structure, BoundingBox box) {
        this.structure = structure;
        this.box = box;
    }

    public BoundingBox m_73601_() { return box; }

    public boolean m_73603_() { return structure != null; }
}
