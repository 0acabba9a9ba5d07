/*
 * Builds the Brigadier tree for /hk and routes each branch to a handler. Bare literals print
 * usage, the name arguments save, teleport to or delete homes, and reload runs the plugin-wide
 * reload for admins. Every executor goes through requirePlayer, so a console sender gets an error
 * and each handler receives a Player. Home data comes from the plugin's HomeManager and deletion
 * is handed to DeleteSessions. The home and delhome name arguments share one tab-complete
 * provider.
 */
package Server.homeKeeper;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /hk main command, built as a Brigadier tree. Tab-complete suggestions for
 * home names come from the plugin.
 */
public class HKCommand {

    private final HomeKeeper plugin;

    public HKCommand(HomeKeeper plugin) {
        this.plugin = plugin;
    }

    public LiteralCommandNode<CommandSourceStack> build() {
        // One provider object is reused by the home and delhome arguments, so both complete the
        // same names.
        SuggestionProvider<CommandSourceStack> homeNames = this::suggestHomeNames;

        // Names use word() arguments, so a name is a single token without spaces. The cancel
        // literal sits under the delhome name argument, which gives /hk delhome <name> cancel, the
        // command that the Cancel button in DeleteSessions runs.
        return Commands.literal("hk")
            .executes(ctx -> requirePlayer(ctx, this::showUsage))
            .then(Commands.literal("help").executes(ctx -> requirePlayer(ctx, p -> plugin.getHelpMenu().open(p))))
            .then(Commands.literal("homes").executes(ctx -> requirePlayer(ctx, p -> plugin.getHomesMenu().open(p))))
            .then(Commands.literal("sethome")
                .executes(ctx -> requirePlayer(ctx, p -> p.sendMessage(
                    Style.warn("Give your home a name: ").append(Style.clean("/hk sethome <name>", Style.ACCENT)))))
                .then(Commands.argument("name", StringArgumentType.word())
                    .executes(ctx -> requirePlayer(ctx, p ->
                        setHome(p, StringArgumentType.getString(ctx, "name"))))))
            .then(Commands.literal("home")
                .executes(ctx -> requirePlayer(ctx, this::homeUsage))
                .then(Commands.argument("name", StringArgumentType.word())
                    .suggests(homeNames)
                    .executes(ctx -> requirePlayer(ctx, p ->
                        home(p, StringArgumentType.getString(ctx, "name"))))))
            .then(Commands.literal("delhome")
                .executes(ctx -> requirePlayer(ctx, this::delHomeUsage))
                .then(Commands.argument("name", StringArgumentType.word())
                    .suggests(homeNames)
                    .executes(ctx -> requirePlayer(ctx, p ->
                        plugin.getDeleteSessions().request(p, StringArgumentType.getString(ctx, "name"))))
                    .then(Commands.literal("cancel")
                        .executes(ctx -> requirePlayer(ctx, p ->
                            plugin.getDeleteSessions().cancel(p, StringArgumentType.getString(ctx, "name")))))))
            .then(Commands.literal("reload").executes(ctx -> requirePlayer(ctx, this::reload)))
            .build();
    }

    /**
     * Shown for a bare /hk; reload is not in this list.
     */
    private void showUsage(Player player) {
        player.sendMessage(Style.clean("✦ HomeKeeper commands", Style.BRAND, TextDecoration.BOLD));
        usageLine(player, "/hk homes", "open your homes menu");
        usageLine(player, "/hk sethome <name>", "save your current spot");
        usageLine(player, "/hk home <name>", "teleport to a home");
        usageLine(player, "/hk delhome <name>", "delete a home (with confirm)");
        usageLine(player, "/hk help", "open the help menu");
    }

    private void usageLine(Player player, String command, String desc) {
        player.sendMessage(Style.clean("  » ", Style.BRAND)
            .append(Style.clean(command, Style.ACCENT))
            .append(Style.clean("  " + desc, Style.MUTED)));
    }

    /**
     * With no name given, lists the player's home names joined by commas, or points to sethome
     * when there are none.
     */
    private void homeUsage(Player player) {
        List<String> names = plugin.getHomeManager().names(player);
        if (names.isEmpty()) {
            player.sendMessage(Style.warn("You have no homes yet. Save one with ")
                .append(Style.clean("/hk sethome <name>", Style.ACCENT)));
            return;
        }
        player.sendMessage(Style.warn("Pick a home: ").append(Style.clean("/hk home <name>", Style.ACCENT)));
        player.sendMessage(Style.clean("  Your homes: ", Style.MUTED)
            .append(Style.clean(String.join(", ", names), Style.TEXT)));
    }

    private void delHomeUsage(Player player) {
        List<String> names = plugin.getHomeManager().names(player);
        if (names.isEmpty()) {
            player.sendMessage(Style.warn("You have no homes to delete."));
            return;
        }
        player.sendMessage(Style.warn("Usage: ").append(Style.clean("/hk delhome <name>", Style.ACCENT)));
        player.sendMessage(Style.clean("  Your homes: ", Style.MUTED)
            .append(Style.clean(String.join(", ", names), Style.TEXT)));
    }

    /**
     * Matches the typed prefix ignoring case but suggests names in their stored case, so typing
     * 'ba' offers 'Base'. A non-player sender gets an empty suggestion list.
     */
    private CompletableFuture<Suggestions> suggestHomeNames(CommandContext<CommandSourceStack> ctx,
                                                            SuggestionsBuilder builder) {
        CommandSender sender = ctx.getSource().getSender();
        if (sender instanceof Player player) {
            String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
            for (String name : plugin.getHomeManager().names(player)) {
                if (name.toLowerCase(Locale.ROOT).startsWith(remaining)) {
                    builder.suggest(name);
                }
            }
        }
        return builder.buildFuture();
    }

    /**
     * Returns Brigadier's result count: 0 when the sender is not a player and nothing ran, 1 after
     * the action has run.
     */
    private int requirePlayer(CommandContext<CommandSourceStack> ctx, Consumer<Player> action) {
        CommandSender sender = ctx.getSource().getSender();
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Component.text(
                "HomeKeeper commands are player-only.", Style.ERROR));
            return 0;
        }
        action.accept(player);
        return 1;
    }

    private void setHome(Player player, String name) {
        // The character check and the 32-character cap run before the limit check, so an invalid
        // name is refused before any stored home is looked at.
        if (!name.matches("[A-Za-z0-9_\\-]+") || name.length() > 32) {
            player.sendMessage(Style.error("Invalid name. Use letters, numbers, - or _ (max 32)."));
            return;
        }
        // Falls back to 10 when max-homes is missing from the config.
        int max = plugin.getConfig().getInt("max-homes", 10);
        HomeManager hm = plugin.getHomeManager();
        boolean overwriting = hm.has(player, name);
        // Overwriting an existing name skips the cap. With max 10 and 10 homes, saving 'base'
        // again succeeds if 'base' exists, while a new name is refused.
        if (!overwriting && hm.count(player) >= max) {
            player.sendMessage(Style.error("You have reached the maximum of " + max + " homes."));
            return;
        }

        Location here = player.getLocation();
        // Refuses a second home on the same block by comparing floored block coordinates, so
        // positions 10.2 and 10.9 on one axis count as the same block. The home being overwritten
        // is skipped, so re-saving a home on its own block is allowed.
        for (Home existing : hm.list(player)) {
            if (existing.name().equalsIgnoreCase(name)) continue;
            Location l = existing.location();
            if (l.getWorld().equals(here.getWorld())
                && l.getBlockX() == here.getBlockX()
                && l.getBlockY() == here.getBlockY()
                && l.getBlockZ() == here.getBlockZ()) {
                player.sendMessage(Style.error("You already have a home here named '")
                    .append(Style.clean(existing.name(), Style.WHITE))
                    .append(Style.clean("'.", Style.ERROR)));
                return;
            }
        }

        hm.set(player, name, here);
        if (overwriting) {
            player.sendMessage(Style.success("Updated '").append(Style.clean(name, Style.WHITE))
                .append(Style.clean("' to your current spot.", Style.SUCCESS)));
        } else {
            // The count is read after set, so the first new home shows (1/10) with the default
            // cap.
            player.sendMessage(Style.success("Saved home '").append(Style.clean(name, Style.WHITE))
                .append(Style.clean("'.  ", Style.SUCCESS))
                .append(Style.clean("(" + hm.count(player) + "/" + max + ")", Style.MUTED)));
        }
    }

    private void home(Player player, String name) {
        Home h = plugin.getHomeManager().get(player, name);
        if (h == null) {
            player.sendMessage(Style.error("No home named '").append(Style.clean(name, Style.WHITE))
                .append(Style.clean("'. Try /hk homes to see them.", Style.ERROR)));
            return;
        }
        // teleportAsync completes later, so the outcome message is sent from its callback.
        // Boolean.TRUE.equals treats a null result as a failure.
        player.teleportAsync(h.location()).thenAccept(success -> {
            if (Boolean.TRUE.equals(success)) {
                player.sendMessage(Style.success("Teleported to '")
                    .append(Style.clean(h.name(), Style.WHITE))
                    .append(Style.clean("'.", Style.SUCCESS)));
            } else {
                player.sendMessage(Style.error("Teleport failed."));
            }
        });
    }

    private void reload(Player player) {
        // Admin status comes from RankManager and is checked on every call, not when the tree is
        // built.
        if (!plugin.getRankManager().isAdmin(player)) {
            player.sendMessage(Style.error("You are not an admin."));
            return;
        }
        plugin.reloadAll();
        player.sendMessage(Style.success("HomeKeeper reloaded."));
    }
}
