/* Stand-in for Paper's server API (not served by any registry): only what the plug-in calls. */
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {
    PersistentDataType<String, String> STRING = new PersistentDataType<>() {};
    PersistentDataType<Integer, Integer> INTEGER = new PersistentDataType<>() {};
}
