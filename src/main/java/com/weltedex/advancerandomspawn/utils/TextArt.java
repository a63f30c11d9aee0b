/*
 * Prints a five-line ASCII banner to the server console, colouring each row separately with the
 * same two-colour gradient the help command uses, so every row fades across its own width.
 */
package com.weltedex.advancerandomspawn.utils;

import com.weltedex.advancerandomspawn.AdvanceRandomSpawn;

/**
 * The ASCII-art banner printed to the console when the plugin starts.
 */
public class TextArt {

    private static final String[] BANNER = {
            "    _    ____  ____  ",
            "   / \\  |  _ \\/ ___| ",
            "  / _ \\ | |_) \\___ \\ ",
            " / ___ \\|  _ < ___) |",
            "/_/   \\_\\_| \\_\\____/ "
    };

    public static void printStartupBanner(AdvanceRandomSpawn plugin) {
        for (String line : BANNER) {
            plugin.getServer().getConsoleSender().sendMessage(Gradient.applyGradient(line, "#084CFB", "#99EFFC"));
        }
    }
}
