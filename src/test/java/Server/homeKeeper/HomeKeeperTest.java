/*
 * Drives the HomeKeeper plug-in end to end through a separate Java process started from
 * standin.StandinServer, and judges it only by the text that process prints and the YAML it leaves
 * on disk. Tests that need a non-default cap or existing homes write config.yml or homes.yml with
 * write before calling run. A test that calls run twice on the same folder checks what survives a
 * restart. Expected strings are matched as substrings, so their order and neighbours matter only
 * where a string itself spans several lines.
 */
package Server.homeKeeper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test starts the stand-in server in a fresh folder as the start command does, types its lines
 * and reads what is printed and what lands under plugins/HomeKeeper/.
 */
class HomeKeeperTest {

    /**
     * JUnit makes a new empty folder for each test, so every run starts with no config, rank or
     * home files unless the test writes them first.
     */
    @TempDir
    Path dir;

    /** Runs the server to the end of the lines, then returns all it printed. */
    private String run(String... lines) throws Exception {
        // Reuses this JVM's java binary and the test classpath, so the server loads the plug-in
        // classes just built. Merging stderr into stdout makes any stack trace part of the
        // returned text and of has's failure message.
        Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), "standin.StandinServer")
            .directory(dir.toFile()).redirectErrorStream(true).start();
        // Each input becomes one console line, and a final stop is added so the server shuts down;
        // without it, readAllBytes below would never reach end of stream.
        server.getOutputStream().write((String.join("\n", lines) + "\nstop\n").getBytes(StandardCharsets.UTF_8));
        server.getOutputStream().close();
        // Reading all output before waitFor drains the pipe while the process runs; waiting first
        // could stall the server on a full output buffer.
        String out = new String(server.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        server.waitFor();
        return out;
    }

    private Path data(String name) {
        return dir.resolve("plugins/HomeKeeper").resolve(name);
    }

    private Path homesFile() {
        // Steve's id comes from the offline-player scheme (a name-based UUID of "OfflinePlayer:"
        // plus the name), and his homes file lives in a folder named by that id.
        UUID steve = UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes(StandardCharsets.UTF_8));
        return data("players/" + steve + "/homes.yml");
    }

    private void write(Path file, String text) throws IOException {
        // Seeding can happen before the server has ever run, so the plugins/HomeKeeper folders may
        // not exist yet.
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    private static void has(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), "missing <" + part + "> in:\n" + out);
    }

    /** Lines that save a home at each x from 1 to count, one block apart. */
    private static List<String> homes(int count) {
        // Gives 2 × count lines; home hi sits at x = i, so no two homes share a block, e.g.
        // homes(22) saves h1 to h22 at x 1 to 22.
        List<String> lines = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            lines.add("tp world " + i + " 64 0");
            lines.add("/hk sethome h" + i);
        }
        return lines;
    }

    @Test
    void startWritesDefaultsAndHidesNamespacedCommand() throws Exception {
        String out = run();
        has(out, "HomeKeeper enabled.", "commands: hk\n", "HomeKeeper disabled.");
        // Only the bare hk root may reach the player's command list; the namespaced copy must be
        // pruned.
        assertFalse(out.contains("homekeeper:hk"), out);
        has(Files.readString(data("config.yml")), "max-homes: 10");
        has(Files.readString(data("rank.yml")), "admins: []");
    }

    @Test
    void usageForPlayerAndRefusalForConsole() throws Exception {
        has(run("/hk", "console hk", "/hk nothing"), "[Steve] ✦ HomeKeeper commands", "/hk delhome <name>",
            "[console] HomeKeeper commands are player-only.", "[Steve] Unknown or incomplete command: /hk nothing");
    }

    @Test
    void sethomeSavesAndUpdates() throws Exception {
        // The bare sethome prompts for a name; the first named save counts 1 of the default 10;
        // saving the same name after moving updates it instead of adding a second home.
        has(run("/hk sethome", "/hk sethome base", "tp world 5 70 -3", "/hk sethome base"),
            "Give your home a name: /hk sethome <name>", "Saved home 'base'.  (1/10)", "Updated 'base' to your current spot.");
        has(Files.readString(homesFile()), "name: Steve", "base:", "world: world", "x: 5.0", "y: 70.0", "z: -3.0");
    }

    @Test
    void homeTeleportsAndTabSuggestsOwnNames() throws Exception {
        // Both tab lines list base and Bunker: the prefix "b" matches both regardless of case, and
        // an empty prefix matches everything.
        has(run("/hk home", "/hk sethome base", "tp world 9 64 9", "/hk sethome Bunker", "tp world_nether 0 0 0",
                "tab /hk home b", "tab /hk home ", "/hk home base", "/hk home attic"),
            "You have no homes yet.", "suggestions: base, Bunker\nsuggestions: base, Bunker\n",
            "[teleport] world 0.5 64.0 0.5", "Teleported to 'base'.", "No home named 'attic'.");
    }

    @Test
    void delhomeAsksThenDeletesOrCancels() throws Exception {
        // delhome is two-step: the first call asks, the same call again confirms. A cancel with
        // nothing pending is refused, and after the confirm the home is gone.
        String out = run("/hk sethome base", "/hk delhome base", "/hk delhome base cancel", "/hk delhome base cancel",
            "/hk delhome base", "/hk delhome base", "/hk delhome base");
        has(out, "Delete 'base'? This cannot be undone.", "{run_command /hk delhome base}",
            "{run_command /hk delhome base cancel}", "Delete cancelled.", "You have no delete to cancel.",
            "Deleted home 'base'.", "No home named 'base'.");
        assertFalse(Files.readString(homesFile()).contains("base"));
    }

    @Test
    void homesMenuShowsBedsAndTeleportsOnLeftClick() throws Exception {
        has(run("/hk homes", "click 22", "/hk sethome base", "tp world 3 64 3", "/hk sethome mine", "/hk homes",
                "click 0", "click 10 shift_left", "click 10"),
            "[menu] ✦ Your Homes  0/10", "22 PAPER No homes yet", "[menu] ✦ Your Homes  2/10",
            "10 RED_BED base | » World world | » X 0  » Y 64  » Z 0", "11 RED_BED mine",
            "40 OAK_DOOR Close", "[menu closed]\n[teleport] world 0.5 64.0 0.5\n[Steve] ✦ HomeKeeper » Teleporting to 'base'...");
    }

    @Test
    void menuPagesAndPageClampedAfterDeletions() throws Exception {
        // Slot numbers imply 21 bed slots per page (10 to 34) and arrows at 39 and 41, so 22 homes
        // make two pages with h22 alone on page 2. The cap is raised to 30 so all 22 fit.
        write(data("config.yml"), "max-homes: 30\n");
        List<String> lines = homes(22);
        // Clicks go next, back, next, leaving page 2 as the last page shown. The two delhome lines
        // ask and then confirm, leaving 21 homes.
        lines.addAll(List.of("/hk homes", "click 41", "click 39", "click 41",
            "/hk delhome h22", "/hk delhome h22", "/hk homes"));
        String out = run(lines.toArray(String[]::new));
        has(out, "[menu] ✦ Your Homes  22/30  •  Page 1/2", "34 RED_BED h21", "41 ARROW Next page → | Go to page 2",
            "[menu] ✦ Your Homes  22/30  •  Page 2/2\n", "10 RED_BED h22", "39 ARROW ← Previous page | Go to page 1");
        // Page 2 was the last shown; with 21 homes left it is clamped to the only page.
        String last = out.substring(out.lastIndexOf("[menu]"));
        has(last, "[menu] ✦ Your Homes  21/30\n", "34 RED_BED h21");
        assertFalse(last.contains("ARROW"), out);
    }

    @Test
    void renameByChat() throws Exception {
        String out = run("/hk sethome base", "/hk homes", "click 10 right", "chat Cellar");
        has(out, "Type the new name for 'base' in chat.", "Renamed 'base' to 'Cellar'.", "10 RED_BED Cellar");
        // A chat line used as the new name is swallowed, so no broadcast in <Steve> form may
        // appear.
        assertFalse(out.contains("<Steve>"), out);
        has(Files.readString(homesFile()), "Cellar:");
    }

    @Test
    void renameRefusalsCancelAndCaseChange() throws Exception {
        // The lines try a name with a space, a clash with attic, and CANCEL. Base is then deleted
        // while its rename is pending, so "cellar" is refused and "hello" goes out as normal chat.
        // Finally attic is renamed to ATTIC, allowed because only the case changes.
        String out = run("/hk sethome base", "tp world 5 64 5", "/hk sethome attic",
            "/hk homes", "click 10 right", "chat my base", "/hk homes", "click 10 right", "chat attic",
            "/hk homes", "click 10 right", "chat CANCEL", "/hk homes", "click 10 right", "/hk homes", "click 11 right",
            "click 10 right", "/hk delhome base", "/hk delhome base", "chat cellar", "chat hello",
            "/hk homes", "click 10 right", "chat ATTIC");
        has(out, "Invalid name. Use letters, numbers, - or _ (max 32).", "A home named 'attic' already exists.",
            "Rename cancelled.", "Right-click » cancel rename", "Home 'base' no longer exists.", "<Steve> hello",
            "Renamed 'attic' to 'ATTIC'.");
    }

    @Test
    void helpMenuLinksClosesAndReloadsForAdminOnly() throws Exception {
        // Reload shows only in the help menu opened while op. After deop the click is refused, so
        // admin rights are checked again on click, not only when the menu is built.
        String out = run("/hk help", "click 48", "/hk help", "click 13", "click 50",
            "op", "/hk help", "deop", "click 52", "op", "click 52");
        has(out, "[menu] ✦ HomeKeeper Help", "13 NETHER_STAR HomeKeeper", "Max homes per player: 10",
            "[menu closed]\n[Steve] ✦ HomeKeeper » Discord: " + Style.DISCORD_URL + " {open_url " + Style.DISCORD_URL + "}",
            "52 REDSTONE Reload plugin", "[Steve] ✦ HomeKeeper » You are not an admin.\nMade Steve a server operator\n[Steve] ✦ HomeKeeper » Reloaded.\n[menu closed]");
        // Splitting on the text and subtracting one counts its occurrences; exactly one menu
        // listing may show the reload item.
        assertEquals(1, out.split("52 REDSTONE").length - 1, out);
    }

    @Test
    void reloadForOpsAndRankedNamesOnly() throws Exception {
        String out = run("/hk reload", "op", "/hk reload");
        has(out, "[Steve] ✦ HomeKeeper » You are not an admin.\n", "[Steve] ✦ HomeKeeper » HomeKeeper reloaded.");
        // With Steve named in lower case in rank.yml, the next run reloads without op, so rank
        // names match regardless of case.
        write(data("rank.yml"), "admins:\n  - steve\n  - ''\n");
        has(run("/hk reload"), "HomeKeeper reloaded.");
    }

    @Test
    void homesSurviveRestart() throws Exception {
        // Both runs share the temp folder, so the second server starts from the homes file the
        // first one saved.
        run("tp world_nether 8 40 -8", "/hk sethome base");
        has(run("/hk home base"), "[teleport] world_nether 8.0 40.0 -8.0", "Teleported to 'base'.");
    }

    @Test
    void nameRule() throws Exception {
        String longest = "a".repeat(32);
        // The dot is refused by the plug-in's own rule, since word() in this build accepts dots.
        // 32 characters pass and 33 fail.
        has(run("/hk sethome my.home", "/hk sethome " + longest + "b", "/hk sethome " + longest),
            "Invalid name. Use letters, numbers, - or _ (max 32).\n[Steve] ✦ HomeKeeper » Invalid name",
            "Saved home '" + longest + "'.");
    }

    @Test
    void capAndResavingAtTheCap() throws Exception {
        write(data("config.yml"), "max-homes: 2\n");
        // The third new name hits the cap of 2, but "A" matches the existing home a regardless of
        // case, so it updates despite the cap.
        has(run("/hk sethome a", "tp world 3 64 3", "/hk sethome b", "tp world 6 64 6", "/hk sethome c", "/hk sethome A"),
            "Saved home 'b'.  (2/2)", "You have reached the maximum of 2 homes.", "Updated 'A' to your current spot.");
    }

    @Test
    void oneHomePerBlockButTheSameHomeMayBeResaved() throws Exception {
        // Blocks are floors: (0.9, 64.7, 0.1) shares a block with a's spot, so b is refused until
        // moved. The nether spot is another world, and x = -0.5 floors to block -1, so c is a new
        // block.
        has(run("/hk sethome a", "tp world 0.9 64.7 0.1", "/hk sethome b", "/hk sethome a",
                "tp world_nether 0.5 64 0.5", "/hk sethome b", "tp world -0.5 64 0.5", "/hk sethome c"),
            "You already have a home here named 'a'.", "Updated 'a'", "Saved home 'b'.  (2/10)", "Saved home 'c'.  (3/10)");
    }

    @Test
    void namesMatchIgnoringCase() throws Exception {
        // Re-saving as BASE keeps one home but takes the new spelling; lookup and tab completion
        // both ignore case.
        has(run("/hk sethome Base", "tp world 4 64 4", "/hk sethome BASE", "/hk home base", "tab /hk home bA"),
            "Updated 'BASE'", "Teleported to 'BASE'.", "suggestions: BASE");
    }

    @Test
    void deleteConfirmedInAnotherCaseAndDroppedOnQuit() throws Exception {
        // A pending delete can be confirmed in another case. Rejoining drops the pending attic
        // delete, so the next delhome asks again and attic still teleports.
        has(run("/hk sethome base", "tp world 3 64 3", "/hk sethome attic", "/hk delhome base", "/hk delhome BASE",
                "/hk delhome attic", "rejoin", "/hk delhome attic", "/hk home attic"),
            "Deleted home 'BASE'.", "commands: hk\n[Steve] ✦ HomeKeeper » Delete 'attic'?", "Teleported to 'attic'.");
    }

    @Test
    void homesInWorldsNotLoadedAreSkippedButKeptOnSave() throws Exception {
        // Home gone is in a world that is not loaded and here has no z. The expected output shows
        // only here listed and a missing z read as 0.0. After another save, gone's entry must
        // still be written back unchanged.
        write(homesFile(), "homes:\n  gone:\n    world: world_the_end\n    x: 1\n  here:\n    world: world\n    x: 2\n    y: 64\n");
        has(run("/hk home", "/hk home gone", "/hk home here", "tp world 5 64 5", "/hk sethome base"),
            "Your homes: here\n", "No home named 'gone'.", "[teleport] world 2.0 64.0 0.0");
        has(Files.readString(homesFile()), "gone:\n    world: world_the_end\n    x: 1\n", "base:");
    }
}
