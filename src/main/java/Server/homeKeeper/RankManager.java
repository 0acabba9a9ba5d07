/*
 * Keeps a lower-cased set of admin names read from rank.yml in the data folder, copying the
 * bundled default there when the file is absent. Answers admin checks by operator status or a
 * case-insensitive name match.
 */
package Server.homeKeeper;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Reads rank.yml from the plugin's data folder. Everyone listed there is treated as admin.
 * Server operators are also treated as admins automatically.
 */
public class RankManager {

    private final HomeKeeper plugin;
    private final File file;
    private final Set<String> admins = new HashSet<>();

    public RankManager(HomeKeeper plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "rank.yml");
        reload();
    }

    /**
     * Clears the set first, so names removed from the file stop counting. A missing admins key
     * gives an empty list, and blank entries are skipped.
     */
    public void reload() {
        admins.clear();
        if (!file.exists()) {
            plugin.saveResource("rank.yml", false);
        }
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
        List<String> list = cfg.getStringList("admins");
        for (String name : list) {
            if (name == null || name.isBlank()) continue;
            admins.add(name.toLowerCase(Locale.ROOT));
        }
    }

    /**
     * Matches by the player's current name, not UUID. "Steve" in the file matches a player named
     * "steve".
     */
    public boolean isAdmin(Player player) {
        if (player.isOp()) return true;
        return admins.contains(player.getName().toLowerCase(Locale.ROOT));
    }
}
