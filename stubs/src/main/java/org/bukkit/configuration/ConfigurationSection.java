/* Stand-in for Paper's server API (not served by any registry): only what the plug-in calls. */
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
    /** The keys of this section; with deep, those of every section below it too, as dotted paths. */
    Set<String> getKeys(boolean deep);
}
