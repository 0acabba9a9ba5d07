/*
 * Builds a 54-slot help inventory of information items and handles clicks on it. Items that react
 * to a click carry an action string in their persistent data under actionKey. onClick reads that
 * string to close the menu, post the Discord link in chat or reload the plugin. A HelpHolder
 * marker identifies the inventory, so clicks in other inventories are ignored. The reload button
 * is added only for admins, and the click handler checks admin status again.
 */
package Server.homeKeeper;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class HelpMenu implements Listener {

    private final HomeKeeper plugin;
    /**
     * Plugin-namespaced key used by clickable, close and onClick. An item with no value under it
     * does nothing when clicked.
     */
    private final NamespacedKey actionKey;

    public HelpMenu(HomeKeeper plugin) {
        this.plugin = plugin;
        this.actionKey = new NamespacedKey(plugin, "action");
    }

    public void open(Player player) {
        // A new HelpHolder is made on each open. It only serves as the marker that onClick tests
        // for.
        Inventory inv = Bukkit.createInventory(new HelpHolder(), 54,
            Style.clean("✦ HomeKeeper Help", Style.BRAND, TextDecoration.BOLD));

        // Runs before the items below are set, so anything it places in slots 13, 20, 22, 24, 29,
        // 31, 33, 48, 50 or 52 is replaced.
        MenuUtils.frame(inv);

        // Same max-homes key and default of 10 that HKCommand enforces. It is read on each open,
        // so the shown cap follows config reloads.
        int max = plugin.getConfig().getInt("max-homes", 10);

        // Layout on the six-row grid: the banner sits in the centre of the second row, three tips
        // each sit on the third and fourth rows in columns 3, 5 and 7, and the buttons sit on the
        // bottom row.
        inv.setItem(13, banner(max));

        inv.setItem(20, tip(Material.GRASS_BLOCK, "Set a home", List.of(
            line("Save your current spot as a home."),
            Component.empty(),
            cmd("/hk sethome <name>"),
            subtle("Max homes: " + max))));

        inv.setItem(22, tip(Material.ENDER_PEARL, "Teleport home", List.of(
            line("Jump back to a saved home."),
            Component.empty(),
            cmd("/hk home <name>"),
            subtle("Tab-complete shows your names."))));

        inv.setItem(24, tip(Material.RED_BED, "Homes menu", List.of(
            line("Manage all your homes in a menu."),
            Component.empty(),
            cmd("/hk homes"),
            Component.empty(),
            action("Left-click", "teleport"),
            action("Right-click", "rename"))));

        inv.setItem(29, tip(Material.NAME_TAG, "Rename", List.of(
            line("Change a home's name."),
            Component.empty(),
            subtle("Right-click a bed in the"),
            subtle("homes menu, then type the"),
            subtle("new name in chat."),
            Component.empty(),
            hint("Type 'cancel' or click rename"),
            hint("again to abort."))));

        inv.setItem(31, tip(Material.BARRIER, "Delete a home", List.of(
            line("Remove a home permanently."),
            Component.empty(),
            cmd("/hk delhome <name>"),
            Component.empty(),
            hint("You'll be asked to confirm"),
            hint("before it's gone."))));

        inv.setItem(33, tip(Material.WRITABLE_BOOK, "Good to know", List.of(
            bullet("Names are case-insensitive."),
            bullet("Letters, numbers, - or _"),
            bullet("You can't put two homes"),
            subtle("  on the same block."),
            bullet("Data is tied to your UUID."))));

        inv.setItem(48, clickable(Material.PAPER, "Discord", Style.INFO, List.of(
            line("Join our community."),
            Component.empty(),
            Style.clean(Style.DISCORD_URL, Style.SUBTLE),
            Component.empty(),
            Style.clean("Click ", Style.ACCENT).append(Style.clean("to open the link.", Style.MUTED))
        ), "discord"));

        inv.setItem(50, close());

        // Non-admins get no item set at slot 52.
        if (plugin.getRankManager().isAdmin(player)) {
            inv.setItem(52, clickable(Material.REDSTONE, "Reload plugin", Style.ERROR, List.of(
                line("Admin only."),
                subtle("Reload configs and rank file."),
                Component.empty(),
                Style.clean("Click ", Style.ACCENT).append(Style.clean("to reload.", Style.MUTED))
            ), "reload"));
        }

        player.openInventory(inv);
    }

    /**
     * The banner repeats the configured max-homes value so players see the cap at a glance.
     */
    private ItemStack banner(int max) {
        ItemStack item = new ItemStack(Material.NETHER_STAR);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Style.clean("HomeKeeper", Style.BRAND, TextDecoration.BOLD));
        List<Component> lore = new ArrayList<>();
        lore.add(Style.clean("Save spots. Teleport back. Fast.", Style.TEXT));
        lore.add(Component.empty());
        lore.add(Style.clean("Max homes per player: ", Style.MUTED)
            .append(Style.clean(String.valueOf(max), Style.ACCENT)));
        meta.lore(lore);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Tip items carry no action key, so clicking one is cancelled and does nothing else.
     */
    private ItemStack tip(Material mat, String title, List<Component> lore) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Style.clean(title, Style.ACCENT, TextDecoration.BOLD));
        meta.lore(lore);
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack clickable(Material mat, String title, TextColor titleColor,
                                List<Component> lore, String action) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Style.clean(title, titleColor, TextDecoration.BOLD));
        meta.lore(lore);
        meta.getPersistentDataContainer().set(actionKey, PersistentDataType.STRING, action);
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack close() {
        ItemStack item = new ItemStack(Material.OAK_DOOR);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Style.clean("Close", Style.MUTED, TextDecoration.BOLD));
        meta.lore(List.of(Style.clean("Close this menu.", Style.SUBTLE)));
        meta.getPersistentDataContainer().set(actionKey, PersistentDataType.STRING, "close");
        item.setItemMeta(meta);
        return item;
    }

    private Component line(String text) { return Style.clean(text, Style.TEXT); }
    private Component subtle(String text) { return Style.clean(text, Style.MUTED); }
    private Component hint(String text) { return Style.clean(text, Style.SUBTLE); }
    private Component bullet(String text) { return Style.clean("• ", Style.BRAND).append(Style.clean(text, Style.TEXT)); }
    private Component cmd(String text) { return Style.clean("» ", Style.BRAND).append(Style.clean(text, Style.ACCENT)); }
    private Component action(String key, String desc) {
        return Style.clean(key, Style.ACCENT).append(Style.clean(" » ", Style.MUTED))
            .append(Style.clean(desc, Style.TEXT));
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // InventoryClickEvent reports the top inventory, so this check matches any click made
        // while the help menu is open, including clicks in the player's own inventory. All of them
        // are cancelled so no item can be taken or moved.
        if (!(event.getInventory().getHolder() instanceof HelpHolder)) return;
        event.setCancelled(true);
        if (!(event.getWhoClicked() instanceof Player player)) return;
        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || !clicked.hasItemMeta()) return;
        String action = clicked.getItemMeta().getPersistentDataContainer()
            .get(actionKey, PersistentDataType.STRING);
        // Untagged items such as tips and the banner stop here.
        if (action == null) return;
        switch (action) {
            case "discord" -> {
                player.closeInventory();
                player.sendMessage(Style.info("Discord: ")
                    .append(Style.clean(Style.DISCORD_URL, Style.INFO, TextDecoration.UNDERLINED)
                        .clickEvent(ClickEvent.openUrl(Style.DISCORD_URL))));
            }
            case "reload" -> {
                // Admin status is checked again at click time, because it may have changed after
                // the menu was opened.
                if (!plugin.getRankManager().isAdmin(player)) {
                    player.sendMessage(Style.error("You are not an admin."));
                    return;
                }
                plugin.reloadAll();
                player.sendMessage(Style.success("Reloaded."));
                player.closeInventory();
            }
            // Any other action string matches no case and is ignored.
            case "close" -> player.closeInventory();
        }
    }

    /**
     * getInventory returns null because nothing here asks the holder for its inventory. The holder
     * exists only for the instanceof check.
     */
    private record HelpHolder() implements InventoryHolder {
        @Override public Inventory getInventory() { return null; }
    }
}
