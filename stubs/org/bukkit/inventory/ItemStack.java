// Server API stand-in (see README).
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandInBookMeta;
import standin.StandInItemMeta;

/**
 * Defines no equals, hashCode or clone, unlike Bukkit's ItemStack, so two stacks compare by
 * identity.
 */
public class ItemStack {

    private final Material type;
    private int amount;
    private ItemMeta meta;
    /**
     * Enchantments live on the stack, apart from the meta, unlike Bukkit, where they sit in the
     * meta. So setItemMeta neither clears nor replaces them, and a meta copy does not carry them.
     */
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    // Hands out a copy, as a server does: a change counts once setItemMeta writes it back.
    public ItemMeta getItemMeta() {
        return type.isAir() ? null : copyMeta(meta);
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : copyMeta(meta);
        return true;
    }

    private ItemMeta copyMeta(ItemMeta source) {
        // Only a book's stored enchantments survive the copy; any other item gets a blank meta,
        // whatever meta was passed.
        return type == Material.ENCHANTED_BOOK ? new StandInBookMeta(source) : new StandInItemMeta();
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return new LinkedHashMap<>(enchantments);
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    public int removeEnchantment(Enchantment enchantment) {
        Integer level = enchantments.remove(enchantment);
        return level == null ? 0 : level;
    }

    @Override
    public String toString() {
        // Gives "TYPE xN {...}", showing stored enchantments for a book and the stack's own
        // enchantments otherwise, such as "DIAMOND_SWORD x1 {sharpness=5}", unlike Bukkit's own
        // format.
        return type + " x" + amount + " " + (meta instanceof EnchantmentStorageMeta book ? book.getStoredEnchants() : enchantments);
    }
}
