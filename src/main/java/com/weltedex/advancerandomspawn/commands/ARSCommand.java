/*
 * Dispatches /ars by lowercasing the first argument and routing it to a new handler object for
 * that subcommand, so no state carries between calls. With no arguments it prints the plugin name,
 * authors and version instead.
 */
package com.weltedex.advancerandomspawn.commands;

import com.weltedex.advancerandomspawn.AdvanceRandomSpawn;
import com.weltedex.advancerandomspawn.utils.Gradient;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Entry point for /ars: hands each subcommand off to its own handler class. Its tab suggestions
 * are not registered; onEnable registers ARSCommandTabCompleter for /ars.
 */
public class ARSCommand implements CommandExecutor, TabCompleter {

    private final AdvanceRandomSpawn plugin;

    public ARSCommand(AdvanceRandomSpawn plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            String pluginName = plugin.getDescription().getName();
            String author = String.join(", ", plugin.getDescription().getAuthors());
            String version = plugin.getDescription().getVersion();
            String messageGradient = Gradient.applyGradient(pluginName, "#084CFB", "#99EFFC");
            sender.sendMessage(messageGradient);
            String messageGradientAuthor = Gradient.applyGradient(author, "#084CFB", "#99EFFC");
            sender.sendMessage(messageGradientAuthor);
            String messageGradientVersion = Gradient.applyGradient(version, "#084CFB", "#99EFFC");
            sender.sendMessage(messageGradientVersion);
            return true;
        }

        // Lowercasing makes subcommands case-insensitive, e.g. /ars ReLoad runs reload; the whole
        // args array is passed on, so handlers read their value from args[1].
        switch (args[0].toLowerCase()) {
            case "reload":
                new ARSReloadCommand(plugin).execute(sender);
                break;
            case "spawnradius":
                new ARSSpawnRadiusCommand(plugin).execute(sender, args);
                break;
            case "sharebed":
                new ARSShareBedCommand(plugin).execute(sender, args);
                break;
            case "maxspawnbed":
                new ARSMaxSpawnBedCommand(plugin).execute(sender, args);
                break;
            case "help":
                // Help is the only handler given the label the sender typed.
                new ARSHelpCommand(plugin).execute(sender, label);
                break;
            case "version":
                // The boolean that execute returns is ignored here.
                new ARSVersionCommand(plugin).execute(sender);
                break;
            default:
                // Returning false makes Bukkit send the command's usage message from plugin.yml.
                return false;
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> suggestions = new ArrayList<>();
        if (args.length == 1) {
            suggestions.add("reload");
            suggestions.add("spawnradius");
            suggestions.add("sharebed");
            suggestions.add("maxspawnbed");
            suggestions.add("help");
            suggestions.add("version");
        } else if (args.length == 2) {
            if (args[0].equalsIgnoreCase("spawnradius") || args[0].equalsIgnoreCase("maxspawnbed")) {
                suggestions.add("<int>");
            } else if (args[0].equalsIgnoreCase("sharebed")) {
                suggestions.add("true");
                suggestions.add("false");
            }
        }
        return suggestions;
    }
}
