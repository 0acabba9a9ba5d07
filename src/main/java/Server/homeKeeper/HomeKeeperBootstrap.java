/*
 * Paper bootstrap hook that runs before the plugin is enabled; its body does nothing.
 */
package Server.homeKeeper;

import io.papermc.paper.plugin.bootstrap.BootstrapContext;
import io.papermc.paper.plugin.bootstrap.PluginBootstrap;

class HomeKeeperBootstrap implements PluginBootstrap {

    @Override
    public void bootstrap(BootstrapContext context) {
        // no-op
    }
}
