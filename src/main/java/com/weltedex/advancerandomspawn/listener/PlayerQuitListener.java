/*
 * Saves each leaving player's UUID, name and current location through a DataManagerExit, then
 * writes a log line when the plugin's logging switch is on.
 */
package com.weltedex.advancerandomspawn.listener;

import com.weltedex.advancerandomspawn.AdvanceRandomSpawn;
import com.weltedex.advancerandomspawn.data.DataManagerExit;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {

    private final AdvanceRandomSpawn plugin;
    private final DataManagerExit dataManager;


    public PlayerQuitListener(AdvanceRandomSpawn plugin) {
        this.plugin = plugin;
        // Built here rather than passed in, so this listener owns its own exit-data manager
        // instance.
        this.dataManager = new DataManagerExit(plugin);
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // The player is still present during the quit event, so the position read next is where
        // they left.
        Player player = event.getPlayer();

        // Get the player's current location (before they quit)
        Location quitLocation = player.getLocation();

        // Save the player's exit data before they leave the server
        dataManager.updatePlayerDataExit(player.getUniqueId(), player.getName(), quitLocation);

        if (plugin.shouldLog()) {
            plugin.getLogger().info("Player " + player.getName() + " has quit. Data saved: " + quitLocation);
        }
    }
}
