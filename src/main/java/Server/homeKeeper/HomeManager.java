package Server.homeKeeper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Stores each player's homes under players/<uuid>/homes.yml in the plugin's data folder.
 */
public class HomeManager {

    private final HomeKeeper plugin;
    private final File playersDir;
    /**
     * Cache keyed by player UUID. Inner map keys are lowercase names, so lookups ignore case,
     * while each Home keeps the name as typed. It is filled lazily by load and emptied only by
     * invalidateAll.
     */
    private final Map<UUID, Map<String, Home>> cache = new LinkedHashMap<>();
    /**
     * Homes read from homes.yml whose world is not loaded, keyed by player UUID and stored name and
     * kept as read, so that save writes them back instead of dropping them. Filled with cache.
     */
    private final Map<UUID, Map<String, Object>> unloaded = new LinkedHashMap<>();

    public HomeManager(HomeKeeper plugin) {
        this.plugin = plugin;
        this.playersDir = new File(plugin.getDataFolder(), "players");
        if (!playersDir.exists() && !playersDir.mkdirs()) {
            plugin.getLogger().warning("Could not create players directory");
        }
    }

    /**
     * Creates the folder on demand so homes.yml always has a parent directory when saved. A failed
     * mkdirs is not reported here.
     */
    private File playerFolder(UUID uuid) {
        File dir = new File(playersDir, uuid.toString());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private File homesFile(UUID uuid) {
        return new File(playerFolder(uuid), "homes.yml");
    }

    /**
     * Returns the cached map itself, so changes made through it change the cache. Each change must
     * be followed by save to reach disk. Homes whose world is not loaded are left out of the map
     * and kept in unloaded for save; homes with no world at all are skipped.
     */
    private Map<String, Home> load(Player player) {
        UUID uuid = player.getUniqueId();
        Map<String, Home> cached = cache.get(uuid);
        if (cached != null) {
            return cached;
        }

        Map<String, Home> homes = new LinkedHashMap<>();
        Map<String, Object> skipped = new LinkedHashMap<>();
        File file = homesFile(uuid);
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
        cfg.set("name", player.getName());

        if (cfg.isConfigurationSection("homes")) {
            for (String key : cfg.getConfigurationSection("homes").getKeys(false)) {
                String path = "homes." + key + ".";
                String worldName = cfg.getString(path + "world");
                if (worldName == null) continue;
                World world = Bukkit.getWorld(worldName);
                if (world == null) { // world is not loaded
                    skipped.put(key, cfg.get("homes." + key));
                    continue;
                }
                double x = cfg.getDouble(path + "x");
                double y = cfg.getDouble(path + "y");
                double z = cfg.getDouble(path + "z");
                float yaw = (float) cfg.getDouble(path + "yaw");
                float pitch = (float) cfg.getDouble(path + "pitch");
                Location loc = new Location(world, x, y, z, yaw, pitch);
                // Stored keys that differ only in case collapse into one entry, and the later key
                // read wins.
                homes.put(key.toLowerCase(Locale.ROOT), new Home(key, loc));
            }
        }

        cache.put(uuid, homes);
        unloaded.put(uuid, skipped);
        return homes;
    }

    /**
     * Builds a fresh file from the cache and the homes kept in unloaded, replacing everything
     * previously on disk. A home in unloaded that a cached home of the same name has replaced is
     * dropped for good. Does nothing for a player whose homes were never loaded. An IOException is
     * logged, not thrown.
     */
    public void save(Player player) {
        UUID uuid = player.getUniqueId();
        Map<String, Home> homes = cache.get(uuid);
        if (homes == null) return;

        File file = homesFile(uuid);
        YamlConfiguration cfg = new YamlConfiguration();
        cfg.set("name", player.getName());
        cfg.set("uuid", uuid.toString());

        for (Home h : homes.values()) {
            String path = "homes." + h.name() + ".";
            Location l = h.location();
            cfg.set(path + "world", l.getWorld().getName());
            cfg.set(path + "x", l.getX());
            cfg.set(path + "y", l.getY());
            cfg.set(path + "z", l.getZ());
            cfg.set(path + "yaw", l.getYaw());
            cfg.set(path + "pitch", l.getPitch());
        }
        Map<String, Object> skipped = unloaded.get(uuid);
        skipped.keySet().removeIf(key -> homes.containsKey(key.toLowerCase(Locale.ROOT)));
        skipped.forEach((key, value) -> cfg.set("homes." + key, value));

        try {
            cfg.save(file);
        } catch (IOException e) {
            plugin.getLogger().warning("Failed to save homes for " + player.getName() + ": " + e.getMessage());
        }
    }

    public List<Home> list(Player player) {
        return new ArrayList<>(load(player).values());
    }

    public List<String> names(Player player) {
        List<String> out = new ArrayList<>();
        for (Home h : load(player).values()) {
            out.add(h.name());
        }
        return out;
    }

    public Home get(Player player, String name) {
        return load(player).get(name.toLowerCase(Locale.ROOT));
    }

    public boolean has(Player player, String name) {
        return load(player).containsKey(name.toLowerCase(Locale.ROOT));
    }

    public int count(Player player) {
        return load(player).size();
    }

    /**
     * Replaces any existing home with the same name regardless of case, and adopts the new
     * spelling. Always returns true.
     */
    public boolean set(Player player, String name, Location loc) {
        Map<String, Home> homes = load(player);
        homes.put(name.toLowerCase(Locale.ROOT), new Home(name, loc));
        save(player);
        return true;
    }

    public boolean delete(Player player, String name) {
        Map<String, Home> homes = load(player);
        Home removed = homes.remove(name.toLowerCase(Locale.ROOT));
        if (removed == null) return false;
        save(player);
        return true;
    }

    /**
     * Also handles a change of case only, such as "base" to "Base". A different existing home
     * under newName is replaced, so callers check has() first.
     */
    public boolean rename(Player player, String oldName, String newName) {
        Map<String, Home> homes = load(player);
        Home existing = homes.remove(oldName.toLowerCase(Locale.ROOT));
        if (existing == null) return false;
        homes.put(newName.toLowerCase(Locale.ROOT), new Home(newName, existing.location()));
        save(player);
        return true;
    }

    /**
     * Makes the next access for every player reread homes.yml.
     */
    public void invalidateAll() {
        cache.clear();
    }
}
