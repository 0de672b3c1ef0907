package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.DOWN;
import static unnamed.Phone.FIRE;
import static unnamed.Phone.SOFT_RIGHT;
import static unnamed.Phone.UP;
import static unnamed.Phone.field;
import static unnamed.Phone.pressOn;
import static unnamed.Phone.pressUntil;
import static unnamed.Phone.scene;
import static unnamed.Phone.screen;
import static unnamed.Phone.text;
import static unnamed.Phone.value;

import org.junit.Test;

// A career played by keys in the phone: its story, its matches, the hub, and the save it continues from.
public class CareerTest {

    /**
     * Reads the scene's live flag array, so the answer reflects the story as it stands now.
     */
    private static boolean flag(int index) throws Exception {
        return ((boolean[]) field(scene(), "flagValues"))[index];
    }

    // main menu, play, career: the career load opens the slots (no career yet) or the hub
    private static void toTheCareer(String opens) throws Exception {
        pressUntil(FIRE, "1/70/0");
        pressUntil(FIRE, "8/555/0");
        // waitFor allows for the load, and the equality check then pins the item the screen opens
        // on.
        Phone.waitFor(opens);
        assertEquals(opens, screen());
    }

    // FIRE turns the story's pages; at a choice, DOWN picks the answer first
    private static void readTheStory(int answer) throws Exception {
        // The loop is capped at 40 pages, so a story stuck on 378 ends the loop instead of
        // hanging. The sleep lets each page settle before the next check.
        for (int i = 0; i < 40 && screen().equals("6/378/0"); i++) {
            // Kind 1 is a choice; other kinds just turn the page.
            if (value("storyItemKind") == 1) {
                pressOn(DOWN, answer);
                assertEquals(answer, value("choiceCursor"));
            }
            Phone.press(FIRE);
            Thread.sleep(300);
        }
    }

    // the story's match: the intro, the entrances, a win, the bonus points spread, then the story goes on
    private static void winTheMatch() throws Exception {
        Phone.waitFor("6/383/");
        pressUntil(FIRE, "6/388/0");
        pressUntil(FIRE, "6/393/0");
        Phone.waitFor("6/398/");
        // The match is played only once the pre-round countdown reaches 0.
        while (value("preRoundCountdown") > 0) {
            Thread.sleep(100);
        }
        Phone.winByPinfall();
        Phone.waitFor("5/357/");
        // A win gives 10 points. One RIGHT on row 7 spends one, leaving 9.
        assertEquals(10, value("bonusPoints"));
        pressUntil(UP, "5/357/7");
        pressOn(Phone.RIGHT);
        assertEquals(9, value("bonusPoints"));
        pressUntil(DOWN, "5/357/8");
        // FIRE on DONE spreads what is left, then goes on
        pressOn(FIRE);
        assertEquals(0, value("bonusPoints"));
        pressUntil(FIRE, "9/560/0");
        Phone.waitFor("6/378/");
    }

    @Test
    public void aCareerIsPlayedSavedContinuedAndRetired() throws Exception {
        Phone.startToTheMainMenu(false);
        toTheCareer("8/448/0");
        CreateASuperstarTest.create("ACE", 0, "5/350/0");
        pressUntil(FIRE, "5/339/1");
        pressUntil(UP, "5/339/0");
        // the load saves, starts the story and opens its first scene
        pressUntil(FIRE, "9/560/0");
        Phone.waitFor("6/378/");
        // A new career starts at branch 0.
        assertEquals(0, value("branchTarget"));
        // "to win a title" clears flag 2, so the story goes straight to the title after this first match
        readTheStory(1);
        assertFalse(flag(2));
        winTheMatch();
        readTheStory(0);
        Phone.waitFor("5/300/");
        assertEquals("5/300/0", screen());
        // After the first match and its story, the career waits at branch 3, which the restart
        // below continues from.
        assertEquals(3, value("branchTarget"));
        assertEquals(1, value("winCount"));
        int score = value("careerScore");
        assertTrue(score > 0);
        // The hub shows the same score the scene holds.
        assertEquals("SCORE " + score, text(74));

        // exit, start again, and the career goes on at the title scene
        pressUntil(SOFT_RIGHT, "1/70/0");
        pressUntil(SOFT_RIGHT, "1/44/2");
        Phone.quitAndRestartToTheMainMenu();
        toTheCareer("5/300/0");
        pressUntil(FIRE, "9/560/0");
        Phone.waitFor("6/378/");
        assertEquals(3, value("branchTarget"));
        // Continuing from the save starts branch 3 with its counter at 0.
        assertEquals(0, value("branchCounter"));
        readTheStory(0);
        winTheMatch();
        readTheStory(0);
        Phone.waitFor("5/300/");
        assertTrue(flag(6));
        assertEquals(2, value("winCount"));

        // the stats show both wins and the title won
        pressUntil(DOWN, "5/300/1");
        pressUntil(FIRE, "5/334/0");
        // The win count is shown with two digits.
        assertEquals("02", text(60));
        assertTrue(text(56).indexOf("RAW WORLD") >= 0);
        pressUntil(FIRE, "5/300/1");

        // retiring shows the rank of the score and ends the career: the next one starts from the slots
        pressUntil(DOWN, "5/300/2");
        pressUntil(DOWN, "5/300/3");
        pressUntil(FIRE, "5/320/0");
        pressUntil(DOWN, "5/320/1");
        pressUntil(FIRE, "5/329/0");
        // The rank text is shown next to the score it was taken from.
        assertEquals("ROOKIE", text(60));
        assertEquals(String.valueOf(value("careerScore")), text(61));
        pressUntil(FIRE, "1/70/0");
        // The play menu opens again on its first item.
        assertEquals(0, value("cursorValue"));
        pressUntil(FIRE, "8/555/0");
        Phone.waitFor("8/448/");
        assertEquals("8/448/0", screen());
    }
}
