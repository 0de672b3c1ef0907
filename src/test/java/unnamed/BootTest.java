package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static unnamed.Phone.DOWN;
import static unnamed.Phone.FIRE;
import static unnamed.Phone.UP;
import static unnamed.Phone.field;
import static unnamed.Phone.pressUntil;
import static unnamed.Phone.scene;
import static unnamed.Phone.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

// Plays the boot in the phone by keys, and reads data through the game's own loaders, whose resource reads only the
// phone's class loader serves.
public class BootTest {

    /**
     * Loads the class through the running MIDlet's class loader, because only that loader serves
     * the game's resources. A null type calls the no-argument constructor.
     */
    private static Object create(String className, Class type, Object argument) throws Exception {
        Class c = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader().loadClass(className);
        return type == null ? c.newInstance() : c.getConstructor(new Class[] {type}).newInstance(new Object[] {argument});
    }

    /**
     * getMethod finds only public methods, and the type must match the declared parameter exactly,
     * so byte.class, not Byte.class.
     */
    private static Object call(Object target, String method, Class type, Object argument) throws Exception {
        return target.getClass().getMethod(method, new Class[] {type}).invoke(target, new Object[] {argument});
    }

    @Test
    public void bootsThroughTheLanguageAndSoundPromptsToTheMainMenu() throws Exception {
        // 5 skips the logos; the language list opens once the fonts, texts and screens are loaded
        Phone.start();

        pressUntil(DOWN, "0/0/1");
        pressUntil(FIRE, "0/32/0");
        // The language kept is the row the cursor was on when FIRE was pressed.
        assertEquals(Integer.valueOf(1), field(scene(), "languageIndex"));
        pressUntil(DOWN, "0/32/1");
        pressUntil(FIRE, "0/18/0");
        // Input stays locked while screen 18 loads, so keys pressed now do not reach the menu.
        assertEquals(Boolean.TRUE, field(scene(), "inputLocked"));

        // screen 18 loads the 3D data, then opens main menu 44 on its first enabled item
        Phone.waitFor("1/44/");
        // The cursor opens on item 2 because items 0 and 1 are switched off.
        assertEquals("1/44/2", screen());
        pressUntil(DOWN, "1/44/3");
        pressUntil(UP, "1/44/2");
        // items 0 and 1 are switched off in this build, so up from the first one wraps to the last
        pressUntil(UP, "1/44/8");
    }

    @Test
    public void framesSheetsAndTextPacksAreDecoded() throws Exception {
        // This test may run alone, and the loaders below need the phone's class loader, which
        // exists only once the game has started.
        if (Phone.game() == null) {
            Phone.start();
        }
        Object frames = create("unnamed.FrameTable", String.class, "/test/frames.ft");
        // Three groups, starting at entries 0, 1 and 3.
        assertArrayEquals(new int[] {0, 1, 3}, (int[]) field(frames, "groupStarts"));
        assertEquals(Integer.valueOf(5), field(frames, "maxWidth"));
        assertEquals(Integer.valueOf(4), field(frames, "maxHeight"));
        assertArrayEquals(new int[] {7}, (int[]) field(frames, "tableValues"));

        // the weight of a part picks the palette: low byte the slot, pixels packed from the low bits up
        Object sheet = create("unnamed.SpriteSheet", null, null);
        sheet.getClass().getMethod("load", new Class[] {String.class, frames.getClass()}).invoke(sheet, new Object[] {"/test/sheet.ss", frames});
        call(sheet, "setWeights", short[].class, new short[] {0});
        // The fourth pixel is 0 under both weights, so it stays transparent whatever palette is
        // picked.
        assertArrayEquals(new int[] {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0}, (int[]) call(sheet, "renderImage", byte.class, Byte.valueOf((byte) 5)));
        call(sheet, "setWeights", short[].class, new short[] {1});
        assertArrayEquals(new int[] {0xFF111111, 0xFF222222, 0xFF333333, 0}, (int[]) call(sheet, "renderImage", byte.class, Byte.valueOf((byte) 5)));
        Object average = sheet.getClass().getMethod("averageColor", new Class[] {int.class, int.class}).invoke(sheet, new Object[] {Integer.valueOf(0), Integer.valueOf(1)});
        assertEquals(Integer.valueOf(0xFF2C2C2C), average);

        // a texture's frames are flipped within the frame, on a sheet that is taller than its frames
        call(sheet, "setWeights", short[].class, new short[] {0});
        // Setting height to 4 makes the sheet taller than the 2x2 frame, so the flip must stay
        // inside the frame.
        sheet.getClass().getField("height").setInt(sheet, 4);
        Image frame = ((Image[]) call(sheet, "renderFlipped", byte.class, Byte.valueOf((byte) 2)))[0];
        int[] pixels = new int[4];
        // A scan length of 2 reads the 2x2 frame row by row into pixels.
        frame.getRGB(pixels, 0, 2, 0, 0, 2, 2);
        assertArrayEquals(new int[] {0xFF0000FF, 0, 0xFFFF0000, 0xFF00FF00}, pixels);

        // a sprite with no frame range runs through its frames and starts again
        Object sprite = create("unnamed.AnimatedSprite", frames.getClass(), frames);
        sprite.getClass().getField("frames").set(sprite, new Image[1]);
        Graphics graphics = Image.createImage(8, 8).getGraphics();
        for (int i = 0; i < 3; i++) {
            call(sprite, "paint", Graphics.class, graphics);
        }
        // Three paints leave the frame at 1, so the count started again rather than stopping at
        // the end.
        assertEquals(Integer.valueOf(1), field(sprite, "frame"));

        Object engine = create("unnamed.GameEngine", javax.microedition.midlet.MIDlet.class, MIDletBridge.getCurrentMIDlet());
        call(engine, "loadPacked", String.class, "/test/pack.bin");
        assertEquals(Integer.valueOf(3), field(engine, "entryCount"));
        // Entry 1 starts where entry 2 does, so it holds no bytes of "ABCDE".
        assertArrayEquals(new int[] {0, 2, 2}, (int[]) field(engine, "dataOffsets"));
        assertEquals("ABCDE", new String((byte[]) field(engine, "packedData")));
    }
}
