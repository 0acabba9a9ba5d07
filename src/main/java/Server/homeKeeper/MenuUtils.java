package Server.homeKeeper;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Layout shared by the chest menus.
 */
public final class MenuUtils {

    /**
     * Holds only static members and is not instantiated.
     */
    private MenuUtils() {}

    /**
     * Fills the outer border (top and bottom rows, first and last columns) with a plain pane. The
     * pane has a blank name and no action tag, so clicking it does nothing; menus set their own
     * items over it afterwards.
     */
    public static void frame(Inventory inv) {
        ItemStack pane = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta meta = pane.getItemMeta();
        meta.displayName(Style.clean(" ", Style.SUBTLE));
        pane.setItemMeta(meta);

        int size = inv.getSize();
        for (int slot = 0; slot < size; slot++) {
            int column = slot % 9;
            if (slot < 9 || slot >= size - 9 || column == 0 || column == 8) {
                inv.setItem(slot, pane);
            }
        }
    }
}
