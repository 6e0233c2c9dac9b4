// Server API stand-in (see README).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    // A file that can't be read gives an empty configuration.
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            // A document whose top level is not a map leaves the root empty with no message,
            // unlike Bukkit, which logs that case as an error.
            if (new Yaml().load(reader) instanceof Map<?, ?> map) {
                config.root = map;
            }
        } catch (IOException | YAMLException e) {
            // A missing file is reported here too, unlike Bukkit, which stays silent when the file
            // is not found and logs other failures through its logger.
            System.err.println("Cannot load " + file + ": " + e);
        }
        return config;
    }
}
