/*
 * Two-step home deletion. The first request for a name stores it for that player in the pending
 * map and sends clickable Confirm and Cancel buttons, and both buttons re-run /hk delhome. A
 * second request for the same name, typed or clicked, performs the delete. Each player holds at
 * most one pending name, so a request for another name replaces it. cancel clears the entry, and
 * quitting drops it so no confirmation outlives the session.
 */
package Server.homeKeeper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/** Tracks pending home deletions that need a confirm click. */
public class DeleteSessions implements Listener {

    private final HomeKeeper plugin;
    /**
     * Keyed by player UUID. Values are stored lower-cased and compared ignoring case, so
     * requesting 'Base' and then 'base' still confirms.
     */
    private final Map<UUID, String> pending = new HashMap<>();

    public DeleteSessions(HomeKeeper plugin) {
        this.plugin = plugin;
    }

    /**
     * Deletes the home if this name is already pending; otherwise remembers
     * the name and shows a clickable confirm prompt.
     */
    public void request(Player player, String name) {
        HomeManager hm = plugin.getHomeManager();
        // Existence is checked before the pending entry, so a confirm for a home removed in the
        // meantime reports it missing instead of deleting anything.
        if (!hm.has(player, name)) {
            player.sendMessage(Style.error("No home named '")
                .append(Style.clean(name, Style.WHITE))
                .append(Style.clean("'.", Style.ERROR)));
            return;
        }

        String pendingName = pending.get(player.getUniqueId());
        if (pendingName != null && pendingName.equalsIgnoreCase(name)) {
            pending.remove(player.getUniqueId());
            hm.delete(player, name);
            player.sendMessage(Style.success("Deleted home '")
                .append(Style.clean(name, Style.WHITE))
                .append(Style.clean("'.", Style.SUCCESS)));
            return;
        }

        // put replaces any earlier pending name: requesting 'a' and then 'b' leaves only 'b'
        // waiting for confirmation.
        pending.put(player.getUniqueId(), name.toLowerCase(Locale.ROOT));

        Component confirm = Style.clean(" [ Confirm ] ", Style.SUCCESS, TextDecoration.BOLD)
            .clickEvent(ClickEvent.runCommand("/hk delhome " + name))
            .hoverEvent(HoverEvent.showText(Style.clean(
                "Permanently delete '" + name + "'", Style.ERROR)));

        Component cancel = Style.clean(" [ Cancel ] ", Style.ERROR, TextDecoration.BOLD)
            .clickEvent(ClickEvent.runCommand("/hk delhome " + name + " cancel"))
            .hoverEvent(HoverEvent.showText(Style.clean("Keep this home", Style.MUTED)));

        player.sendMessage(Style.warn("Delete '")
            .append(Style.clean(name, Style.WHITE))
            .append(Style.clean("'? This cannot be undone.", Style.ACCENT)));
        player.sendMessage(Component.text("      ").append(confirm)
            .append(Component.text("  ")).append(cancel));
    }

    public void cancel(Player player, String name) {
        String pendingName = pending.get(player.getUniqueId());
        // A null name cancels whatever is pending. Otherwise the name must match the pending one,
        // ignoring case.
        if (pendingName != null && (name == null || pendingName.equalsIgnoreCase(name))) {
            pending.remove(player.getUniqueId());
            player.sendMessage(Style.info("Delete cancelled."));
        } else {
            player.sendMessage(Style.info("You have no delete to cancel."));
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        pending.remove(event.getPlayer().getUniqueId());
    }
}
