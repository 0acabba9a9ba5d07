/* Stand-in for Paper's server API (not served by any registry): only what the plug-in calls. */
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /** Runs the task on the server's main thread. */
    void runTask(Plugin plugin, Runnable task);
}
