// Stand-in for the Bukkit API of a Minecraft server: only the members that are called.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    public static Logger getLogger() {
        return server.getLogger();
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    /**
     * Fixed false here; real Bukkit reports the running server's online-mode setting.
     */
    public static boolean getOnlineMode() {
        return false;
    }

    public static String getName() {
        return "Bukkit stand-in";
    }

    public static String getVersion() {
        return "1.0";
    }
}
