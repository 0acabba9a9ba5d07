/* Stand-in for Paper's server API (not served by any registry): only what the plug-in calls. */
package org.bukkit;

public enum Material {
    GRASS_BLOCK, ENDER_PEARL, RED_BED, NAME_TAG, BARRIER, WRITABLE_BOOK, PAPER, OAK_DOOR, REDSTONE,
    NETHER_STAR, KNOWLEDGE_BOOK, ARROW, GRAY_STAINED_GLASS_PANE
}
