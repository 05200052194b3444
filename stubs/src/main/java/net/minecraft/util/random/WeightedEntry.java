// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.util.random;

public interface WeightedEntry {
    Weight m_142631_();

    class IntrusiveBase implements WeightedEntry {
        private final Weight weight;

        public IntrusiveBase(int weight) { this.weight = Weight.of(weight); }

        @Override
        public Weight m_142631_() { return weight; }
    }
}
