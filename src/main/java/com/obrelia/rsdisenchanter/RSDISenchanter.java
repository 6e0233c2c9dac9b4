/*
 * Bootstraps the plugin: on enable it writes the default config, loads the language file, then
 * wires the disenchant command and the GUI listener, both of which read messages through the
 * shared language manager.
 */
package com.obrelia.rsdisenchanter;

import com.obrelia.rsdisenchanter.command.DisenchantCommand;
import com.obrelia.rsdisenchanter.language.LanguageManager;
import com.obrelia.rsdisenchanter.listener.DisenchanterListener;

import org.bukkit.plugin.java.JavaPlugin;

public final class RSDISenchanter extends JavaPlugin {

    private LanguageManager languageManager;

    @Override
    public void onEnable() {
        // Must run before the language load, which reads the language key from this config.
        saveDefaultConfig();

        this.languageManager = new LanguageManager(this);
        languageManager.load();

        getCommand("disenchant").setExecutor(new DisenchantCommand(this));
        getServer().getPluginManager().registerEvents(new DisenchanterListener(this), this);

        getLogger().info("RS-DISenchanter enabled.");
    }

    @Override
    public void onDisable() {
        getLogger().info("RS-DISenchanter disabled.");
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }
}
