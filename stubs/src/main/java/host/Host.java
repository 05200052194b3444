// The start (not part of Minecraft): what the host does for the mods, then the console.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Options: --world DIR (default run/saves/world), --name NAME (default Player), --op-level N (default 4).
 * Console verbs: /command, tick [N], key KEY, screen, click INDEX|LABEL, type TEXT, scroll AMOUNT, close, hud, quit.
 */
public final class Host {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static Minecraft minecraft;
    private static IntegratedServer server;
    private static ServerPlayer player;
    private static double mouseX;
    private static double mouseY;
    private static final List<EventBus> MOD_BUSES = new ArrayList<>();

    public static void run(String[] args) throws Exception {
        Path world = Paths.get("run/saves/world");
        String name = "Player";
        int opLevel = 4;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--world" -> world = Paths.get(args[i + 1]);
                case "--name" -> name = args[i + 1];
                case "--op-level" -> opLevel = Integer.parseInt(args[i + 1]);
                default -> throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        Class.forName("net.minecraft.world.item.Items");
        minecraft = new Minecraft();
        loadMods();

        Files.createDirectories(world);
        Files.createDirectories(Paths.get("config"));
        server = new IntegratedServer(world.toAbsolutePath(), world.getFileName().toString());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher(), Commands.CommandSelection.INTEGRATED, new net.minecraft.commands.CommandBuildContext() { }));
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        login(name, opLevel);
        System.out.println("[Host] " + name + " joined the world " + world + " (permission level " + opLevel + "). Type a command, or quit.");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            if (line.equals("quit")) break;
            try {
                verb(line);
            } catch (Exception e) {
                System.out.println("[Host] " + line + " failed: " + e);
                e.printStackTrace();
            }
            settle();
        }
        quit();
    }

    /** Finds every mod (a META-INF/mods.toml on the class path), then constructs its @Mod class and registers its @EventBusSubscriber classes, as Forge does. */
    private static void loadMods() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (URL toml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            String text;
            try (InputStream s = toml.openStream()) {
                text = new String(s.readAllBytes(), StandardCharsets.UTF_8);
            }
            Matcher m = MOD_ID.matcher(text);
            while (m.find()) ModList.get().add(m.group(1));
            List<String[]> mods = new ArrayList<>();
            List<String[]> subscribers = new ArrayList<>();
            for (byte[] bytes : classesBeside(toml)) scan(bytes, mods, subscribers);
            for (String[] mod : mods) {
                EventBus modBus = new EventBus();
                MOD_BUSES.add(modBus);
                FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(mod[1], modBus));
                Class.forName(mod[0], true, loader).getDeclaredConstructor().newInstance();
                for (String[] sub : subscribers) {
                    if (!sub[1].isEmpty() && !sub[1].equals(mod[1]) || !sub[3].contains("CLIENT")) continue;
                    (sub[2].equals("MOD") ? modBus : MinecraftForge.EVENT_BUS).register(Class.forName(sub[0], true, loader));
                }
                FMLJavaModLoadingContext.set(null);
                System.out.println("[Host] loaded mod " + mod[1]);
            }
        }
        // The mod-bus events of loading, in Forge's order, come here.
    }

    /** Posts an event to every mod's own bus. */
    private static void postToMods(net.minecraftforge.eventbus.api.Event event) {
        for (EventBus bus : MOD_BUSES) bus.post(event);
    }

    /** The class files in the folder or jar that holds this mods.toml. */
    private static List<byte[]> classesBeside(URL toml) throws Exception {
        List<byte[]> out = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile();
            for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                JarEntry entry = e.nextElement();
                if (entry.getName().endsWith(".class")) {
                    try (InputStream s = jar.getInputStream(entry)) {
                        out.add(s.readAllBytes());
                    }
                }
            }
        } else {
            Path root = Paths.get(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) out.add(Files.readAllBytes(p));
            }
        }
        return out;
    }

    /** Reads a class's annotations: @Mod gives {class, modid}; @EventBusSubscriber gives {class, modid, bus, dists}. */
    private static void scan(byte[] bytes, List<String[]> mods, List<String[]> subscribers) {
        ClassReader reader = new ClassReader(bytes);
        String cls = reader.getClassName().replace('/', '.');
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                if (desc.equals("Lnet/minecraftforge/fml/common/Mod;")) {
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String key, Object value) {
                            if (key.equals("value")) mods.add(new String[] {cls, (String) value});
                        }
                    };
                }
                if (desc.equals("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")) {
                    String[] sub = {cls, "", "FORGE", "CLIENT,DEDICATED_SERVER"};
                    subscribers.add(sub);
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String key, Object value) {
                            if (key.equals("modid")) sub[1] = (String) value;
                        }

                        @Override
                        public void visitEnum(String key, String d, String value) {
                            if (key.equals("bus")) sub[2] = value;
                        }

                        @Override
                        public AnnotationVisitor visitArray(String key) {
                            if (!key.equals("value")) return null;
                            sub[3] = "";
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visitEnum(String k, String d, String value) {
                                    sub[3] += value + ",";
                                }
                            };
                        }
                    };
                }
                return null;
            }
        }, ClassReader.SKIP_CODE);
    }

    /** The player joins: the server places it and tells the mods, then the client joins the world. */
    private static void login(String name, int opLevel) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerLevel overworld = server.overworld();
        player = new ServerPlayer(server, overworld, uuid, name);
        player.setPos(0.5, 64, 0.5);
        server.m_6846_().setPermissionLevel(uuid, opLevel);
        server.m_6846_().m_11314_().add(player);
        overworld.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        LocalPlayer local = new LocalPlayer(new ClientLevel(overworld.m_46472_()), uuid, name);
        local.setPermissionLevel(opLevel);
        minecraft.joinWorld(server, (ClientLevel) local.m_9236_(), local);
        syncClientPlayer();
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(local));
        settle();
    }

    private static void quit() {
        LocalPlayer local = minecraft.f_91074_;
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(local));
        minecraft.leaveWorld();
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        for (ServerPlayer p : new ArrayList<>(server.m_6846_().m_11314_())) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
            server.m_6846_().m_11314_().remove(p);
        }
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        System.out.println("[Host] stopped.");
        System.out.flush();
    }

    public static ServerPlayer serverPlayer() { return player; }

    /** A chat or system message the player receives. */
    public static void receiveChat(Component message, boolean actionBar) {
        StringBuilder line = new StringBuilder(actionBar ? "[Action bar] " : "[Chat] ").append(message.getString());
        appendClicks(message, line);
        System.out.println(line);
    }

    private static void appendClicks(Component c, StringBuilder line) {
        ClickEvent click = c.getStyle().getClickEvent();
        if (click != null) line.append(" [click: ").append(click.getValue()).append(']');
        for (Component sibling : c.getSiblings()) appendClicks(sibling, line);
    }

    /** What happens between ticks: messages cross the connection and each side runs the work they queued. */
    private static void settle() {
        for (int i = 0; i < 100; i++) {
            boolean any = Loopback.deliver(minecraft.f_91074_ != null);
            server.runAllTasks();
            minecraft.runAllTasks();
            syncClientPlayer();
            if (!any) return;
        }
    }

    /** The client's player shows where the server put it. */
    private static void syncClientPlayer() {
        LocalPlayer local = minecraft.f_91074_;
        if (local == null) return;
        if (local.m_9236_().m_46472_() != player.m_9236_().m_46472_()) {
            minecraft.level = new ClientLevel(player.m_9236_().m_46472_());
            local.setLevel(minecraft.level);
        }
        local.setPos(player.m_20185_(), player.m_20186_(), player.m_20189_());
        local.setRot(player.m_146908_(), player.m_146909_());
        local.f_36078_ = player.f_36078_;
        local.setPermissionLevel(server.m_6846_().getPermissionLevel(player.m_20148_()));
        minecraft.camera().setup(local);
    }

    private static void verb(String line) throws Exception {
        String[] parts = line.split(" ", 2);
        String arg = parts.length > 1 ? parts[1].strip() : "";
        Screen screen = minecraft.f_91080_;
        switch (parts[0]) {
            case "tick" -> tick(arg.isEmpty() ? 1 : Integer.parseInt(arg));
            case "key" -> key(arg);
            case "screen" -> printScreen();
            case "click" -> click(arg);
            case "type" -> {
                requireScreen();
                for (char c : arg.toCharArray()) screen.m_5534_(c, 0);
            }
            case "scroll" -> {
                requireScreen();
                screen.m_6050_(mouseX, mouseY, Double.parseDouble(arg));
            }
            case "close" -> {
                requireScreen();
                screen.m_7379_();
            }
            case "hud" -> {
                Drawn.take();
                MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(new GuiGraphics(minecraft), 1.0F));
                System.out.println("[HUD] " + String.join(" | ", Drawn.take()));
            }
            default -> {
                if (!line.startsWith("/")) {
                    System.out.println("[Host] unknown verb: " + parts[0]);
                    return;
                }
                server.getCommands().performPrefixedCommand(CommandSourceStack.of(player), line);
            }
        }
    }

    /** N game ticks at the game's pace of 20 a second: the server's, then the client's. */
    private static void tick(int n) throws InterruptedException {
        long next = System.nanoTime();
        for (int i = 0; i < n; i++) {
            server.tickServer();
            settle();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            minecraft.runAllTasks();
            if (minecraft.f_91080_ != null) minecraft.f_91080_.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            settle();
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
    }

    /** A key press: to the open screen, or else to the key mappings bound to it, which the next client tick reads. */
    private static void key(String name) throws Exception {
        int code = keyCode("GLFW_KEY_" + name.toUpperCase());
        if (minecraft.f_91080_ != null) {
            minecraft.f_91080_.m_7933_(code, 0, 0);
            return;
        }
        minecraft.f_91066_.keyMappings.stream().filter(k -> k.keyCode() == code).forEach(net.minecraft.client.KeyMapping::click);
        tick(1);
    }

    /** A GLFW key constant, read from the class file: loading GLFW itself would need its native library. */
    private static int keyCode(String field) throws IOException {
        int[] code = {-1};
        try (InputStream s = Host.class.getClassLoader().getResourceAsStream("org/lwjgl/glfw/GLFW.class")) {
            new ClassReader(s).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public org.objectweb.asm.FieldVisitor visitField(int access, String n, String desc, String sig, Object value) {
                    if (n.equals(field) && value instanceof Integer i) code[0] = i;
                    return null;
                }
            }, ClassReader.SKIP_CODE);
        }
        if (code[0] < 0) throw new IllegalArgumentException("no key " + field);
        return code[0];
    }

    private static void requireScreen() {
        if (minecraft.f_91080_ == null) throw new IllegalStateException("no screen is open");
    }

    private static List<AbstractWidget> widgets() {
        List<AbstractWidget> out = new ArrayList<>();
        for (GuiEventListener l : minecraft.f_91080_.children()) {
            if (l instanceof AbstractWidget w && w.f_93624_) out.add(w);
        }
        return out;
    }

    private static void printScreen() {
        Screen screen = minecraft.f_91080_;
        if (screen == null) {
            System.out.println("[Screen] none");
            return;
        }
        System.out.println("[Screen] " + screen.getClass().getName() + " \"" + (screen.getTitle() == null ? "" : screen.getTitle().getString()) + "\"");
        List<AbstractWidget> widgets = widgets();
        for (int i = 0; i < widgets.size(); i++) {
            AbstractWidget w = widgets.get(i);
            String label = w.m_6035_() == null ? "" : w.m_6035_().getString();
            String shown = w instanceof EditBox box ? "value \"" + box.m_94155_() + "\"" + (label.isEmpty() ? "" : " (" + label + ")") : "\"" + label + "\"";
            System.out.println("  [" + i + "] " + w.getClass().getSimpleName() + " " + shown + (w.f_93623_ ? "" : " (inactive)"));
        }
        Drawn.take();
        screen.m_88315_(new GuiGraphics(minecraft), (int) mouseX, (int) mouseY, 1.0F);
        System.out.println("  text: " + String.join(" | ", Drawn.take()));
    }

    /** Clicks a widget (by index or label) at its centre, or a point "x y" of the screen. */
    private static void click(String target) {
        requireScreen();
        Screen screen = minecraft.f_91080_;
        List<AbstractWidget> widgets = widgets();
        AbstractWidget hit = null;
        if (target.matches("\\d+")) {
            hit = widgets.get(Integer.parseInt(target));
        } else if (target.matches("\\d+(\\.\\d+)? \\d+(\\.\\d+)?")) {
            String[] xy = target.split(" ");
            mouseX = Double.parseDouble(xy[0]);
            mouseY = Double.parseDouble(xy[1]);
        } else {
            for (AbstractWidget w : widgets) {
                if (hit == null && w.m_6035_() != null && w.m_6035_().getString().strip().equalsIgnoreCase(target)) hit = w;
            }
            if (hit == null) throw new IllegalArgumentException("no widget labelled " + target);
        }
        if (hit != null) {
            mouseX = hit.m_252754_() + hit.m_5711_() / 2.0;
            mouseY = hit.m_252907_() + hit.m_93694_() / 2.0;
        }
        screen.m_6375_(mouseX, mouseY, 0);
        screen.m_6348_(mouseX, mouseY, 0);
    }
}
