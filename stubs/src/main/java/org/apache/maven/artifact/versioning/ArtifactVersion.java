// Stand-in for Apache Maven's ArtifactVersion, as Forge 47 hands out a mod's version (not the real class): only what the project calls.
package org.apache.maven.artifact.versioning;

/** A mod's version as its mods.toml gives it; toString() is that text. */
public final class ArtifactVersion {
    private final String version;

    public ArtifactVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() { return version; }
}
