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
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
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
 * Options: --world DIR (default run/saves/world), --name NAME (default Player), --op-level N (default 4), --remote true (the client plays as on a dedicated server, not hosting it).
 * Console verbs: /command, tick [N], key KEY, screen, click INDEX|LABEL|X Y, drag X1 Y1 X2 Y2, type TEXT, scroll AMOUNT, close, hud,
 * entities [TYPE], block X Y Z, use [ENTITY | X Y Z], attack ENTITY, page [#N] TEXT, join NAME, as NAME LINE, leave NAME, quit.
 */
public final class Host {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static final Pattern MOD_VERSION = Pattern.compile("(?m)^\\s*version\\s*=\\s*\"([^\"]+)\"");
    private static Minecraft minecraft;
    private static IntegratedServer server;
    private static ServerPlayer player;
    /** The players who joined from the console (join NAME), by name: they play on the server with no client of their own. */
    private static final java.util.Map<String, ServerPlayer> OTHERS = new java.util.LinkedHashMap<>();
    /** The player a console line acts as (as NAME LINE); null for the first player. */
    private static ServerPlayer actor;
    private static double mouseX;
    private static double mouseY;
    private static final List<EventBus> MOD_BUSES = new ArrayList<>();
    private static final java.util.Map<String, EventBus> MOD_BUS_BY_ID = new java.util.HashMap<>();

    public static void run(String[] args) throws Exception {
        Path world = Paths.get("run/saves/world");
        String name = "Player";
        int opLevel = 4;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--world" -> world = Paths.get(args[i + 1]);
                case "--name" -> name = args[i + 1];
                case "--op-level" -> opLevel = Integer.parseInt(args[i + 1]);
                case "--remote" -> Minecraft.remote = Boolean.parseBoolean(args[i + 1]);
                default -> throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        Class.forName("net.minecraft.world.level.block.Blocks");
        Class.forName("net.minecraft.world.item.Items");
        minecraft = new Minecraft();
        loadMods();

        Files.createDirectories(world);
        Files.createDirectories(Paths.get("config"));
        server = new IntegratedServer(world.toAbsolutePath(), world.getFileName().toString());
        net.minecraftforge.server.ServerLifecycleHooks.handleServerAboutToStart(server);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher(), Commands.CommandSelection.INTEGRATED, new net.minecraft.commands.CommandBuildContext() { }));
        // The data packs load: Forge gathers the mods' reload listeners, which read data/ of the class path
        net.minecraftforge.event.AddReloadListenerEvent reloadListeners = new net.minecraftforge.event.AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(reloadListeners);
        reloadListeners.addListener(new net.minecraftforge.common.loot.LootModifierManager()); // Forge's own: the global loot modifiers
        for (net.minecraft.server.packs.resources.PreparableReloadListener listener : reloadListeners.getListeners()) listener.reload(new net.minecraft.server.packs.resources.ResourceManager());
        loadConfigs(net.minecraftforge.fml.config.ModConfig.Type.SERVER, world.resolve("serverconfig"));
        // Forge, as the server is about to start: the permission nodes are gathered, the biome modifiers run.
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.server.permission.events.PermissionGatherEvent.Nodes(net.minecraftforge.server.permission.PermissionAPI.nodes()));
        Worldgen.applyBiomeModifiers(Thread.currentThread().getContextClassLoader());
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
            for (String block : text.split("(?m)^\\s*\\[\\[")) {
                Matcher id = MOD_ID.matcher(block), version = MOD_VERSION.matcher(block);
                if (block.startsWith("mods]]") && id.find()) ModList.get().add(id.group(1), version.find() ? version.group(1) : "0.0NONE");
            }
            List<String[]> mods = new ArrayList<>();
            List<String[]> subscribers = new ArrayList<>();
            for (byte[] bytes : classesBeside(toml)) scan(bytes, mods, subscribers);
            for (String[] mod : mods) {
                EventBus modBus = new EventBus();
                MOD_BUSES.add(modBus);
                MOD_BUS_BY_ID.put(mod[1], modBus);
                FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(mod[1], modBus);
                FMLJavaModLoadingContext.set(context);
                Class<?> modClass = Class.forName(mod[0], true, loader);
                try {
                    modClass.getDeclaredConstructor(FMLJavaModLoadingContext.class).newInstance(context);
                } catch (NoSuchMethodException e) {
                    modClass.getDeclaredConstructor().newInstance();
                }
                for (String[] sub : subscribers) {
                    if (!sub[1].isEmpty() && !sub[1].equals(mod[1]) || !sub[3].contains("CLIENT")) continue;
                    (sub[2].equals("MOD") ? modBus : MinecraftForge.EVENT_BUS).register(Class.forName(sub[0], true, loader));
                }
                FMLJavaModLoadingContext.set(null);
                System.out.println("[Host] loaded mod " + mod[1]);
            }
        }
        // The mod-bus events of loading, in Forge's order, come here.
        for (net.minecraftforge.registries.ForgeRegistry<?> registry : net.minecraftforge.registries.ForgeRegistries.inOrder()) {
            postToMods(new net.minecraftforge.registries.RegisterEvent(registry));
        }
        postToMods(new net.minecraftforge.event.entity.EntityAttributeCreationEvent(net.minecraft.world.entity.ai.attributes.DefaultAttributes.FORGE));
        loadConfigs(net.minecraftforge.fml.config.ModConfig.Type.CLIENT, Paths.get("config"));
        loadConfigs(net.minecraftforge.fml.config.ModConfig.Type.COMMON, Paths.get("config"));
        net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent commonSetup = new net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent();
        postToMods(commonSetup);
        commonSetup.runEnqueuedWork();
        net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent clientSetup = new net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent();
        postToMods(clientSetup);
        clientSetup.runEnqueuedWork();
        postToMods(new net.minecraftforge.client.event.RegisterKeyMappingsEvent(minecraft.f_91066_));
        // The client loads its models: the mods' layer definitions, then each entity type's renderer made from them.
        java.util.Map<net.minecraft.client.model.geom.ModelLayerLocation, java.util.function.Supplier<net.minecraft.client.model.geom.builders.LayerDefinition>> layers = new java.util.HashMap<>();
        net.minecraft.client.model.geom.LayerDefinitions.m_171110_().forEach((location, definition) -> layers.put(location, () -> definition));
        postToMods(new net.minecraftforge.client.event.EntityRenderersEvent.RegisterLayerDefinitions(layers));
        java.util.Map<net.minecraft.world.entity.EntityType<?>, net.minecraft.client.renderer.entity.EntityRendererProvider<?>> renderers = new java.util.LinkedHashMap<>();
        postToMods(new net.minecraftforge.client.event.EntityRenderersEvent.RegisterRenderers(renderers));
        minecraft.m_91290_().load(renderers, new net.minecraft.client.renderer.entity.EntityRendererProvider.Context(layers));
        System.out.println("[Host] entity renderers: " + renderers.size() + ", model layers: " + layers.size());
        // The client is up: MCEF starts its browser process and tells those waiting for it.
        com.cinemamod.mcef.MCEF.initialize();
        for (net.minecraftforge.network.simple.SimpleChannel channel : net.minecraftforge.network.simple.SimpleChannel.channels()) {
            System.out.println("[Host] channel " + channel.name() + " (protocol " + channel.version() + "): " + channel.messageTypes().size() + " messages");
        }
    }

    /** Loads the configs of that type from the folder (written back with their defaults where missing), then tells their mod. */
    private static void loadConfigs(net.minecraftforge.fml.config.ModConfig.Type type, Path folder) throws IOException {
        for (net.minecraftforge.fml.config.ModConfig config : net.minecraftforge.fml.config.ModConfig.all()) {
            if (config.getType() != type) continue;
            config.load(folder);
            EventBus bus = MOD_BUS_BY_ID.get(config.getModId());
            if (bus != null) bus.post(new net.minecraftforge.fml.event.config.ModConfigEvent.Loading(config));
        }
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
    private static void login(String name, int opLevel) throws IOException {
        player = newPlayer(name, opLevel);
        enter(player);
        LocalPlayer local = new LocalPlayer(new ClientLevel(player.m_9236_().m_46472_()), player.m_20148_(), name);
        local.setPermissionLevel(opLevel);
        minecraft.joinWorld(server, (ClientLevel) local.m_9236_(), local);
        syncClientPlayer();
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(local));
        settle();
    }

    /** A player of that name at the spawn, with what the server saved of it when it last left: place, inventory, experience and Forge's persistent data. */
    private static ServerPlayer newPlayer(String name, int opLevel) throws IOException {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer p = new ServerPlayer(server, server.m_129783_(), uuid, name);
        p.m_6034_(0.5, 64, 0.5);
        java.io.File saved = server.m_129843_(net.minecraft.world.level.storage.LevelResource.f_78176_).resolve(uuid + ".dat").toFile();
        if (saved.exists()) p.m_20258_(net.minecraft.nbt.NbtIo.m_128937_(saved));
        server.m_6846_().setPermissionLevel(uuid, opLevel);
        return p;
    }

    /** The player joins the server's list and its level, and the mods hear of it (Forge's login event). */
    private static void enter(ServerPlayer p) {
        server.m_6846_().m_11314_().add(p);
        p.m_9236_().m_7967_(p);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
    }

    /** Another player joins (join NAME): at the spawn, with no client, permission level 0 as on a server that has not made it an operator. */
    private static void join(String name) throws IOException {
        if (OTHERS.containsKey(name) || name.equalsIgnoreCase(player.m_7755_().getString())) throw new IllegalArgumentException(name + " is already in the world");
        ServerPlayer p = newPlayer(name, 0);
        OTHERS.put(name, p);
        enter(p);
        System.out.println("[Host] " + name + " joined the world");
    }

    /** A player who joined logs out (leave NAME): Forge's logout event, its data saved, then it leaves the list and its level. */
    private static void leave(String name) {
        ServerPlayer p = OTHERS.remove(name);
        if (p == null) throw new IllegalArgumentException("no player " + name + " joined");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        server.m_6846_().m_11302_();
        server.m_6846_().m_11314_().remove(p);
        p.m_9236_().entities().remove(p);
        System.out.println("[Host] " + name + " left the world");
    }

    /** One console line as a player who joined (as NAME LINE): a command, use, attack, sneak, release or the drop key; the rest needs a client. */
    private static void as(String arg) throws Exception {
        String[] parts = arg.split(" ", 2);
        ServerPlayer p = OTHERS.get(parts[0]);
        if (p == null) throw new IllegalArgumentException("no player " + parts[0] + " joined");
        String line = parts.length > 1 ? parts[1].strip() : "";
        if (!line.startsWith("/") && !line.equals("key Q") && !List.of("use", "attack", "sneak", "release").contains(line.split(" ")[0])) {
            System.out.println("[Host] " + parts[0] + " has no client for: " + line);
            return;
        }
        actor = p;
        try {
            if (line.equals("key Q")) dropSelected();
            else verb(line);
        } finally {
            actor = null;
        }
        settle();
    }

    /** The player the console acts as: the first, or the one named by as NAME. */
    private static ServerPlayer actor() { return actor != null ? actor : player; }

    private static void quit() {
        LocalPlayer local = minecraft.f_91074_;
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(local));
        minecraft.leaveWorld();
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        for (ServerPlayer p : new ArrayList<>(server.m_6846_().m_11314_())) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
            server.m_6846_().m_11302_();
            server.m_6846_().m_11314_().remove(p);
        }
        for (net.minecraft.server.level.ServerLevel level : server.m_129785_()) level.m_8895_().m_78151_();
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        net.minecraftforge.server.ServerLifecycleHooks.handleServerStopped(server);
        System.out.println("[Host] stopped.");
        System.out.flush();
    }

    public static ServerPlayer serverPlayer() { return player; }

    /** A chat or system message a player receives on the server: the first player's goes to the client, another's is printed with its name. */
    public static void receiveChat(ServerPlayer to, Component message, boolean actionBar) {
        if (player == null || to.m_20148_().equals(player.m_20148_())) {
            receiveChat(message, actionBar);
            return;
        }
        StringBuilder line = new StringBuilder(actionBar ? "[Action bar " : "[Chat ").append(to.m_7755_().getString()).append("] ").append(message.getString().replaceAll("\u00a7.", ""));
        appendClicks(message, line);
        System.out.println(line);
    }

    /** A chat or system message the player receives. */
    public static void receiveChat(Component message, boolean actionBar) {
        // Forge tells the client's mods first: cancelled, the message is not shown; they may change it.
        net.minecraftforge.client.event.ClientChatReceivedEvent received = new net.minecraftforge.client.event.ClientChatReceivedEvent(message);
        if (MinecraftForge.EVENT_BUS.post(received)) return;
        message = received.getMessage();
        StringBuilder line = new StringBuilder(actionBar ? "[Action bar] " : "[Chat] ").append(message.getString().replaceAll("\u00a7.", ""));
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
            if (!any && !Loopback.waiting()) return;
        }
    }

    /** The client's player shows where the server put it. */
    private static void syncClientPlayer() {
        LocalPlayer local = minecraft.f_91074_;
        if (local == null) return;
        if (local.m_9236_().m_46472_() != player.m_9236_().m_46472_()) {
            minecraft.f_91073_ = new ClientLevel(player.m_9236_().m_46472_());
            local.setLevel(minecraft.f_91073_);
        }
        local.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        local.setRot(player.m_146908_(), player.m_146909_());
        local.f_36078_ = player.f_36078_;
        // The armour the server put on the player shows on the client's player too.
        for (net.minecraft.world.entity.EquipmentSlot slot : new net.minecraft.world.entity.EquipmentSlot[] {net.minecraft.world.entity.EquipmentSlot.HEAD, net.minecraft.world.entity.EquipmentSlot.CHEST, net.minecraft.world.entity.EquipmentSlot.LEGS, net.minecraft.world.entity.EquipmentSlot.FEET}) {
            local.m_8061_(slot, player.m_6844_(slot));
        }
        // and so does the item in its hand
        local.m_150109_().selected = player.m_150109_().selected;
        if (!net.minecraft.world.item.ItemStack.m_41728_(local.m_21205_(), player.m_21205_())) local.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, player.m_21205_().m_41777_());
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
            case "page" -> page(arg);
            case "click" -> click(arg);
            case "drag" -> {
                requireScreen();
                double[] p = java.util.Arrays.stream(arg.split(" ")).mapToDouble(Double::parseDouble).toArray();
                screen.m_6375_(p[0], p[1], 0);
                screen.m_7979_(p[2], p[3], 0, p[2] - p[0], p[3] - p[1]);
                screen.m_6348_(p[2], p[3], 0);
                mouseX = p[2];
                mouseY = p[3];
            }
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
            case "entities" -> printEntities(arg);
            case "use" -> use(arg);
            case "release" -> {
                actor().m_21253_();
                settle();
            }
            case "sneak" -> {
                actor().m_20260_(arg.equals("on"));
                if (actor == null && minecraft.f_91074_ != null) minecraft.f_91074_.m_20260_(arg.equals("on"));
            }
            case "attack" -> attack(findEntity(arg));
            case "join" -> join(arg);
            case "as" -> as(arg);
            case "leave" -> leave(arg);
            case "block" -> {
                String[] xyz = arg.split(" ");
                net.minecraft.core.BlockPos pos = new net.minecraft.core.BlockPos(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2]));
                net.minecraft.world.level.block.state.BlockState state = player.m_9236_().m_8055_(pos);
                String values = state.valuesString();
                net.minecraft.world.level.block.entity.BlockEntity be = player.m_9236_().m_7702_(pos);
                System.out.println("[Block] " + xyz[0] + " " + xyz[1] + " " + xyz[2] + ": " + net.minecraft.core.registries.BuiltInRegistries.f_256975_.m_7981_(state.m_60734_())
                        + (values.isEmpty() ? "" : "[" + values + "]") + (be == null ? "" : " " + be.m_187480_() + (be.getPersistentData().m_128456_() ? "" : " ForgeData" + be.getPersistentData())));
            }
            case "hud" -> {
                Drawn.take();
                net.minecraft.client.renderer.culling.Frustum frustum = renderEntities();
                for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
                    MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new com.mojang.blaze3d.vertex.PoseStack(), new org.joml.Matrix4f(), 1.0F, minecraft.camera(), frustum));
                }
                List<String> shapes = Drawn.takeShapes();
                if (!shapes.isEmpty()) System.out.println("[World] drawn: " + String.join(", ", shapes));
                System.out.println("[World] " + String.join(" | ", Drawn.take()));
                net.minecraftforge.client.event.ViewportEvent.ComputeFov fov = new net.minecraftforge.client.event.ViewportEvent.ComputeFov(minecraft.f_91066_.m_231837_().m_231551_(), true);
                MinecraftForge.EVENT_BUS.post(fov);
                boolean hand = !MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.RenderHandEvent());
                net.minecraft.client.Camera camera = minecraft.camera();
                if (minecraft.f_91074_ != null) camera.setup(minecraft.f_91074_);
                System.out.printf(java.util.Locale.ROOT, "[Camera] %.2f, %.2f, %.2f (yaw %.1f, pitch %.1f), fov %.0f%s%n", camera.m_90583_().f_82479_, camera.m_90583_().f_82480_, camera.m_90583_().f_82481_, camera.m_90590_(), camera.m_90589_(), fov.getFOV(), hand ? "" : ", no hand");
                if (hand) printHeld();
                GuiGraphics hudGraphics = new GuiGraphics(minecraft);
                List<String> hidden = new ArrayList<>();
                for (net.minecraftforge.client.gui.overlay.VanillaGuiOverlay layer : net.minecraftforge.client.gui.overlay.VanillaGuiOverlay.values()) {
                    if (MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.RenderGuiOverlayEvent.Pre(hudGraphics, 1.0F, layer.type()))) {
                        hidden.add(layer.id().getPath());
                        continue;
                    }
                    MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.RenderGuiOverlayEvent.Post(hudGraphics, 1.0F, layer.type()));
                }
                if (!hidden.isEmpty()) System.out.println("[HUD] layers not drawn: " + String.join(", ", hidden));
                MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(new GuiGraphics(minecraft), 1.0F));
                System.out.println("[HUD] " + String.join(" | ", Drawn.takePlaces()));
            }
            default -> {
                if (!line.startsWith("/")) {
                    System.out.println("[Host] unknown verb: " + parts[0]);
                    return;
                }
                server.getCommands().performPrefixedCommand(CommandSourceStack.of(actor()), line);
            }
        }
    }

    /** The item drawn in the client's player's hand: its id, and the value of each model property it declares, as its model's overrides read it (clamped to 0..1). */
    private static void printHeld() {
        LocalPlayer local = minecraft.f_91074_;
        net.minecraft.world.item.ItemStack held = local == null ? net.minecraft.world.item.ItemStack.f_41583_ : local.m_21205_();
        if (held.m_41619_()) return;
        StringBuilder out = new StringBuilder("[Hand] ").append(net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(held.m_41720_()));
        net.minecraft.client.renderer.item.ItemProperties.properties(held.m_41720_()).forEach((id, property) ->
                out.append(", ").append(id).append(' ').append(net.minecraft.util.Mth.m_14036_(property.m_142187_(held, minecraft.f_91073_, local, 0), 0.0F, 1.0F)));
        System.out.println(out);
    }

    /** Draws the world's entities seen from the camera with their renderers, and names those drawn. */
    private static net.minecraft.client.renderer.culling.Frustum renderEntities() {
        if (minecraft.f_91074_ == null) return null;
        net.minecraft.client.Camera camera = minecraft.camera();
        camera.setup(minecraft.f_91074_);
        net.minecraft.world.phys.Vec3 eye = camera.m_90583_();
        org.joml.Matrix4f view = new org.joml.Matrix4f().rotationX((float) Math.toRadians(camera.m_90589_())).rotateY((float) Math.toRadians(camera.m_90590_() + 180.0F));
        org.joml.Matrix4f projection = new org.joml.Matrix4f().setPerspective((float) Math.toRadians(minecraft.f_91066_.m_231837_().m_231551_()), 16.0F / 9.0F, 0.05F, 1024.0F);
        net.minecraft.client.renderer.culling.Frustum frustum = new net.minecraft.client.renderer.culling.Frustum(view, projection, eye.f_82479_, eye.f_82480_, eye.f_82481_);
        List<String> drawn = new ArrayList<>();
        for (net.minecraft.world.entity.Entity e : new ArrayList<>(player.m_9236_().entities())) {
            @SuppressWarnings("unchecked")
            net.minecraft.client.renderer.entity.EntityRenderer<net.minecraft.world.entity.Entity> renderer = (net.minecraft.client.renderer.entity.EntityRenderer<net.minecraft.world.entity.Entity>) minecraft.m_91290_().m_114382_(e);
            if (renderer == null || e.m_213877_() || !renderer.m_5523_(e, frustum, eye.f_82479_, eye.f_82480_, eye.f_82481_)) continue;
            com.mojang.blaze3d.vertex.PoseStack pose = new com.mojang.blaze3d.vertex.PoseStack();
            pose.m_85837_(e.m_20185_() - eye.f_82479_, e.m_20186_() - eye.f_82480_, e.m_20189_() - eye.f_82481_);
            renderer.m_7392_(e, e.m_146908_(), 1.0F, pose, minecraft.m_91269_().m_110104_(), 15728880);
            drawn.add(net.minecraft.world.entity.EntityType.m_20613_(e.m_6095_()) + " by " + renderer.getClass().getSimpleName());
        }
        if (!drawn.isEmpty()) System.out.println("[World] entities drawn: " + String.join(", ", drawn));
        return frustum;
    }

    /** An entity of the player's level: by its id number, a player by its name, or the nearest of that type id. */
    private static net.minecraft.world.entity.Entity findEntity(String arg) {
        ServerPlayer player = actor();
        net.minecraft.world.entity.Entity found = null;
        for (net.minecraft.world.entity.Entity e : player.m_9236_().entities()) {
            if (e == player || e.m_213877_()) continue;
            boolean match = arg.matches("\\d+") ? e.m_19879_() == Integer.parseInt(arg)
                    : e instanceof net.minecraft.world.entity.player.Player ? e.m_7755_().getString().equals(arg) || arg.equals("minecraft:player")
                    : e.m_6095_() != null && String.valueOf(net.minecraft.world.entity.EntityType.m_20613_(e.m_6095_())).equals(arg);
            if (match && (found == null || e.m_20280_(player) < found.m_20280_(player))) found = e;
        }
        if (found == null) throw new IllegalArgumentException("no entity " + arg);
        return found;
    }

    /**
     * The player's right click with the held item: on an entity (Forge's EntityInteractSpecific and EntityInteract, then the item's use on it),
     * on a block "x y z" (the face towards the player: the block's use, skipped for a sneaking player holding an item, then the item's use on it),
     * or else in the air (the item's use).
     */
    private static void use(String arg) {
        ServerPlayer player = actor();
        net.minecraft.world.InteractionHand hand = net.minecraft.world.InteractionHand.MAIN_HAND;
        net.minecraft.world.level.Level level = player.m_9236_();
        net.minecraft.world.item.ItemStack stack = player.m_21120_(hand);
        net.minecraft.world.InteractionResult result = net.minecraft.world.InteractionResult.PASS;
        if (arg.matches("-?\\d+ -?\\d+ -?\\d+")) {
            String[] xyz = arg.split(" ");
            net.minecraft.core.BlockPos pos = new net.minecraft.core.BlockPos(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2]));
            net.minecraft.world.phys.Vec3 centre = new net.minecraft.world.phys.Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
            net.minecraft.world.phys.Vec3 d = player.m_20299_(1.0F).m_82546_(centre);
            double ax = Math.abs(d.f_82479_), ay = Math.abs(d.f_82480_), az = Math.abs(d.f_82481_);
            net.minecraft.core.Direction face = ay >= ax && ay >= az ? (d.f_82480_ > 0 ? net.minecraft.core.Direction.UP : net.minecraft.core.Direction.DOWN)
                    : ax >= az ? (d.f_82479_ > 0 ? net.minecraft.core.Direction.EAST : net.minecraft.core.Direction.WEST) : (d.f_82481_ > 0 ? net.minecraft.core.Direction.SOUTH : net.minecraft.core.Direction.NORTH);
            net.minecraft.world.phys.BlockHitResult hit = new net.minecraft.world.phys.BlockHitResult(centre, face, pos, false);
            net.minecraft.world.level.block.state.BlockState state = level.m_8055_(pos);
            // A sneaking player with an item in either hand skips the block's own use (ServerPlayerGameMode.useItemOn's bypass)
            boolean bypass = player.m_6144_() && (!player.m_21205_().m_41619_() || !player.m_21206_().m_41619_());
            if (!bypass) result = state.m_60734_().m_6227_(state, level, pos, player, hand, hit);
            if (result == net.minecraft.world.InteractionResult.PASS && !stack.m_41619_()) result = stack.m_41720_().m_6225_(new net.minecraft.world.item.context.UseOnContext(player, hand, hit));
        } else if (!arg.isEmpty()) {
            net.minecraft.world.entity.Entity target = findEntity(arg);
            net.minecraft.world.phys.Vec3 at = target.m_20182_().m_82546_(target.m_20182_());
            if (MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerInteractEvent.EntityInteractSpecific(player, hand, target, at))) {
                result = net.minecraft.world.InteractionResult.SUCCESS;
            } else {
                net.minecraftforge.event.entity.player.PlayerInteractEvent.EntityInteract interact = new net.minecraftforge.event.entity.player.PlayerInteractEvent.EntityInteract(player, hand, target);
                if (MinecraftForge.EVENT_BUS.post(interact)) result = interact.getCancellationResult();
                else {
                    result = target.m_6096_(player, hand);
                    if (result == net.minecraft.world.InteractionResult.PASS && !stack.m_41619_() && target instanceof net.minecraft.world.entity.LivingEntity living) result = stack.m_41720_().m_6880_(stack, player, living, hand);
                }
            }
        }
        if (result == net.minecraft.world.InteractionResult.PASS && !stack.m_41619_()) {
            net.minecraft.world.InteractionResultHolder<net.minecraft.world.item.ItemStack> used = stack.m_41720_().m_7203_(level, player, hand);
            result = used.m_19089_();
            if (used.m_19095_() != stack) player.m_21008_(hand, used.m_19095_());
        }
        System.out.println("[Use] " + result);
        settle();
    }

    /**
     * The player's left click on an entity: a hit for the player's attack damage as the game reckons it, its attribute (base 1, with the
     * modifiers of the held item, of 002's attribute points and the like) and Strength's 3 a level (the stand-in's effects carry no modifiers).
     */
    private static void attack(net.minecraft.world.entity.Entity target) {
        ServerPlayer player = actor();
        if (player == Host.player && minecraft.f_91074_ != null) minecraft.f_91074_.swing(net.minecraft.world.InteractionHand.MAIN_HAND); // the attack key swings the client's arm
        double damage = player.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_);
        net.minecraft.world.effect.MobEffectInstance strength = player.m_21124_(net.minecraft.world.effect.MobEffects.f_19600_);
        if (strength != null) damage += 3.0 * (strength.m_19564_() + 1);
        boolean hurt = target.m_6469_(new net.minecraft.world.damagesource.DamageSource("player", player, player), (float) damage);
        System.out.println("[Attack] " + net.minecraft.world.entity.EntityType.m_20613_(target.m_6095_()) + (hurt ? " hurt by " + damage : " not hurt"));
        settle();
    }

    /** The entities of the player's level other than players (of one type id if given): type, name, place, health and each attribute's value. */
    private static void printEntities(String typeId) {
        for (net.minecraft.world.entity.Entity e : new ArrayList<>(player.m_9236_().entities())) {
            if (e instanceof net.minecraft.world.entity.player.Player && typeId.isEmpty() || e.m_213877_()) continue;
            if (!typeId.isEmpty() && (e.m_6095_() == null || !String.valueOf(net.minecraft.world.entity.EntityType.m_20613_(e.m_6095_())).equals(typeId))) continue;
            StringBuilder out = new StringBuilder("[Entity] ").append(e.m_6095_() == null ? e.getClass().getSimpleName() : net.minecraft.world.entity.EntityType.m_20613_(e.m_6095_()))
                    .append(" \"").append(e.m_7755_().getString()).append("\" at ")
                    .append(String.format(java.util.Locale.ROOT, "%.1f, %.1f, %.1f", e.m_20185_(), e.m_20186_(), e.m_20189_()));
            if (e instanceof net.minecraft.world.entity.LivingEntity living) {
                out.append(" health ").append(living.m_21223_()).append('/').append(living.m_21233_());
                net.minecraft.world.entity.ai.attributes.AttributeSupplier set = e.m_6095_() == null ? null : net.minecraft.world.entity.ai.attributes.DefaultAttributes.m_22297_((net.minecraft.world.entity.EntityType<? extends net.minecraft.world.entity.LivingEntity>) e.m_6095_());
                if (set != null) {
                    for (net.minecraft.world.entity.ai.attributes.Attribute a : set.baseValues().keySet()) {
                        out.append(", ").append(a.m_22087_().replace("attribute.name.", "")).append(' ').append(living.m_21133_(a));
                    }
                }
                for (net.minecraft.world.effect.MobEffectInstance effect : living.m_21220_()) out.append(", effect ").append(effect);
                if (living.m_6060_()) out.append(", on fire");
                for (net.minecraft.world.entity.EquipmentSlot slot : new net.minecraft.world.entity.EquipmentSlot[] {net.minecraft.world.entity.EquipmentSlot.HEAD, net.minecraft.world.entity.EquipmentSlot.CHEST}) {
                    net.minecraft.world.item.ItemStack worn = living.m_6844_(slot);
                    if (!worn.m_41619_()) out.append(", wears ").append(net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(worn.m_41720_())).append(worn.m_41773_() > 0 ? " (damage " + worn.m_41773_() + ")" : "");
                }
            }
            net.minecraft.client.renderer.entity.EntityRenderer<?> renderer = minecraft.m_91290_().m_114382_(e);
            if (renderer != null) out.append(", drawn by ").append(renderer.getClass().getSimpleName());
            System.out.println(out);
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
            if (minecraft.f_91074_ != null) minecraft.f_91074_.tickHurtAndSwing();
            if (minecraft.f_91080_ != null) minecraft.f_91080_.m_86600_();
            while (minecraft.f_91066_.f_92094_.m_90859_()) dropSelected();
            // The death screen's respawn, at once: the server makes the dead player a new one
            if (player.m_21224_()) player = server.m_6846_().m_11236_(player, false);
            OTHERS.replaceAll((name, p) -> p.m_21224_() ? server.m_6846_().m_11236_(p, false) : p);
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            settle();
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
    }

    /** The drop key (Q): the server takes one item of the selected hotbar stack and throws it (Forge's toss event may keep it). */
    private static void dropSelected() {
        ServerPlayer player = actor();
        net.minecraft.world.item.ItemStack held = player.m_150109_().m_8020_(player.m_150109_().selected);
        if (held.m_41619_()) return;
        net.minecraft.world.item.ItemStack one = held.m_41777_();
        one.m_41764_(1);
        held.m_41774_(1);
        player.m_36176_(one, false);
    }

    /** A key press: to the open screen, or else to the key mappings bound to it, which the next client tick reads. */
    private static void key(String name) throws Exception {
        int code = keyCode("GLFW_KEY_" + name.toUpperCase());
        if (minecraft.f_91080_ != null) {
            minecraft.f_91080_.m_7933_(code, 0, 0);
            MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.InputEvent.Key(code, 0, 1, 0));
            if (minecraft.f_91080_ != null) minecraft.f_91080_.m_7920_(code, 0, 0);
            MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.InputEvent.Key(code, 0, 0, 0));
            return;
        }
        java.util.Arrays.stream(minecraft.f_91066_.f_92059_).filter(k -> k.keyCode() == code).forEach(net.minecraft.client.KeyMapping::click);
        // A tap: the key goes down and up before the next tick (Forge tells the mods of both).
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.InputEvent.Key(code, 0, 1, 0));
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.InputEvent.Key(code, 0, 0, 0));
        settle();
        tick(1);
    }

    /** What the page shown in a browser (the newest, or "#N") sends: a console line, or a request for a URL of a registered scheme. */
    private static void page(String arg) {
        int number = 0;
        if (arg.startsWith("#")) {
            String[] n = arg.split(" ", 2);
            number = Integer.parseInt(n[0].substring(1));
            arg = n.length > 1 ? n[1] : "";
        }
        com.cinemamod.mcef.MCEFClient client = com.cinemamod.mcef.MCEF.getClient();
        com.cinemamod.mcef.MCEFBrowser browser = client == null ? null : client.browser(number);
        if (browser == null) throw new IllegalStateException("no page is shown");
        if (arg.matches("[a-z][a-z0-9+.-]*://\\S*")) {
            System.out.println("[Browser #" + browser.number() + "] GET " + arg + ": " + com.cinemamod.mcef.MCEF.getApp().getHandle().request(browser, arg));
        } else if (!client.consoleMessage(browser, arg)) {
            System.out.println("[Browser #" + browser.number() + "] console: " + arg);
        }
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
        addWidgets(minecraft.f_91080_.children(), out);
        return out;
    }

    /** The visible widgets, and those inside a widget or panel that holds others, in order. */
    private static void addWidgets(List<? extends GuiEventListener> children, List<AbstractWidget> out) {
        for (GuiEventListener l : children) {
            if (l instanceof AbstractWidget w && w.f_93624_) out.add(w);
            if (l instanceof net.minecraft.client.gui.components.events.ContainerEventHandler c) addWidgets(c.children(), out);
        }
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
        System.out.println("  text: " + String.join(" | ", Drawn.takePlaces()));
        if (screen instanceof net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?> container) System.out.println("  slots: " + container.slotsShown());
    }

    /** Clicks a widget (by index or label) at its centre, or a point "x y" of the screen. */
    private static void click(String target) {
        requireScreen();
        Screen screen = minecraft.f_91080_;
        // A frame is drawn between two inputs, as in the game (some widgets place their parts while drawn).
        screen.m_88315_(new GuiGraphics(minecraft), (int) mouseX, (int) mouseY, 1.0F);
        Drawn.take();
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
