// Console server stand-in (see README).
package standin;

import org.bukkit.inventory.meta.ItemMeta;

// Nothing here gives an item a custom name, so every item shows its material's name.
public class StandInItemMeta implements ItemMeta {

    @Override
    public boolean hasDisplayName() {
        return false;
    }

    @Override
    public String getDisplayName() {
        return "";
    }
}
