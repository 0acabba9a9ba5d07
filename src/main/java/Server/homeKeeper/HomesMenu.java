/*
 * Builds a paged 45-slot chest menu that shows a player's homes as beds, with arrow, close and
 * info items on the bottom row, and handles clicks inside it. Each clickable item carries an
 * action tag in its persistent data. Home beds also carry the home name and arrows carry a target
 * page. onClick reads these tags to teleport, to start or cancel a rename through the rename
 * sessions, to turn the page or to close the menu. The last page opened for each player is
 * remembered, so reopening the menu returns to that page.
 */
package Server.homeKeeper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class HomesMenu implements Listener {

    /**
     * The 21 inner slots of the second to fourth rows of the 9-wide grid, columns 1 to 7. This
     * leaves the outer columns and the top and bottom rows for the frame and the controls.
     */
    private static final int[] CONTENT_SLOTS = {10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34};
    /**
     * Homes per page, which is 21. For example, 45 homes need ceil(45/21) = 3 pages.
     */
    private static final int PAGE_SIZE = CONTENT_SLOTS.length;

    private final HomeKeeper plugin;
    private final NamespacedKey actionKey;
    private final NamespacedKey homeKey;
    /**
     * Tags arrow items with the 0-based page index they lead to.
     */
    private final NamespacedKey pageKey;
    /**
     * Last page index opened per player UUID, read by open(Player) to reopen the same page.
     */
    private final Map<UUID, Integer> currentPage = new HashMap<>();

    public HomesMenu(HomeKeeper plugin) {
        this.plugin = plugin;
        this.actionKey = new NamespacedKey(plugin, "action");
        this.homeKey = new NamespacedKey(plugin, "home");
        this.pageKey = new NamespacedKey(plugin, "page");
    }

    /**
     * Falls back to page 0 when nothing is stored. The stored page is clamped again in
     * open(player, page), so a page that deleted homes have pushed out of range lands on the last
     * page.
     */
    public void open(Player player) {
        open(player, currentPage.getOrDefault(player.getUniqueId(), 0));
    }

    public void open(Player player, int page) {
        List<Home> homes = plugin.getHomeManager().list(player);
        // Read from config with a default of 10. Here it is only displayed in the title and the
        // info book, not enforced.
        int max = plugin.getConfig().getInt("max-homes", 10);
        // At least 1, so an empty list still yields one page. For example, 22 homes gives
        // ceil(22/21.0) = 2.
        int totalPages = Math.max(1, (int) Math.ceil(homes.size() / (double) PAGE_SIZE));
        // Clamps into [0, totalPages - 1] before storing, so a stale page 5 with 2 pages becomes 1
        // and a negative page becomes 0.
        page = Math.max(0, Math.min(page, totalPages - 1));
        currentPage.put(player.getUniqueId(), page);

        Component title = Style.clean("\u2726 Your Homes", Style.BRAND, TextDecoration.BOLD)
                .append(Style.clean("  " + homes.size() + "/" + max, Style.MUTED));
        if (totalPages > 1) {
            title = title.append(Style.clean("  \u2022  Page " + (page + 1) + "/" + totalPages, Style.SUBTLE));
        }

        // The HomesHolder marks this inventory so onClick can recognise it. The frame is drawn
        // first, so the items set afterwards take over their slots.
        Inventory inv = Bukkit.createInventory(new HomesHolder(), 45, title);
        MenuUtils.frame(inv);

        // First home index for this page. Page 1 shows homes 21 to 41, and content slots past the
        // end of the list are left as framed.
        int start = page * PAGE_SIZE;
        for (int i = 0; i < PAGE_SIZE; i++) {
            int slot = CONTENT_SLOTS[i];
            int homeIndex = start + i;
            if (homeIndex < homes.size()) {
                inv.setItem(slot, bed(homes.get(homeIndex), player));
            }
        }

        // Slot 22 is the centre content slot. It is used only when the player has no homes, so it
        // never covers a bed.
        if (homes.isEmpty()) {
            inv.setItem(22, emptyHint());
        }

        // The previous arrow (slot 39) appears only after page 0, and the next arrow (slot 41)
        // only before the last page.
        if (page > 0) {
            inv.setItem(39, pageButton(page - 1, false));
        }
        if (page < totalPages - 1) {
            inv.setItem(41, pageButton(page + 1, true));
        }

        inv.setItem(40, close());
        inv.setItem(36, info(homes.size(), max));

        player.openInventory(inv);
    }

    /**
     * Builds the bed for one home, with its world and block coordinates as lore. It tags the bed
     * with action "home" and the stored name that handleHomeClick looks up. The right-click line
     * depends on whether the viewer already has a pending rename.
     */
    private ItemStack bed(Home h, Player viewer) {
        ItemStack item = new ItemStack(Material.RED_BED);
        ItemMeta meta = item.getItemMeta();
        boolean renaming = plugin.getRenameSessions().isRenaming(viewer);

        meta.displayName(Style.clean(h.name(), Style.BRAND, TextDecoration.BOLD));
        Location l = h.location();
        List<Component> lore = new ArrayList<>();
        lore.add(kv("World", l.getWorld().getName()));
        // getBlockX floors the coordinate, so x = -0.5 shows as -1.
        lore.add(kv("X", String.valueOf(l.getBlockX()))
                .append(Style.clean("  ", Style.MUTED))
                .append(kv("Y", String.valueOf(l.getBlockY())))
                .append(Style.clean("  ", Style.MUTED))
                .append(kv("Z", String.valueOf(l.getBlockZ()))));
        lore.add(Component.empty());
        lore.add(actionLine("Left-click", "teleport", Style.SUCCESS));
        if (renaming) {
            lore.add(actionLine("Right-click", "cancel rename", Style.ERROR));
        } else {
            lore.add(actionLine("Right-click", "rename", Style.INFO));
        }
        lore.add(Component.empty());
        lore.add(Style.clean("To delete: ", Style.SUBTLE).append(Style.clean("/hk delhome " + h.name(), Style.MUTED)));

        meta.lore(lore);
        meta.getPersistentDataContainer().set(actionKey, PersistentDataType.STRING, "home");
        meta.getPersistentDataContainer().set(homeKey, PersistentDataType.STRING, h.name());
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack emptyHint() {
        ItemStack item = new ItemStack(Material.PAPER);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Style.clean("No homes yet", Style.ACCENT, TextDecoration.BOLD));
        meta.lore(List.of(
                Style.clean("Save your current spot with", Style.TEXT),
                Style.clean("\u00bb ", Style.BRAND).append(Style.clean("/hk sethome <name>", Style.ACCENT))
        ));
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack info(int count, int max) {
        ItemStack item = new ItemStack(Material.KNOWLEDGE_BOOK);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Style.clean("Homes: " + count + "/" + max, Style.INFO, TextDecoration.BOLD));
        meta.lore(List.of(
                Style.clean("Save a home", Style.MUTED),
                cmd("/hk sethome <name>"),
                Component.empty(),
                Style.clean("Teleport", Style.MUTED),
                cmd("/hk home <name>"),
                Component.empty(),
                Style.clean("Delete a home", Style.MUTED),
                cmd("/hk delhome <name>")
        ));
        item.setItemMeta(meta);
        return item;
    }

    /**
     * The target page is stored 0-based in pageKey but shown 1-based in the lore. Going from page
     * 0 to 1, the button reads "Go to page 2".
     */
    private ItemStack pageButton(int targetPage, boolean next) {
        ItemStack item = new ItemStack(Material.ARROW);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Style.clean(next ? "Next page \u2192" : "\u2190 Previous page", Style.ACCENT, TextDecoration.BOLD));
        meta.lore(List.of(Style.clean("Go to page ", Style.MUTED).append(Style.clean(String.valueOf(targetPage + 1), Style.TEXT))));
        meta.getPersistentDataContainer().set(actionKey, PersistentDataType.STRING, "page");
        meta.getPersistentDataContainer().set(pageKey, PersistentDataType.INTEGER, targetPage);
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

    /**
     * One lore fragment in the form "» key value", used for the world and coordinate lines.
     */
    private Component kv(String key, String value) {
        return Style.clean("\u00bb ", Style.BRAND)
                .append(Style.clean(key + " ", Style.MUTED))
                .append(Style.clean(value, Style.TEXT));
    }

    private Component actionLine(String key, String desc, TextColor color) {
        return Style.clean(key, color)
                .append(Style.clean(" \u00bb ", Style.MUTED))
                .append(Style.clean(desc, Style.TEXT));
    }

    private Component cmd(String text) {
        return Style.clean("\u00bb ", Style.BRAND).append(Style.clean(text, Style.ACCENT));
    }

    /**
     * Identifies the menu by holder type and cancels every click while it is open, including
     * clicks in the player's own inventory below, because getInventory returns the top inventory.
     * Items without an action tag, such as the info book and the empty hint, do nothing.
     */
    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getInventory().getHolder() instanceof HomesHolder)) return;
        event.setCancelled(true);
        if (!(event.getWhoClicked() instanceof Player player)) return;

        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || !clicked.hasItemMeta()) return;

        String action = clicked.getItemMeta().getPersistentDataContainer().get(actionKey, PersistentDataType.STRING);
        if (action == null) return;

        switch (action) {
            case "home" -> handleHomeClick(player, clicked, event.getClick());
            case "page" -> {
                // A page button missing its page tag falls back to page 0.
                Integer target = clicked.getItemMeta().getPersistentDataContainer().get(pageKey, PersistentDataType.INTEGER);
                open(player, target == null ? 0 : target);
            }
            case "close" -> player.closeInventory();
        }
    }

    /**
     * Looks the home up by its stored name; HomeManager matches case-insensitively. If the home
     * was deleted or renamed since the menu was drawn, the menu is reopened to refresh it. Only
     * plain LEFT and RIGHT clicks act; shift and other clicks are ignored.
     */
    private void handleHomeClick(Player player, ItemStack item, ClickType click) {
        String homeName = item.getItemMeta().getPersistentDataContainer().get(homeKey, PersistentDataType.STRING);
        if (homeName == null) return;
        Home h = plugin.getHomeManager().get(player, homeName);
        if (h == null) {
            open(player);
            return;
        }

        if (click == ClickType.LEFT) {
            // The menu is closed before teleporting. teleportAsync returns at once, so the message
            // is sent before the teleport finishes.
            player.closeInventory();
            player.teleportAsync(h.location());
            player.sendMessage(Style.success("Teleporting to '").append(Style.clean(h.name(), Style.WHITE)).append(Style.clean("'...", Style.SUCCESS)));
        } else if (click == ClickType.RIGHT) {
            // Right-click toggles the rename. If a rename is already pending, it is cancelled and
            // the menu is reopened so the bed lore shows "rename" again. Otherwise the menu is
            // closed so the player can type the new name in chat.
            if (plugin.getRenameSessions().isRenaming(player)) {
                plugin.getRenameSessions().cancel(player);
                open(player);
            } else {
                player.closeInventory();
                plugin.getRenameSessions().start(player, homeName);
            }
        }
    }

    /**
     * Used only as a marker for the instanceof check in onClick; its getInventory is never used by
     * this class.
     */
    private record HomesHolder() implements InventoryHolder {
        @Override
        public Inventory getInventory() {
            return null;
        }
    }
}
