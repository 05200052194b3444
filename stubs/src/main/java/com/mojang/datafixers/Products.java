// Stand-in for Mojang DataFixerUpper (not the real class): only what the project calls.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** The fields of a record codec gathered so far, ready for the record's constructor. */
public interface Products {
    final class P1<F, T1> {
        private final App<F, T1> t1;

        public P1(App<F, T1> t1) {
            this.t1 = t1;
        }

        public <T2> P2<F, T1, T2> and(App<F, T2> t2) { return new P2<>(t1, t2); }
    }

    final class P2<F, T1, T2> {
        private final App<F, T1> t1;
        private final App<F, T2> t2;

        P2(App<F, T1> t1, App<F, T2> t2) {
            this.t1 = t1;
            this.t2 = t2;
        }

        public <T3> P3<F, T1, T2, T3> and(App<F, T3> t3) { return new P3<>(t1, t2, t3); }
    }

    final class P3<F, T1, T2, T3> {
        private final App<F, T1> t1;
        private final App<F, T2> t2;
        private final App<F, T3> t3;

        P3(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3) {
            this.t1 = t1;
            this.t2 = t2;
            this.t3 = t3;
        }

        /** Decodes the three fields and makes the record of them. */
        @SuppressWarnings("unchecked")
        public <R> App<F, R> apply(Object instance, Function3<T1, T2, T3, R> function) {
            // The instance argument is ignored here; DataFixerUpper combines the three fields
            // through that applicative instead.
            RecordCodecBuilder<?, T1> a = RecordCodecBuilder.unbox(t1);
            RecordCodecBuilder<?, T2> b = RecordCodecBuilder.unbox(t2);
            RecordCodecBuilder<?, T3> c = RecordCodecBuilder.unbox(t3);
            return (App<F, R>) (App<?, R>) RecordCodecBuilder.<Object, R>decoding(json -> function.apply(a.decode(json), b.decode(json), c.decode(json)));
        }
    }
}
