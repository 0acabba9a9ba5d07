/* Stand-in for Paper's server API (not served by any registry): only what the plug-in calls. */
package io.papermc.paper.plugin.lifecycle.event.types;

/** A kind of lifecycle event whose handlers take an E. */
public interface LifecycleEventType<E> {
}
