// Console server stand-in (see README).
package standin;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

// The one player, with 36 inventory slots, a cursor and the window it has open.
public class StandInPlayer extends StandInSender implements Player {

    public final StandInInventory inventory = new StandInInventory(null, 36, "Inventory");
    public ItemStack cursor;
    public InventoryView view;
    private final StandInServer server;

    public StandInPlayer(StandInServer server, String name, Set<String> permissions) {
        super(name, permissions);
        this.server = server;
    }

    @Override
    public StandInInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView openInventory(Inventory top) {
        view = () -> top;
        return view;
    }

    // The listeners hear of it first; then the cursor stack goes back into the inventory.
    @Override
    public void closeInventory() {
        InventoryView closing = view;
        if (closing == null) {
            return;
        }
        view = null;
        server.callEvent(new InventoryCloseEvent(closing, this));
        if (cursor != null) {
            give(cursor);
            cursor = null;
        }
    }

    // What finds no room is dropped at the player's feet.
    void give(ItemStack item) {
        for (ItemStack leftover : inventory.addItem(item).values()) {
            getWorld().dropItemNaturally(getLocation(), leftover);
        }
    }

    @Override
    public World getWorld() {
        return server;
    }

    @Override
    public Location getLocation() {
        return new Location();
    }
}
