/* Stand-in for Paper's server API (not served by any registry): only what the plug-in calls. */
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

public interface CommandSender extends Audience {
}
