/* Stand-in for Paper's server API (not served by any registry): only what the plug-in calls. */
package io.papermc.paper.command.brigadier;

import org.bukkit.command.CommandSender;

public interface CommandSourceStack {
    CommandSender getSender();
}
