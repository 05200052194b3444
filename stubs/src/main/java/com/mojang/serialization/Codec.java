// Stand-in for Mojang DataFixerUpper (not the real class): only what the project calls.
package com.mojang.serialization;

import java.util.function.Supplier;

/** A codec: here it decodes JSON (the unit codec makes its one value from any input). */
public interface Codec<A> {
    A decodeUnit();

    static <A> Codec<A> unit(Supplier<A> value) { return value::get; }

    /** The value this JSON stands for; a unit codec makes its one value from any input. */
    default A decodeJson(com.google.gson.JsonElement json) { return decodeUnit(); }

    default MapCodec<A> fieldOf(String name) { return new MapCodec<>(name, this, false, null); }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) { return new MapCodec<>(name, this, true, defaultValue); }

    Codec<Float> FLOAT = new Codec<>() {
        @Override
        public Float decodeUnit() { throw new UnsupportedOperationException("A float needs a value"); }

        @Override
        public Float decodeJson(com.google.gson.JsonElement json) { return json.getAsFloat(); }
    };
}
