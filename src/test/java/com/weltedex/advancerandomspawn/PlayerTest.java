/*
 * Drives the plugin through the test server's console lines, then reads its YAML data files to
 * check first spawns, recorded spawns, beds and quit positions. Each test starts a fresh server,
 * optionally rewriting config.yml first. Most bed checks rely on a bed's head lying one block east
 * of its foot and being what gets saved: a bed placed at 5 64 5 is stored as world,6.0,64.0,5.0.
 */
package com.weltedex.advancerandomspawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.jupiter.api.Test;

/** Joins, respawns, beds and quits, acted out at the server console. */
class PlayerTest extends ServerTest {

    /**
     * The player must be online, because uuid finds the name among online players and throws
     * otherwise.
     */
    private List<String> beds(String name) {
        return yaml("data/player_spawn_bed.yml").getStringList("players." + uuid(name) + ".beds");
    }

    /** Places a bed with its foot at x 64 z and its head one block east, and has the player sleep in it. */
    private void sleepInNewBed(String name, int x, int z) {
        // Facing east puts the head at x plus one, and sleeping at the foot enters the bed at its
        // head.
        run("place " + name + " red_bed " + x + " 64 " + z + " east");
        run("sleep " + name + " " + x + " 64 " + z);
    }

    @Test
    void firstJoinLandsOnASafeSpotWithinTheRadiusAndIsSaved() throws Exception {
        // Radius 3 keeps the first spawn within 3 blocks of the origin on each axis, and the same
        // point must be both the recorded spawn and the first bed.
        start("spawnRadius: 1000", "spawnRadius: 3");
        String joined = run("join Alice");
        Matcher at = Pattern.compile("Alice joined at world (\\S+) 64.0 (\\S+)").matcher(joined);
        assertTrue(at.find(), joined);
        double x = Double.parseDouble(at.group(1));
        double z = Double.parseDouble(at.group(2));
        assertTrue(Math.abs(x) <= 3 && Math.abs(z) <= 3, joined);
        assertEquals(x, yaml("data/player_data_spawn.yml").get(uuid("Alice") + ".x"));
        assertEquals(List.of("world," + x + ",64.0," + z), beds("Alice"));
    }

    @Test
    void firstJoinWithoutTheWorldOrASafeSpotLeavesThePlayerWhereTheyAre() throws Exception {
        // Naming a world that doesn't exist makes the plugin warn and leave the joining player at
        // the world spawn 0 64 0.
        start("- world", "- nether");
        String joined = run("join Alice");
        assertTrue(joined.contains("[WARNING] [AdvanceRandomSpawn] Configured world not found!"), joined);
        assertTrue(joined.contains("Alice joined at world 0.0 64.0 0.0"), joined);
        // Restoring the world and setting the radius to 0 leaves only the origin as a candidate,
        // and water below it makes that spot unsafe, so Bob also stays at the world spawn.
        write("config.yml", Files.readString(file("config.yml").toPath()).replace("nether", "world").replace("1000", "0"));
        run("ars reload");
        run("place Alice water 0 63 0");
        joined = run("join Bob");
        assertTrue(joined.contains("Failed to find a safe location for teleportation."), joined);
        assertTrue(joined.contains("Bob joined at world 0.0 64.0 0.0"), joined);
    }

    @Test
    void returningPlayerWithoutDataIsRegisteredAndOneWithDataKeepsTheirBed() throws Exception {
        // A name in players.txt before start makes the server report that player as having played
        // before, the case the plugin registers with the world spawn.
        Files.writeString(new File(folder, "players.txt").toPath(), "Alice\n");
        start();
        assertTrue(run("join Alice").contains("Registered old player Alice with world spawn."));
        assertEquals(0.0, yaml("data/player_data_spawn.yml").get(uuid("Alice") + ".x"));
        assertEquals(List.of("world,0.0,64.0,0.0"), beds("Alice"));

        run("join Bob");
        // The head at 6 64 5 must replace the first-spawn entry under the default of one bed per
        // player and survive a rejoin.
        sleepInNewBed("Bob", 5, 5);
        run("quit Bob");
        assertFalse(run("join Bob").contains("Registered old player"));
        assertEquals(List.of("world,6.0,64.0,5.0"), beds("Bob"));
    }

    @Test
    void respawnGoesToTheBedThenTheRecordedSpawnThenTheWorldSpawn() throws Exception {
        start();
        String spawn = run("join Alice").replaceAll("(?s).*joined at ", "");
        sleepInNewBed("Alice", 10, 10);
        assertTrue(run("die Alice").contains("Alice respawned at world 11.0 64.0 10.0"));
        // Breaking the head removes the bed, so the next death falls back to the recorded first
        // spawn.
        run("break Alice 11 64 10");
        assertTrue(run("die Alice").contains("Alice respawned at " + spawn));
        sleepInNewBed("Alice", 12, 12);
        run("quit Alice");
        run("join Carol");
        // While Alice is offline, Carol breaks the foot, which clears both halves, and puts leaves
        // where the head was, so the stored bed at 13 64 12 is no longer a bed when Alice dies.
        run("break Carol 12 64 12");
        run("place Carol oak_leaves 13 64 12");
        run("join Alice");
        assertTrue(run("die Alice").contains("Alice respawned at " + spawn));

        // Bob joins after the configured world is renamed, so the plugin finds no bed for him and
        // the world spawn is used.
        write("config.yml", Files.readString(file("config.yml").toPath()).replace("- world", "- nether"));
        run("ars reload");
        run("join Bob");
        String respawned = run("die Bob");
        assertTrue(respawned.contains("No valid bed found for Bob"), respawned);
        assertTrue(respawned.contains("Bob respawned at world 0.0 64.0 0.0"), respawned);
    }

    @Test
    void aBedInAWorldThatIsNotLoadedIsLeftOutAndTheOtherBedsAreKept() throws Exception {
        String other = "00000000-0000-0000-0000-000000000002";
        // One player's only bed lies in a world the server doesn't have; saving Alice's new bed
        // must still keep the other player's bed.
        write("data/player_spawn_bed.yml", "players:\n  00000000-0000-0000-0000-000000000001:\n    beds:\n    - nether,5.0,64.0,5.0\n  "
                + other + ":\n    beds:\n    - world,20.0,64.0,20.0\n");
        start();
        run("join Alice");
        sleepInNewBed("Alice", 90, 90);
        assertEquals(List.of("world,20.0,64.0,20.0"), yaml("data/player_spawn_bed.yml").getStringList("players." + other + ".beds"));
        assertEquals(List.of("world,91.0,64.0,90.0"), beds("Alice"));
    }

    @Test
    void anotherPlayersFirstJoinKeepsTheBed() throws Exception {
        start();
        run("join Alice");
        sleepInNewBed("Alice", 20, 20);
        run("join Bob");
        assertTrue(run("die Alice").contains("Alice respawned at world 21.0 64.0 20.0"));
    }

    @Test
    void theLastBedSleptInIsTheNewestAfterManyAlternations() throws Exception {
        // With two beds allowed, sixteen alternating sleeps must leave exactly the two heads, the
        // last slept, 31 64 40, coming last and used on death.
        start("max_spawn_beds: 1", "max_spawn_beds: 2");
        run("join Alice");
        for (int i = 0; i < 8; i++) {
            sleepInNewBed("Alice", 30, 30);
            sleepInNewBed("Alice", 30, 40);
        }
        assertEquals(List.of("world,31.0,64.0,30.0", "world,31.0,64.0,40.0"), beds("Alice"));
        assertTrue(run("die Alice").contains("Alice respawned at world 31.0 64.0 40.0"));
    }

    @Test
    void shareBedDecidesWhetherTheOtherOwnerKeepsTheBed() throws Exception {
        start();
        run("join Alice");
        run("join Bob");
        sleepInNewBed("Alice", 50, 50);
        // With share_bed false by default, Bob sleeping in Alice's bed takes it from her list;
        // after sharebed true, Alice sleeping there again leaves it in both lists.
        run("sleep Bob 50 64 50");
        assertFalse(beds("Alice").contains("world,51.0,64.0,50.0"));
        assertTrue(beds("Bob").contains("world,51.0,64.0,50.0"));

        run("ars sharebed true");
        run("sleep Alice 50 64 50");
        assertTrue(beds("Alice").contains("world,51.0,64.0,50.0"));
        assertTrue(beds("Bob").contains("world,51.0,64.0,50.0"));
    }

    @Test
    void breakingEitherHalfOfABedRemovesItAndNoOtherBed() throws Exception {
        start();
        run("join Alice");
        sleepInNewBed("Alice", 60, 60);
        run("break Alice 60 64 60");
        assertFalse(beds("Alice").contains("world,61.0,64.0,60.0"));
        run("join Bob");
        // Bob's bed faces west, so its head is at 62 64 70, right beside the head of Alice's bed
        // at 61 64 70; breaking Alice's head must leave Bob's bed alone.
        run("place Bob red_bed 63 64 70 west");
        run("sleep Bob 63 64 70");
        sleepInNewBed("Alice", 60, 70);
        run("break Alice 61 64 70");
        assertEquals(List.of(), beds("Alice"));
        assertEquals(List.of("world,62.0,64.0,70.0"), beds("Bob"));
    }

    /** Another plug-in that keeps every block from being broken, as a region protection plug-in does. */
    public static class Protection implements Listener {

        @EventHandler(priority = EventPriority.LOWEST)
        public void onBlockBreak(BlockBreakEvent event) {
            event.setCancelled(true);
        }
    }

    @Test
    void aBreakThatAnotherPluginCancelsKeepsTheBed() throws Exception {
        start();
        server.getPluginManager().registerEvents(new Protection(), plugin);
        run("join Alice");
        sleepInNewBed("Alice", 70, 70);
        run("break Alice 70 64 70");
        run("break Alice 71 64 70");
        assertEquals(List.of("world,71.0,64.0,70.0"), beds("Alice"));
    }

    @Test
    void anExplosionRemovesABed() throws Exception {
        start();
        run("join Alice");
        sleepInNewBed("Alice", 80, 80);
        // The blast reaches two blocks each way from 80 65 80, covering both halves of the bed at
        // y 64.
        run("explode 80 65 80");
        assertEquals(List.of(), beds("Alice"));
    }

    @Test
    void quitSavesTheLocation() throws Exception {
        start();
        run("join Alice");
        String uuid = uuid("Alice");
        run("tp Alice 10 70 -5");
        run("quit Alice");
        YamlConfiguration exit = yaml("data/player_last_coordinate.yml");
        assertEquals(List.of(10.0, 70.0, -5.0), List.of(exit.get(uuid + ".x"), exit.get(uuid + ".y"), exit.get(uuid + ".z")));
    }
}
