// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.nbt;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import java.util.UUID;
import javax.annotation.Nullable;

public final class NbtUtils {
    private NbtUtils() {
    }

    /** Name, Id and Properties {name: [{Value, Signature}]}, as the game writes a profile. */
    public static CompoundTag m_129230_(CompoundTag tag, GameProfile profile) {
        if (profile.getName() != null && !profile.getName().isEmpty()) tag.m_128359_("Name", profile.getName());
        if (profile.getId() != null) tag.m_128362_("Id", profile.getId());
        if (!profile.getProperties().isEmpty()) {
            CompoundTag properties = new CompoundTag();
            for (String name : profile.getProperties().keySet()) {
                ListTag list = new ListTag();
                for (Property property : profile.getProperties().get(name)) {
                    CompoundTag entry = new CompoundTag();
                    entry.m_128359_("Value", property.getValue());
                    if (property.getSignature() != null) entry.m_128359_("Signature", property.getSignature());
                    list.add(entry);
                }
                properties.m_128365_(name, list);
            }
            tag.m_128365_("Properties", properties);
        }
        return tag;
    }

    @Nullable
    public static GameProfile m_129228_(CompoundTag tag) {
        String name = tag.m_128425_("Name", 8) ? tag.m_128461_("Name") : null;
        UUID id = tag.m_128403_("Id") ? tag.m_128342_("Id") : null;
        if (name == null && id == null) return null;
        // Minecraft's readGameProfile returns null if building the profile throws; this stub has
        // no try/catch, so the exception reaches the caller.
        GameProfile profile = new GameProfile(id, name);
        CompoundTag properties = tag.m_128469_("Properties");
        for (String key : properties.m_128431_()) {
            ListTag list = properties.m_128437_(key, 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag entry = list.m_128728_(i);
                profile.getProperties().put(key, new Property(key, entry.m_128461_("Value"), entry.m_128425_("Signature", 8) ? entry.m_128461_("Signature") : null));
            }
        }
        return profile;
    }
}
