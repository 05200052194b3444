// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

/** The client's resources: assets/NAMESPACE/PATH on the class path. */
public class ResourceManager implements ResourceProvider {
    @Override
    public Optional<Resource> m_213713_(ResourceLocation id) {
        URL url = Thread.currentThread().getContextClassLoader().getResource("assets/" + id.getNamespace() + "/" + id.getPath());
        return Optional.ofNullable(url).map(Resource::new);
    }
}
