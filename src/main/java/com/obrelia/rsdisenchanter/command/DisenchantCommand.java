/*
 * Handles the disenchant command by opening a fresh disenchanter GUI for a player who holds the
 * use permission; consoles and players without it get a localized message instead.
 */
package com.obrelia.rsdisenchanter.command;

import com.obrelia.rsdisenchanter.RSDISenchanter;
import com.obrelia.rsdisenchanter.gui.DisenchanterGUI;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DisenchantCommand implements CommandExecutor {

    private final RSDISenchanter plugin;

    public DisenchantCommand(RSDISenchanter plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns true on every path, so Bukkit never prints the command's usage text; only players
     * reach the permission check.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label,
                             String[] args) {

        if (!(sender instanceof Player player)) {
            sender.sendMessage(
                    plugin.getLanguageManager()
                            .get("messages.general.player-only")
            );
            return true;
        }

        if (!player.hasPermission("rsdisenchanter.use")) {
            player.sendMessage(
                    plugin.getLanguageManager()
                            .get("messages.general.no-permission")
            );
            return true;
        }

        // A new GUI object is built on each call rather than reused.
        new DisenchanterGUI(plugin).open(player);

        return true;
    }
}
