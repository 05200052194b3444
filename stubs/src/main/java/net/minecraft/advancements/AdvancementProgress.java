// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.advancements;

/** A player's progress on one advancement: here done or not (criteria are not tracked one by one). */
public class AdvancementProgress {
    private final java.util.List<String> criteria;
    private final java.util.Set<String> completed = new java.util.LinkedHashSet<>();

    public AdvancementProgress() {
        this(java.util.List.of());
    }

    public AdvancementProgress(java.util.List<String> criteria) {
        this.criteria = criteria;
    }

    /** Done once every criterion is completed (an advancement without criteria is never done). */
    public boolean m_8193_() { return !criteria.isEmpty() && completed.containsAll(criteria); }

    public Iterable<String> m_8219_() {
        java.util.List<String> remaining = new java.util.ArrayList<>(criteria);
        remaining.removeAll(completed);
        return remaining;
    }

    public Iterable<String> m_8220_() { return new java.util.ArrayList<>(completed); }

    public boolean grant(String criterion) { return criteria.contains(criterion) && completed.add(criterion); }

    public boolean revoke(String criterion) { return completed.remove(criterion); }

    public boolean isDone() { return m_8193_(); }
}
