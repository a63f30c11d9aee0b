// Stand-in for the Bukkit API of a Minecraft server: only the members that are called.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.yaml.snakeyaml.Yaml;

/** A plug-in's plugin.yml: name, version, main, authors and commands. */
public class PluginDescriptionFile {

    private final Map<String, Object> values;
    private final Map<String, Command> commands = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream in) {
        // No key is checked here, unlike Bukkit, which rejects a plugin.yml lacking name, version
        // or main; a missing one reads back as the text "null".
        values = new Yaml().load(in);
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) values.getOrDefault("commands", Map.of());
        declared.forEach((name, command) -> commands.put(name, new Command(String.valueOf(command.getOrDefault("usage", "/" + name)))));
    }

    public String getName() {
        return String.valueOf(values.get("name"));
    }

    public String getVersion() {
        return String.valueOf(values.get("version"));
    }

    public String getMain() {
        return String.valueOf(values.get("main"));
    }

    @SuppressWarnings("unchecked")
    public List<String> getAuthors() {
        return (List<String>) values.getOrDefault("authors", List.of());
    }

    public Map<String, Command> getCommands() {
        return commands;
    }
}
