package com.weltedex.advancerandomspawn.utils;

import java.awt.Color;

import net.md_5.bungee.api.ChatColor;

/**
 * Colours text with a gradient: each character gets its own colour, running evenly from the first
 * colour at the first character to the second at the last.
 */
public class Gradient {

    /**
     * Empty text gives an empty string; a hex string that Color.decode can't read throws
     * NumberFormatException.
     */
    public static String applyGradient(String text, String fromHex, String toHex) {
        Color from = Color.decode(fromHex);
        Color to = Color.decode(toHex);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // A one-character text takes the first colour.
            double ratio = text.length() == 1 ? 0 : (double) i / (text.length() - 1);
            Color color = new Color(mix(from.getRed(), to.getRed(), ratio), mix(from.getGreen(), to.getGreen(), ratio),
                    mix(from.getBlue(), to.getBlue(), ratio));
            builder.append(ChatColor.of(color)).append(text.charAt(i));
        }
        return builder.toString();
    }

    private static int mix(int from, int to, double ratio) {
        // Rounds rather than truncates: red running from 8 to 153 at ratio 0.5 is 80.5, which
        // gives 81.
        return (int) Math.round(from + (to - from) * ratio);
    }
}
