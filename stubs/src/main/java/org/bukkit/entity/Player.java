/* Stand-in for Paper's server API (not served by any registry): only what the plug-in calls. */
package org.bukkit.entity;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import org.bukkit.Location;

public interface Player extends HumanEntity {
    String getName();

    UUID getUniqueId();

    boolean isOp();

    Location getLocation();

    CompletableFuture<Boolean> teleportAsync(Location location);
}
