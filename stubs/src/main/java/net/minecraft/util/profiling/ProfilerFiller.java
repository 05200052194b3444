// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.util.profiling;

/** The profiler handed to reload listeners; nothing is profiled here. */
public interface ProfilerFiller {
    ProfilerFiller f_18554_ = new ProfilerFiller() { };
}
