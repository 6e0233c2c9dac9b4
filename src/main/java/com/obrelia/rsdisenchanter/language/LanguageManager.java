/*
 * Loads the configured language file from the plugin's data folder, copying the bundled default on
 * first use, and turns message paths into colored chat strings. Every lookup substitutes the
 * file's prefix and translates ampersand color codes; the overload then fills in caller variables.
 * Until load runs, every lookup returns an empty string.
 */
package com.obrelia.rsdisenchanter.language;

import java.io.File;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.plugin.java.JavaPlugin;

public class LanguageManager {

    private final JavaPlugin plugin;
    private FileConfiguration language;

    public LanguageManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void load() {

        // Falls back to en_us when the config has no language key; the name becomes the file name,
        // so de_de maps to language/de_de.yml.
        String languageName =
                plugin.getConfig().getString("language", "en_us");

        File languageFolder =
                new File(plugin.getDataFolder(), "language");

        if (!languageFolder.exists() && !languageFolder.mkdirs()) {
            plugin.getLogger().warning(
                    "Could not create language folder."
            );
        }

        File languageFile =
                new File(languageFolder, languageName + ".yml");

        // An existing file is never overwritten, so edits made on the server survive restarts.
        if (!languageFile.exists()) {
            plugin.saveResource(
                    "language/" + languageName + ".yml",
                    false
            );
        }

        language =
                YamlConfiguration.loadConfiguration(languageFile);
    }

    public String get(String path) {

        if (language == null) {
            return "";
        }

        // A missing path gives an empty string rather than null, so callers get an empty message.
        String message =
                language.getString(path, "");

        String prefix =
                language.getString("prefix", "");

        message = message.replace("{prefix}", prefix);

        return color(message);
    }

    public String get(
            String path,
            Map<String, String> variables
    ) {

        String message = get(path);

        for (Map.Entry<String, String> entry :
                variables.entrySet()) {

            // Variables are replaced after color translation, so ampersand codes inside a
            // variable's value reach the player untranslated.
            message = message.replace(
                    "{" + entry.getKey() + "}",
                    entry.getValue()
            );
        }

        return message;
    }

    public String getEnchantmentName(Enchantment enchantment) {
        // Uses the key without its namespace, so sharpness looks up enchantments.sharpness.
        return get(
                "enchantments."
                        + enchantment.getKey().getKey()
        );
    }

    private String color(String message) {
        return ChatColor.translateAlternateColorCodes(
                '&',
                message
        );
    }
}
