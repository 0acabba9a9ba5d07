/* Stand-in for Paper's server API (not served by any registry): only what the plug-in calls. */
package com.destroystokyo.paper.event.brigadier;

import com.mojang.brigadier.tree.RootCommandNode;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/** The tree about to be sent to the player; nodes removed from it are not sent. */
public class AsyncPlayerSendCommandsEvent<S> extends PlayerEvent {
    private final RootCommandNode<S> node;
    private final boolean hasFiredAsync;

    public AsyncPlayerSendCommandsEvent(Player player, RootCommandNode<S> node, boolean hasFiredAsync) {
        super(player);
        this.node = node;
        this.hasFiredAsync = hasFiredAsync;
    }

    public RootCommandNode<S> getCommandNode() { return node; }

    public boolean hasFiredAsync() { return hasFiredAsync; }
}
