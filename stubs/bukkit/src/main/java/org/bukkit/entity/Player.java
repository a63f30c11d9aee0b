// Stand-in for the Bukkit API of a Minecraft server: only the members that are called.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/** A player acted out from the server console; its messages are printed after its name. */
public class Player implements Entity, CommandSender {

    private final String name;
    private final boolean playedBefore;
    private final PrintStream out;
    private Location location;
    private Location bedSpawnLocation;

    public Player(String name, boolean playedBefore, Location location, PrintStream out) {
        this.name = name;
        this.playedBefore = playedBefore;
        this.location = location;
        this.out = out;
    }

    /** The UUID of an offline-mode server, made from the name. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    public Location getBedSpawnLocation() {
        return bedSpawnLocation;
    }

    /**
     * force is ignored here; in Bukkit, false keeps the location only if a bed is there.
     */
    public void setBedSpawnLocation(Location location, boolean force) {
        bedSpawnLocation = location == null ? null : location.clone();
    }

    @Override
    public void sendMessage(String message) {
        out.println(name + ": " + ChatColor.stripColor(message));
    }
}
