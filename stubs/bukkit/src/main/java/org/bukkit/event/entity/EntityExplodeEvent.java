// Stand-in for the Bukkit API of a Minecraft server: only the members that are called.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

/**
 * Not Cancellable here, unlike Bukkit.
 */
public class EntityExplodeEvent extends EntityEvent {

    private final List<Block> blocks;

    public EntityExplodeEvent(Entity entity, List<Block> blocks) {
        super(entity);
        this.blocks = blocks;
    }

    /** The blocks the explosion destroys once every listener has run. */
    public List<Block> blockList() {
        return blocks;
    }
}
