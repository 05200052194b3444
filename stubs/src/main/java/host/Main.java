// The start's first stage: the real Mixin library over a transforming class loader, then host.Host (not part of Minecraft).
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import host.mixin.MixinHost;
import host.mixin.MixinLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

public final class Main {
    private static final Pattern CONFIG = Pattern.compile("config\\s*=\\s*[\"']([^\"']+)[\"']");

    private Main() {
    }

    public static void main(String[] args) throws Throwable {
        List<URL> classPath = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (!entry.isEmpty()) classPath.add(Path.of(entry).toAbsolutePath().toUri().toURL());
        }
        MixinLoader loader = new MixinLoader(classPath.toArray(URL[]::new), Main.class.getClassLoader());

        MixinBootstrap.init();
        for (String config : mixinConfigs(loader)) Mixins.addConfiguration(config);
        MixinHost.gotoPhase(Phase.INIT);
        MixinHost.gotoPhase(Phase.DEFAULT);
        loader.setTransformer(((MixinHost) MixinService.getService()).createTransformer());

        Thread.currentThread().setContextClassLoader(loader);
        try {
            Class.forName("host.Host", true, loader).getMethod("run", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // The game's process ends when it quits, whatever threads the mods left running.
        System.out.flush();
        System.exit(0);
    }

    /** Every [[mixins]] config = "..." of every META-INF/mods.toml on the class path. */
    static Set<String> mixinConfigs(ClassLoader loader) throws IOException {
        // Reads the TOML line by line rather than with Forge's full TOML parser: a config counts
        // only when it is written as config = "..." at the start of its own line, under a header
        // that starts with [[mixins]] once its whitespace is removed.
        Set<String> configs = new LinkedHashSet<>();
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
                String table = "";
                for (String line; (line = in.readLine()) != null; ) {
                    line = line.strip();
                    if (line.startsWith("[")) {
                        table = line.replaceAll("\\s+", "");
                    } else if (table.startsWith("[[mixins]]")) {
                        Matcher m = CONFIG.matcher(line);
                        if (m.lookingAt()) configs.add(m.group(1));
                    }
                }
            }
        }
        return configs;
    }
}
