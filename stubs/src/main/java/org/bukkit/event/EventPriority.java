/* Stand-in for Paper's server API (not served by any registry): only what the plug-in calls. */
package org.bukkit.event;

/** Handlers run in this order, MONITOR last. */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
