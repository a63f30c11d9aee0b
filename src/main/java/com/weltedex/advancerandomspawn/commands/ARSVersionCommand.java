/*
 * Handles /ars version: sends the installed version at once, then runs an update check whose
 * result goes to the same sender when its callback fires.
 */
package com.weltedex.advancerandomspawn.commands;

import com.weltedex.advancerandomspawn.AdvanceRandomSpawn;
import com.weltedex.advancerandomspawn.utils.Gradient;
import com.weltedex.advancerandomspawn.utils.UpdateChecker;

import org.bukkit.command.CommandSender;

public class ARSVersionCommand {

    private final AdvanceRandomSpawn plugin;

    public ARSVersionCommand(AdvanceRandomSpawn plugin) {
        this.plugin = plugin;
    }

    public boolean execute(CommandSender sender) {
        String versionMessage = "AdvanceRandomSpawn version " + plugin.getDescription().getVersion();
        String messageVersion = Gradient.applyGradient(versionMessage, "#084CFB", "#99EFFC");
        sender.sendMessage(messageVersion);

        // A fresh checker is built per call with the same project id as the plugin's repeating
        // task, so both report on the same project.
        UpdateChecker updateChecker = new UpdateChecker(plugin, "CHuOAwLv");
        updateChecker.checkForUpdates(message -> {
            String updateMessage = "Update Check: " + message;
            String messageUpdateCheck = Gradient.applyGradient(updateMessage, "#084CFB", "#99EFFC");
            sender.sendMessage(messageUpdateCheck);
        });

        return true;
    }
}
