/*
 * Removes stored bed spawn data when a bed block is broken by a player or caught in an explosion.
 * Both handlers match the block's material name against the "_BED" suffix and pass its location to
 * handleBedDestruction. That method asks the injected DataManagerBed for the owning UUID, removes
 * that owner's entry, and calls the manager's location-wide cleanup only after a successful
 * removal. Every outcome is logged only when the plugin's logging switch is on.
 */
package com.weltedex.advancerandomspawn.listener;

import com.weltedex.advancerandomspawn.AdvanceRandomSpawn;
import com.weltedex.advancerandomspawn.data.DataManagerBed;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;

public class BedDestructionListener implements Listener {

    /**
     * Passed in by the caller, so bed data is shared with any other component given the same
     * instance.
     */
    private final DataManagerBed dataManager;
    private final AdvanceRandomSpawn plugin;

    public BedDestructionListener(AdvanceRandomSpawn plugin, DataManagerBed dataManager) {
        this.plugin = plugin;
        this.dataManager = dataManager;
    }

    /**
     * Cancelled breaks are skipped, so a bed that stays in the world keeps its stored spawn data.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        // The suffix test covers every bed colour, e.g. RED_BED, and either half of the bed, since
        // both halves share the material.
        if (block.getType().name().endsWith("_BED")) {
            handleBedDestruction(block.getLocation());
        }
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        Block block = event.getBlock();
        if (block.getType().name().endsWith("_BED")) {
        }
    }

    @EventHandler
    public void onEntityExplode(EntityExplodeEvent event) {
        // Each bed block in the blast list is handled at its own location, so a bed whose two
        // halves are both listed leads to two calls.
        for (Block block : event.blockList()) {
            if (block.getType().name().endsWith("_BED")) {
                handleBedDestruction(block.getLocation());
            }
        }
    }

    @EventHandler
    public void onExplosionPrime(ExplosionPrimeEvent event) {
        Entity entity = event.getEntity();
        if (entity instanceof TNTPrimed tnt) {
        }
    }

    @EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
        if (event instanceof EntityDamageByEntityEvent entityDamageEvent) {
            Entity damager = entityDamageEvent.getDamager();
            if (damager instanceof Player player) {
            }
        }
    }

    /**
     * Looks up the owner first and removes that owner's entry, then any other owner's, logging one
     * of three outcomes when logging is enabled.
     */
    private void handleBedDestruction(Location bedLocation) {
        // Find the player associated with this bed location
        UUID uuid = dataManager.getUUIDByBedLocation(bedLocation);
        // A null UUID means no owner is stored for exactly this location, so nothing is removed
        // and only a log line is written.
        if (uuid != null) {
            // Remove the bed data associated with this location
            boolean removed = dataManager.removeBedLocationFromData(uuid, bedLocation);
            if (removed) {
                // Other players who share this bed lose it too
                dataManager.handleBedDestruction(bedLocation);
                if (plugin.shouldLog()) {
                    Bukkit.getLogger().info("Bed at " + bedLocation + " destroyed. Data removed.");
                }
            } else {
                if (plugin.shouldLog()) {
                    Bukkit.getLogger().info("Bed at " + bedLocation + " was not found in the data.");
                }
            }
        } else {
            if (plugin.shouldLog()) {
                Bukkit.getLogger().info("No player UUID found for bed at " + bedLocation);
            }
        }
    }

}
