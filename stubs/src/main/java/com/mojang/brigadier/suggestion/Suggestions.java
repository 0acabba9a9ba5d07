/* Stand-in for Mojang's brigadier (not served by any registry): only what the plug-in and the stand-in server call. */
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<String> suggestions;

    public Suggestions(List<String> suggestions) { this.suggestions = List.copyOf(suggestions); }

    public List<String> getList() { return suggestions; }
}
