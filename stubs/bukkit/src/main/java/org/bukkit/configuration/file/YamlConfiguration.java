// Stand-in for the Bukkit API of a Minecraft server: only the members that are called.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    final Map<String, Object> defaults = new LinkedHashMap<>();

    /** Reads the file; a missing, empty or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try (FileReader reader = new FileReader(file)) {
                Map<String, Object> loaded = new Yaml().load(reader);
                if (loaded != null) {
                    config.values.putAll(loaded);
                }
            } catch (IOException | YAMLException | ClassCastException e) {
                Bukkit.getLogger().severe("Cannot load " + file + ": " + e);
            }
        }
        return config;
    }

    public void addDefault(String path, Object value) {
        // Kept apart until copyDefaults(true); unlike Bukkit, reads never fall back to these
        // defaults.
        defaults.put(path, value);
    }

    public boolean isSet(String path) {
        return contains(path);
    }

    public YamlConfigurationOptions options() {
        return new YamlConfigurationOptions(this);
    }
}
