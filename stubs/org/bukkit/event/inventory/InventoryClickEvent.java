// Server API stand-in (see README).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {

    private final int rawSlot;
    private final boolean shiftClick;
    private final ItemStack currentItem;

    /**
     * Takes the shift flag and the clicked item as given, unlike Bukkit, which derives them from a
     * ClickType and the view's slot. So getCurrentItem here does not see later changes to that
     * slot.
     */
    public InventoryClickEvent(InventoryView view, HumanEntity who, int rawSlot, boolean shiftClick, ItemStack currentItem) {
        super(view, who);
        this.rawSlot = rawSlot;
        this.shiftClick = shiftClick;
        this.currentItem = currentItem;
    }

    public boolean isShiftClick() {
        return shiftClick;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }
}
