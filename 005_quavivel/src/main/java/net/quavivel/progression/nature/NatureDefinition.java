package net.quavivel.progression.nature;

import java.util.List;

/** A chakra nature as the nature tree shows it: name, colour, place in the tree, icon and the natures it grows from. */
public record NatureDefinition(String id, String nameKey, int color, int treeX, int treeY, String iconPath, List<String> parents) {
}
