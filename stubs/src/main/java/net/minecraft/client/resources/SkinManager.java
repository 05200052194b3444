// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.resources;

import com.google.common.hash.Hashing;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.authlib.properties.Property;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/** The skins a profile's "textures" property names (base64 JSON), each known by its address's hash; nothing is downloaded. */
public class SkinManager {
    public void m_118817_(GameProfile profile, SkinTextureCallback callback, boolean requireSecure) {
        for (Property property : profile.getProperties().get("textures")) {
            // Here a property only needs some signature. The game verifies the signature through
            // the session service, works off the main thread and downloads each texture before the
            // callback runs.
            if (requireSecure && property.getSignature() == null) continue;
            JsonObject textures = JsonParser.parseString(new String(Base64.getDecoder().decode(property.getValue()), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("textures");
            if (textures == null) continue;
            for (MinecraftProfileTexture.Type type : MinecraftProfileTexture.Type.values()) {
                if (!textures.has(type.name())) continue;
                JsonObject texture = textures.getAsJsonObject(type.name());
                Map<String, String> metadata = new HashMap<>();
                if (texture.has("metadata")) texture.getAsJsonObject("metadata").entrySet().forEach(e -> metadata.put(e.getKey(), e.getValue().getAsString()));
                String url = texture.get("url").getAsString();
                callback.m_118856_(type, new ResourceLocation("skins/" + Hashing.sha1().hashUnencodedChars(url)), new MinecraftProfileTexture(url, metadata));
            }
        }
    }

    public interface SkinTextureCallback {
        void m_118856_(MinecraftProfileTexture.Type type, ResourceLocation location, MinecraftProfileTexture texture);
    }
}
