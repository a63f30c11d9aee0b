// Stand-in for the Bukkit API of a Minecraft server: only the members that are called.
package org.bukkit.event;

/** The order in which handlers get an event: LOWEST first. */
public enum EventPriority {
    /**
     * Bukkit also has LOW, HIGH, HIGHEST and MONITOR.
     */
    LOWEST,
    NORMAL
}
