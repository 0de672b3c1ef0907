package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

// The phone (MicroEmulator, headless) that the tests play the game in by keys, as a player does; the game's state is
// read from the scene's fields. The game's classes come from the phone's class loader, whose resource reads the game
// needs, and the record store lives as long as the phone, over restarts of the MIDlet.
final class Phone {
    /**
     * Key codes as the emulator sends them for the arrows, fire and soft keys; digits are sent as
     * their characters, '5' being Canvas.KEY_NUM5.
     */
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;
    static final int SOFT_LEFT = -6;
    static final int SOFT_RIGHT = -7;

    /**
     * The emulator's main runs only once in the JVM; later starts reuse it.
     */
    private static boolean started;

    private Phone() {
    }

    /**
     * A Class as owner reads a static field. A null owner gives null, so reads before the game or
     * scene exists don't throw. Public fields are found up the class chain, other fields only on
     * the owner's own class.
     */
    static Object field(Object owner, String name) throws Exception {
        if (owner == null) {
            return null;
        }
        Class type = owner instanceof Class ? (Class) owner : owner.getClass();
        Field f;
        try {
            f = type.getField(name);
        } catch (NoSuchFieldException notPublic) {
            f = type.getDeclaredField(name);
            f.setAccessible(true);
        }
        return f.get(owner instanceof Class ? null : owner);
    }

    static Object staticField(String className, String name) throws Exception {
        // This goes through the game's class loader because the same class loaded by the tests'
        // loader would have its own statics; it needs a running game.
        return field(game().getClass().getClassLoader().loadClass(className), name);
    }

    static Object game() {
        Object midlet = MIDletBridge.getCurrentMIDlet();
        // This is null once the MIDlet has ended or when another one runs.
        return midlet != null && midlet.getClass().getName().equals("wwe09.AppTHQWWE09") ? midlet : null;
    }

    static Object engine() throws Exception {
        return field(game(), "engine");
    }

    static Object scene() throws Exception {
        return field(engine(), "scene");
    }

    // sceneType/screenId/subScreenId, once the engine has finished its splash and hands the keys to the scene
    static String screen() throws Exception {
        Object scene = scene();
        if (scene == null || !((Boolean) field(engine(), "ready")).booleanValue()) {
            // No real id is empty, so waitWhile("") waits out the boot.
            return "";
        }
        return field(scene, "sceneType") + "/" + field(scene, "screenId") + "/" + field(scene, "subScreenId");
    }

    static void press(int key) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        Thread.sleep(60);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
    }

    // a key that comes while a screen slides in only ends the slide, so the player waits for it
    static void waitForTheSlide() throws Exception {
        // At most 100 × 50 ms = 5 s; a slide still running then doesn't fail here.
        for (int i = 0; i < 100 && ((Boolean) field(scene(), "transitionActive")).booleanValue(); i++) {
            Thread.sleep(50);
        }
    }

    /**
     * Fails unless the key leads, within waitWhile's 15 s, to exactly the wanted screen.
     */
    static void pressUntil(int key, String wanted) throws Exception {
        waitForTheSlide();
        String before = screen();
        press(key);
        waitWhile(before);
        assertEquals(wanted, screen());
    }

    // a key that changes a value on the same screen
    static void pressOn(int key) throws Exception {
        waitForTheSlide();
        press(key);
        // Nothing is checked: callers read the changed value themselves after the 150 ms.
        Thread.sleep(150);
    }

    // the screen's id is set before its set-up ends, so the player looks again a moment later
    static void waitWhile(String shown) throws Exception {
        // Up to 300 × 50 ms = 15 s; this returns rather than fails if the screen never changes.
        for (int i = 0; i < 300 && screen().equals(shown); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
    }

    static void waitFor(String prefix) throws Exception {
        // Up to 300 × 100 ms = 30 s.
        for (int i = 0; i < 300 && !screen().startsWith(prefix); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(100);
    }

    static void waitForTheEnd() throws Exception {
        // Up to 5 s; callers check game() themselves.
        for (int i = 0; i < 100 && game() != null; i++) {
            Thread.sleep(50);
        }
    }

    // ends the game that runs, as its exit does
    static void end() throws Exception {
        if (game() != null) {
            engine().getClass().getMethod("exit", new Class[0]).invoke(engine(), new Object[0]);
            waitForTheEnd();
        }
    }

    // starts the game anew in the phone with no saved record, ending the one that runs
    static void start() throws Exception {
        end();
        try {
            // There is no store before the first save; any failure to delete is ignored.
            RecordStore.deleteRecordStore("WWE09RMS3d");
        } catch (Exception noneYet) {
        }
        restart();
    }

    // starts the game anew in the phone, ending the one that runs, with the record it saved; 5 skips the logos
    static void restart() throws Exception {
        end();
        // Later starts go through the emulator's Common instance, read from its private field.
        if (!started) {
            started = true;
            Headless.main(new String[] {"--appclasspath", "target/classes", "--appclasspath", "target/test-classes",
                "wwe09.AppTHQWWE09"});
        } else {
            // the phone finishes ending the MIDlet's threads before it starts it again
            Thread.sleep(1000);
            Field common = Common.class.getDeclaredField("instance");
            common.setAccessible(true);
            ((Common) common.get(null)).initMIDlet(true);
        }
        // Up to 200 × 100 ms = 20 s; 5 is pressed only while the game runs with no scene yet.
        for (int i = 0; i < 200 && !screen().equals("0/0/0"); i++) {
            if (game() != null && scene() == null) {
                press('5');
            }
            Thread.sleep(100);
        }
        assertEquals("0/0/0", screen());
    }

    static String text(int slot) throws Exception {
        // The bytes are decoded with the platform's default charset; an empty slot gives null.
        byte[] text = (byte[]) ((Object[]) field(scene(), "slots"))[slot];
        return text == null ? null : new String(text);
    }

    static int value(String name) throws Exception {
        return ((Integer) field(scene(), name)).intValue();
    }

    // the match state
    static int state(int index) throws Exception {
        return ((int[]) field(scene(), "valueTable"))[index];
    }

    static void pressOn(int key, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            pressOn(key);
        }
    }

    // main menu, play, exhibition, then the opponent's level (0 easy .. 3 legend) opens the wrestler list
    static void startToTheWrestlers(int level) throws Exception {
        startToTheMainMenu(false);
        pressUntil(FIRE, "1/70/0");
        pressUntil(DOWN, "1/70/1");
        pressUntil(FIRE, "7/413/1");
        while (value("subScreenId") != level) {
            // The set-up opens on level 1, so level 0 is reached by UP and levels 2 and 3 by DOWN.
            pressOn(level > 1 ? DOWN : UP);
        }
        pressUntil(FIRE, "7/424/0");
    }

    // from the set-up's last screen: FIGHT, the load, the entrances (FIRE skips the first) and the match
    static void fight() throws Exception {
        pressUntil(FIRE, "7/408/0");
        pressUntil(FIRE, "9/560/0");
        // waitFor, unlike pressUntil, lets the subscreen vary while these screens run on their
        // own.
        waitFor("6/388/");
        pressUntil(FIRE, "6/393/0");
        waitFor("6/398/");
        assertEquals("6/398/0", screen());
    }

    // against an easy opponent who only strikes: grapple him while he stands, strike him while he is down, and pin
    // him once his health is down to 500; returns whether a move landed and whether a pin was counted
    static boolean[] winByPinfall() throws Exception {
        boolean[] seen = strike(false);
        waitWhile("6/398/0");
        return seen;
    }

    // as for a pinfall, but on until the opponent's health is gone and he is down by the player
    static void wearDown() throws Exception {
        strike(true);
    }

    private static boolean[] strike(boolean wearDown) throws Exception {
        boolean[] seen = new boolean[2];
        // This runs for at most two minutes, or until the match screen is left.
        long end = System.currentTimeMillis() + 120000;
        while (screen().equals("6/398/0") && System.currentTimeMillis() < end) {
            int health = state(27);
            if (state(38) == 1 && state(223) <= 900) {
                if (state(39) == 1) {
                    press('1');
                } else if (state(39) == 8 && wearDown && health == 0) {
                    break;
                } else if (state(39) == 8) {
                    // '1' pins once health is 500 or less, unless wearing him down; otherwise '5'
                    // strikes.
                    press(health <= 500 && !wearDown ? '1' : '5');
                }
            }
            Thread.sleep(150);
            // Health is compared after the 150 ms, so a move that lands late still counts.
            seen[0] |= state(27) < health;
            seen[1] |= state(225) > 0;
        }
        return seen;
    }

    // a key held down for a while: a walk, a strong strike, a hold or leaving the ring
    static void hold(int key, int millis) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        Thread.sleep(millis);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
        Thread.sleep(300);
    }

    // from the main menu: the right soft key quits (which saves), then the game starts again with its record
    static void quitAndRestartToTheMainMenu() throws Exception {
        pressUntil(SOFT_RIGHT, "2/217/0");
        waitForTheEnd();
        restart();
        pressUntil(FIRE, "0/32/0");
        pressUntil(FIRE, "0/18/0");
        waitFor("1/44/");
    }

    // the boot as a player plays it: English, sound on or off, then the loading screen opens main menu 44
    static void startToTheMainMenu(boolean sound) throws Exception {
        start();
        pressUntil(FIRE, "0/32/0");
        if (sound) {
            pressUntil(DOWN, "0/32/1");
        }
        pressUntil(FIRE, "0/18/0");
        waitFor("1/44/");
        // The boot always opens the main menu on item 2.
        assertEquals("1/44/2", screen());
    }
}
