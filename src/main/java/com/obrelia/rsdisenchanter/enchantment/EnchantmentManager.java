/*
 * Reads and builds enchantment data for the disenchanter: it extracts an item's enchantments
 * (stored ones for enchanted books, regular ones otherwise), splits them into curses and normal
 * enchantments, and makes single-enchantment books. Every getter returns a new insertion-ordered
 * map, so callers may change it freely.
 */
package com.obrelia.rsdisenchanter.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

public class EnchantmentManager {

    public Map<Enchantment, Integer> getEnchantments(ItemStack item) {

        Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

        // A null item yields an empty map, which the curse and normal filters pass through as
        // empty.
        if (item == null) return enchantments;

        if (item.getItemMeta() instanceof EnchantmentStorageMeta bookMeta) {
            enchantments.putAll(bookMeta.getStoredEnchants());
        } else {
            enchantments.putAll(item.getEnchantments());
        }

        return enchantments;
    }

    public Map<Enchantment, Integer> getCurses(ItemStack item) {

        Map<Enchantment, Integer> curses = new LinkedHashMap<>();

        for (Map.Entry<Enchantment, Integer> entry :
                getEnchantments(item).entrySet()) {

            if (entry.getKey().isCursed()) {
                curses.put(entry.getKey(), entry.getValue());
            }
        }

        return curses;
    }

    public Map<Enchantment, Integer> getNormalEnchantments(ItemStack item) {

        Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

        for (Map.Entry<Enchantment, Integer> entry :
                getEnchantments(item).entrySet()) {

            if (!entry.getKey().isCursed()) {
                enchantments.put(entry.getKey(), entry.getValue());
            }
        }

        return enchantments;
    }

    public ItemStack createEnchantedBook(Enchantment enchantment, int level) {

        ItemStack book = new ItemStack(Material.ENCHANTED_BOOK);
        EnchantmentStorageMeta meta =
                (EnchantmentStorageMeta) book.getItemMeta();

        if (meta != null) {
            // Passing true skips the level cap, so a level above the enchantment's normal maximum
            // is kept on the book.
            meta.addStoredEnchant(enchantment, level, true);
            book.setItemMeta(meta);
        }

        return book;
    }

    public Map<Enchantment, Integer> getDisplayEnchantments(ItemStack item) {

        Map<Enchantment, Integer> curses = getCurses(item);

        // Curses take priority: an item with Sharpness V and Curse of Vanishing shows only the
        // curse, and its normal enchantments appear only once no curse remains.
        if (!curses.isEmpty()) {
            return curses;
        }

        return getNormalEnchantments(item);
    }
}
