// Stand-in for the Bukkit API of a Minecraft server: only the members that are called.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Not Cancellable here, unlike Bukkit's PlayerBedEnterEvent, which is.
 */
public class PlayerBedEnterEvent extends PlayerEvent {

    private final Block bed;

    public PlayerBedEnterEvent(Player player, Block bed) {
        super(player);
        this.bed = bed;
    }

    /** The head of the bed, whichever half was clicked. */
    public Block getBed() {
        return bed;
    }
}
