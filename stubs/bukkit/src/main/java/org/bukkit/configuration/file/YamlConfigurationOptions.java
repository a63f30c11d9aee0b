// Stand-in for the Bukkit API of a Minecraft server: only the members that are called.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {

    private final YamlConfiguration config;

    YamlConfigurationOptions(YamlConfiguration config) {
        this.config = config;
    }

    public YamlConfigurationOptions header(String header) {
        config.header = header;
        return this;
    }

    /** With true, every default that has no value of its own is set. */
    public YamlConfigurationOptions copyDefaults(boolean copy) {
        if (copy) {
            config.defaults.forEach((path, value) -> {
                if (!config.isSet(path)) {
                    config.set(path, value);
                }
            });
        }
        return this;
    }
}
