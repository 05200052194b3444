// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

/** Entries a mod names early and the registry makes when its RegisterEvent comes, in the order they were named. */
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private final List<RegistryObject<T>> order = new ArrayList<>();
    private boolean seenRegisterEvent;

    private DeferredRegister(ResourceKey<? extends Registry<T>> key, String modid) {
        this.key = key;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry.getRegistryKey(), modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    /**
     * Forge rejects a null name or supplier here with Objects.requireNonNull; this stub checks
     * neither before building the entry.
     */
    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (seenRegisterEvent) throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        RegistryObject<T> ro = new RegistryObject<>(new ResourceLocation(modid, name));
        if (entries.putIfAbsent(ro, sup) != null) throw new IllegalArgumentException("Duplicate registration " + name);
        order.add(ro);
        return (RegistryObject<I>) ro;
    }

    public void register(IEventBus bus) {
        bus.addListener(this::addEntries);
    }

    public java.util.Collection<RegistryObject<T>> getEntries() { return java.util.Collections.unmodifiableList(order); }

    private void addEntries(RegisterEvent event) {
        if (event.getRegistryKey() != key) return;
        seenRegisterEvent = true;
        for (RegistryObject<T> ro : order) {
            Supplier<? extends T> sup = entries.get(ro);
            event.register(key, ro.getId(), () -> {
                T value = sup.get();
                ro.set(value);
                return value;
            });
        }
    }
}
