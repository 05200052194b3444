// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.common.util;

import java.util.function.Supplier;

/** A value made on first use. */
public interface Lazy<T> extends Supplier<T> {
    static <T> Lazy<T> of(Supplier<T> supplier) {
        return new Lazy<>() {
            private T value;
            private boolean made;

            @Override
            public T get() {
                if (!made) {
                    value = supplier.get();
                    made = true;
                }
                return value;
            }
        };
    }
}
