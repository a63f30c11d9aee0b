/*
 * Handles /ars reload by re-reading config.yml from disk and confirming to the sender.
 */
package com.weltedex.advancerandomspawn.commands;

import com.weltedex.advancerandomspawn.AdvanceRandomSpawn;
import com.weltedex.advancerandomspawn.utils.Gradient;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class ARSReloadCommand {

    private final AdvanceRandomSpawn plugin;

    public ARSReloadCommand(AdvanceRandomSpawn plugin) {
        this.plugin = plugin;
    }

    public void execute(CommandSender sender) {
        if (plugin.getConfig() != null) {
            // Replaces the in-memory config with the file contents; values the setter commands
            // stored survive because they call saveConfig first.
            plugin.reloadConfig();
            String messageReload = Gradient.applyGradient("Plugin configuration reloaded.", "#084CFB", "#99EFFC");
            sender.sendMessage(messageReload);
        } else {
            sender.sendMessage(ChatColor.RED + "Error reloading configuration.");
        }
    }
}
