/*
 * Checks that Gradient puts the first colour before the first character and the second before the
 * last, keeps the text once § codes are removed, gives a single character the first colour and
 * returns empty text unchanged.
 */
package com.weltedex.advancerandomspawn.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.md_5.bungee.api.ChatColor;

import org.junit.jupiter.api.Test;

class GradientTest {

    @Test
    void coloursRunFromTheFirstColourToTheLast() {
        String text = Gradient.applyGradient("Hello", "#084CFB", "#99EFFC");
        assertTrue(text.startsWith(ChatColor.of("#084cfb") + "H"), text);
        assertTrue(text.endsWith(ChatColor.of("#99effc") + "o"), text);
        assertEquals("Hello", text.replaceAll("§.", ""));
    }

    @Test
    void oneCharacterAndEmptyTextsWork() {
        assertEquals(ChatColor.of("#084cfb") + "A", Gradient.applyGradient("A", "#084CFB", "#99EFFC"));
        assertEquals("", Gradient.applyGradient("", "#084CFB", "#99EFFC"));
    }
}
