/* Stand-in for Paper's server API (not served by any registry): only what the plug-in calls. */
package io.papermc.paper.plugin.lifecycle.event.registrar;

public interface ReloadableRegistrarEvent<R> {
    R registrar();
}
