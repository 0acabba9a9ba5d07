/*
 * Holds the plugin's text colours and small builders for the Adventure components used in chat
 * messages and menu items. clean() sets italic explicitly to false, because the client italicises
 * custom item names and lore by default; the three-argument form also switches one decoration on.
 * info, success, error and warn each put the branded prefix before a coloured message.
 */
package Server.homeKeeper;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;

/**
 * Shared color palette + prefix components for HomeKeeper.
 */
public final class Style {

    // Honey palette
    public static final TextColor BRAND = TextColor.color(0xF5B84D);      // honey amber
    public static final TextColor BRAND_DARK = TextColor.color(0xB8862F); // brass shadow
    public static final TextColor ACCENT = TextColor.color(0xFFD966);     // pale honey
    public static final TextColor INFO = TextColor.color(0x7FDBDA);       // light aqua
    public static final TextColor SUCCESS = TextColor.color(0x7ED957);    // light green
    public static final TextColor ERROR = TextColor.color(0xF26D6D);      // soft red
    public static final TextColor TEXT = TextColor.color(0xE0E0E0);
    public static final TextColor MUTED = TextColor.color(0x9A9A9A);
    public static final TextColor SUBTLE = TextColor.color(0x606060);
    public static final TextColor WHITE = TextColor.color(0xFFFFFF);

    // Community invite link
    public static final String DISCORD_URL = "https://chat.example/invite/abc123";

    private Style() {}

    /**
     * Builds a new component on every call, producing "✦ HomeKeeper » " with the star and name in
     * bold.
     */
    public static Component prefix() {
        return Component.text()
                .append(Component.text("\u2726 ", BRAND, TextDecoration.BOLD))
                .append(Component.text("HomeKeeper ", BRAND_DARK, TextDecoration.BOLD))
                .append(Component.text("\u00bb ", MUTED))
                .build();
    }

    /**
     * Italic is set to false rather than left unset, so it overrides the client default on items
     * and any inherited style.
     */
    public static Component clean(String text, TextColor color) {
        return Component.text(text, color).decoration(TextDecoration.ITALIC, false);
    }

    /**
     * Turns on exactly one extra decoration on top of the non-italic text, such as bold for
     * titles.
     */
    public static Component clean(String text, TextColor color, TextDecoration deco) {
        return Component.text(text, color).decoration(TextDecoration.ITALIC, false).decoration(deco, true);
    }

    /**
     * Unlike clean(), these leave italic unset, which is fine for chat, where there is no italic
     * default.
     */
    public static Component info(String text) {
        return prefix().append(Component.text(text, TEXT));
    }

    public static Component success(String text) {
        return prefix().append(Component.text(text, SUCCESS));
    }

    public static Component error(String text) {
        return prefix().append(Component.text(text, ERROR));
    }

    /**
     * Warnings use the pale ACCENT colour.
     */
    public static Component warn(String text) {
        return prefix().append(Component.text(text, ACCENT));
    }
}
