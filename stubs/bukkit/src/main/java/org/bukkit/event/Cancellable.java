// Stand-in for the Bukkit API of a Minecraft server: only the members that are called.
package org.bukkit.event;

/** An event that a listener can cancel; the server then does not carry it out. */
public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
