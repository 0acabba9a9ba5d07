/* Stand-in for Mojang's brigadier (not served by any registry): only what the plug-in and the stand-in server call. */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {}

    /** One unquoted word: 0-9, A-Z, a-z, _, -, . and +. */
    public static StringArgumentType word() { return new StringArgumentType(); }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String word) {
        if (!word.matches("[0-9A-Za-z_.+-]+")) throw new IllegalArgumentException("Invalid word: " + word);
        return word;
    }
}
