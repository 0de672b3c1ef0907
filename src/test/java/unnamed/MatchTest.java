package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.DOWN;
import static unnamed.Phone.FIRE;
import static unnamed.Phone.SOFT_LEFT;
import static unnamed.Phone.SOFT_RIGHT;
import static unnamed.Phone.pressOn;
import static unnamed.Phone.pressUntil;
import static unnamed.Phone.screen;
import static unnamed.Phone.state;
import static unnamed.Phone.text;
import static unnamed.Phone.value;

import org.microemu.MIDletBridge;
import org.junit.Test;

// Matches played by keys in the phone against the computer's wrestler.
public class MatchTest {
    private static final int STANDING = 1;
    private static final int DOWNED = 8;

    // an opponent of the level (0 easy), ACE against BRUTE, with the rule row that RIGHT reaches `rulePresses` times
    private static void toTheMatch(int level, int rulePresses) throws Exception {
        Phone.startToTheWrestlers(level);
        pressUntil(FIRE, "7/429/0");
        pressUntil(FIRE, "7/434/0");
        pressUntil(FIRE, "7/441/0");
        pressUntil(DOWN, "7/441/1");
        // RIGHT presses pick the rule row: 0 is one fall, 1 two out of three, 2 submission, and 7
        // one fall with a one-minute limit.
        pressOn(Phone.RIGHT, rulePresses);
        pressUntil(FIRE, "7/434/1");
        Phone.fight();
        // the countdown 3, 2, 1 before the bell
        assertTrue(value("preRoundCountdown") > 0);
        while (value("preRoundCountdown") > 0) {
            Thread.sleep(100);
        }
    }

    @Test
    public void aMatchIsWonByKeysWithAPinfall() throws Exception {
        toTheMatch(0, 0);
        assertEquals("ONE FALL", text(81));
        boolean[] seen = Phone.winByPinfall();
        // seen[0] is whether the pin landed, and seen[1] whether the referee counted it.
        boolean landed = seen[0];
        boolean counted = seen[1];
        assertTrue(landed);
        assertTrue(counted);
        assertEquals("6/403/0", screen());
        // the player's pinfall wins: 403 shows his name and the win
        assertEquals(0, value("menuSelection"));
        // The player's side has one fall.
        assertEquals(1, ((int[]) Phone.field(Phone.scene(), "startPoint"))[0]);
        Phone.waitFor("1/44/");
        assertEquals("1/44/2", screen());
    }

    @Test
    public void aSubmissionMatchIsWonByKeysWithTheHoldAndTheTimingMeter() throws Exception {
        toTheMatch(0, 2);
        assertEquals("SUBMISSION MATCH", text(81));
        Phone.wearDown();
        Phone.hold(FIRE, 700);
        // While the hold runs, state 38 reads 65536.
        assertEquals(65536, state(38));
        // a run of the timing meter that the player lets pass adds nothing to his submission meter
        int[] runStart = (int[]) Phone.field(Phone.scene(), "barStartX");
        int first = runStart[0];
        // Waits for the start of a new meter run, at most 100 × 20 ms = 2 s.
        for (int i = 0; i < 100 && runStart[0] == first; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, state(136));
        // 5 in the middle of each later run, after the 100 ms the meter allows for the player's reaction
        boolean[] running = (boolean[]) Phone.field(Phone.scene(), "barTriggered");
        int[] middle = (int[]) Phone.field(Phone.scene(), "barMid");
        // Capped at 1000 × 20 ms = 20 s for the submission to come.
        for (int i = 0; i < 1000 && screen().equals("6/398/0"); i++) {
            int tick = ((Integer) Phone.staticField("unnamed.GameEngine", "currentTick")).intValue();
            // One press per run: only while the meter runs, before state 134 is set, and 100 ms
            // past the middle.
            if (running[0] && state(134) == 0 && tick > middle[0] + 100) {
                Phone.press(FIRE);
            }
            Thread.sleep(20);
        }
        assertEquals("6/403/0", screen());
        // the worn-down opponent taps out: the player wins the fall by submission
        assertEquals(0, value("menuSelection"));
        assertEquals(1, ((int[]) Phone.field(Phone.scene(), "endPoint"))[0]);
        // The fall goes to the player's side; the opponent has none.
        assertEquals(0, ((int[]) Phone.field(Phone.scene(), "endPoint"))[1]);
    }

    @Test
    public void aFreshOpponentBreaksTheHoldWithHisMeterAndGetsUp() throws Exception {
        toTheMatch(0, 2);
        // one grapple puts him down with most of his health
        for (int i = 0; i < 100 && state(39) != 8; i++) {
            // '1' is pressed only while states 38 and 39 are 1 and state 223 is at most 900.
            if (state(38) == 1 && state(39) == 1 && state(223) <= 900) {
                Phone.press('1');
            }
            Thread.sleep(150);
        }
        Phone.hold(FIRE, 700);
        assertEquals(65536, state(38));
        // the player lets his meter pass: the opponent's fills, and he is up at once
        for (int i = 0; i < 500 && state(38) == 65536; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, state(38));
        Thread.sleep(300);
        assertEquals(1, state(39));
        // The broken hold scores no fall.
        assertEquals(0, ((int[]) Phone.field(Phone.scene(), "endPoint"))[0]);
    }

    @Test
    public void aWrestlerWhoStaysOutsideTheRingIsCountedOutInADraw() throws Exception {
        toTheMatch(0, 1);
        assertEquals("TWO OUT OF THREE FALLS", text(81));
        assertEquals(1, state(213));
        // to the ropes, where 1 held leaves the ring
        for (int i = 0; i < 40 && state(28) == 2; i++) {
            if (state(46) == 0) {
                Phone.hold(Phone.RIGHT, 300);
            } else {
                Phone.hold('1', 700);
            }
        }
        assertEquals(1, state(28));
        assertEquals(0, state(214));
        // the referee counts one every 3 s; at 11 the match ends without a winner
        for (int i = 0; i < 80 && screen().equals("6/398/0"); i++) {
            Thread.sleep(500);
        }
        assertEquals(11, state(214));
        assertEquals("6/403/0", screen());
        // -1 marks a draw, where 0 marks the player's win.
        assertEquals(-1, value("menuSelection"));
    }

    @Test
    public void fireInsideTheTimingMeterReversesTheOpponentsStrongStrike() throws Exception {
        // the normal opponent's strong strike runs the player's meter up to its reversal frame
        toTheMatch(1, 0);
        boolean[] meter = (boolean[]) Phone.field(Phone.scene(), "barTriggered");
        int reversals = value("textLines");
        // his grapples may floor the player first, for some 9 s each, so a strike can take over 30 s to come;
        // a press that the phone hands on late misses, and the player tries again at the next strike
        for (int attempt = 0; attempt < 3 && value("textLines") == reversals; attempt++) {
            // Each wait allows 18000 × 5 ms = 90 s for a strong strike, and there are three tries.
            for (int i = 0; i < 18000 && !meter[0]; i++) {
                Thread.sleep(5);
            }
            assertTrue(meter[0]);
            // the meter allows for 100 ms of the player's reaction
            Thread.sleep(150);
            Phone.press(FIRE);
            for (int i = 0; i < 200 && meter[0]; i++) {
                Thread.sleep(5);
            }
            Thread.sleep(600);
        }
        // Exactly one reversal is added to textLines.
        assertEquals(reversals + 1, value("textLines"));
    }

    @Test
    public void theTimeLimitEndsAMatchWithoutFallsInADraw() throws Exception {
        toTheMatch(0, 7);
        assertEquals("ONE FALL, ONE MINUTE", text(81));
        // The clock counts down in ms from 60000, so just after the bell it is still above 58000.
        assertTrue(state(219) > 58000);
        for (int i = 0; i < 50 && state(219) > 57000; i++) {
            Thread.sleep(100);
        }
        assertTrue(state(219) <= 57000);
        // This wait has no cap; the one-minute limit ends the match.
        while (screen().equals("6/398/0")) {
            Thread.sleep(500);
        }
        assertEquals("6/403/0", screen());
        // no falls on either side: a draw
        assertEquals(-1, value("menuSelection"));
        Phone.waitFor("1/44/");
    }

    @Test
    public void hidingTheGamePausesTheMatchAndItsClock() throws Exception {
        toTheMatch(0, 7);
        // Pausing opens pause menu 222 in place of the match.
        MIDletBridge.getMIDletAccess().pauseApp();
        assertEquals("3/222/0", screen());
        int left = state(219);
        Thread.sleep(3000);
        MIDletBridge.getMIDletAccess().startApp();
        Thread.sleep(300);
        // Resuming keeps the pause menu until the player leaves it.
        assertEquals("3/222/0", screen());

        // the options: FIRE toggles, the left soft key keeps, the right soft key restores
        pressUntil(DOWN, "3/222/1");
        pressUntil(DOWN, "3/222/2");
        pressUntil(FIRE, "3/242/0");
        pressUntil(DOWN, "3/242/1");
        pressOn(FIRE);
        assertEquals("ON", text(61));
        pressUntil(SOFT_RIGHT, "3/222/2");
        // The right soft key restores the option as it was before the toggle.
        assertEquals(Boolean.FALSE, Phone.field(Phone.scene(), "firstFrame"));
        pressUntil(FIRE, "3/242/0");
        pressUntil(DOWN, "3/242/1");
        pressOn(FIRE);
        pressUntil(SOFT_LEFT, "3/222/2");
        assertEquals(Boolean.TRUE, Phone.field(Phone.scene(), "firstFrame"));

        // help pages from the pause menu
        pressUntil(DOWN, "3/222/3");
        pressUntil(FIRE, "3/251/0");
        pressUntil(FIRE, "3/264/0");
        assertTrue(text(55).startsWith("PIN YOUR OPPONENT"));
        pressUntil(SOFT_RIGHT, "3/251/0");
        pressUntil(SOFT_RIGHT, "3/222/3");

        // back resumes the match with its clock where it was
        pressUntil(SOFT_RIGHT, "6/398/0");
        Thread.sleep(500);
        // The clock lost under 2.5 s across more than 3 s paused plus the menus, so it stood still
        // while paused.
        assertTrue(left - state(219) < 2500);
    }
}
