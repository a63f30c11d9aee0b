// Stand-in for the Bukkit API of a Minecraft server: only the members that are called.
package org.bukkit;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Properties;

import org.bukkit.block.Block;

/**
 * A flat world: grass at y=63 over dirt and stone, air above. A block that changes is kept in the
 * file as "x,y,z=MATERIAL", or "x,y,z=MATERIAL FACING HEAD|FOOT" for a bed.
 */
public class World {

    private final String name;
    private final File file;
    private final Properties blocks = new Properties();

    public World(String name, File file) {
        this.name = name;
        this.file = file;
        if (file.exists()) {
            try (FileReader reader = new FileReader(file)) {
                blocks.load(reader);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public String getName() {
        return name;
    }

    /**
     * Fixed at 320 in this stub for every world; Bukkit reports each world's own height.
     */
    public int getMaxHeight() {
        return 320;
    }

    public Location getSpawnLocation() {
        return new Location(this, 0, 64, 0);
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public String getState(int x, int y, int z) {
        return blocks.getProperty(x + "," + y + "," + z, y > 63 ? "AIR" : y == 63 ? "GRASS_BLOCK" : y >= 60 ? "DIRT" : "STONE");
    }

    public void setState(Block block, String state) {
        Location location = block.getLocation();
        blocks.setProperty((int) location.getX() + "," + (int) location.getY() + "," + (int) location.getZ(), state);
        try (FileWriter writer = new FileWriter(file)) {
            blocks.store(writer, "blocks changed in " + name);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
