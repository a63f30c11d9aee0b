// Stand-in for the Bukkit API of a Minecraft server: only the members that are called.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockBreakEvent extends BlockEvent {

    public BlockBreakEvent(Block block) {
        super(block);
    }
}
