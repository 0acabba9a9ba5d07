/* Stand-in for Paper's server API (not served by any registry): only what the plug-in calls. */
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, RIGHT, SHIFT_LEFT, SHIFT_RIGHT, MIDDLE
}
