// Stand-in for the Bukkit API of a Minecraft server: only the members that are called.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Bed;

public class Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The stored state: the material, and for a bed its facing and HEAD or FOOT. */
    public String[] getState() {
        // Bukkit's getState gives a BlockState; this stub gives the stored text split on spaces.
        return world.getState(x, y, z).split(" ");
    }

    public Material getType() {
        return Material.valueOf(getState()[0]);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Block getRelative(int x, int y, int z) {
        return world.getBlockAt(this.x + x, this.y + y, this.z + z);
    }

    public BlockData getBlockData() {
        String[] state = getState();
        if (state.length < 3) {
            return new BlockData() {
            };
        }
        return new Bed() {
            @Override
            public BlockFace getFacing() {
                return BlockFace.valueOf(state[1]);
            }

            @Override
            public Part getPart() {
                return Part.valueOf(state[2]);
            }
        };
    }
}
