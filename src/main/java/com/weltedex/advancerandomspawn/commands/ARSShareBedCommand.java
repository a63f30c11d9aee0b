/*
 * Handles /ars sharebed by accepting only true or false, storing the value under share_bed and
 * saving the config.
 */
package com.weltedex.advancerandomspawn.commands;

import com.weltedex.advancerandomspawn.AdvanceRandomSpawn;
import com.weltedex.advancerandomspawn.utils.Gradient;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class ARSShareBedCommand {

    private final AdvanceRandomSpawn plugin;

    public ARSShareBedCommand(AdvanceRandomSpawn plugin) {
        this.plugin = plugin;
    }

    public void execute(CommandSender sender, String[] args) {
        if (args.length < 2) {
            sender.sendMessage("Usage: /ars sharebed <true or false>");
            return;
        }

        boolean shareBed;
        // Matching is case-insensitive, so TRUE works, but words such as yes or 1 are rejected and
        // nothing is saved.
        if (args[1].equalsIgnoreCase("true")) {
            shareBed = true;
        } else if (args[1].equalsIgnoreCase("false")) {
            shareBed = false;
        } else {
            sender.sendMessage(ChatColor.RED + "Invalid argument. Use 'true' or 'false'.");
            return;
        }

        // Stored as a boolean rather than the typed string, so readers see true or false whatever
        // casing was used.
        plugin.getConfig().set("share_bed", shareBed);
        plugin.saveConfig();
        String messageShareBedSet = Gradient.applyGradient("Share bed setting updated to " + shareBed, "#084CFB", "#99EFFC");
        sender.sendMessage(messageShareBedSet);
    }
}
