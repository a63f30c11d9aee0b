// Stand-in for the Bukkit API of a Minecraft server: only the members that are called.
package org.bukkit.block.data.type;

import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;

/** A bed block; its facing points from the foot to the head. */
public interface Bed extends BlockData {

    enum Part {
        HEAD,
        FOOT
    }

    BlockFace getFacing();

    Part getPart();
}
