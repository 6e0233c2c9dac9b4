// Server API stand-in (see README).
package org.bukkit.configuration.file;

import java.util.Map;

public abstract class FileConfiguration {

    /**
     * Read-only: there is no set or save method, and there is no defaults section behind the root.
     */
    protected Map<?, ?> root = Map.of();

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number number ? number.doubleValue() : def;
    }

    // A dotted path walks the nested sections.
    private Object get(String path) {
        Object node = root;
        for (String part : path.split("\\.")) {
            if (!(node instanceof Map<?, ?> section)) {
                return null;
            }
            // Keys are looked up as SnakeYAML parsed them, so a numeric key such as 5 is not found
            // by the part "5", unlike Bukkit, which stores keys as strings.
            node = section.get(part);
        }
        return node;
    }
}
