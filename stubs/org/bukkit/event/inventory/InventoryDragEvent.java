// Server API stand-in (see README).
package org.bukkit.event.inventory;

import java.util.Set;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;

public class InventoryDragEvent extends InventoryInteractEvent {

    private final Set<Integer> rawSlots;

    /**
     * Only raw slots are kept, with no new items, cursor or drag type, unlike Bukkit, whose raw
     * slots come from a map of slot to new item.
     */
    public InventoryDragEvent(InventoryView view, HumanEntity who, Set<Integer> rawSlots) {
        super(view, who);
        this.rawSlots = rawSlots;
    }

    public Set<Integer> getRawSlots() {
        return rawSlots;
    }
}
