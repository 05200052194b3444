// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

/** The game's folders: the working directory is the game directory. */
public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    public Path get() { return Paths.get(relative).toAbsolutePath(); }
}
