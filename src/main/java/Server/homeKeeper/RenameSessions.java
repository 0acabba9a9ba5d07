package Server.homeKeeper;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Tracks players waiting to type a new home name after clicking "rename" in the GUI.
 * The chat message is intercepted and cancelled so it doesn't broadcast.
 */
public class RenameSessions implements Listener {

    private final HomeKeeper plugin;
    /**
     * Maps a player UUID to the home name being renamed. Each player has at most one pending
     * rename, and start replaces any earlier one. Concurrent, as the async chat handler reads and
     * removes entries while the main thread starts and cancels them.
     */
    private final Map<UUID, String> pending = new ConcurrentHashMap<>();

    public RenameSessions(HomeKeeper plugin) {
        this.plugin = plugin;
    }

    public void start(Player player, String oldName) {
        pending.put(player.getUniqueId(), oldName);
        player.sendMessage(Style.warn("Type the new name for '")
                .append(Style.clean(oldName, Style.WHITE))
                .append(Style.clean("' in chat.", Style.ACCENT)));
        player.sendMessage(Style.clean("  Type ", Style.MUTED)
                .append(Style.clean("cancel", Style.TEXT))
                .append(Style.clean(" or click rename again to abort.", Style.MUTED)));
    }

    public boolean cancel(Player player) {
        if (pending.remove(player.getUniqueId()) != null) {
            player.sendMessage(Style.info("Rename cancelled."));
            return true;
        }
        return false;
    }

    public boolean isRenaming(Player player) {
        return pending.containsKey(player.getUniqueId());
    }

    /**
     * LOWEST priority runs this before other chat listeners, so the typed name is cancelled early.
     * With ignoreCancelled, a message already cancelled is skipped and the session stays pending.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onChat(AsyncChatEvent event) {
        Player player = event.getPlayer();
        String oldName = pending.get(player.getUniqueId());
        if (oldName == null) return;

        event.setCancelled(true);
        // Formatting is dropped, leaving plain trimmed text. "cancel" is accepted in any case.
        String input = PlainTextComponentSerializer.plainText().serialize(event.message()).trim();

        if (input.equalsIgnoreCase("cancel")) {
            pending.remove(player.getUniqueId());
            player.sendMessage(Style.info("Rename cancelled."));
            return;
        }

        // The session ends before validation, so after an invalid name the player must click
        // rename again.
        pending.remove(player.getUniqueId());

        // Run on main thread — we may touch inventories and player state
        plugin.getServer().getScheduler().runTask(plugin, () -> applyRename(player, oldName, input));
    }

    private void applyRename(Player player, String oldName, String newName) {
        // Up to 32 letters, digits, underscores or hyphens. For example, "my-base_2" passes and
        // "my base" fails.
        if (!newName.matches("[A-Za-z0-9_\\-]+") || newName.length() > 32) {
            player.sendMessage(Style.error("Invalid name. Use letters, numbers, - or _ (max 32)."));
            return;
        }

        HomeManager hm = plugin.getHomeManager();
        if (!hm.has(player, oldName)) {
            player.sendMessage(Style.error("Home '").append(Style.clean(oldName, Style.WHITE))
                    .append(Style.clean("' no longer exists.", Style.ERROR)));
            return;
        }
        // Allows changing only the case of the same home, such as "base" to "Base", which would
        // otherwise clash with itself.
        if (!oldName.equalsIgnoreCase(newName) && hm.has(player, newName)) {
            player.sendMessage(Style.error("A home named '").append(Style.clean(newName, Style.WHITE))
                    .append(Style.clean("' already exists.", Style.ERROR)));
            return;
        }

        hm.rename(player, oldName, newName);
        player.sendMessage(Style.success("Renamed '").append(Style.clean(oldName, Style.WHITE))
                .append(Style.clean("' to '", Style.SUCCESS))
                .append(Style.clean(newName, Style.WHITE))
                .append(Style.clean("'.", Style.SUCCESS)));
        plugin.getHomesMenu().open(player);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Drops the pending rename so it does not carry over to a later session.
        pending.remove(event.getPlayer().getUniqueId());
    }
}
