/* Stand-in for Paper's server API (not served by any registry): only what the plug-in calls. */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.kyori.adventure.text.Component;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class ItemStack {
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) { this.type = type; }

    public Material getType() { return type; }

    /** A copy: changes to it count only once handed back through setItemMeta. */
    public ItemMeta getItemMeta() { return meta == null ? new Meta() : meta.clone(); }

    /**
     * Always true here; Paper returns false when the meta does not fit the material.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    public boolean hasItemMeta() { return meta != null; }

    private static final class Meta implements ItemMeta, PersistentDataContainer {
        private Component displayName;
        private List<Component> lore;
        private final Map<NamespacedKey, Object> data = new HashMap<>();

        @Override public Component displayName() { return displayName; }
        @Override public void displayName(Component name) { displayName = name; }
        @Override public List<Component> lore() { return lore == null ? null : new ArrayList<>(lore); }
        @Override public void lore(List<? extends Component> lines) { lore = lines == null ? null : new ArrayList<>(lines); }
        @Override public PersistentDataContainer getPersistentDataContainer() { return this; }

        @Override
        public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) { data.put(key, value); }

        /**
         * The type is ignored, so a mismatched type fails as a ClassCastException at the caller;
         * Paper throws IllegalArgumentException.
         */
        @Override
        @SuppressWarnings("unchecked")
        public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) { return (C) data.get(key); }

        @Override
        public ItemMeta clone() {
            Meta copy = new Meta();
            copy.displayName = displayName;
            copy.lore(lore);
            copy.data.putAll(data);
            return copy;
        }
    }
}
