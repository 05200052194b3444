// The start's first stage: the class loader that hands each game and part class to the Mixin transformer (not part of Minecraft).
package host.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/** Child-first over the class path; every class it defines itself passes through the Mixin transformer. */
public final class MixinLoader extends URLClassLoader {
    static {
        registerAsParallelCapable();
    }

    /** Loaded by the parent, never transformed: the JDK, Mixin, ASM, this bootstrap and the plain libraries. */
    private static final String[] PARENT_FIRST = {
        "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.xml.", "org.w3c.",
        "org.spongepowered.", "org.objectweb.asm.", "host.mixin.",
        "com.google.", "io.netty.", "org.joml.", "it.unimi.", "org.slf4j.", "org.apache.", "org.sqlite.",
        "org.lwjgl.", "com.electronwill.", "org.junit.", "org.opentest4j.", "org.apiguardian.",
        "org.jetbrains.", "org.intellij.", "org.checkerframework.", "org.openjdk.nashorn."
    };

    static volatile MixinLoader instance;

    private final Set<String> invalid = ConcurrentHashMap.newKeySet();
    private final Map<String, ProtectionDomain> domains = new ConcurrentHashMap<>();
    private volatile IMixinTransformer transformer;

    public MixinLoader(URL[] classPath, ClassLoader parent) {
        super("host", classPath, parent);
        instance = this;
    }

    public void setTransformer(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    public static boolean isParentFirst(String name) {
        if (name.equals("host.Main")) return true;
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) return true;
        }
        return false;
    }

    void registerInvalid(String name) {
        invalid.add(name.replace('/', '.'));
    }

    boolean isLoaded(String name) {
        return findLoadedClass(name.replace('/', '.')) != null;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // Child-first, unlike URLClassLoader's parent-first delegation: any name outside the
        // parent-first prefixes is looked up on this loader's own class path before the parent.
        // Mixin's synthetic classes stay here even though their prefix is parent-first.
        if (isParentFirst(name) && !name.startsWith("org.spongepowered.asm.synthetic.")) {
            return getParent().loadClass(name);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                if (invalid.contains(name)) throw new ClassNotFoundException(name + " is a mixin class");
                String path = name.replace('.', '/') + ".class";
                URL url = findResource(path);
                IMixinTransformer t = transformer;
                if (url != null) {
                    byte[] bytes;
                    try (InputStream in = url.openStream()) {
                        bytes = in.readAllBytes();
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                    if (t != null) bytes = t.transformClassBytes(name, name, bytes);
                    c = defineClass(name, bytes, 0, bytes.length, domain(url, path));
                } else if (t != null && name.startsWith("org.spongepowered.asm.synthetic.")) {
                    byte[] bytes = t.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
                    if (bytes == null) throw new ClassNotFoundException(name);
                    c = defineClass(name, bytes, 0, bytes.length);
                } else {
                    return getParent().loadClass(name);
                }
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    /** The code source is the class path entry (directory or jar) the class came from. */
    private ProtectionDomain domain(URL url, String path) {
        String s = url.toString();
        String base = s.startsWith("jar:") ? s.substring(4, s.lastIndexOf("!/")) : s.substring(0, s.length() - path.length());
        return domains.computeIfAbsent(base, b -> {
            try {
                return new ProtectionDomain(new CodeSource(new URL(b), (Certificate[]) null), null, this, null);
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Override
    public URL getResource(String name) {
        // Own class path first, then the parent, which is the reverse of ClassLoader's default
        // order.
        URL url = findResource(name);
        return url != null ? url : getParent().getResource(name);
    }

    @Override
    public Enumeration<URL> getResources(String name) throws IOException {
        Enumeration<URL> own = findResources(name);
        // The parent's resources come back only when this class path has none, whereas
        // ClassLoader's default joins the parent's resources and its own.
        return own.hasMoreElements() ? own : getParent().getResources(name);
    }
}
