package com.weltedex.advancerandomspawn.listeners;

import com.weltedex.advancerandomspawn.AdvanceRandomSpawn;
import com.weltedex.advancerandomspawn.data.DataManagerBed;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Bed;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;

/**
 * Records beds that players sleep in and clears them for online players when a bed is broken.
 */
public class EventHandlerBed implements Listener {

    private final AdvanceRandomSpawn plugin;
    private final DataManagerBed dataManager;

    public EventHandlerBed(AdvanceRandomSpawn plugin, DataManagerBed dataManager) {
        this.plugin = plugin;
        this.dataManager = dataManager;
    }

    @EventHandler
    public void onPlayerBedEnter(PlayerBedEnterEvent event) {
        Player player = event.getPlayer();
        Block bedBlock = event.getBed(); // Get the bed block

        // The suffix check keeps only bed blocks, so no other block type is recorded as a bed
        // spawn.
        if (bedBlock.getType().name().endsWith("_BED")) {
            Location bedLocation = bedBlock.getLocation();
            // Entering a bed is enough to store it as the spawn, even if the server later refuses
            // to let the player sleep.
            dataManager.updateBedSpawnData(player.getUniqueId(), player.getName(), bedLocation);
            if (plugin.shouldLog()) {
                plugin.getLogger()
                        .info("Player " + player.getName() + " has set their bed spawn location at " + bedLocation);
            }
        }
    }


    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        Location blockLocation = block.getLocation();

        // Check if the broken block is a bed
        if (block.getType().name().endsWith("_BED")) {
            // Remove the bed location for all online players associated with this bed
            for (Player player : Bukkit.getOnlinePlayers()) {
                // Remove the bed if it matches the current bed block
                boolean removed = dataManager.removeBedSpawn(player.getUniqueId(), blockLocation);

                // Handle the other half of the bed
                Location adjacentBedLocation = getAdjacentBedLocation(blockLocation, block.getBlockData());
                if (adjacentBedLocation != null) {
                    removed = dataManager.removeBedSpawn(player.getUniqueId(), adjacentBedLocation) || removed;
                }

                if (removed && plugin.shouldLog()) {
                    plugin.getLogger()
                            .info("Spawn bed for player " + player.getName() + " at " + blockLocation + " has been removed because the bed was destroyed.");
                }
            }
        }
    }

    /**
     * This method calculates the location of the other part of the bed, if applicable,
     * by stepping one block from the foot towards the head, or from the head back to the foot.
     */
    private Location getAdjacentBedLocation(Location location, BlockData blockData) {
        if (blockData instanceof Bed bed) {
            BlockFace facing = bed.getPart() == Bed.Part.HEAD ? bed.getFacing().getOppositeFace() : bed.getFacing();

            // Clone the location to avoid modifying the original
            Location adjacentLocation = location.clone();

            // Determine the adjacent block location based on the bed's facing direction
            switch (facing) {
                case NORTH:
                    adjacentLocation.add(0, 0, -1); // Move one block north
                    break;
                case SOUTH:
                    adjacentLocation.add(0, 0, 1); // Move one block south
                    break;
                case EAST:
                    adjacentLocation.add(1, 0, 0); // Move one block east
                    break;
                case WEST:
                    adjacentLocation.add(-1, 0, 0); // Move one block west
                    break;
                default:
                    return null; // No adjacent part for other facings
            }

            return adjacentLocation; // Return the calculated adjacent bed location
        }
        return null;
    }
}
