// Stand-in for Mojang DataFixerUpper (not the real class): only what the project calls.
package com.mojang.serialization;

import java.util.function.Supplier;

/** A codec: here only the unit codec, which makes its one value from any input. */
public interface Codec<A> {
    A decodeUnit();

    static <A> Codec<A> unit(Supplier<A> value) { return value::get; }
}
