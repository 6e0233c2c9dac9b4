// Server API stand-in (see README).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;

public abstract class InventoryInteractEvent extends InventoryEvent implements Cancellable {

    private final HumanEntity who;
    /**
     * A plain flag, unlike Bukkit, where cancelling sets the event's Result to DENY and
     * isCancelled reads that Result.
     */
    private boolean cancelled;

    public InventoryInteractEvent(InventoryView view, HumanEntity who) {
        super(view);
        // The clicker is stored as given, whereas Bukkit's getWhoClicked returns the view's
        // player.
        this.who = who;
    }

    public HumanEntity getWhoClicked() {
        return who;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
