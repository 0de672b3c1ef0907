/*
 * Drives the game's menus by key presses through Phone and checks each step by the scene's
 * sceneType/screenId/subScreenId string, which pressUntil compares once the screen has changed.
 * Every test boots afresh with startToTheMainMenu, which deletes the saved record first, so the
 * tests share only the phone itself. Alongside the screen ids, the tests read scene and engine
 * fields and text slots by reflection, and the record store directly, to confirm what a choice
 * changed.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.DOWN;
import static unnamed.Phone.FIRE;
import static unnamed.Phone.LEFT;
import static unnamed.Phone.RIGHT;
import static unnamed.Phone.SOFT_RIGHT;
import static unnamed.Phone.UP;
import static unnamed.Phone.engine;
import static unnamed.Phone.field;
import static unnamed.Phone.pressOn;
import static unnamed.Phone.pressUntil;
import static unnamed.Phone.scene;
import static unnamed.Phone.screen;
import static unnamed.Phone.text;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

// The main menu and what it opens, played by keys in the phone.
public class MenuTest {

    @Test
    public void eachMainMenuItemOpensItsScreenAndBackReturns() throws Exception {
        // Boots with sound off and lands on main menu item 2, whose label is in text slot 34.
        Phone.startToTheMainMenu(false);
        assertEquals("PLAY", text(34));
        pressUntil(FIRE, "1/70/0");
        pressUntil(DOWN, "1/70/1");
        // Entry 1 opens the level choice at subscreen 1, and Phone.startToTheWrestlers treats that
        // subscreen as the opponent's level, so it reads NORMAL.
        pressUntil(FIRE, "7/413/1");
        assertEquals("NORMAL", text(34));
        // SOFT_RIGHT steps back and keeps the entry it came from.
        pressUntil(SOFT_RIGHT, "1/70/1");
        pressUntil(DOWN, "1/70/2");
        pressUntil(FIRE, "8/448/0");
        // Leaving 448 lands on entry 0 of screen 70, not on entry 2, which it was opened from.
        pressUntil(SOFT_RIGHT, "1/70/0");
        pressUntil(SOFT_RIGHT, "1/44/2");

        // RIGHT steps the main menu forward as DOWN does, and LEFT below steps it back.
        pressUntil(RIGHT, "1/44/3");
        pressUntil(FIRE, "1/79/0");
        pressUntil(SOFT_RIGHT, "1/44/3");
        pressUntil(DOWN, "1/44/4");
        pressUntil(FIRE, "1/99/0");
        pressUntil(SOFT_RIGHT, "1/44/4");
        pressUntil(DOWN, "1/44/5");
        pressUntil(FIRE, "1/84/0");
        pressUntil(SOFT_RIGHT, "1/44/5");
        // item 6 is switched off in every build, 7 is the carrier's other games, 8 exits
        pressUntil(DOWN, "1/44/7");
        // LEFT from 7 skips the switched-off item 6 as DOWN did, landing on 5.
        pressUntil(LEFT, "1/44/5");
    }

    @Test
    public void optionsChangeWhatTheyControlAndTheSavedOnesHoldOverARestart() throws Exception {
        // Here true picks sound on at boot, so the first option below reads ON.
        Phone.startToTheMainMenu(true);
        pressUntil(DOWN, "1/44/3");
        pressUntil(DOWN, "1/44/4");
        pressUntil(FIRE, "1/99/0");

        pressUntil(FIRE, "1/146/0");
        assertEquals("ON", text(35));
        // pressOn waits for no screen change, since RIGHT only flips the value in place.
        pressOn(RIGHT);
        assertEquals("OFF", text(35));
        // Confirming returns to the option it came from; inputLocked is checked again after the
        // restart to show the change was saved.
        pressUntil(FIRE, "1/99/0");
        assertEquals(Boolean.FALSE, field(scene(), "inputLocked"));

        pressUntil(DOWN, "1/99/1");
        pressUntil(FIRE, "1/156/0");
        pressOn(RIGHT);
        pressUntil(FIRE, "1/99/1");
        // firstFrame is likewise checked again after the restart.
        assertEquals(Boolean.TRUE, field(scene(), "firstFrame"));

        // the other keypad layout moves with 1/2 and 7/8 and fires with 6
        pressUntil(DOWN, "1/99/2");
        pressUntil(FIRE, "1/151/0");
        assertEquals("KEYPAD 2 4 6 8, 5 FIRE", text(35));
        pressOn(RIGHT);
        // From here the new layout is in force: keypadLayout reads 1, and '8' steps down and '6'
        // confirms in place of DOWN and FIRE.
        pressUntil('5', "1/99/2");
        assertEquals(Integer.valueOf(1), Phone.staticField("unnamed.GameEngine", "keypadLayout"));
        pressUntil('8', "1/99/3");

        // the language reloads the text pack
        Object pack = field(engine(), "packedData");
        pressUntil('6', "1/161/0");
        assertEquals("ENGLISH", text(35));
        pressOn(LEFT);
        assertEquals("ESPANOL", text(35));
        pressUntil('6', "1/99/3");
        // ESPANOL, one step LEFT of ENGLISH, is index 4.
        assertEquals(Integer.valueOf(4), field(scene(), "languageIndex"));
        assertNotSame(pack, field(engine(), "packedData"));

        // the right soft key leaves the menu and the main menu's quits, which saves
        pressUntil(SOFT_RIGHT, "1/44/4");
        // Quitting goes through 2/217/0 and ends the MIDlet; restart keeps the record store, so
        // what follows reads the saved values.
        pressUntil(SOFT_RIGHT, "2/217/0");
        Phone.waitForTheEnd();

        Phone.restart();
        assertEquals(Integer.valueOf(1), Phone.staticField("unnamed.GameEngine", "keypadLayout"));
        assertEquals(Boolean.TRUE, field(scene(), "firstFrame"));
        // The restarted game still asks the boot questions, and FIRE accepts both.
        pressUntil(FIRE, "0/32/0");
        pressUntil(FIRE, "0/18/0");
        assertEquals(Boolean.FALSE, field(scene(), "inputLocked"));
    }

    @Test
    public void helpPagesScrollAndAboutShowsTheVersion() throws Exception {
        Phone.startToTheMainMenu(false);
        // UP from the first item, 2, wraps round to the last, 8.
        pressUntil(UP, "1/44/8");
        pressUntil(UP, "1/44/7");
        pressUntil(UP, "1/44/5");
        pressUntil(FIRE, "1/84/0");
        pressUntil(FIRE, "1/121/0");
        assertTrue(text(55).startsWith("PIN YOUR OPPONENT"));
        // a held key scrolls on
        pressOn(DOWN);
        // pressOn holds DOWN for about 60 ms and then waits, so scrollLine should have moved on by
        // at least one line.
        int scrolled = ((Integer) field(scene(), "scrollLine")).intValue();
        assertTrue(scrolled > 0);
        pressOn(UP);
        assertTrue(((Integer) field(scene(), "scrollLine")).intValue() < scrolled);
        pressUntil(SOFT_RIGHT, "1/84/0");

        // UP from entry 0 wraps to the last entry, 5.
        pressUntil(UP, "1/84/5");
        pressUntil(FIRE, "1/175/0");
        // Slot 49 holds the same bytes as the engine's versionInfo, which read as the version text
        // below.
        assertArrayEquals((byte[]) field(engine(), "versionInfo"), (byte[]) ((Object[]) field(scene(), "slots"))[49]);
        assertEquals("V. 1.0.0", text(49));
        // FIRE offers the maker's site: no goes back to About
        pressUntil(FIRE, "1/194/0");
        assertEquals("VISIT WWW.ACME-CO.EXAMPLE?", text(56));
        pressUntil(FIRE, "1/175/0");
    }

    @Test
    public void exitSavesAndEndsTheMidlet() throws Exception {
        Phone.startToTheMainMenu(false);
        pressUntil(UP, "1/44/8");
        // Item 8 quits through 2/217/0, and by then record 1 is already written at 864 bytes.
        pressUntil(FIRE, "2/217/0");
        RecordStore store = RecordStore.openRecordStore("WWE09RMS3d", false);
        assertEquals(864, store.getRecord(1).length);
        store.closeRecordStore();
        // A plain press, since no further screen is awaited; the MIDlet then ends and game()
        // returns null.
        Phone.press(FIRE);
        Phone.waitForTheEnd();
        assertNull(Phone.game());
    }

    @Test
    public void deletingTheSavedDataShowsANoticeThatReturnsToTheMainMenu() throws Exception {
        Phone.startToTheMainMenu(false);
        pressUntil(DOWN, "1/44/3");
        pressUntil(DOWN, "1/44/4");
        pressUntil(FIRE, "1/99/0");
        // UP from entry 0 wraps to the last options entry, 4.
        pressUntil(UP, "1/99/4");
        pressUntil(FIRE, "1/112/0");
        // FIRE on answer 0 declines and returns to entry 4.
        pressUntil(FIRE, "1/99/4");
        pressUntil(FIRE, "1/112/0");
        pressUntil(DOWN, "1/112/1");
        // Answer 1 goes ahead, and notice 180 opens once no record store is left.
        pressUntil(FIRE, "1/180/0");
        // listRecordStores gives null when the phone holds no stores, so both null and an empty
        // array count as none.
        assertEquals(0, RecordStore.listRecordStores() == null ? 0 : RecordStore.listRecordStores().length);
        // the notice goes on by itself after 3 s
        Phone.waitWhile("1/180/0");
        assertEquals("1/44/2", screen());
    }
}
