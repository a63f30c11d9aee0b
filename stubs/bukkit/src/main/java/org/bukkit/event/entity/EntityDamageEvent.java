// Stand-in for the Bukkit API of a Minecraft server: only the members that are called.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * Not Cancellable here, unlike Bukkit.
 */
public class EntityDamageEvent extends EntityEvent {

    public EntityDamageEvent(Entity entity) {
        super(entity);
    }
}
