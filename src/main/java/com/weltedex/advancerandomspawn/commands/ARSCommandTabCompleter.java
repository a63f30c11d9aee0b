/*
 * Supplies fixed suggestions for /ars by argument position: subcommand names first, then a value
 * list chosen by the subcommand, and an empty list everywhere else.
 */
package com.weltedex.advancerandomspawn.commands;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * The completer that onEnable registers for /ars: it offers sample numbers in place of the
 * "<int>" placeholder.
 */
public class ARSCommandTabCompleter implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            return Arrays.asList("reload", "spawnradius", "sharebed", "maxspawnbed", "help", "version");
        } else if (args.length == 2) {
            if ("spawnradius".equalsIgnoreCase(args[0]) || "maxspawnbed".equalsIgnoreCase(args[0])) {
                // These numbers are only hints; the handlers accept any int.
                return Arrays.asList("100", "200", "300");
            } else if ("sharebed".equalsIgnoreCase(args[0])) {
                return Arrays.asList("true", "false");
            }
        }
        // Returned for a third or later argument, or an unknown subcommand at position two.
        return Collections.emptyList();
    }
}
