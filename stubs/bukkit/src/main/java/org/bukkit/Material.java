// Stand-in for the Bukkit API of a Minecraft server: only the members that are called.
package org.bukkit;

public enum Material {
    AIR(false, true),
    STONE(true, false),
    DIRT(true, false),
    GRASS_BLOCK(true, false),
    WATER(false, true),
    LAVA(false, false),
    BAMBOO(true, true),
    OAK_LEAVES(true, true),
    GLASS(true, true),
    RED_BED(true, false),
    WHITE_BED(true, false);

    private final boolean solid;
    private final boolean transparent;

    Material(boolean solid, boolean transparent) {
        this.solid = solid;
        this.transparent = transparent;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean isAir() {
        return this == AIR;
    }

    public boolean isTransparent() {
        return transparent;
    }
}
