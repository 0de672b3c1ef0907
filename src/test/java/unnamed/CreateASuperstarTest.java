package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static unnamed.Phone.DOWN;
import static unnamed.Phone.FIRE;
import static unnamed.Phone.LEFT;
import static unnamed.Phone.RIGHT;
import static unnamed.Phone.SOFT_LEFT;
import static unnamed.Phone.SOFT_RIGHT;
import static unnamed.Phone.UP;
import static unnamed.Phone.field;
import static unnamed.Phone.pressOn;
import static unnamed.Phone.pressUntil;
import static unnamed.Phone.scene;
import static unnamed.Phone.state;
import static unnamed.Phone.text;
import static unnamed.Phone.value;

import org.junit.Test;

// Create-a-Superstar played by keys in the phone: the slots, the editors, and the record they keep.
public class CreateASuperstarTest {
    // the keyboard's keys: 8 columns of "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 .-", then the delete key
    private static final String KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 .-";

    /**
     * A copy, so later edits to the scene's bytes leave the snapshot as it was.
     */
    private static byte[] records() throws Exception {
        return (byte[]) ((byte[]) field(scene(), "recordBytes")).clone();
    }

    /**
     * Each slot is 62 bytes and its stats start at byte 26. For example, slot 1, stat 7 is byte 62
     * + 26 + 7 = 95.
     */
    private static int stat(int slot, int stat) throws Exception {
        return ((byte[]) field(scene(), "recordBytes"))[62 * slot + 26 + stat];
    }

    // from the main menu or the play menu: create a superstar
    private static void toTheSlots() throws Exception {
        // Only the main menu needs FIRE first; the play menu is already open.
        if (Phone.screen().startsWith("1/44/")) {
            pressUntil(FIRE, "1/70/0");
        }
        pressUntil(DOWN, "1/70/1");
        pressUntil(DOWN, "1/70/2");
        pressUntil(FIRE, "8/448/0");
    }

    // walks the keyboard from its first key to each letter, types it, then goes up to the confirm key
    private static void type(String word) throws Exception {
        // at is the KEYS index under the cursor. The keyboard opens on index 0, "A".
        int at = 0;
        for (int i = 0; i < word.length(); i++) {
            // Only characters in KEYS can be typed. The row is key / 8 and the column key % 8; for
            // example, "D" is 3, which means row 0 and three RIGHTs from "A".
            int key = KEYS.indexOf(word.charAt(i));
            pressOn(key / 8 > at / 8 ? DOWN : UP, Math.abs(key / 8 - at / 8));
            pressOn(key % 8 > at % 8 ? RIGHT : LEFT, Math.abs(key % 8 - at % 8));
            pressOn(FIRE);
            at = key;
        }
        // The confirm key sits above row 0, so row + 1 UPs reach it from the last key typed.
        pressOn(UP, at / 8 + 1);
        // -2 is what animStep reads when the cursor is on the confirm key.
        assertEquals(-2, value("animStep"));
    }

    // a new superstar from the slots: name, style, the stats as they were spread, entrance, nickname, look; then the
    // play menu, or in the career the brand
    static void create(String name, int style, String then) throws Exception {
        pressUntil(FIRE, "8/485/0");
        type(name);
        pressUntil(FIRE, "8/495/0");
        // style is the number of rows below the first style.
        pressOn(DOWN, style);
        // The stats open with the cursor on row 8, below the eight stats.
        pressUntil(FIRE, "8/510/8");
        pressUntil(FIRE, "8/531/0");
        nicknameAndLook(name.substring(0, 1), then);
    }

    // from the entrance: the nickname, then the look, where the left soft key goes on from part to part (four of the
    // body, six of the attire)
    private static void nicknameAndLook(String nickname, String then) throws Exception {
        pressUntil(FIRE, "8/536/0");
        type(nickname);
        pressUntil(FIRE, "8/541/0");
        // Three presses pass through the body parts; the fourth opens the attire screen 548.
        pressOn(SOFT_LEFT, 3);
        pressUntil(SOFT_LEFT, "8/548/0");
        // Five presses pass through the attire parts; the sixth leaves for `then`.
        pressOn(SOFT_LEFT, 5);
        pressUntil(SOFT_LEFT, then);
    }

    @Test
    public void twoSuperstarsAreKeptOverARestartAndOnePlaysAnExhibition() throws Exception {
        Phone.startToTheMainMenu(false);
        toTheSlots();
        create("AB", 0, "1/70/0");
        toTheSlots();
        // the first one is in the list after "new"
        pressOn(DOWN);
        assertEquals("AB", text(34).trim());
        pressOn(UP);
        pressUntil(FIRE, "8/485/0");
        type("CD");
        pressUntil(FIRE, "8/495/0");
        pressOn(DOWN, 2);
        pressUntil(FIRE, "8/510/8");
        // 300 points were spread over the stats that start at 1; one given back is spent on another
        int total = 0;
        for (int i = 0; i < 8; i++) {
            total += stat(1, i);
        }
        // Eight stats start at 1, plus the 300 points spread: 8 + 300 = 308.
        assertEquals(308, total);
        pressUntil(UP, "8/510/7");
        int seventh = stat(1, 7);
        // LEFT gives one point back to the pool.
        pressOn(LEFT);
        assertEquals(seventh - 1, stat(1, 7));
        assertEquals(1, value("bonusPoints"));
        pressUntil(UP, "8/510/6");
        int sixth = stat(1, 6);
        // The second RIGHT adds nothing because the pool is already empty, so the stat rises by
        // only one.
        pressOn(RIGHT);
        pressOn(RIGHT);
        assertEquals(sixth + 1, stat(1, 6));
        assertEquals(0, value("bonusPoints"));
        pressUntil(DOWN, "8/510/7");
        pressUntil(DOWN, "8/510/8");
        pressUntil(FIRE, "8/531/0");
        nicknameAndLook("C", "1/70/0");
        assertEquals(2, value("customCount"));
        byte[] kept = records();
        // The name starts at the slot's byte 0. Byte 23 holds the style row, 2 here.
        assertEquals("CD", new String(kept, 62, 2));
        assertEquals(2, kept[62 + 23]);

        // the exit saves them, and they are there again at the next start
        pressUntil(SOFT_RIGHT, "1/44/2");
        Phone.quitAndRestartToTheMainMenu();
        assertEquals(2, value("customCount"));
        // The records come back byte for byte after the restart.
        assertArrayEquals(kept, records());

        // the second superstar is the last wrestler on the exhibition list and fights with his stats
        pressUntil(FIRE, "1/70/0");
        pressUntil(DOWN, "1/70/1");
        pressUntil(FIRE, "7/413/1");
        pressUntil(FIRE, "7/424/0");
        // Thirteen entries: eleven wrestlers and the two superstars.
        assertEquals(13, value("charSpacing"));
        // UP from the first entry wraps round to the last entry, the newest superstar.
        pressOn(UP);
        assertEquals("CD", text(34).trim());
        pressUntil(FIRE, "7/429/0");
        assertEquals(-2, value("subIndex"));
        // with a superstar as the first pick all eleven wrestlers stay on the opponent list, then the other one
        assertEquals(12, value("charSpacing"));
        pressOn(UP);
        assertEquals("AB", text(34).trim());
        pressOn(UP);
        assertEquals("KODIAK", text(34));
        pressUntil(FIRE, "7/434/0");
        // KODIAK is row 10, the last of the eleven.
        assertEquals(10, value("secondIndex"));
        pressUntil(DOWN, "7/434/1");
        Phone.fight();
        assertEquals("CD", text(50).trim());
        // The match takes the first stat from the record, byte 26 of slot 1.
        assertEquals(kept[62 + 26], state(0));
        // 2, the same as the style byte stored in the record.
        assertEquals(2, state(18));
    }

    @Test
    public void aNameWithoutALetterIsRefused() throws Exception {
        Phone.startToTheMainMenu(false);
        toTheSlots();
        pressUntil(FIRE, "8/485/0");
        type("07");
        // A name with no letter opens screen 490 instead of the next editor.
        pressUntil(FIRE, "8/490/0");
        pressUntil(FIRE, "8/485/0");
        // The refused name is still there to edit, and no slot was used.
        assertEquals("07", text(58).trim());
        assertEquals(0, value("customCount"));
    }

    @Test
    public void leavingAnEditRestoresTheRecordAndADeletedSlotShiftsTheOthersDown() throws Exception {
        Phone.startToTheMainMenu(false);
        toTheSlots();
        create("AB", 0, "1/70/0");
        toTheSlots();
        create("CD", 1, "1/70/0");
        toTheSlots();
        create("EF", 2, "1/70/0");
        byte[] kept = records();

        // an edit of the first one, left by the right soft key, puts it back as it was
        toTheSlots();
        pressOn(DOWN);
        pressUntil(FIRE, "8/485/0");
        // The editor opens on the old name with the cursor on "A", so FIRE appends an "A".
        pressOn(FIRE);
        assertEquals("ABA", text(58).trim());
        pressUntil(SOFT_RIGHT, "8/476/0");
        pressUntil(DOWN, "8/476/1");
        pressUntil(FIRE, "8/448/0");
        // Leaving the edit by the right soft key leaves every record byte as it was.
        assertArrayEquals(kept, records());

        // with the three slots taken, "new" asks to delete one: the first goes and the others move down
        pressUntil(FIRE, "8/453/0");
        pressUntil(DOWN, "8/453/1");
        pressUntil(FIRE, "8/471/0");
        // the list of names opens on the entry of the answer's row
        assertEquals("CD", text(34).trim());
        pressOn(UP);
        assertEquals("AB", text(34).trim());
        pressUntil(FIRE, "8/462/0");
        pressUntil(DOWN, "8/462/1");
        pressUntil(FIRE, "8/448/0");
        assertEquals(2, value("customCount"));
        byte[] left = records();
        // Slot 0 now holds what was slot 1, and slot 1 holds what was slot 2.
        assertEquals("CD", new String(left, 0, 2));
        assertEquals("EF", new String(left, 62, 2));
    }
}
