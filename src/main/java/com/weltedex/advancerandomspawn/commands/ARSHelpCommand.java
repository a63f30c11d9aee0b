/*
 * Answers the help subcommand by sending six lines, one per subcommand, each starting with the
 * label the sender typed, so ARS help lists /ARS reload and so on.
 */
package com.weltedex.advancerandomspawn.commands;

import com.weltedex.advancerandomspawn.AdvanceRandomSpawn;
import com.weltedex.advancerandomspawn.utils.Gradient;

import org.bukkit.command.CommandSender;

public class ARSHelpCommand {

    private final AdvanceRandomSpawn plugin;

    public ARSHelpCommand(AdvanceRandomSpawn plugin) {
        this.plugin = plugin;
    }

    /**
     * Lists every subcommand under the label the sender typed.
     */
    public void execute(CommandSender sender, String label) {
        String[] lines = {
                "/" + label + " reload - Reloads config.yml from disk.",
                "/" + label + " spawnradius <int> - Sets the radius of first spawns.",
                "/" + label + " sharebed <true|false> - Sets whether players may share a bed.",
                "/" + label + " maxspawnbed <int> - Sets how many beds each player keeps.",
                "/" + label + " help - Shows this list.",
                "/" + label + " version - Shows the version and checks for updates."
        };
        // Each line gets its own gradient, so every line runs from the first colour at its first
        // character to the second at its last, whatever its length.
        for (String line : lines) {
            sender.sendMessage(Gradient.applyGradient(line, "#084CFB", "#99EFFC"));
        }
    }
}
