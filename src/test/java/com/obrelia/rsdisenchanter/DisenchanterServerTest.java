/*
 * Plays the plugin through a StandInServer: start builds a server in a temporary folder, writes
 * any config.yml and enables the plugin, then text lines go in through handle. Checks read the
 * open window's slots, the player's non-empty slots together with what lies on the ground, and the
 * last message rendered from the language file. start must run first, since the other helpers use
 * server and language.
 */
package com.obrelia.rsdisenchanter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obrelia.rsdisenchanter.language.LanguageManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

// Each feature as the player plays it on the console server, with the plugin loaded from plugin.yml.
class DisenchanterServerTest {

    @TempDir
    File folder;

    private StandInServer server;
    private LanguageManager language;

    // A test that needs its own config.yml writes it before enabling, as a server owner would.
    private void start(String... config) throws Exception {
        // Each call builds a fresh server, and each config string rewrites config.yml whole, so
        // only the last one passed takes effect.
        server = new StandInServer(folder);
        for (String lines : config) {
            writeConfig(lines);
        }
        server.plugin.onEnable();
        language = ((RSDISenchanter) server.plugin).getLanguageManager();
    }

    private void writeConfig(String config) throws Exception {
        server.plugin.getDataFolder().mkdirs();
        Files.writeString(new File(server.plugin.getDataFolder(), "config.yml").toPath(), config);
    }

    // The sword goes from the player's first slot (raw slot 27) into slot 10, then sticks fill up.
    private void run(String sword, int sticks, String... lines) {
        // The recursive call with a null sword only runs the four lines. Sticks are given after
        // the sword has been placed, so they start at the player's first slot.
        if (sword != null) {
            run(null, 0, "give diamond_sword " + sword, "/disenchant", "click 27", "click 10");
        }
        for (int i = 0; i < sticks; i++) {
            server.handle("give stick");
        }
        List.of(lines).forEach(server::handle);
    }

    private void assertLastMessage(String key, String... enchantmentAndItem) {
        // Each {enchantment} and {item} becomes %s and is filled from the arguments in order, so
        // the enchantment name goes first.
        assertEquals(
                String.format(language.get(key).replace("{enchantment}", "%s").replace("{item}", "%s"), (Object[]) enchantmentAndItem),
                server.player.messages.get(server.player.messages.size() - 1));
    }

    private String slots(int... slots) {
        // Needs an open window. For example, with one book, slots(3, 4) gives "[ENCHANTED_BOOK x1
        // {binding_curse=1}, null]".
        return Arrays.stream(slots).mapToObj(server.player.view.getTopInventory()::getItem).toList().toString();
    }

    private String inventory() {
        // Lists the non-empty player slots, then the ground list, so "[...][]" means nothing was
        // dropped, and endsWith checks the last drop.
        return Arrays.stream(server.player.inventory.getContents()).filter(item -> item != null).toList() + "" + server.ground;
    }

    @Test
    void enablingWritesTheDefaultsAndTheCommandOpensTheWindowForPermittedPlayersOnly() throws Exception {
        start();
        File data = server.plugin.getDataFolder();
        assertTrue(new File(data, "config.yml").isFile() && new File(data, "language/en_us.yml").isFile());
        run(null, 0, "/disenchant");
        assertEquals("[null]", slots(10));

        run(null, 0, "console disenchant", "close", "revoke rsdisenchanter.use", "/disenchant");
        assertEquals(List.of(language.get("messages.general.player-only")), server.console.messages);
        assertNull(server.player.view);
        assertLastMessage("messages.general.no-permission");
    }

    @Test
    void anEnchantedItemShowsCursesFirstAndAPlainOneComesBack() throws Exception {
        start();
        run("sharpness:5 binding_curse:1", 0);
        assertEquals("[ENCHANTED_BOOK x1 {binding_curse=1}, null]", slots(3, 4));

        // Raw slot 28 is the player's slot 1, where the new stick lands, because closing put the
        // sword back in slot 0.
        run(null, 0, "close", "give stick", "/disenchant", "click 28", "click 10");
        assertEquals("[null]", slots(10));
        assertEquals("[DIAMOND_SWORD x1 {sharpness=5, binding_curse=1}, STICK x1 {}][]", inventory());
        assertLastMessage("messages.general.no-enchantments");

        // The 34 sticks bring the inventory to 36 full slots. click 28 lifts a stick and the next
        // stick takes its slot, so the stick refused from slot 10 has no room and is dropped.
        run(null, 34, "click 28", "give stick", "click 10");
        assertTrue(inventory().endsWith("[STICK x1 {}]"));
    }

    @Test
    void aBookClickMovesTheEnchantmentUnlessTheInventoryIsFull() throws Exception {
        start();
        // The 36 sticks fill every player slot; book slot 4 holds unbreaking.
        run("sharpness:5 unbreaking:3", 36, "click 4");
        assertLastMessage("messages.inventory.full");
        assertEquals("[DIAMOND_SWORD x1 {sharpness=5, unbreaking=3}]", slots(10));

        // Lifting a stick onto the cursor frees player slot 1, so this time the book fits.
        run(null, 0, "click 28", "click 4");
        assertEquals("[DIAMOND_SWORD x1 {sharpness=5}]", slots(10));
        assertTrue(inventory().contains("ENCHANTED_BOOK x1 {unbreaking=3}"));
    }

    @Test
    void aCurseComesOffOrDestroysTheItemAndTakesBackTheWindowsCurseBooks() throws Exception {
        // With a chance of 0, the click on the binding book in slot 3 removes that curse and gives
        // its book to the player.
        start("curse-destruction-chance: 0");
        run("binding_curse:1 vanishing_curse:1 sharpness:5", 0, "click 3");
        assertLastMessage("messages.curse.removed", "Curse of Binding", "Diamond sword");
        assertEquals("[ENCHANTED_BOOK x1 {binding_curse=1}][]", inventory());

        // Rewriting the file and calling reloadConfig changes the chance while the window stays
        // open; slot 3 now holds the vanishing book.
        writeConfig("curse-destruction-chance: 100");
        server.plugin.reloadConfig();
        run(null, 0, "click 3");
        assertNull(server.player.view);
        assertLastMessage("messages.curse.failed", "Curse of Vanishing", "Diamond sword");
        assertTrue(!inventory().contains("binding") && !inventory().contains("SWORD"));
    }

    @Test
    void shiftClicksFillerSlotsAndDragsBeyondSlotTenAreRefused() throws Exception {
        start();
        // Shift-clicking the stick, clicking pane slot 0 with an empty cursor and with a full one,
        // and a drag over 9 and 10 must all leave slot 0 a pane and slot 10 empty.
        run(null, 0, "give stick", "/disenchant", "click 27 shift", "click 0", "click 27", "click 0", "drag 9 10");
        assertEquals("[GRAY_STAINED_GLASS_PANE x1 {}, null]", slots(0, 10));

        run(null, 0, "drag 10");
        assertEquals("[STICK x1 {}]", slots(10));
    }

    @Test
    void closingGivesTheItemBackOrDropsItWhenTheInventoryIsFull() throws Exception {
        start();
        run("sharpness:5", 0, "close");
        assertEquals("[DIAMOND_SWORD x1 {sharpness=5}][]", inventory());

        // The first sword came back on the earlier close, so with it and the 35 sticks all 36
        // slots are full, and the closing window drops the sword.
        run("sharpness:5", 35, "close");
        assertTrue(inventory().endsWith("[DIAMOND_SWORD x1 {sharpness=5}]"));
    }

    @Test
    void languageAppliesPrefixAndColoursThenFillsVariables() throws Exception {
        start();
        assertEquals("\u00a78[\u00a75Disenchanter\u00a78] \u00a77\u00a7cYour inventory is full.", language.get("messages.inventory.full"));
        // A key that isn't in the language file gives an empty string.
        assertEquals("", language.get("messages.missing"));
        // Variables go in after colour translation, so "&a" in a value stays as written.
        assertTrue(language.get("messages.curse.removed", Map.of("item", "&a")).endsWith("&a."));
    }
}
