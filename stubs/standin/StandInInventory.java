// Console server stand-in (see README).
package standin;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

// A window's inventory or a player's; addItem puts each stack into the first empty slot.
public class StandInInventory implements PlayerInventory {

    final String title;
    private final InventoryHolder holder;
    private final ItemStack[] items;

    public StandInInventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    // A stack whose amount fell to 0 is gone.
    @Override
    public ItemStack getItem(int index) {
        if (items[index] != null && items[index].getAmount() <= 0) {
            items[index] = null;
        }
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        // Keeps the caller's stack itself, not a copy as Bukkit stores, so later changes to that
        // stack show up in the slot.
        items[index] = item == null || item.getType().isAir() ? null : item;
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftovers = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            // Each stack takes a whole empty slot and is never merged into a matching stack or
            // split by maximum stack size, unlike Bukkit. So two single sticks fill two slots, and
            // with all slots full every stack comes back in the leftovers under its argument
            // index.
            int free = Arrays.asList(getContents()).indexOf(null);
            if (free < 0) {
                leftovers.put(i, stacks[i]);
            } else {
                items[free] = stacks[i];
            }
        }
        return leftovers;
    }

    @Override
    public ItemStack[] getContents() {
        for (int i = 0; i < items.length; i++) {
            getItem(i);
        }
        return items.clone();
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }
}
