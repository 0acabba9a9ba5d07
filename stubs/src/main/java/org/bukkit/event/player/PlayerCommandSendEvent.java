/* Stand-in for Paper's server API (not served by any registry): only what the plug-in calls. */
package org.bukkit.event.player;

import java.util.Collection;
import org.bukkit.entity.Player;

/** Names removed from getCommands() are not sent to the player. */
public class PlayerCommandSendEvent extends PlayerEvent {
    private final Collection<String> commands;

    public PlayerCommandSendEvent(Player player, Collection<String> commands) {
        super(player);
        this.commands = commands;
    }

    public Collection<String> getCommands() { return commands; }
}
