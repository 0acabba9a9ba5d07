/*
 * Stand-in for a Paper server, which cannot be had here: it loads the plug-in named by
 * paper-plugin.yml as Paper does, and lets one player act from lines typed on standard input.
 * It is the host's part and no more; it never names the plug-in's own classes.
 */
package standin;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import com.destroystokyo.paper.event.brigadier.AsyncPlayerSendCommandsEvent;
import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.event.player.AsyncChatEvent;
import io.papermc.paper.plugin.bootstrap.BootstrapContext;
import io.papermc.paper.plugin.bootstrap.PluginBootstrap;
import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;
import io.papermc.paper.plugin.lifecycle.event.handler.LifecycleEventHandler;
import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEventType;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;
import io.papermc.paper.plugin.loader.PluginClasspathBuilder;
import io.papermc.paper.plugin.loader.PluginLoader;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.event.ClickEvent;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandSendEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public final class StandinServer implements Server, PluginManager, BukkitScheduler, LifecycleEventManager, Commands {

    private record Handler(Listener listener, Method method, EventHandler info) {}

    private record Place(String name) implements World {
        @Override public String getName() { return name; }
    }

    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final Map<LifecycleEventType<?>, List<LifecycleEventHandler<?>>> lifecycle = new HashMap<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final RootCommandNode<CommandSourceStack> root = new RootCommandNode<>();
    private final CommandSender console = new CommandSender() {
        @Override public void sendMessage(Component message) { System.out.println("[console] " + plain(message)); }
    };
    private String pluginName;
    private JavaPlugin plugin;
    private Person player;

    public static void main(String[] args) throws Exception {
        StandinServer server = new StandinServer();
        server.start(args.length > 0 ? args[0] : "Steve");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && server.handle(line); line = in.readLine()) {
            // Tasks handed to runTask run on this thread once the line's own work is done.
            while (!server.tasks.isEmpty()) server.tasks.poll().run();
        }
        server.plugin.onDisable();
    }

    /** Loader, then bootstrapper, then the main class, as named by the plug-in's paper-plugin.yml. */
    @SuppressWarnings("unchecked")
    private void start(String playerName) throws Exception {
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("paper-plugin.yml"));
        pluginName = String.valueOf(description.get("name"));
        ((PluginLoader) create(description.get("loader"))).classloader(new PluginClasspathBuilder() {});
        ((PluginBootstrap) create(description.get("bootstrapper"))).bootstrap(new BootstrapContext() {});

        Bukkit.setServer(this);
        worlds.put("world", new Place("world"));
        worlds.put("world_nether", new Place("world_nether"));
        plugin = (JavaPlugin) create(description.get("main"));
        plugin.init(this, pluginName, new File("plugins", pluginName), this);
        plugin.onEnable();
        for (LifecycleEventHandler<?> handler : lifecycle.getOrDefault(LifecycleEvents.COMMANDS, List.of())) {
            ((LifecycleEventHandler<ReloadableRegistrarEvent<Commands>>) handler).run(() -> this);
        }

        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + playerName).getBytes(StandardCharsets.UTF_8));
        player = new Person(playerName, uuid, new Location(worlds.get("world"), 0.5, 64, 0.5, 0, 0));
        join();
    }

    private static Object create(Object className) throws ReflectiveOperationException {
        var constructor = Class.forName(String.valueOf(className)).getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    /** Sends the player the command names, then the tree without the names a listener removed. */
    private void join() {
        // No PlayerJoinEvent is fired on join or rejoin, though Paper fires one when a player
        // joins.
        List<String> names = names(root);
        fire(new PlayerCommandSendEvent(player, names));
        RootCommandNode<CommandSourceStack> sent = new RootCommandNode<>();
        // The sent tree keeps every remaining node whatever its requirement, whereas Paper sends a
        // player only the nodes it can use.
        root.getChildren().stream().filter(node -> names.contains(node.getName())).forEach(sent::addChild);
        fire(new AsyncPlayerSendCommandsEvent<>(player, sent, false));
        System.out.println("commands: " + String.join(", ", names(sent)));
    }

    private static List<String> names(CommandNode<CommandSourceStack> parent) {
        List<String> names = new ArrayList<>();
        parent.getChildren().forEach(node -> names.add(node.getName()));
        return names;
    }

    /** One typed line; false once the server is to stop. */
    private boolean handle(String line) {
        String[] words = line.stripLeading().split(" ", 2);
        String verb = words[0].strip();
        String rest = words.length > 1 ? words[1].strip() : "";
        try {
            switch (verb) {
                case "stop" -> { return false; }
                case "" -> { }
                case "chat" -> {
                    // Fired on the thread reading input, whereas Paper fires AsyncChatEvent off
                    // the main thread.
                    AsyncChatEvent chat = new AsyncChatEvent(player, Component.text(rest));
                    fire(chat);
                    if (!chat.isCancelled()) System.out.println("<" + player.getName() + "> " + rest);
                }
                case "click" -> click(rest.split(" "));
                case "tp" -> {
                    String[] at = rest.split(" ");
                    World world = worlds.get(at[0]);
                    if (world == null) System.out.println("No world named " + at[0] + " is loaded.");
                    else player.teleportAsync(new Location(world, Double.parseDouble(at[1]),
                        Double.parseDouble(at[2]), Double.parseDouble(at[3]), 0, 0));
                }
                case "op", "deop" -> {
                    player.op = verb.equals("op");
                    System.out.println("Made " + player.getName() + (player.op ? " a" : " no longer a") + " server operator");
                }
                case "console" -> dispatch(console, rest);
                case "rejoin" -> {
                    fire(new PlayerQuitEvent(player));
                    player.menu = null;
                    join();
                }
                case "tab" -> tab(words.length > 1 ? words[1].replaceFirst("^/", "") : "");
                default -> {
                    if (verb.startsWith("/")) dispatch(player, line.strip().substring(1));
                    else System.out.println("Lines: /<command>, tab /<command>, chat <text>, click <slot> [left|right|"
                        + "shift_left|shift_right|middle], tp <world> <x> <y> <z>, op, deop, console <command>, rejoin, stop");
                }
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            System.out.println("Cannot read that line: " + e.getMessage());
        }
        return true;
    }

    private void click(String[] args) {
        Inventory menu = player.menu;
        if (menu == null) {
            System.out.println("No menu is open.");
            return;
        }
        int slot = Integer.parseInt(args[0]);
        ClickType type = args.length > 1 ? ClickType.valueOf(args[1].toUpperCase(Locale.ROOT)) : ClickType.LEFT;
        ItemStack item = slot >= 0 && slot < menu.getSize() ? menu.getItem(slot) : null;
        fire(new InventoryClickEvent(player, menu, item, type));
    }

    /** The node reached by the first count words; null when one of them fits nowhere. */
    private CommandNode<CommandSourceStack> walk(String[] words, int count, Map<String, Object> args) {
        CommandNode<CommandSourceStack> node = root;
        // Node requirements are never tested while walking, so a command limited with requires()
        // still runs for any sender; Brigadier on Paper treats nodes the source cannot use as
        // absent.
        for (int i = 0; i < count && node != null; i++) node = step(node, words[i], args);
        return node;
    }

    /** Follows the words through the tree: a literal of that name first, else an argument that takes the word. */
    private static CommandNode<CommandSourceStack> step(CommandNode<CommandSourceStack> node, String word, Map<String, Object> args) {
        if (node.getChild(word) instanceof LiteralCommandNode<CommandSourceStack> literal) return literal;
        for (CommandNode<CommandSourceStack> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode<CommandSourceStack, ?> argument) {
                try {
                    // Each argument parses exactly one space-separated word, so a greedy or quoted
                    // string argument cannot span spaces as it does under Brigadier.
                    args.put(argument.getName(), argument.getType().parse(word));
                    return argument;
                } catch (IllegalArgumentException notThisOne) {
                    // the next argument may take it
                }
            }
        }
        return null;
    }

    private void dispatch(CommandSender sender, String command) {
        Map<String, Object> args = new HashMap<>();
        String[] words = command.split(" ");
        CommandNode<CommandSourceStack> node = walk(words, words.length, args);
        if (node == null || node.getCommand() == null) {
            sender.sendMessage(Component.text("Unknown or incomplete command: /" + command));
            return;
        }
        node.getCommand().run(new CommandContext<>(() -> sender, args));
    }

    /** The suggestions for the last word, as a client asks for them while it is typed. */
    private void tab(String command) {
        String[] words = command.split(" ", -1);
        Map<String, Object> args = new HashMap<>();
        CommandNode<CommandSourceStack> node = walk(words, words.length - 1, args);
        String last = words[words.length - 1];
        List<String> out = new ArrayList<>();
        for (CommandNode<CommandSourceStack> child : node == null ? List.<CommandNode<CommandSourceStack>>of() : node.getChildren()) {
            if (child instanceof LiteralCommandNode && child.getName().toLowerCase(Locale.ROOT).startsWith(last.toLowerCase(Locale.ROOT))) {
                out.add(child.getName());
            } else if (child instanceof ArgumentCommandNode<CommandSourceStack, ?> argument && argument.getCustomSuggestions() != null) {
                out.addAll(argument.getCustomSuggestions().getSuggestions(new CommandContext<>(() -> player, args),
                    new SuggestionsBuilder(last, 0)).join().getList());
            }
        }
        System.out.println("suggestions: " + String.join(", ", out));
    }

    /** Each handler whose parameter fits, in priority order; a cancelled event skips ignoreCancelled ones. */
    private void fire(Event event) {
        for (Handler handler : handlers) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
            if (handler.info().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                System.out.println("[ERROR] Could not pass " + event.getClass().getSimpleName() + " to " + pluginName + ": " + e.getCause());
            }
        }
    }

    /** Text with each click action after the text it sits on. */
    private static String plain(Component component) {
        if (component == null) return "";
        StringBuilder out = new StringBuilder(component instanceof TextComponent text ? text.content() : "");
        component.children().forEach(child -> out.append(plain(child)));
        ClickEvent click = component.clickEvent();
        if (click != null) out.append(" {").append(click.action().name().toLowerCase(Locale.ROOT)).append(' ').append(click.value()).append('}');
        return out.toString();
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        // Only public methods are scanned, so a non-public @EventHandler is skipped; Bukkit also
        // registers the listener class's own non-public handlers. The owning plug-in is ignored.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null && method.getParameterCount() == 1) handlers.add(new Handler(listener, method, info));
        }
        handlers.sort(Comparator.comparing(handler -> handler.info().priority()));
    }

    @Override
    public <E> void registerEventHandler(LifecycleEventType<E> eventType, LifecycleEventHandler<? super E> handler) {
        lifecycle.computeIfAbsent(eventType, type -> new ArrayList<>()).add(handler);
    }

    /** Under its own name and under the plug-in's, lowercased: hk and homekeeper:hk. */
    @Override
    public void register(LiteralCommandNode<CommandSourceStack> node, String description) {
        root.addChild(node);
        LiteralCommandNode<CommandSourceStack> named = new LiteralCommandNode<>(
            pluginName.toLowerCase(Locale.ROOT) + ":" + node.getName(), node.getCommand());
        node.getChildren().forEach(named::addChild);
        root.addChild(named);
    }

    /**
     * Queued and run by main once the current input line is handled, not on a later server tick as
     * in Paper; no task handle is returned.
     */
    @Override public void runTask(Plugin owner, Runnable task) { tasks.add(task); }
    @Override public PluginManager getPluginManager() { return this; }
    @Override public BukkitScheduler getScheduler() { return this; }
    @Override public World getWorld(String name) { return worlds.get(name); }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, Component title) {
        return new Menu(owner, new ItemStack[size], title);
    }

    private record Menu(InventoryHolder holder, ItemStack[] items, Component title) implements Inventory {
        @Override public int getSize() { return items.length; }
        @Override public ItemStack getItem(int index) { return items[index]; }
        @Override public void setItem(int index, ItemStack item) { items[index] = item; }
        @Override public InventoryHolder getHolder() { return holder; }
    }

    private static final class Person implements Player {
        private final String name;
        private final UUID uuid;
        private Location location;
        private boolean op;
        private Menu menu;

        Person(String name, UUID uuid, Location location) {
            this.name = name;
            this.uuid = uuid;
            this.location = location;
        }

        @Override public String getName() { return name; }
        @Override public UUID getUniqueId() { return uuid; }
        @Override public boolean isOp() { return op; }
        @Override public Location getLocation() { return location; }
        @Override public void sendMessage(Component message) { System.out.println("[" + name + "] " + plain(message)); }

        @Override
        public CompletableFuture<Boolean> teleportAsync(Location to) {
            // Moves at once and returns an already-completed future; Paper may complete it later,
            // after the target chunks are loaded.
            location = to;
            System.out.println("[teleport] " + to.getWorld().getName() + " " + to.getX() + " " + to.getY() + " " + to.getZ());
            return CompletableFuture.completedFuture(true);
        }

        /** A line per filled slot: number, material, name, then the lore. */
        @Override
        public void openInventory(Inventory inventory) {
            // Replaces any open menu without the InventoryCloseEvent Paper fires, and only
            // inventories made by createInventory pass this cast.
            menu = (Menu) inventory;
            System.out.println("[menu] " + plain(menu.title()));
            for (int slot = 0; slot < menu.getSize(); slot++) {
                ItemStack item = menu.getItem(slot);
                if (item == null) continue;
                ItemMeta meta = item.getItemMeta();
                StringBuilder row = new StringBuilder(slot + " " + item.getType() + " " + plain(meta.displayName()));
                if (meta.lore() != null) meta.lore().forEach(line -> row.append(" | ").append(plain(line)));
                System.out.println(row);
            }
        }

        @Override
        public void closeInventory() {
            // Closing fires no InventoryCloseEvent here, unlike Paper.
            if (menu == null) return;
            menu = null;
            System.out.println("[menu closed]");
        }
    }
}
