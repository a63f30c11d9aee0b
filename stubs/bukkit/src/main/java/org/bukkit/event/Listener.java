// Stand-in for the Bukkit API of a Minecraft server: only the members that are called.
package org.bukkit.event;

public interface Listener {
}
