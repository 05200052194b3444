// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.forgespi.language;

import org.apache.maven.artifact.versioning.ArtifactVersion;

/** What a mod's mods.toml says about it. */
public interface IModInfo {
    String getModId();

    ArtifactVersion getVersion();
}
