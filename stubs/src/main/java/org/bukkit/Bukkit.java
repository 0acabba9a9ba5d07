/* Stand-in for Paper's server API (not served by any registry): only what the plug-in calls. */
package org.bukkit;

import net.kyori.adventure.text.Component;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    /** Called once by the server as it starts. */
    public static void setServer(Server running) { server = running; }

    public static Inventory createInventory(InventoryHolder owner, int size, Component title) {
        return server.createInventory(owner, size, title);
    }

    /** Null when no world of that name is loaded. */
    public static World getWorld(String name) { return server.getWorld(name); }
}
