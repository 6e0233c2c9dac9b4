// Server API stand-in (see README).
package org.bukkit.inventory.meta;

public interface ItemMeta {

    boolean hasDisplayName();

    String getDisplayName();
}
