package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.DOWN;
import static unnamed.Phone.FIRE;
import static unnamed.Phone.LEFT;
import static unnamed.Phone.RIGHT;
import static unnamed.Phone.UP;
import static unnamed.Phone.field;
import static unnamed.Phone.hold;
import static unnamed.Phone.pressUntil;
import static unnamed.Phone.scene;
import static unnamed.Phone.screen;
import static unnamed.Phone.state;
import static unnamed.Phone.value;

import org.junit.Test;

// The tutorial played by keys in the phone: its steps, their hints and the moves each step takes.
public class TutorialTest {

    // main menu, tutorial, start: the load goes straight into the match, with no countdown
    private static void startTheTutorial() throws Exception {
        Phone.startToTheMainMenu(false);
        pressUntil(DOWN, "1/44/3");
        pressUntil(FIRE, "1/79/0");
        pressUntil(FIRE, "9/560/0");
        Phone.waitFor("6/398/");
        assertEquals("6/398/0", screen());
        assertEquals(Boolean.TRUE, field(scene(), "tutorialActive"));
        // A countdown of 0 shows that the tutorial skips it.
        assertEquals(0, value("preRoundCountdown"));
    }

    // the opponent stands still: the player walks up to him, turning where a direction takes him away
    private static void walkUp() throws Exception {
        int[] keys = {RIGHT, UP, LEFT, DOWN};
        int k = 0;
        // At most 40 holds of 300 ms. A hold that doesn't lower value 223 turns to the next
        // direction, in the order right, up, left, down.
        for (int i = 0; i < 40 && state(223) > 800; i++) {
            int before = state(223);
            hold(keys[k], 300);
            if (state(223) >= before) {
                k = (k + 1) % 4;
            }
        }
        assertTrue(state(223) <= 800);
    }

    // FIRE turns the hint pages; the step's last page starts the next step
    private static void toTheStep(int step) throws Exception {
        // At most 10 presses, 400 ms apart; this stops early if the match screen is left, as it is
        // after the last step.
        for (int i = 0; i < 10 && value("tutorialStep") < step && screen().equals("6/398/0"); i++) {
            Phone.press(FIRE);
            Thread.sleep(400);
        }
    }

    @Test
    public void theTutorialIsPlayedThroughItsStepsBackToTheMainMenu() throws Exception {
        startTheTutorial();
        assertEquals(0, value("tutorialStep"));
        assertEquals(150, ((int[]) field(scene(), "stageTimes"))[value("stageCount")]);
        toTheStep(1);
        assertEquals(1, value("tutorialStep"));
        toTheStep(2);
        assertEquals(2, value("tutorialStep"));
        // Step 3 ends the tutorial and goes back to the main menu.
        toTheStep(3);
        Phone.waitFor("1/44/");
        assertEquals("1/44/2", screen());
        assertEquals(Boolean.FALSE, field(scene(), "tutorialActive"));
    }

    @Test
    public void eachStepTakesOnlyTheMovesItLists() throws Exception {
        startTheTutorial();
        walkUp();
        // step 0 lists only the strong strike: a grapple is refused
        Phone.press('1');
        Thread.sleep(800);
        // Health still at its full 1000 shows that the grapple was refused.
        assertEquals(1000, state(27));
        // FIRE held for 400 ms is the strong strike.
        hold(FIRE, 400);
        Thread.sleep(800);
        int struck = state(27);
        assertTrue(struck < 1000);

        // step 1 adds the grapple
        toTheStep(1);
        // Waits up to 10 s for value 39 to be 1, the state in which Phone's strike grapples.
        for (int i = 0; i < 100 && state(39) != 1; i++) {
            Thread.sleep(100);
        }
        Phone.press('1');
        Thread.sleep(800);
        assertTrue(state(27) < struck);
    }
}
