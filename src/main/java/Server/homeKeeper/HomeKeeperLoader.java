/*
 * Paper plugin loader whose classloader hook is empty, so it adds no libraries to the plugin
 * classpath.
 */
package Server.homeKeeper;

import io.papermc.paper.plugin.loader.PluginClasspathBuilder;
import io.papermc.paper.plugin.loader.PluginLoader;

@SuppressWarnings("UnstableApiUsage")
class HomeKeeperLoader implements PluginLoader {
    @Override
    public void classloader(PluginClasspathBuilder builder) {
    }
}
