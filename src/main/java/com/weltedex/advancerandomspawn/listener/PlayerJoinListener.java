package com.weltedex.advancerandomspawn.listener;

import com.weltedex.advancerandomspawn.AdvanceRandomSpawn;
import com.weltedex.advancerandomspawn.data.DataManagerBed;
import com.weltedex.advancerandomspawn.data.DataManagerSpawn;

import java.io.File;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

/**
 * Puts first-time players at a random surface location, registers returning players who have no
 * stored data, and picks the respawn point.
 */
public class PlayerJoinListener implements Listener {

    private final AdvanceRandomSpawn plugin;
    private final Random random = new Random();
    private final DataManagerSpawn dataManager;
    private final DataManagerBed dataManagerBed;

    public PlayerJoinListener(AdvanceRandomSpawn plugin, DataManagerBed dataManagerBed) {
        this.plugin = plugin;
        // Spawn data and bed data are written together on join, so both stores start with the same
        // location.
        this.dataManager = new DataManagerSpawn(plugin);
        this.dataManagerBed = dataManagerBed;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        UUID uuid = player.getUniqueId();

        // Check if player has played before
        if (!player.hasPlayedBefore()) {

            // Check if random spawn is enabled
            if (!plugin.getConfig().getBoolean("enable", true)) {
                // Random spawn is on by default; only an explicit false in the config turns it
                // off.
                return;
            }

            // Retrieve the list of active worlds from the config
            List<String> activeWorlds = plugin.getConfig().getStringList("activeWorlds");

            // Try to get the first configured world
            World world = activeWorlds.isEmpty() ? null : Bukkit.getWorld(activeWorlds.get(0));

            // Only the first entry of activeWorlds is used, and an empty list is handled the same
            // as an unknown world name.
            if (world == null) {
                plugin.getLogger().warning("Configured world not found!");
                return;
            }

            // The radius is applied on both axes, so the default of 1000 gives a square from -1000
            // to 1000 in X and Z.
            int spawnRadius = plugin.getConfig().getInt("spawnRadius", 1000);

            // Find a safe random spawn location
            Location randomSpawnLocation = getSafeRandomLocation(world, spawnRadius);
            if (randomSpawnLocation != null) {
                // Teleport the player to the random location
                player.teleport(randomSpawnLocation);
                // Set the player's spawn point to this location
                player.setBedSpawnLocation(randomSpawnLocation, true);

                // Save the player's spawn data
                dataManager.updatePlayerData(player.getUniqueId(), player.getName(), randomSpawnLocation);

                // The random spawn is also recorded as a bed spawn, so respawn can find it before
                // the player ever sleeps.
                dataManagerBed.updateBedSpawnData(player.getUniqueId(), player.getName(), randomSpawnLocation);

                if (plugin.shouldLog()) {
                    plugin.getLogger()
                            .info("Teleported " + player.getName() + " to a safe random location and set as spawn point.");
                }
            } else {
                plugin.getLogger().warning("Failed to find a safe location for teleportation.");
            }

        } else if (!hasPlayerData(uuid)) {
            // Returning player without data in player_data_spawn.yml

            // Get the current world spawn location and save it
            Location worldSpawnLocation = player.getWorld().getSpawnLocation();
            // The spawn of the world the player is currently in is stored, not a world from the
            // config.
            dataManager.updatePlayerData(uuid, player.getName(), worldSpawnLocation);

            dataManagerBed.updateBedSpawnData(player.getUniqueId(), player.getName(), worldSpawnLocation);

            if (plugin.shouldLog()) {
                plugin.getLogger().info("Registered old player " + player.getName() + " with world spawn.");
            }
        }
    }


    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        UUID playerUUID = player.getUniqueId();

        // Get the player's latest valid bed location
        Location bedLocation = dataManagerBed.getLatestValidBedLocation(playerUUID);

        // If a valid bed location is found, use it for respawn
        if (bedLocation != null && isLocationSafe(bedLocation)) {
            // Only a bed location that also passes isLocationSafe is used in this branch.
            event.setRespawnLocation(bedLocation);
            if (plugin.shouldLog()) {
                plugin.getLogger().info("Respawning " + player.getName() + " at their last valid bed spawn location.");
            }
        } else {
            // If no valid bed location exists, respawn at the original location or world spawn
            Location lastValidBedLocation = dataManagerBed.getLatestValidBedLocation(playerUUID);

            // This repeats the lookup from the first branch, so a stored location that failed the
            // safety check is not used here either.
            if (lastValidBedLocation != null && isLocationSafe(lastValidBedLocation)) {
                event.setRespawnLocation(lastValidBedLocation);
                if (plugin.shouldLog()) {
                    plugin.getLogger().info("Respawning " + player.getName() + " at their last valid bed spawn location.");
                }
            } else {
                // Respawn at original location or world spawn if no valid bed location is found
                Location originalLocation = dataManager.getPlayerData(playerUUID) == null ? null : dataManager.getPlayerData(playerUUID).getLocation(); // Get original location from the spawn data

                // When no location was stored, the spawn of the player's current world is used
                // instead.
                if (originalLocation == null) {
                    // If original location is not found, respawn at the world's spawn location
                    originalLocation = player.getWorld().getSpawnLocation();
                }

                event.setRespawnLocation(originalLocation);
                if (plugin.shouldLog()) {
                    plugin.getLogger()
                            .info("No valid bed found for " + player.getName() + ". Respawning at original location or world spawn.");
                }
            }
        }
    }


    /**
     * Tries at most 10 random points; returns null when none gives a safe surface, and callers
     * must handle that null.
     */
    private Location getSafeRandomLocation(World world, int spawnRadius) {
        int minX = -spawnRadius;
        int maxX = spawnRadius;
        int minY = 64; // Minimum Y-level
        int maxY = 100; // Maximum Y-level
        int minZ = -spawnRadius;
        int maxZ = spawnRadius;

        int attempts = 10;
        while (attempts > 0) {
            // Adding 1 to the span makes both bounds inclusive: a radius of 1000 gives 2001
            // possible values from -1000 to 1000.
            int x = random.nextInt((maxX - minX) + 1) + minX;
            // The random Y from 64 to 100 is overwritten by findSurfaceLocation, which scans the
            // whole column from the top.
            int y = random.nextInt((maxY - minY) + 1) + minY;
            int z = random.nextInt((maxZ - minZ) + 1) + minZ;

            Location testLocation = new Location(world, x, y, z);

            // Adjust the Y-position to the surface
            Location surfaceLocation = findSurfaceLocation(testLocation);

            // Ensure the surface location is safe
            if (surfaceLocation != null && isLocationSafe(surfaceLocation)) {
                return surfaceLocation; // Return the safe surface location
            }

            // A column with no surface and an unsafe surface both use up one attempt.
            attempts--;
        }

        return null; // Return null if a safe location is not found
    }


    /**
     * Scans down from the world's maximum height and returns the position above the first non-air
     * block that has a solid, non-water block beneath it.
     */
    private Location findSurfaceLocation(Location location) {
        // Create a new location to examine
        Location surfaceLocation = location.clone();

        // Start searching from the maximum height down to y = 1
        for (int y = location.getWorld().getMaxHeight(); y > 0; y--) {
            // The clone is modified in place on each pass, so the location that is returned is
            // this same object.
            surfaceLocation.setY(y);

            // Check if the block at the current Y-level is not air
            Block block = surfaceLocation.getBlock();
            if (block.getType() != Material.AIR) {
                // If it's not air, check the block below
                Block belowBlock = surfaceLocation.getBlock().getRelative(0, -1, 0);

                // Water and transparent blocks below are rejected, so the scan keeps going down
                // past them.
                if (belowBlock.getType() != Material.AIR && !belowBlock.getType().isTransparent() && !belowBlock.getType().equals(Material.WATER)) {
                    // Found the top non-air block, so return the location one block above
                    return surfaceLocation.add(0, 1, 0);
                }
            }
        }

        // If no suitable location is found, return null
        return null;
    }

    /**
     * A location is unsafe when its own block is lava, water, bamboo or leaves, or when the block
     * under it is air, water or transparent.
     */
    private boolean isLocationSafe(Location location) {
        Block block = location.getBlock();

        // Check if the block at the location is safe
        Material blockType = block.getType();
        if (blockType == Material.LAVA || blockType == Material.WATER || blockType == Material.BAMBOO || blockType.name().endsWith("_LEAVES")) {
            return false;
        }

        // Check block below to avoid water, air, or transparent blocks
        Block belowBlock = block.getRelative(0, -1, 0);
        Material belowType = belowBlock.getType();
        return belowType != Material.AIR && !belowType.isTransparent() && belowType != Material.WATER;
    }

    /**
     * Loads the YAML file from disk on every call; a missing file counts as no data.
     */
    public boolean hasPlayerData(UUID uuid) {
        File dataFile = new File(plugin.getDataFolder(), "data/player_data_spawn.yml");

        if (!dataFile.exists()) {
            return false;
        }

        FileConfiguration dataConfig = YamlConfiguration.loadConfiguration(dataFile);

        // Check if the player's UUID is present in the data file
        return dataConfig.contains(uuid.toString());
    }
}
