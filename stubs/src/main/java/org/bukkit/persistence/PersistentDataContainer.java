/* Stand-in for Paper's server API (not served by any registry): only what the plug-in calls. */
package org.bukkit.persistence;

import org.bukkit.NamespacedKey;

public interface PersistentDataContainer {
    <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value);

    /** Null when nothing is stored under the key. */
    <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type);
}
