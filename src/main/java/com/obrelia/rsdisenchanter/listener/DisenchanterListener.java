/*
 * Drives the disenchanter GUI from inventory events. Slot 10 of the top inventory takes the item;
 * a click there schedules a refresh that hands the GUI the item's curses, or its normal
 * enchantments once no curse is left. Clicking a book gives the player a new copy, then strips
 * that enchantment from the item; a curse removal can instead destroy the item by a configured
 * percent chance and take back the curse books the GUI has recorded. Other top slots and all
 * shift-clicks are cancelled, clicks in the player's own inventory pass through, and closing
 * returns the item.
 */
package com.obrelia.rsdisenchanter.listener;

import com.obrelia.rsdisenchanter.RSDISenchanter;
import com.obrelia.rsdisenchanter.enchantment.EnchantmentManager;
import com.obrelia.rsdisenchanter.gui.DisenchanterGUI;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

public class DisenchanterListener implements Listener {

    private final RSDISenchanter plugin;
    /**
     * Stateless, so one instance serves every open GUI.
     */
    private final EnchantmentManager enchantmentManager;

    public DisenchanterListener(RSDISenchanter plugin) {
        this.plugin = plugin;
        this.enchantmentManager = new EnchantmentManager();
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {

        // Only inventories whose holder is a DisenchanterGUI are handled; clicks in any other
        // inventory are left alone.
        if (!(event.getInventory().getHolder()
                instanceof DisenchanterGUI gui)) {
            return;
        }

        // Shift-clicks are blocked entirely while the GUI is open.
        if (event.isShiftClick()) {
            event.setCancelled(true);
            return;
        }

        int rawSlot = event.getRawSlot();

        // Raw slots at or past the top inventory's size belong to the player's own inventory, and
        // those clicks are allowed untouched.
        if (rawSlot >= event.getView().getTopInventory().getSize()) {
            return;
        }

        // The input slot is not cancelled so the player can place or take the item; the check runs
        // one tick later because the click event fires before the slot's contents change.
        if (rawSlot == 10) {
            if (event.getWhoClicked() instanceof Player player) {
                Bukkit.getScheduler().runTask(
                        plugin,
                        () -> validateInput(player, gui)
                );
            }
            return;
        }

        // Book clicks are always cancelled so the shown book never leaves the GUI; the player gets
        // a newly built book from handleBookClick instead.
        if (isBookSlot(rawSlot)) {
            event.setCancelled(true);

            if (!(event.getWhoClicked() instanceof Player player)) {
                return;
            }

            ItemStack book = event.getCurrentItem();

            if (book == null || book.getType().isAir()) {
                return;
            }

            handleBookClick(player, gui, book, rawSlot);
            return;
        }

        // Any other top-inventory slot is locked.
        event.setCancelled(true);
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {

        if (!(event.getInventory().getHolder()
                instanceof DisenchanterGUI)) {
            return;
        }

        if (!(event.getPlayer() instanceof Player player)) {
            return;
        }

        // Slot 10 is emptied before the item is given back, so the item ends up only in the
        // player's inventory or on the ground.
        ItemStack item = event.getInventory().getItem(10);

        if (item == null || item.getType().isAir()) {
            return;
        }

        event.getInventory().setItem(10, null);

        Map<Integer, ItemStack> leftovers =
                player.getInventory().addItem(item);

        // addItem returns what did not fit, keyed by argument index; each leftover is dropped at
        // the player's location.
        for (ItemStack leftover : leftovers.values()) {
            player.getWorld().dropItemNaturally(
                    player.getLocation(),
                    leftover
            );
        }
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {

        if (!(event.getInventory().getHolder()
                instanceof DisenchanterGUI)) {
            return;
        }

        // A drag touching only slot 10 passes; a drag touching any other raw slot, including ones
        // in the player's inventory, is cancelled as a whole.
        for (int slot : event.getRawSlots()) {
            if (slot != 10) {
                event.setCancelled(true);
                return;
            }
        }
    }

    private void validateInput(
            Player player,
            DisenchanterGUI gui
    ) {

        ItemStack item =
                gui.getInventory().getItem(10);

        // An emptied input slot clears the book slots so no books remain for an item that is gone.
        if (item == null || item.getType().isAir()) {
            gui.clearBookSlots();
            return;
        }

        // An item with nothing to remove is handed back to the player rather than kept in the
        // slot.
        if (enchantmentManager.getEnchantments(item).isEmpty()) {
            gui.clearBookSlots();
            gui.getInventory().setItem(10, null);

            // Whatever does not fit is dropped at the player's feet.
            for (ItemStack leftover
                    : player.getInventory().addItem(item).values()) {
                player.getWorld().dropItemNaturally(
                        player.getLocation(),
                        leftover
                );
            }

            player.sendMessage(
                    plugin.getLanguageManager()
                            .get("messages.general.no-enchantments")
            );

            return;
        }

        gui.displayEnchantments(
                enchantmentManager.getDisplayEnchantments(item),
                enchantmentManager
        );
    }

    private boolean isBookSlot(int slot) {

        // The 18 book slots form three runs of six: 3 to 8, 12 to 17 and 21 to 26; index 10 is not
        // among them, so the input slot never counts as a book slot.
        return slot == 3
                || slot == 4
                || slot == 5
                || slot == 6
                || slot == 7
                || slot == 8
                || slot == 12
                || slot == 13
                || slot == 14
                || slot == 15
                || slot == 16
                || slot == 17
                || slot == 21
                || slot == 22
                || slot == 23
                || slot == 24
                || slot == 25
                || slot == 26;
    }

    private void handleBookClick(
            Player player,
            DisenchanterGUI gui,
            ItemStack book,
            int bookSlot
    ) {

        // Only books with exactly one stored enchantment are acted on, so the enchantment and
        // level read below are unambiguous.
        if (!(book.getItemMeta()
                instanceof EnchantmentStorageMeta meta)) {
            return;
        }

        Map<Enchantment, Integer> storedEnchantments =
                meta.getStoredEnchants();

        if (storedEnchantments.size() != 1) {
            return;
        }

        Map.Entry<Enchantment, Integer> entry =
                storedEnchantments.entrySet()
                        .iterator()
                        .next();

        Enchantment enchantment =
                entry.getKey();

        // The returned book's level is the clicked book's level; the item is only checked for the
        // enchantment's presence, at any level.
        int level =
                entry.getValue();

        ItemStack item =
                gui.getInventory().getItem(10);

        if (item == null || item.getType().isAir()) {
            return;
        }

        // If the item no longer has this enchantment, nothing is given or removed.
        if (!enchantmentManager.getEnchantments(item)
                .containsKey(enchantment)) {
            return;
        }

        if (enchantment.isCursed()) {
            handleCurseClick(
                    player,
                    gui,
                    item,
                    enchantment,
                    level,
                    bookSlot
            );
            return;
        }

        ItemStack resultBook =
                enchantmentManager.createEnchantedBook(
                        enchantment,
                        level
                );

        // The book is handed out before the enchantment is stripped; a single book that does not
        // fit comes back as a leftover, so a full inventory aborts with the item unchanged.
        Map<Integer, ItemStack> leftovers =
                player.getInventory().addItem(resultBook);

        if (!leftovers.isEmpty()) {
            player.sendMessage(
                    plugin.getLanguageManager()
                            .get("messages.inventory.full")
            );
            return;
        }

        removeEnchantment(item, enchantment);

        // The edited stack is written back to slot 10 and the clicked slot emptied before the book
        // slots are redrawn from what the item still has.
        gui.getInventory().setItem(10, item);
        gui.getInventory().setItem(bookSlot, null);

        gui.displayEnchantments(
                enchantmentManager.getDisplayEnchantments(item),
                enchantmentManager
        );
    }

    private void handleCurseClick(
            Player player,
            DisenchanterGUI gui,
            ItemStack item,
            Enchantment enchantment,
            int level,
            int bookSlot
    ) {

        ItemStack resultBook =
                enchantmentManager.createEnchantedBook(
                        enchantment,
                        level
                );

        // As with normal enchantments, a full inventory stops here before any roll, so the item is
        // not put at risk.
        Map<Integer, ItemStack> leftovers =
                player.getInventory().addItem(resultBook);

        if (!leftovers.isEmpty()) {
            player.sendMessage(
                    plugin.getLanguageManager()
                            .get("messages.inventory.full")
            );
            return;
        }

        // The chance is a percentage, 5.0 when unset; roll is uniform in [0, 100), so with 5.0 a
        // roll of 4.3 destroys the item and 5.0 does not, 0 never destroys and 100 or more always
        // does.
        double destructionChance =
                plugin.getConfig().getDouble(
                        "curse-destruction-chance",
                        5.0
                );

        double roll =
                Math.random() * 100.0;

        // On failure the item is destroyed and this curse's book and the books from earlier
        // removed curses are taken back.
        if (roll < destructionChance) {
            // Recorded before the session is destroyed so the book just given for this curse is
            // among those taken back.
            gui.recordRemovedCurse(enchantment);
            destroyFailedCurseSession(
                    player,
                    gui,
                    item,
                    enchantment
            );
            return;
        }

        removeEnchantment(item, enchantment);

        gui.getInventory().setItem(10, item);
        gui.getInventory().setItem(bookSlot, null);
        // A curse is recorded, so a later failure can reclaim its book.
        gui.recordRemovedCurse(enchantment);

        // The template's {enchantment} and {item} are filled after color translation, with the
        // localized curse name and the item's display or material name.
        String message =
                plugin.getLanguageManager()
                        .get("messages.curse.removed")
                        .replace(
                                "{enchantment}",
                                plugin.getLanguageManager()
                                        .getEnchantmentName(
                                                enchantment
                                        )
                        )
                        .replace(
                                "{item}",
                                getItemName(item)
                        );

        player.sendMessage(message);

        gui.displayEnchantments(
                enchantmentManager.getDisplayEnchantments(item),
                enchantmentManager
        );
    }

    // Enchanted books keep their enchantments as stored enchants, not regular ones.
    private void removeEnchantment(ItemStack item, Enchantment enchantment) {

        if (item.getItemMeta() instanceof EnchantmentStorageMeta meta) {
            meta.removeStoredEnchant(enchantment);
            item.setItemMeta(meta);
        } else {
            item.removeEnchantment(enchantment);
        }
    }

    private void destroyFailedCurseSession(
            Player player,
            DisenchanterGUI gui,
            ItemStack item,
            Enchantment failedCurse
    ) {

        // Reclaims this session's curse books, the failed one's too, before the item is deleted.
        removeSessionCurseBooks(
                player,
                gui.getRemovedCurseBooks()
        );

        // The input item is deleted rather than returned; closeInventory then fires
        // onInventoryClose, which finds slot 10 empty and gives nothing back.
        gui.getInventory().setItem(10, null);
        gui.clearBookSlots();

        String message =
                plugin.getLanguageManager()
                        .get("messages.curse.failed")
                        .replace(
                                "{enchantment}",
                                plugin.getLanguageManager()
                                        .getEnchantmentName(
                                                failedCurse
                                        )
                        )
                        .replace(
                                "{item}",
                                getItemName(item)
                        );

        player.sendMessage(message);
        player.closeInventory();
    }

    private void removeSessionCurseBooks(
            Player player,
            Map<Enchantment, Integer> booksToRemove
    ) {

        // Each entry is a curse and a count of books to take back; stacks are drained in inventory
        // order, so a count of 3 against stacks of 2 and 5 takes 2 then 1.
        for (Map.Entry<Enchantment, Integer> entry
                : booksToRemove.entrySet()) {

            Enchantment enchantment =
                    entry.getKey();

            int amountToRemove =
                    entry.getValue();

            for (ItemStack inventoryItem
                    : player.getInventory().getContents()) {

                if (amountToRemove <= 0) {
                    break;
                }

                if (inventoryItem == null) {
                    continue;
                }

                if (!(inventoryItem.getItemMeta()
                        instanceof EnchantmentStorageMeta meta)) {
                    continue;
                }

                Map<Enchantment, Integer> stored =
                        meta.getStoredEnchants();

                // Only single-enchantment books of that curse count, at any level, so a book that
                // also carries other enchantments is never taken.
                if (stored.size() != 1) {
                    continue;
                }

                if (!stored.containsKey(enchantment)) {
                    continue;
                }

                int removeAmount =
                        Math.min(
                                amountToRemove,
                                inventoryItem.getAmount()
                        );

                inventoryItem.setAmount(
                        inventoryItem.getAmount()
                                - removeAmount
                );

                // Books no longer in the inventory cannot be reclaimed; the loop just ends with
                // the count unmet.
                amountToRemove -= removeAmount;
            }
        }
    }

    private String getItemName(ItemStack item) {

        // A custom display name wins; otherwise the material name is prettified, so DIAMOND_SWORD
        // becomes Diamond sword.
        if (item.hasItemMeta()
                && item.getItemMeta().hasDisplayName()) {
            return item.getItemMeta()
                    .getDisplayName();
        }

        String name =
                item.getType()
                        .name()
                        .toLowerCase()
                        .replace('_', ' ');

        return Character.toUpperCase(name.charAt(0))
                + name.substring(1);
    }
}
