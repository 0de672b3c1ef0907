/*
 * Exercises GameEngine's static helpers on their own: bit reads from packed int tables, signed bit
 * fields in save-record bytes, the key event queue, tap-pattern matching, and the keypad layout
 * that decides which key fires. The queue and the layout are shared static state, so those tests
 * empty or restore it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameEngineTest {

    @Test
    public void packedTablesReadUnsignedOrSignMagnitudeAcrossWords() {
        // Bits count from the top of each word: 0x80000001 has bits 0 and 31 set, and 0xC0000000
        // has bits 32 and 33 set.
        int[] words = {0x80000001, 0xC0000000};
        assertEquals(1, GameEngine.peekBits(words, 0, 1));
        assertEquals(0, GameEngine.readBits(words, 0, 1));
        // Bits 31 to 33 cross the word boundary and read 1,1,1: unsigned that is 7, while readBits
        // takes the first bit as the sign and 11 as the magnitude, giving -3. From bit 30 the run
        // is 0,1,1, giving +3.
        assertEquals(7, GameEngine.peekBits(words, 31, 3));
        assertEquals(-3, GameEngine.readBits(words, 31, 3));
        assertEquals(3, GameEngine.readBits(words, 30, 3));
        assertEquals(0, GameEngine.peekBits(words, 5, 0));
    }

    @Test
    public void saveRecordFieldsRoundTripThroughBytes() {
        byte[] record = new byte[8];
        int bit = 3;
        // Each write returns its width, so a cursor starting at bit 3 ends at 3 + 16 + 4 = 23,
        // inside the first three bytes; record[7] staying 0 shows nothing spills past them.
        bit += GameEngine.writeSignedBits(bit, record, -300, 16);
        bit += GameEngine.writeSignedBits(bit, record, 5, 4);
        assertEquals(23, bit);
        assertEquals(-300, GameEngine.readSignedBits(record, 3, 16));
        assertEquals(5, GameEngine.readSignedBits(record, 19, 4));
        assertEquals(0, record[7]);
        // readInt reads big-endian.
        assertEquals(0x01020304, GameEngine.readInt(new byte[] {1, 2, 3, 4}, 0));
    }

    @Test
    public void keyEventsQueueInOrderAndWrapAtTwenty() {
        // Empties any events that other tests may have left in the shared queue.
        while (GameEngine.popEvent() != -1) {
        }
        assertEquals(-1, GameEngine.popEvent());
        for (int i = 0; i < 19; i++) {
            GameEngine.pushEvent(i % 7, i, 2);
        }
        for (int i = 0; i < 19; i++) {
            int event = GameEngine.popEvent();
            assertEquals(i % 7, GameEngine.getKeyIndex(event));
            assertEquals(2, GameEngine.getKeyPhase(event));
            // The low byte carries the second argument of pushEvent.
            assertEquals(i, event & 255);
        }
        assertEquals(-1, GameEngine.popEvent());
    }

    @Test
    public void tapPatternsMatchTheirPrefixes() {
        int doubleTap = GameEngine.extendCode(GameEngine.extendCode(0));
        int move = GameEngine.packBits(1, 0, 4, 2, false);
        // The event carries 4 from bit 10 up, 2 in bits 8-9 and the double-tap code below. The
        // third and fourth packBits arguments must equal those; a second argument of 1 fails, yet
        // with the last flag true, 3 and 7 in the first two places still match.
        int event = (4 << 10) | (2 << 8) | doubleTap;
        assertTrue(GameEngine.matchesCode(event, move));
        assertFalse(GameEngine.matchesCode(event, GameEngine.packBits(1, 1, 4, 2, false)));
        assertFalse(GameEngine.matchesCode(event, GameEngine.packBits(1, 0, 5, 2, false)));
        assertTrue(GameEngine.matchesCode(event, GameEngine.packBits(3, 7, 4, 2, true)));
    }

    @Test
    public void theControlsLayoutMovesFireFromFiveToSix() {
        // Layout 0 puts fire on key 5 and layout 1 on key 6; key 0 maps to bit 512 either way.
        // Resetting to 0 at the end leaves the shared layout as other tests expect it.
        GameEngine.setKeypadLayout(0);
        assertTrue((SplashCanvas.keyToBit(GameEngine.key5) & GameEngine.fireKeyMask) != 0);
        assertEquals(0, SplashCanvas.keyToBit(GameEngine.key6) & GameEngine.fireKeyMask);
        GameEngine.setKeypadLayout(1);
        assertTrue((SplashCanvas.keyToBit(GameEngine.key6) & GameEngine.fireKeyMask) != 0);
        assertEquals(0, SplashCanvas.keyToBit(GameEngine.key5) & GameEngine.fireKeyMask);
        assertEquals(512, SplashCanvas.keyToBit(GameEngine.key0));
        GameEngine.setKeypadLayout(0);
    }
}
