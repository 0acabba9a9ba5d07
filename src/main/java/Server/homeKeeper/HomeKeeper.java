/*
 * Plugin entry point. onEnable creates the shared managers, menus and session trackers once,
 * registers the listeners and the /hk command, and hands these objects to the other classes
 * through getters. The managers, menus and session trackers take the plugin in their constructors
 * and reach one another through these getters. reloadAll is the reload path used by both /hk
 * reload and the help menu's reload button.
 */
package Server.homeKeeper;

import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import org.bukkit.plugin.java.JavaPlugin;

public final class HomeKeeper extends JavaPlugin {

    private HomeManager homeManager;
    private RankManager rankManager;
    private HelpMenu helpMenu;
    private HomesMenu homesMenu;
    private RenameSessions renameSessions;
    private DeleteSessions deleteSessions;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml if it is missing, before any component reads max-homes.
        saveDefaultConfig();

        this.homeManager = new HomeManager(this);
        this.rankManager = new RankManager(this);
        this.helpMenu = new HelpMenu(this);
        this.homesMenu = new HomesMenu(this);
        this.renameSessions = new RenameSessions(this);
        this.deleteSessions = new DeleteSessions(this);

        getServer().getPluginManager().registerEvents(helpMenu, this);
        getServer().getPluginManager().registerEvents(homesMenu, this);
        getServer().getPluginManager().registerEvents(renameSessions, this);
        getServer().getPluginManager().registerEvents(deleteSessions, this);
        getServer().getPluginManager().registerEvents(new CommandVisibilityListener(), this);

        HKCommand handler = new HKCommand(this);
        // Commands are registered through Paper's lifecycle COMMANDS event. build is called inside
        // the handler, so each time the event fires a new tree is registered.
        getLifecycleManager().registerEventHandler(LifecycleEvents.COMMANDS, event -> {
            Commands commands = event.registrar();
            commands.register(handler.build(), "HomeKeeper main command");
        });

        getLogger().info("HomeKeeper enabled.");
    }

    @Override
    public void onDisable() {
        getLogger().info("HomeKeeper disabled.");
    }

    public void reloadAll() {
        reloadConfig();
        rankManager.reload();
        homeManager.invalidateAll();
    }

    public HomeManager getHomeManager() { return homeManager; }
    public RankManager getRankManager() { return rankManager; }
    public HelpMenu getHelpMenu() { return helpMenu; }
    public HomesMenu getHomesMenu() { return homesMenu; }
    public RenameSessions getRenameSessions() { return renameSessions; }
    public DeleteSessions getDeleteSessions() { return deleteSessions; }
}
