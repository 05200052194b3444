// Stand-in for Mojang DataFixerUpper (not the real class): only what the project calls.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.Codec;
import java.util.function.Function;

/** Builds a codec for a record out of its fields' codecs; here it decodes a JSON object into the record. */
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    private final Function<JsonObject, F> decoder;

    private RecordCodecBuilder(Function<JsonObject, F> decoder) {
        this.decoder = decoder;
    }

    public static final class Mu<O> {
    }

    /** What the builder function is handed. */
    public static final class Instance<O> {
    }

    public static <O, F> RecordCodecBuilder<O, F> decoding(Function<JsonObject, F> decoder) { return new RecordCodecBuilder<>(decoder); }

    @SuppressWarnings("unchecked")
    public static <O, F> RecordCodecBuilder<O, F> unbox(App<?, F> app) { return (RecordCodecBuilder<O, F>) app; }

    public F decode(JsonObject json) { return decoder.apply(json); }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> record = unbox(builder.apply(new Instance<>()));
        return new Codec<O>() {
            @Override
            public O decodeUnit() { return record.decode(new JsonObject()); }

            @Override
            public O decodeJson(JsonElement json) { return record.decode(json.getAsJsonObject()); }
        };
    }
}
