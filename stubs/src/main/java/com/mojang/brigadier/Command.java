/* Stand-in for Mojang's brigadier (not served by any registry): only what the plug-in and the stand-in server call. */
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

@FunctionalInterface
public interface Command<S> {
    int run(CommandContext<S> context);
}
