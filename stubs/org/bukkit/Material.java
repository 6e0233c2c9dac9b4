// Server API stand-in (see README).
package org.bukkit;

public enum Material {
    AIR,
    ENCHANTED_BOOK,
    GRAY_STAINED_GLASS_PANE,
    DIAMOND_SWORD,
    STICK;

    public boolean isAir() {
        return this == AIR;
    }
}
