// Server API stand-in (see README).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;

public class InventoryCloseEvent extends InventoryEvent {

    private final HumanEntity player;

    /**
     * The player is passed in rather than taken from the view, as Bukkit does, so the two can
     * differ.
     */
    public InventoryCloseEvent(InventoryView view, HumanEntity player) {
        super(view);
        this.player = player;
    }

    public HumanEntity getPlayer() {
        return player;
    }
}
