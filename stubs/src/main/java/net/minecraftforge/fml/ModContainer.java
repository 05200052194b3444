// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.fml;

import net.minecraftforge.forgespi.language.IModInfo;
import org.apache.maven.artifact.versioning.ArtifactVersion;

/** A loaded mod: its id and the version its mods.toml gives. */
public class ModContainer {
    private final String modId;
    private final IModInfo info;

    /**
     * Forge's is abstract and built from an IModInfo.
     */
    public ModContainer(String modId, String version) {
        this.modId = modId;
        ArtifactVersion artifactVersion = new ArtifactVersion(version);
        this.info = new IModInfo() {
            @Override
            public String getModId() { return modId; }

            @Override
            public ArtifactVersion getVersion() { return artifactVersion; }
        };
    }

    public String getModId() { return modId; }

    public IModInfo getModInfo() { return info; }
}
