// Stand-in for Mojang DataFixerUpper (not the real class): only what the project calls.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

/** A codec for one named field of a JSON object; an optional field falls back to its default when absent. */
public final class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;
    private final boolean optional;
    private final A defaultValue;

    MapCodec(String name, Codec<A> codec, boolean optional, A defaultValue) {
        this.name = name;
        this.codec = codec;
        this.optional = optional;
        this.defaultValue = defaultValue;
    }

    public A decode(JsonObject json) {
        if (!json.has(name)) {
            if (optional) return defaultValue;
            throw new JsonParseException("No key " + name + " in " + json);
        }
        return codec.decodeJson(json.get(name));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.decoding(this::decode);
    }
}
