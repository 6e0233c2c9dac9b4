// Console server stand-in (see README).
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

// An enchanted book's meta; levels are not capped here, so ignoreLevelRestriction changes nothing.
public class StandInBookMeta extends StandInItemMeta implements EnchantmentStorageMeta {

    private final Map<Enchantment, Integer> stored = new LinkedHashMap<>();

    public StandInBookMeta(ItemMeta source) {
        // Copies stored enchantments only from another book's meta; any other source gives an
        // empty book.
        if (source instanceof EnchantmentStorageMeta book) {
            stored.putAll(book.getStoredEnchants());
        }
    }

    @Override
    public Map<Enchantment, Integer> getStoredEnchants() {
        // A mutable copy, where Bukkit's book meta hands out an unmodifiable map; either way, a
        // change to it does not reach the book.
        return new LinkedHashMap<>(stored);
    }

    @Override
    public boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return !Integer.valueOf(level).equals(stored.put(enchantment, level));
    }

    @Override
    public boolean removeStoredEnchant(Enchantment enchantment) {
        return stored.remove(enchantment) != null;
    }
}
