/* Stand-in for Mojang's brigadier (not served by any registry): only what the plug-in and the stand-in server call. */
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    /** Reads one typed word; throws IllegalArgumentException when the word does not fit. */
    T parse(String word);
}
