/*
 * Immutable pair of a home's display name and its saved location.
 */
package Server.homeKeeper;

import org.bukkit.Location;

public record Home(String name, Location location) {}
