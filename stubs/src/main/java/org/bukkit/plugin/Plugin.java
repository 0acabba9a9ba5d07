/* Stand-in for Paper's server API (not served by any registry): only what the plug-in calls. */
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}
