/*
 * Checks enabling, disabling and each /ars subcommand by typing lines at the test server's console
 * and comparing the exact output or the config.yml saved on disk.
 */
package com.weltedex.advancerandomspawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Start, stop and the /ars command, as typed at the server console. */
class PluginTest extends ServerTest {

    @Test
    void enableCreatesMissingFilesAndLeavesExistingOnes() throws Exception {
        // Radius 7 is written before start, so config.yml already exists: it must be kept and not
        // reported as created, while all three data files are created.
        start("spawnRadius: 1000", "spawnRadius: 7");
        String started = output.toString();
        assertTrue(started.contains("AdvanceRandomSpawn has been enabled."), started);
        assertTrue(Files.readString(file("config.yml").toPath()).contains("spawnRadius: 7"));
        assertFalse(started.contains("Created file: " + file("config.yml").getPath()), started);
        for (String data : new String[] {"player_data_spawn.yml", "player_spawn_bed.yml", "player_last_coordinate.yml"}) {
            assertTrue(started.contains("Created file: " + file("data/" + data).getPath()), started);
            assertTrue(file("data/" + data).exists(), data);
        }
        assertTrue(run("join Alice").contains("Teleported Alice"));
    }

    @Test
    void enableFalseRegistersNothing() throws Exception {
        start("enable: true", "enable: false");
        assertTrue(output.toString().contains("AdvanceRandomSpawn is disabled in the configuration."));
        assertTrue(output.toString().contains("AdvanceRandomSpawn has been disabled!"));
        // The plugin disables itself, so ars gets the server's unknown-command reply and a join
        // prints only the server's own line, with no teleport.
        assertTrue(run("ars").contains("Unknown command: ars"));
        assertEquals("Alice joined at world 0.0 64.0 0.0\n", run("join Alice"));
    }

    @Test
    void stopDisablesThePlugin() throws Exception {
        start();
        assertTrue(run("stop").contains("AdvanceRandomSpawn has been disabled!"));
    }

    @Test
    void arsShowsNameAuthorsAndVersion() throws Exception {
        start();
        // Bare ars prints name, author and version on three lines; the version comes from the
        // built plugin.yml.
        assertEquals("AdvanceRandomSpawn\nExampleAuthor\n" + version() + "\n", run("ars"));
    }

    @Test
    void reloadReadsAHandEdit() throws Exception {
        start();
        // After a hand edit and reload, sharebed saves config.yml; the radius must still be 3, so
        // the save writes the reloaded values rather than ones held from start.
        write("config.yml", Files.readString(file("config.yml").toPath()).replace("spawnRadius: 1000", "spawnRadius: 3"));
        assertEquals("Plugin configuration reloaded.\n", run("ars reload"));
        run("ars sharebed true");
        assertEquals(3, yaml("config.yml").getInt("spawnRadius", 0));
    }

    @Test
    void spawnRadiusSavesANumberOnly() throws Exception {
        start();
        assertEquals("Usage: /ars spawnradius <int>\n", run("ars spawnradius"));
        // A missing or non-numeric value leaves the saved radius at the default 1000.
        assertEquals("Invalid number format.\n", run("ars spawnradius abc"));
        assertEquals(1000, yaml("config.yml").getInt("spawnRadius", 0));
        assertEquals("Spawn radius set to 500\n", run("ars spawnradius 500"));
        assertEquals(500, yaml("config.yml").getInt("spawnRadius", 0));
    }

    @Test
    void shareBedSavesTrueOrFalseOnly() throws Exception {
        start();
        assertEquals("Invalid argument. Use 'true' or 'false'.\n", run("ars sharebed maybe"));
        assertFalse(yaml("config.yml").getBoolean("share_bed", true));
        // TRUE is accepted in any case, while maybe is refused and share_bed stays false.
        assertEquals("Share bed setting updated to true\n", run("ars sharebed TRUE"));
        assertTrue(yaml("config.yml").getBoolean("share_bed", false));
    }

    @Test
    void maxSpawnBedSavesANumberOnly() throws Exception {
        start();
        // 3000000000 is above the int maximum 2147483647, so it is refused like any non-number and
        // the default 1 stays.
        assertEquals("Invalid number format.\n", run("ars maxspawnbed 3000000000"));
        assertEquals(1, yaml("config.yml").getInt("max_spawn_beds", 0));
        assertEquals("Maximum number of spawn beds set to 2\n", run("ars maxspawnbed 2"));
        assertEquals(2, yaml("config.yml").getInt("max_spawn_beds", 0));
    }

    @Test
    void helpListsEverySubcommandUnderTheLabel() throws Exception {
        start();
        // The server lowercases the command only to find it and passes the label as typed, so
        // every help line must begin with /ARS.
        String help = run("ARS help");
        for (String subcommand : new String[] {"reload", "spawnradius <int>", "sharebed <true|false>", "maxspawnbed <int>", "help", "version"}) {
            assertTrue(help.contains("/ARS " + subcommand + " - "), help);
        }
        assertEquals(6, help.lines().count());
    }

    @Test
    void unknownSubcommandShowsTheUsage() throws Exception {
        start();
        assertEquals("Usage: /ars [reload|spawnradius <int>|sharebed <true|false>|maxspawnbed <int>|help|version]\n", run("ars foo"));
    }

    @Test
    void tabCompletionOffersValuesTheCommandAccepts() throws Exception {
        start();
        // The trailing space gives an empty last argument, which makes the completer offer the
        // whole subcommand list.
        assertEquals("[reload, spawnradius, sharebed, maxspawnbed, help, version]\n", run("tab ars "));
        assertEquals("[100, 200, 300]\n", run("tab ars spawnradius "));
        // One of the suggested radii must itself be accepted by the command.
        assertEquals("Spawn radius set to 100\n", run("ars spawnradius 100"));
        assertEquals("[true, false]\n", run("tab ars sharebed "));
    }

    @Test
    void logFalseSilencesInfoLines() throws Exception {
        start("log: true", "log: false");
        String joined = run("join Alice");
        assertFalse(joined.contains("[INFO]"), joined);
        // The join still teleports Alice away from the world spawn, only without the INFO lines.
        assertFalse(joined.contains("at world 0.0 64.0 0.0"), joined);
    }
}
