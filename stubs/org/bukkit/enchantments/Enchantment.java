// Server API stand-in (see README).
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public abstract class Enchantment {

    private static final Map<String, Enchantment> BY_KEY = new HashMap<>();

    static {
        // Only these eight keys exist. getByKey gives null for any other key, and because only the
        // key part is looked up, the argument's namespace is ignored, unlike Bukkit's registry.
        for (String key : "sharpness efficiency fortune unbreaking mending protection binding_curse vanishing_curse".split(" ")) {
            BY_KEY.put(key, new Enchantment(NamespacedKey.minecraft(key)) { });
        }
    }

    public static final Enchantment SHARPNESS = BY_KEY.get("sharpness");
    public static final Enchantment BINDING_CURSE = BY_KEY.get("binding_curse");
    public static final Enchantment VANISHING_CURSE = BY_KEY.get("vanishing_curse");

    private final NamespacedKey key;

    private Enchantment(NamespacedKey key) {
        this.key = key;
    }

    public static Enchantment getByKey(NamespacedKey key) {
        return BY_KEY.get(key.getKey());
    }

    public NamespacedKey getKey() {
        return key;
    }

    // The vanilla curses are the keys that end in _curse.
    public boolean isCursed() {
        return key.getKey().endsWith("_curse");
    }

    @Override
    public String toString() {
        // Prints the bare key, such as sharpness, which is the form the test's expected item
        // strings contain.
        return key.getKey();
    }
}
