/*
 * Handles /ars maxspawnbed by parsing the second argument as an int, storing it under
 * max_spawn_beds and saving the config to disk.
 */
package com.weltedex.advancerandomspawn.commands;

import com.weltedex.advancerandomspawn.AdvanceRandomSpawn;
import com.weltedex.advancerandomspawn.utils.Gradient;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class ARSMaxSpawnBedCommand {

    private final AdvanceRandomSpawn plugin;

    public ARSMaxSpawnBedCommand(AdvanceRandomSpawn plugin) {
        this.plugin = plugin;
    }

    public void execute(CommandSender sender, String[] args) {
        if (args.length < 2) {
            sender.sendMessage("Usage: /ars maxspawnbed <int>");
            return;
        }

        try {
            // Any int is stored, including zero or negatives; text such as 2.5, abc or a value
            // past the int range throws and is reported instead, leaving the config unchanged.
            int maxBeds = Integer.parseInt(args[1]);
            plugin.getConfig().set("max_spawn_beds", maxBeds);
            plugin.saveConfig();
            String messageMaxBedSet = Gradient.applyGradient("Maximum number of spawn beds set to " + maxBeds, "#084CFB", "#99EFFC");
            sender.sendMessage(messageMaxBedSet);
        } catch (NumberFormatException e) {
            sender.sendMessage(ChatColor.RED + "Invalid number format.");
        }
    }
}
