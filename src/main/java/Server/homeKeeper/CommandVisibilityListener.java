package Server.homeKeeper;

import com.destroystokyo.paper.event.brigadier.AsyncPlayerSendCommandsEvent;

import java.util.Iterator;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandSendEvent;

/**
 * Hides the namespaced {@code homekeeper:hk} command from the command list
 * sent to players. The plain {@code /hk} command stays visible.
 */
public class CommandVisibilityListener implements Listener {

    /**
     * Compared ignoring case against each command name sent to the player.
     */
    private static final String HIDE = "homekeeper:hk";

    @EventHandler
    public void onCommandSend(PlayerCommandSendEvent event) {
        // An explicit iterator lets entries be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<String> it = event.getCommands().iterator();
        while (it.hasNext()) {
            if (it.next().equalsIgnoreCase(HIDE)) it.remove();
        }
    }

    @EventHandler
    public void onBrigadierSend(AsyncPlayerSendCommandsEvent<?> event) {
        // Only a firing with no earlier async firing is handled.
        if (event.hasFiredAsync()) return;
        event.getCommandNode().getChildren().removeIf(node -> node.getName().equalsIgnoreCase(HIDE));
    }
}
