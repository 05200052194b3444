// The start's first stage: the Mixin service of the stand-in launcher, its bootstrap, properties and side agent (not part of Minecraft).
package host.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;
import org.spongepowered.asm.mixin.MixinEnvironment.CompatibilityLevel;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinServiceBootstrap;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.service.ServiceInitialisationException;
import org.spongepowered.asm.util.IConsumer;

/** Found by Mixin through META-INF/services; classes and bytes come from the {@link MixinLoader}. */
public final class MixinHost extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IClassTracker {
    private static MixinLoader loader() {
        MixinLoader loader = MixinLoader.instance;
        if (loader == null) throw new IllegalStateException("host.Main has not built its class loader");
        return loader;
    }

    /** The transformer Mixin offered at bootstrap; may be created once. */
    public IMixinTransformer createTransformer() {
        return getInternal(IMixinTransformerFactory.class).createTransformer();
    }

    /** Moves Mixin on to a later phase (INIT, then DEFAULT before the game classes load). */
    public static void gotoPhase(Phase phase) {
        Agent.phases.accept(phase);
    }

    @Override public String getName() { return "Host"; }
    @Override public boolean isValid() { return MixinLoader.instance != null; }
    @Override public IClassProvider getClassProvider() { return this; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    @Override public ITransformerProvider getTransformerProvider() { return null; }
    @Override public IClassTracker getClassTracker() { return this; }
    @Override public IMixinAuditTrail getAuditTrail() { return null; }
    @Override public Collection<String> getPlatformAgents() { return List.of(Agent.class.getName()); }
    @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    /**
     * A fixed cap, whatever Java version runs the start.
     */
    @Override public CompatibilityLevel getMaxCompatibilityLevel() { return CompatibilityLevel.JAVA_17; }
    @Override public InputStream getResourceAsStream(String name) { return loader().getResourceAsStream(name); }
    @Override protected ILogger createLogger(String name) { return new Log(name); }

    // IClassProvider
    @SuppressWarnings("deprecation")
    @Override public URL[] getClassPath() { return loader().getURLs(); }
    @Override public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
    @Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException {
        return Class.forName(name, init, loader());
    }
    @Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException {
        return Class.forName(name, init, MixinHost.class.getClassLoader());
    }

    // IClassBytecodeProvider: the untransformed bytes, from the class path or the JDK
    @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true, 0); }
    @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }
    /**
     * runTransformers is ignored because there are no other transformers to run, as
     * getTransformerProvider gives null. The node is therefore always built from the class path's
     * own bytes.
     */
    @Override public ClassNode getClassNode(String name, boolean runTransformers, int flags) throws ClassNotFoundException, IOException {
        try (InputStream in = loader().getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(name);
            ClassNode node = new ClassNode();
            new ClassReader(in.readAllBytes()).accept(node, flags);
            return node;
        }
    }

    // IClassTracker
    @Override public void registerInvalidClass(String name) { loader().registerInvalid(name); }
    @Override public boolean isClassLoaded(String name) { return loader().isLoaded(name); }
    @Override public String getClassRestrictions(String name) { return ""; }

    /** Named in META-INF/services so that Mixin boots this service. */
    public static final class Bootstrap implements IMixinServiceBootstrap {
        @Override public String getName() { return "Host"; }
        @Override public String getServiceClassName() { return MixinHost.class.getName(); }
        @Override public void bootstrap() {
            if (MixinLoader.instance == null) throw new ServiceInitialisationException("host.Main has not built its class loader");
        }
    }

    /** Mixin's global properties, kept in a map. */
    public static final class Properties implements IGlobalPropertyService {
        private record Key(String name) implements IPropertyKey { }
        private final Map<String, Object> values = new ConcurrentHashMap<>();

        @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
        @Override public <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }
        @SuppressWarnings("unchecked")
        @Override public <T> T getProperty(IPropertyKey key, T defaultValue) {
            return (T) values.getOrDefault(((Key) key).name(), defaultValue);
        }
        @Override public void setProperty(IPropertyKey key, Object value) {
            if (value == null) values.remove(((Key) key).name()); else values.put(((Key) key).name(), value);
        }
        @Override public String getPropertyString(IPropertyKey key, String defaultValue) {
            Object value = values.get(((Key) key).name());
            return value != null ? value.toString() : defaultValue;
        }
    }

    /** Tells Mixin the side (a client with its integrated server: CLIENT) and hands over the phase switch. */
    public static final class Agent extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {
        static volatile IConsumer<Phase> phases;

        @Override public void init() { }
        @Override public String getSideName() { return "CLIENT"; }
        @Override public Collection<IContainerHandle> getMixinContainers() { return null; }
        @SuppressWarnings("deprecation")
        @Override public void wire(Phase phase, IConsumer<Phase> phaseConsumer) { phases = phaseConsumer; }
    }

    /** Mixin's log goes to slf4j (slf4j-simple: stderr, so stdout stays the console's). */
    private static final class Log extends LoggerAdapterAbstract {
        private final Logger log;

        Log(String id) {
            super(id);
            log = LoggerFactory.getLogger(id);
        }

        @Override public String getType() { return "slf4j"; }
        @Override public void catching(Level level, Throwable t) { log(level, "Catching " + t, t); }
        @Override public <T extends Throwable> T throwing(T t) { log(Level.WARN, "Throwing " + t, t); return t; }
        @Override public void log(Level level, String message, Throwable t) { log(level, message, new Object[] {t}); }
        @Override public void log(Level level, String message, Object... params) {
            switch (level) {
                case FATAL, ERROR -> log.error(message, params);
                case WARN -> log.warn(message, params);
                case INFO -> log.info(message, params);
                // Each config prepared ("Preparing X (N)") and each mixin applied to its target ("Mixing X from config into Y") is told at the start's level.
                case DEBUG -> { if (message.startsWith("Mixing ") || message.startsWith("Preparing ")) log.info(message, params); else log.debug(message, params); }
                default -> log.trace(message, params);
            }
        }
    }
}
