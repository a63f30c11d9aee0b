/*
 * Handles /ars spawnradius by parsing an int and saving it to the config under spawnRadius.
 */
package com.weltedex.advancerandomspawn.commands;

import com.weltedex.advancerandomspawn.AdvanceRandomSpawn;
import com.weltedex.advancerandomspawn.utils.Gradient;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class ARSSpawnRadiusCommand {

    private final AdvanceRandomSpawn plugin;

    public ARSSpawnRadiusCommand(AdvanceRandomSpawn plugin) {
        this.plugin = plugin;
    }

    public void execute(CommandSender sender, String[] args) {
        if (args.length < 2) {
            sender.sendMessage("Usage: /ars spawnradius <int>");
            return;
        }

        try {
            // Any int passes, e.g. /ars spawnradius -50 stores -50; a non-number sends an error
            // and leaves the config as it is.
            int radius = Integer.parseInt(args[1]);
            // The key is camelCase, unlike max_spawn_beds and share_bed, so code reading the
            // radius must use this exact spelling.
            plugin.getConfig().set("spawnRadius", radius);
            plugin.saveConfig();
            String messageSetRadius = Gradient.applyGradient("Spawn radius set to " + radius, "#084CFB", "#99EFFC");
            sender.sendMessage(messageSetRadius);
        } catch (NumberFormatException e) {
            sender.sendMessage(ChatColor.RED + "Invalid number format.");
        }
    }
}
