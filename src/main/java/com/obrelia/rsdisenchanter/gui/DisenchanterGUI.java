/*
 * Builds one 27-slot chest window whose holder is the GUI itself and places grey panes once, at
 * construction. displayEnchantments redraws the 18 book slots from an enchantment map each time it
 * runs. Slot 10 is in neither slot list, so nothing here ever writes to it. Curse removals are
 * counted in a per-window map that callers read back through getRemovedCurseBooks.
 */
package com.obrelia.rsdisenchanter.gui;

import com.obrelia.rsdisenchanter.RSDISenchanter;
import com.obrelia.rsdisenchanter.enchantment.EnchantmentManager;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

// One window: the listener knows it by this holder, and a failed curse takes back its curse books.
public class DisenchanterGUI implements InventoryHolder {

    /**
     * Columns 3 to 8 of each of the three nine-slot rows, 18 slots in all; books are placed in
     * this order.
     */
    private static final int[] BOOK_SLOTS = {
            3, 4, 5, 6, 7, 8,
            12, 13, 14, 15, 16, 17,
            21, 22, 23, 24, 25, 26
    };

    private static final int[] FILLER_SLOTS = {0, 1, 2, 9, 11, 18, 19, 20};

    private final Inventory inventory;
    private final Map<Enchantment, Integer> removedCurseBooks = new LinkedHashMap<>();

    public DisenchanterGUI(RSDISenchanter plugin) {
        // Passing this as the holder means getHolder on the window returns this object.
        this.inventory = Bukkit.createInventory(
                this,
                27,
                plugin.getLanguageManager().get("gui.title")
        );

        for (int slot : FILLER_SLOTS) {
            inventory.setItem(
                    slot,
                    new ItemStack(Material.GRAY_STAINED_GLASS_PANE)
            );
        }
    }

    public void open(Player player) {
        player.openInventory(inventory);
    }

    // Books follow the map's order; past 18 there is no slot left.
    public void displayEnchantments(
            Map<Enchantment, Integer> enchantments,
            EnchantmentManager enchantmentManager
    ) {

        // Clearing first stops books from an earlier, longer map staying behind when a shorter one
        // is shown.
        clearBookSlots();

        int index = 0;

        for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) {
            if (index == BOOK_SLOTS.length) {
                return;
            }

            inventory.setItem(
                    BOOK_SLOTS[index++],
                    enchantmentManager.createEnchantedBook(
                            entry.getKey(),
                            entry.getValue()
                    )
            );
        }
    }

    public void clearBookSlots() {
        for (int slot : BOOK_SLOTS) {
            inventory.setItem(slot, null);
        }
    }

    public void recordRemovedCurse(Enchantment curse) {
        // Adds one per call, so recording the same curse twice stores 2; the LinkedHashMap keeps
        // first-recorded order.
        removedCurseBooks.merge(curse, 1, Integer::sum);
    }

    public Map<Enchantment, Integer> getRemovedCurseBooks() {
        // The map itself is returned, not a copy, so a caller that edits it changes this window's
        // record.
        return removedCurseBooks;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
