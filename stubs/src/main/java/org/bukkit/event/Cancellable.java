/* Stand-in for Paper's server API (not served by any registry): only what the plug-in calls. */
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
