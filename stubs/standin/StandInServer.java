// Console server stand-in (see README).
package standin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.event.*;
import org.bukkit.event.inventory.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.*;
import org.yaml.snakeyaml.Yaml;

// Loads the plugin through plugin.yml; each line is the player's action, then a tick.
public class StandInServer implements Server, PluginManager, BukkitScheduler, World {

    public final JavaPlugin plugin;
    public final StandInPlayer player;
    public final StandInSender console;
    public final List<ItemStack> ground = new ArrayList<>();
    private final List<Map.Entry<Method, Listener>> handlers = new ArrayList<>();
    private final List<Runnable> tasks = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public StandInServer(File folder) throws ReflectiveOperationException {
        Bukkit.setServer(this);
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.get("main").toString()).getConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")), description);
        Set<String> permissions = ((Map<String, Object>) description.get("permissions")).keySet();
        player = new StandInPlayer(this, "Steve", new HashSet<>(permissions));
        console = new StandInSender("console", permissions);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("target/server"));
        server.plugin.onEnable();
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String line = in.nextLine();
            System.out.println("> " + line);
            try {
                server.handle(line);
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
        }
        server.plugin.onDisable();
    }

    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        String[] rest = Arrays.copyOfRange(words, 1, words.length);
        switch (words[0]) {
            case "console" -> command(console, rest);
            case "give" -> give(rest);
            case "click" -> click(Integer.parseInt(rest[0]), Arrays.asList(rest).contains("shift"));
            case "drag" -> drag(Arrays.stream(rest).map(Integer::valueOf).toList());
            case "close" -> player.closeInventory();
            case "revoke" -> player.permissions.remove(rest[0]);
            case "show" -> show();
            default -> command(player, words);
        }
        List<Runnable> due = new ArrayList<>(tasks);
        tasks.clear();
        due.forEach(Runnable::run);
    }

    private void command(CommandSender sender, String[] words) {
        String name = words[0].replaceFirst("^/", "");
        PluginCommand command = plugin.getCommand(name);
        if (command == null) {
            sender.sendMessage("Unknown command: " + name);
        } else {
            command.execute(sender, name, Arrays.copyOfRange(words, 1, words.length));
        }
    }

    // MATERIAL [AMOUNT] [key:level ...]; a book stores the enchantments.
    private void give(String[] words) {
        boolean counted = words.length > 1 && words[1].matches("\\d+");
        ItemStack item = new ItemStack(
                Material.valueOf(words[0].toUpperCase()),
                counted ? Integer.parseInt(words[1]) : 1);
        for (String word : Arrays.copyOfRange(words, counted ? 2 : 1, words.length)) {
            String[] keyAndLevel = word.split(":");
            Enchantment enchantment = Objects.requireNonNull(Enchantment.getByKey(NamespacedKey.minecraft(keyAndLevel[0])), keyAndLevel[0]);
            int level = Integer.parseInt(keyAndLevel[1]);
            if (item.getItemMeta() instanceof EnchantmentStorageMeta meta) {
                meta.addStoredEnchant(enchantment, level, true);
                item.setItemMeta(meta);
            } else {
                item.addUnsafeEnchantment(enchantment, level);
            }
        }
        player.give(item);
    }

    // A plain click swaps the cursor with the slot; a shift-click moves the stack across.
    private void click(int rawSlot, boolean shift) {
        InventoryView view = player.view;
        Inventory clicked = inventoryAt(rawSlot);
        int slot = slotAt(rawSlot);
        ItemStack stack = clicked.getItem(slot);
        InventoryClickEvent event = new InventoryClickEvent(view, player, rawSlot, shift, stack);
        callEvent(event);
        if (event.isCancelled() || player.view != view) {
            return;
        }
        if (!shift) {
            clicked.setItem(slot, player.cursor);
            player.cursor = stack;
        } else if (stack != null) {
            Inventory other = clicked == player.inventory ? view.getTopInventory() : player.inventory;
            clicked.setItem(slot, other.addItem(stack).get(0));
        }
    }

    // The cursor stack goes into the first of the slots that is empty.
    private void drag(List<Integer> rawSlots) {
        InventoryDragEvent event = new InventoryDragEvent(player.view, player, new LinkedHashSet<>(rawSlots));
        callEvent(event);
        for (int rawSlot : rawSlots) {
            if (!event.isCancelled() && player.cursor != null && inventoryAt(rawSlot).getItem(slotAt(rawSlot)) == null) {
                inventoryAt(rawSlot).setItem(slotAt(rawSlot), player.cursor);
                player.cursor = null;
            }
        }
    }

    // Raw slots: the window's first, then the player's 36.
    private Inventory inventoryAt(int rawSlot) {
        Inventory top = player.view.getTopInventory();
        return rawSlot < top.getSize() ? top : player.inventory;
    }

    private int slotAt(int rawSlot) {
        int size = player.view.getTopInventory().getSize();
        return rawSlot < size ? rawSlot : rawSlot - size;
    }

    private void show() {
        List<ItemStack> slots = new ArrayList<>();
        if (player.view != null) {
            System.out.println("Window " + ((StandInInventory) player.view.getTopInventory()).title);
            slots.addAll(Arrays.asList(player.view.getTopInventory().getContents()));
        }
        slots.addAll(Arrays.asList(player.inventory.getContents()));
        for (int rawSlot = 0; rawSlot < slots.size(); rawSlot++) {
            if (slots.get(rawSlot) != null) {
                System.out.println(rawSlot + ": " + slots.get(rawSlot));
            }
        }
        System.out.println("Cursor: " + player.cursor + "; ground: " + ground);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Unlike Bukkit, the plugin argument is ignored and each handler's priority and
        // ignoreCancelled settings are not kept, so handlers run in registration order and still
        // run after an event is cancelled.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(Map.entry(method, listener));
            }
        }
    }

    // Each handler whose parameter takes the event hears of it.
    void callEvent(Event event) {
        for (Map.Entry<Method, Listener> handler : handlers) {
            if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getKey().invoke(handler.getValue(), event);
                } catch (ReflectiveOperationException e) {
                    // Bukkit logs an exception thrown by a handler and goes on to the other
                    // handlers, but here it stops the event and is rethrown.
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        // Bukkit runs the task on the next server tick and returns a task with an id, but here it
        // is only queued until the current input line has been handled, and the returned task
        // carries nothing.
        tasks.add(task);
        return new BukkitTask() { };
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        // The location is ignored and no item entity is spawned, unlike Bukkit, which drops the
        // item into the world near the location; here it only joins the ground list.
        ground.add(item);
        return new Item() { };
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }
}
