// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T m_203334_();

    /** The value's key in its registry, if it has one. */
    default Optional<ResourceKey<T>> m_203543_() { return Optional.empty(); }

    /** Whether the value is in that tag. */
    default boolean m_203656_(TagKey<T> tag) { return false; }

    class Reference<T> implements Holder<T> {
        private final T value;
        private final ResourceKey<T> key;
        private final Set<TagKey<T>> tags;

        public Reference(T value) { this(value, null, Set.of()); }

        public Reference(T value, ResourceKey<T> key, Set<TagKey<T>> tags) {
            this.value = value;
            this.key = key;
            this.tags = tags;
        }

        @Override
        public T m_203334_() { return value; }

        @Override
        public Optional<ResourceKey<T>> m_203543_() { return Optional.ofNullable(key); }

        @Override
        public boolean m_203656_(TagKey<T> tag) { return tags.contains(tag); }
    }
}
