// Stand-in for the Bukkit API of a Minecraft server: only the members that are called.
package org.bukkit.event.block;

import org.bukkit.block.Block;

/**
 * Not Cancellable here, unlike Bukkit's BlockPlaceEvent.
 */
public class BlockPlaceEvent extends BlockEvent {

    public BlockPlaceEvent(Block block) {
        super(block);
    }
}
