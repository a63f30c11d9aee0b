// Stand-in for the Bukkit API of a Minecraft server: only the members that are called.
package org.bukkit.entity;

public interface Entity {
}
