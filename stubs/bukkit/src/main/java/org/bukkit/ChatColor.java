// Stand-in for the Bukkit API of a Minecraft server: only the members that are called.
package org.bukkit;

public enum ChatColor {
    RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /** Removes every colour code: the § sign and the character after it. */
    public static String stripColor(String text) {
        // Strips any § pair; Bukkit strips valid codes only.
        return text.replaceAll("§.", "");
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
