package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.DOWN;
import static unnamed.Phone.FIRE;
import static unnamed.Phone.LEFT;
import static unnamed.Phone.RIGHT;
import static unnamed.Phone.SOFT_RIGHT;
import static unnamed.Phone.UP;
import static unnamed.Phone.pressOn;
import static unnamed.Phone.pressUntil;
import static unnamed.Phone.startToTheWrestlers;
import static unnamed.Phone.state;
import static unnamed.Phone.text;
import static unnamed.Phone.value;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

// The exhibition set-up played by keys in the phone, up to the match.
public class ExhibitionTest {

    // the load saves the record before the match opens (the game starts with none)
    private static void fightAfterTheSave() throws Exception {
        // true creates the store if it is missing. It must hold no record yet, so a store left
        // over from an earlier run fails here.
        RecordStore store = RecordStore.openRecordStore("WWE09RMS3d", true);
        assertEquals(0, store.getNumRecords());
        store.closeRecordStore();
        Phone.fight();
        store = RecordStore.openRecordStore("WWE09RMS3d", false);
        // Record ids start at 1; the save is one record of 864 bytes.
        assertEquals(864, store.getRecord(1).length);
        store.closeRecordStore();
    }

    @Test
    public void twoSetUpsByKeysReachTheMatchWithTheirPicks() throws Exception {
        startToTheWrestlers(2);
        pressOn(DOWN, 2);
        assertEquals("COMET", text(34));
        pressUntil(FIRE, "7/429/0");
        pressOn(DOWN);
        assertEquals("BRUTE", text(34));
        pressUntil(FIRE, "7/434/0");
        assertEquals("COMET", text(50));
        assertEquals("BRUTE", text(51));
        pressUntil(FIRE, "7/441/0");
        pressOn(RIGHT, 2);
        assertEquals("SURVIVOR SERIES", text(80));
        pressUntil(DOWN, "7/441/1");
        pressOn(RIGHT, 3);
        assertEquals("IRON MAN, 5 MINUTES", text(81));
        pressUntil(FIRE, "7/434/1");
        // The summary joins the venue and rules lines with "\n".
        assertEquals("VENUE: SURVIVOR SERIES\nRULES: IRON MAN, 5 MINUTES", text(54));
        fightAfterTheSave();
        assertEquals(2, value("subIndex"));
        assertEquals(1, value("secondIndex"));
        assertEquals(2, value("venueIndex"));
        // rule row 3: no falls decide, five minutes
        assertEquals(3, state(211));
        assertEquals(0, value("barValue"));
        // Five minutes is 5 × 60000 = 300000 ms.
        assertEquals(5 * 60000, state(219));
        // COMET's strength as it is, BRUTE's scaled to the hard level
        assertEquals(14, state(227));
        assertEquals(50, state(0));
        // At the hard level BRUTE's 90 becomes 90 × 15 / 20 = 67 in integer division.
        assertEquals(90 * 15 / 20, state(1));

        startToTheWrestlers(0);
        pressUntil(FIRE, "7/429/0");
        // up from the first entry wraps to the last wrestler, KODIAK
        pressOn(UP);
        assertEquals("KODIAK", text(34));
        pressUntil(FIRE, "7/434/0");
        pressUntil(FIRE, "7/441/0");
        pressOn(LEFT);
        assertEquals("BACKLASH", text(80));
        pressUntil(DOWN, "7/441/1");
        pressOn(RIGHT);
        // GAME_A confirms as FIRE does
        pressUntil(Phone.SOFT_LEFT, "7/434/1");
        fightAfterTheSave();
        assertEquals(0, value("subIndex"));
        assertEquals(10, value("secondIndex"));
        assertEquals(8, value("venueIndex"));
        // rule row 1: two pin or submission falls, no time limit, count-out on
        assertEquals(1, state(211));
        assertEquals(4, value("barValue"));
        // With no time limit the clock holds Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, state(219));
        assertEquals(1, state(213));
        assertEquals(4, state(227));
        // At the easy level KODIAK's 95 becomes 95 × 5 / 20 = 23.
        assertEquals(95 * 5 / 20, state(1));
    }

    @Test
    public void theOpponentListLeavesOutTheFirstPickAndBackKeepsIt() throws Exception {
        startToTheWrestlers(1);
        pressOn(DOWN, 2);
        pressUntil(FIRE, "7/429/0");
        // Ten entries: the eleven wrestlers less the first pick.
        assertEquals(10, value("charSpacing"));
        pressOn(DOWN, 2);
        assertEquals("DRIFTER", text(34));
        pressUntil(SOFT_RIGHT, "7/424/0");
        // Going back keeps the first pick, row 2.
        assertEquals(2, value("subIndex"));
        pressUntil(SOFT_RIGHT, "7/413/1");
        // The level list is back on row 1.
        assertTrue(text(34).equals("NORMAL"));
    }
}
