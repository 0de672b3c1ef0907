/*
 * Runs a MIDlet's lifecycle, frame loop, splash and loading screen, indexed resource cache and
 * key-event helpers. start() shows the canvas, loads a table from "/res" of resource paths and
 * type bytes, and launches a thread whose run loop asks the canvas to repaint; pause() and exit()
 * end that loop by clearing the running flag. getResource lazily builds images, audio players, M3G
 * objects or byte arrays by index, and releaseResource drops them. paintSplash steps through three
 * splash images and then drives a progress bar while a GameScene is created. Static helpers time
 * key holds, pack key events into small bit fields held in a 20-slot ring queue, and read or write
 * bit fields and big-endian numbers in arrays.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Loader;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Instance state is shared with the repaint thread and the canvas; the static screen size, timing
 * and input fields are shared by every instance.
 */
public final class GameEngine implements Runnable {

    /**
     * -1 marks that no splash timing has started yet; paintSplash then starts the clock and sets
     * splashStage to -1, so the first call always advances to stage 0.
     */
    public long startTime = -1L;

    /**
     * Draws the splash screen and is driven by repeated canvas paints; it redraws the background
     * and image only when the stage advances, and on every call in stage 2 it also extends the
     * loading bar.
     */
    public final void paintSplash(Graphics graphics) {

        int bgColor = 0;
        Image img = null;

        if (this.startTime == -1L) {
            this.startTime = System.currentTimeMillis();
            this.splashStage = -1;
        }

        // a key press or two seconds move on to the next splash screen
        if (this.splashStage == -1 ||
                ((this.keyFlags & 16384) > 0 || (this.keyFlags & 16) > 0) ||
                System.currentTimeMillis() - this.startTime >= 2000L) {

            // Stage stops at 2, so in the last stage a key press or a two-second timeout redraws
            // the stage-2 image instead of advancing.
            if (this.splashStage < 2) {
                this.splashStage++;
            }

            this.startTime = System.currentTimeMillis();
            this.keyFlags = 0;

            // Stages 0 and 1 draw on white (16777215 is 0xFFFFFF) and stage 2 draws on black.
            if (this.splashStage == 0) {
                img = (Image) getResource(161);
                bgColor = 16777215;
            } else if (this.splashStage == 1) {
                img = (Image) getResource(160);
                bgColor = 16777215;
            } else if (this.splashStage == 2) {
                img = (Image) getResource(30);
                bgColor = 0;
            }

            // Releasing all three slots right after the lookup only empties the cache slots; the
            // local img still holds the image for the draw below, and a later stage reloads from
            // the table if needed.
            releaseResource(161);
            releaseResource(160);
            releaseResource(30);

            graphics.setColor(bgColor);
            graphics.fillRect(0, 0, screenWidth, screenHeight);

            if (img != null) {
                graphics.drawImage(img, this.centerX, this.centerY, Graphics.HCENTER | Graphics.VCENTER);
            }
        }

        if (this.splashStage == 2) {

            // The scene is first built on the sixth stage-2 paint, when progress has reached 5, so
            // the splash image shows before loading begins.
            if (this.progress >= 5) {
                this.loadScene();
            }

            // progress is never reset or capped, so ready is true from the progressSteps-th
            // stage-2 paint onward; this assignment replaces the value loadScene just set.
            this.progress++;
            this.ready = this.progress >= this.progressSteps;

            // loading bar along the bottom edge
            graphics.setColor(16777215);
            // Width scales with progress, e.g. progress 10 of 20 steps on a 240-pixel screen gives
            // a 120-pixel bar.
            graphics.fillRect(0, screenHeight - 5, this.progress * screenWidth / this.progressSteps, 5);
        }
    }

    /**
     * Creates the scene once and reuses it on later calls, copying its loaded state into ready.
     */
    private void loadScene() {
        if (this.scene == null) {
            this.scene = new GameScene(this);
        }

        this.ready = this.scene.isLoaded();
    }

    /**
     * -1 before the first splash paint, then 0, 1 or 2.
     */
    public int splashStage;

    /**
     * Number of stage-2 paints after which ready turns true.
     */
    public int progressSteps = 20;
    public int progress = 0;

    public GameEngine(MIDlet midlet) {
        this.midlet = midlet;

        if (this.runtime == null) {
            this.runtime = Runtime.getRuntime();
        }

        // Forces a garbage collection through getUsedMemory; the measured value is discarded.
        this.getUsedMemory();
        System.currentTimeMillis();
    }

    private int getUsedMemory() {
        System.gc();
        return (int) (this.runtime.totalMemory() - this.runtime.freeMemory());
    }

    /**
     * Does nothing while already started and not paused; otherwise it resumes or starts the
     * engine, always on a new thread, because the previous one was dropped by stopThread.
     */
    public final void start() {

        if (!this.started || this.paused) {

            // Display, canvas and the static start time are set up only on the first start.
            if (this.display == null) {
                this.display = Display.getDisplay(this.midlet);
                this.canvas = new SplashCanvas(this);
                resetStartTime();
            }

            this.started = true;
            this.paused = false;

            if (this.display != null && this.display.getCurrent() != this.canvas) {
                this.display.setCurrent(this.canvas);
            }

            // The resource table is read only once; a restart after pause keeps the cached table
            // and resources.
            if (this.resources == null) {
                this.ready = false;
                this.initVersion();
            }

            this.thread = new Thread(this);

            this.startThread();
            SplashCanvas.heldKeys = 0;
        } else {
            return;
        }
    }

    /**
     * Stores the size in static fields shared by all instances; width >>> 1 halves a non-negative
     * width, e.g. 240 gives centerX 120.
     */
    public final void setSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        this.centerX = width >>> 1;
        this.centerY = height >>> 1;
    }

    private void freeAll() {
        this.releaseAllResources();
    }

    /**
     * Acts only on a running, unpaused engine, so repeated calls are ignored.
     */
    public final void pause() {

        if (!this.paused && this.running) {

            this.paused = true;

            // The scene is told to pause only when it reports ready.
            if (this.scene != null && this.scene.ready) {
                this.scene.onPause();
            }

            // The loop thread is not joined; it leaves run at its next check of running, and
            // because thread is nulled it skips repainting in the meantime.
            this.stopThread();

            SplashCanvas.heldKeys = 0;
        } else {
            return;
        }
    }

    /**
     * Clearing running is what stops run; the yield only gives the loop thread a chance to see it.
     */
    private void stopThread() {

        this.running = false;

        try {
            Thread.yield();
        } catch (Exception exception) {
        }

        this.thread = null;
    }

    private void startThread() {

        this.running = true;

        try {
            this.thread.start();
        } catch (Throwable throwable) {
        }
    }

    /**
     * Each step is independent: scene teardown errors are swallowed so that resources are still
     * released, the loop is still stopped and the display is still cleared.
     */
    private void cleanup() {

        try {
            if (this.scene != null) {
                this.scene.restart();
            }
            this.scene = null;
        } catch (Throwable throwable) {
        }

        this.freeAll();

        this.stopThread();
        if (this.display != null) {
            this.display.setCurrent(null);
        }
    }

    /**
     * Cleanup must run before notifyDestroyed so players are closed and the loop ends while the
     * MIDlet is still alive.
     */
    public final void exit() {
        cleanup();
        this.midlet.notifyDestroyed();
    }

    /**
     * Loop body for the engine thread; it runs until running turns false, and any Throwable in an
     * iteration ends the application through exit().
     */
    public final void run() {

        Thread.currentThread();

        while (this.running) {

            this.frameCounter++;

            try {

                // Only the current engine thread repaints, so an older thread still finishing
                // after a pause and restart does not.
                if (!this.paused && this.thread == Thread.currentThread()) {

                    this.frameStartTime = System.currentTimeMillis();

                    Thread.yield();

                    // repaint on every third frame
                    if (this.frameCounter % 3 == 0) {
                        // Repaint is requested on every third frame, with the engine locked while
                        // asking.
                        synchronized (this) {
                            this.canvas.repaint(0, 0, screenWidth, screenHeight);
                        }
                    }
                }

                if (this.running) {
                    Thread.yield();

                    // frameStartTime now holds the frame's work time plus 15 ms; with the default
                    // frameDelay of 20 the difference below is at most 5, so the 15 ms floor
                    // applies.
                    this.frameStartTime = System.currentTimeMillis() - this.frameStartTime + 15L;

                    int sleepTime;

                    if ((sleepTime = (int) (this.frameDelay - this.frameStartTime)) < 15) {
                        sleepTime = 15;
                    }

                    // Repaint frames sleep the computed time; the other two of every three sleep a
                    // fixed 20 ms.
                    if (this.frameCounter % 3 == 0) {
                        Thread.sleep(sleepTime);
                    } else {
                        Thread.sleep(20L);
                    }
                }
            } catch (Throwable throwable) {
                this.exit();
            }
        }
    }

    /**
     * Loads the resource table and builds versionInfo as "V. <version>" or "V. <version> build
     * <revision>", using "1.0.0" when the MIDlet-Version property is absent.
     */
    private void initVersion() {

        this.ready = false;

        String versionText = null;
        byte[] versionBytes;

        this.loadStringTable("/res");
        if ((versionText = this.midlet.getAppProperty("MIDlet-Version")) == null) {
            versionText = "1.0.0";
        }

        String buildNum;

        if ((buildNum = this.midlet.getAppProperty("Game-Revision")) != null) {

            // The parsed value is unused, but a Game-Revision that is not an integer throws
            // NumberFormatException out of this method and start().
            Integer.parseInt(buildNum);

            versionText = new StringBuffer().append("V. ").append(versionText).append(" build ").append(buildNum).toString();

            versionBytes = versionText.getBytes();

            this.versionInfo = versionBytes;

            return;
        } else {
            versionText = new StringBuffer().append("V. ").append(versionText).toString();
        }

        versionBytes = versionText.getBytes();

        this.versionInfo = versionBytes;
    }

    /**
     * Slices a table entry out of the concatenated string bytes using the platform default
     * encoding; the last entry ends at stringDataLength instead of at a next offset.
     */
    public final String getString(int strIndex) {

        short offset = this.stringOffsets[strIndex];

        int endIndex = strIndex == this.resourceCount - 1 ? this.stringDataLength : this.stringOffsets[strIndex + 1];

        return new String(this.stringData, offset, endIndex - offset);
    }

    private byte getResourceType(int resID) {
        return (byte) this.resourceTypes[resID];
    }

    /**
     * Loads on first request and then returns the cached object; an index at or beyond the table
     * size yields null, and a failed load also leaves null.
     */
    public final Object getResource(int resID) {

        if (resID >= this.resources.length) {
            return null;
        }

        if (this.resources[resID] == null) {
            this.loadResource(resID);
        }

        return this.resources[resID];
    }

    /**
     * The type byte selects the loader: 0 creates an Image, 1 to 5 an audio Player, 6 an M3G
     * object array through Loader.load, 9 the raw bytes; 7, 8 and other values leave the slot
     * null.
     */
    public final void loadResource(int resID) {
        if (this.resources[resID] == null) {
            try {
                InputStream inputStream = null;
                String mimeType = null;
                String res = this.getString(resID);
                byte resType;

                if ((resType = this.getResourceType(resID)) == 0) {
                    this.resources[resID] = Image.createImage(res);

                } else if (resType >= 1 && resType <= 5) {

                    try {
                        inputStream = this.getClass().getResourceAsStream(res);
                        mimeType = "";

                        // Types 1 to 5 map in order to MIDI, WAV, MPEG, AMR and basic audio.
                        if (resType == 1)
                            mimeType = "audio/midi";
                        else if (resType == 2)
                            mimeType = "audio/x-wav";
                        else if (resType == 3)
                            mimeType = "audio/mpeg";
                        else if (resType == 4)
                            mimeType = "audio/amr";
                        else if (resType == 5) {
                            mimeType = "audio/basic";
                        }
                        // The player is realized and prefetched at once so a later start has
                        // little setup delay.
                        this.resources[resID] = Manager.createPlayer(inputStream, mimeType);
                        ((Player) this.resources[resID]).realize();

                        if (this.resources[resID] != null) {
                            ((Player) this.resources[resID]).prefetch();
                        }

                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    } finally {
                        try {
                            inputStream.close();
                        } catch (Throwable ignored) {
                        }
                    }

                } else if (resType >= 6 && resType <= 8) {

                    if (resType == 6) {
                        this.resources[resID] = Loader.load(res);
                    }
                } else if (resType == 9) {
                    this.resources[resID] = readResourceBytes(res);
                }
            } catch (Throwable throwable) {
            }
            // A collection runs after every attempt, successful or not, to reclaim loader buffers.
            System.gc();
        }
    }

    /**
     * Releases every table entry in index order and collects garbage once at the end.
     */
    private void releaseAllResources() {
        for (int i = 0; i < this.resourceCount; i++) {
            this.releaseResource(i);
        }
        System.gc();
    }

    /**
     * Closes audio players before dropping them; for other types, or if closing fails, the slot is
     * simply emptied, so a later getResource reloads it.
     */
    public final void releaseResource(int resId) {
        if (this.resources[resId] != null) {
            byte resType = getResourceType(resId);

            try {
                if (resType == 9) {
                    ((InputStream) resources[resId]).close();
                } else if (resType >= 1 && resType <= 5) {
                    ((Player) this.resources[resId]).close();
                }
            } catch (Exception ignored) {
            }
        }
        this.resources[resId] = null;
    }

    /**
     * Reads a packed file laid out as an unused int, the total file length, the entry count, then
     * per entry a short size followed by that many bytes; entries are copied back to back into
     * packedData and dataOffsets records each start.
     */
    public final void loadPacked(String path) {
        try {

            InputStream in = this.getClass().getResourceAsStream(path);

            DataInputStream stream;

            (stream = new DataInputStream(in)).readInt();

            int length = stream.readInt();
            int count = stream.readInt();

            // The stored length covers the whole file, so the fixed 12 header bytes and one 2-byte
            // size per entry are subtracted, e.g. length 112 with 3 entries leaves 94 data bytes.
            int headerSize = 12 + count * 2;

            this.packedData = new byte[length - headerSize];
            this.dataOffsets = new int[count];

            this.entryCount = count;
            this.dataLength = length - headerSize;

            int dataPos = 0;

            for (int i = 0; i < count; i++) {
                short size = stream.readShort();
                stream.readFully(this.packedData, dataPos, size);
                this.dataOffsets[i] = dataPos;
                dataPos += size;
            }

            try {
                in.close();
            } catch (Throwable ignored) {
            }

            try {
                stream.close();
            } catch (Throwable ignored) {
            }

        } catch (Exception exception) {
        }
        System.gc();
    }

    /**
     * Reads the table once: a count byte, one length byte per entry, the concatenated path bytes,
     * then one type byte per entry; any read failure is swallowed and can leave the table partly
     * built.
     */
    private void loadStringTable(String path) {
        try {

            if (this.stringOffsets == null) {

                int count = 0;
                DataInputStream stream;

                if ((count = (stream = new DataInputStream(this.getClass().getResourceAsStream(path))).read()) < 0) {
                    count += 256;
                }

                // Offsets are shorts, so the total path bytes must stay under 32768 for offsets to
                // remain correct.
                this.stringOffsets = new short[count];

                int totalLength = 0;

                for (int i = 0; i < count; i++) {
                    int length;

                    if ((length = stream.read()) < 0) {
                        length += 256;
                    }

                    this.stringOffsets[i] = (short) totalLength;

                    totalLength += length;
                }

                this.stringData = new byte[totalLength];

                // One cache slot per table entry, so resource ids and string ids share the same
                // index space.
                this.resources = new Object[count];
                this.resourceCount = count;
                this.stringDataLength = totalLength;

                stream.readFully(this.stringData);

                this.resourceTypes = new short[count];

                for (int i2 = 0; i2 < count; i2++) {

                    // Types are kept as 0 to 255, which loadResource compares against its type
                    // codes.
                    this.resourceTypes[i2] = (short) (byte) stream.read();

                    if (this.resourceTypes[i2] < 0) {
                        this.resourceTypes[i2] += 256;
                    }
                }

                stream.close();
            }

        } catch (Throwable throwable) {
        }
    }

    /**
     * Key bits collected from the canvas; paintSplash treats bit 16384 or bit 16 as a skip and
     * clears all flags when a stage changes.
     */
    public int keyFlags = 0;
    public SplashCanvas canvas;

    /**
     * Negative device key codes for directions, fire, game keys and clear; the digit, star and
     * pound codes that follow are their character values.
     */
    public static int keyUp = -1;
    public static int keyDown = -2;
    public static int keyLeft = -3;
    public static int keyRight = -4;
    public static int keyFire = -5;
    public static int keyGameA = -6;
    public static int keyGameB = -7;
    public static int keyGameC = -8;
    public static int keyClear = -11;

    public static int key0 = 48;
    public static int key1 = 49;
    public static int key2 = 50;
    public static int key3 = 51;
    public static int key4 = 52;
    public static int key5 = 53;
    public static int key6 = 54;
    public static int key7 = 55;
    public static int key8 = 56;
    public static int key9 = 57;
    public static int keyStar = 42;
    public static int keyPound = 35;

    public boolean paused;

    public boolean started;

    public int keyFlagsAfterRelease = 0;

    public GameScene scene;

    public int frameCounter = 0;
    public Display display = null;
    public Thread thread;
    public boolean running;

    /**
     * True once the splash progress has run its full number of steps.
     */
    public boolean ready;

    /**
     * Shared by all code that reads the screen size, set only through setSize.
     */
    public static int screenWidth;
    public static int screenHeight;

    public int centerX;
    public int centerY;

    /**
     * Resource table: an entry's path starts at stringOffsets[i] in stringData and
     * resourceTypes[i] is its type byte.
     */
    public short[] stringOffsets;
    public short[] resourceTypes;
    public byte[] stringData;
    public Object[] resources;
    public int resourceCount;
    public int stringDataLength;

    /**
     * Output of loadPacked: entry i starts at dataOffsets[i] in packedData.
     */
    public byte[] packedData;
    public int[] dataOffsets;
    public int entryCount;
    public int dataLength;

    public Runtime runtime;

    public byte[] versionInfo;

    public MIDlet midlet;

    public long frameStartTime;

    /**
     * Target frame time in milliseconds used for the sleep on repaint frames.
     */
    public int frameDelay = 20;

    /**
     * Milliseconds since startTimeMillis, refreshed by tick.
     */
    public static int lastTick;
    public static int currentTick;

    public static long startTimeMillis;
    public static long savedTimeMillis;

    public static int keypadLayout = 0;

    /**
     * Key bit groups for the active layout; fireKeyMask 16400 is the union of the two bits
     * paintSplash tests.
     */
    public static int fireKeyMask = 16400;
    public static int gameAKeyMask = 1056;
    public static int upKeyMask = 2049;
    public static int downKeyMask = 131074;
    public static int leftKeyMask = 8196;
    public static int rightKeyMask = 32776;

    /**
     * Per-slot key bit watched for holds; slot i corresponds to keyCodes[i].
     */
    public static int[] pressedKeyBits = new int[7];

    public static int[] keyCodes = {keyUp, keyDown, keyLeft, keyRight, keyFire, keyGameA, key0};

    /**
     * Per-slot tick times of the last press, last repeat and last release, compared in
     * fireHoldEvents.
     */
    public static int[] pressTimes;
    public static int[] holdTimes;
    public static int[] releaseTimes;

    public static byte[] tapPatterns;

    public static boolean eventsPending;
    public static boolean timersEnabled = false;

    /**
     * Ring buffer of encoded events; pushEvent writes at eventTail, popEvent reads at eventHead,
     * and equal indexes mean empty.
     */
    public static int[] eventQueue = new int[20];

    public static int eventTail;
    public static int eventHead;

    public static Random random = new Random();

    private static void resetStartTime() {
        startTimeMillis = System.currentTimeMillis();
    }

    /**
     * Milliseconds since resetStartTime; the int cast wraps after roughly 24 days.
     */
    public static int elapsedMillis() {
        return (int) (System.currentTimeMillis() - startTimeMillis);
    }

    /**
     * Advances the clock and then checks key holds, so hold timing uses the new currentTick.
     */
    public static void tick() {
        lastTick = currentTick - 1;
        currentTick = elapsedMillis();
        tickTimers();
    }

    /**
     * Layout 0 selects the default masks and returns true; any other value selects the alternate
     * set, where only the left mask is unchanged, and returns false.
     */
    public static boolean setKeypadLayout(int mode) {
        keypadLayout = mode;
        if (keypadLayout == 0) {
            fireKeyMask = 16400;
            gameAKeyMask = 1056;
            upKeyMask = 2049;
            downKeyMask = 131074;
            leftKeyMask = 8196;
            rightKeyMask = 32776;
            return true;
        }
        fireKeyMask = 32784;
        gameAKeyMask = 262176;
        upKeyMask = 3073;
        downKeyMask = 196610;
        leftKeyMask = 8196;
        rightKeyMask = 16392;
        return false;
    }

    /**
     * Clears every watched key bit, so holds stop firing until bits are set again.
     */
    public static void resetTimers(boolean on) {
        for (int i = 0; i < 7; i++) {
            pressedKeyBits[i] = 0;
        }
        timersEnabled = on;
        eventsPending = false;
    }

    /**
     * Must run before hold checking is enabled, since fireHoldEvents reads these arrays; it leaves
     * timers disabled.
     */
    public static void initTimers() {
        pressTimes = new int[7];
        releaseTimes = new int[7];
        holdTimes = new int[7];
        tapPatterns = new byte[7];
        eventsPending = false;
        resetTimers(false);
    }

    private static void tickTimers() {
        fireHoldEvents(currentTick);
    }

    // fires a repeat event for every watched key held for more than 200 ms
    private static void fireHoldEvents(int now) {
        if (!timersEnabled) {
            return;
        }
        for (int i = 0; i < 7; i++) {
            int keyBit;
            // A slot fires only when its watched key is still held, the last press is newer than
            // both the last release and the last repeat, and more than 200 ms have passed since
            // the press.
            if ((keyBit = pressedKeyBits[i]) == 0 ||
                    (SplashCanvas.heldKeys & keyBit) <= 0 ||
                    (pressTimes[i] <= releaseTimes[i]) ||
                    (pressTimes[i] <= holdTimes[i]) ||
                    now - pressTimes[i] <= 200) {
                continue;
            }
            SplashCanvas.appendPatternBit(i, 1);
            // Recording the repeat time makes the press no longer newer than holdTimes, so each
            // press repeats once, e.g. pressed at 1000 fires at a tick of 1250 and then stays
            // quiet.
            holdTimes[i] = now;
            eventsPending = true;
            pushEvent(i, tapPatterns[i], 1);
        }
    }

    /**
     * Pushes without a fullness check; after 20 unread pushes the tail reaches the head, the queue
     * then reads as empty and the earlier events are lost.
     */
    public static int pushEvent(int keyIndex, int pattern, int phase) {
        int code = encodeEvent(pattern, keyIndex, phase, false);
        eventQueue[eventTail] = code;
        eventTail++;
        if (eventTail >= 20) {
            eventTail = 0;
        }
        return code;
    }

    /**
     * Returns the oldest code or -1 when empty; encoded codes use only the low 16 bits, so -1
     * cannot be a real event.
     */
    public static int popEvent() {
        int r = -1;
        if (eventHead != eventTail) {
            r = eventQueue[eventHead];
            eventHead++;
            if (eventHead >= 20) {
                eventHead = 0;
            }
        }
        return r;
    }

    /**
     * Layout: pattern in bits 0 to 7, phase in bits 8 and 9, key index in bits 10 to 14, flag in
     * bit 15; e.g. pattern 5, key 2, phase 1 gives 5 + 256 + 2048 = 2309.
     */
    private static int encodeEvent(int pattern, int keyIndex, int phase, boolean anyPattern) {
        return ((phase << 8) & 768) |
                ((keyIndex << 10) & 31744) |
                ((pattern << 0) & 255) |
                ((anyPattern ? 1 : 0) << 15 & 32768);
    }

    /**
     * Same layout as encodeEvent, but the low byte is split into a 5-bit value and a 3-bit length.
     */
    public static int packBits(int length, int value, int keyIndex, int phase, boolean anyPattern) {
        return ((phase << 8) & 768) |
                ((keyIndex << 10) & 31744) |
                ((length << 5) & 224) |
                ((value << 0) & 31) |
                ((anyPattern ? 1 : 0) << 15 & 32768);
    }

    public static int extendCode(int code) {
        return extendCodeWith(code, 0);
    }

    /**
     * Shifts the bit into the value and counts it in the length, capped at 5; e.g. length 2, value
     * 0b10 becomes length 3, value 0b100.
     */
    private static int extendCodeWith(int code, int bit) {
        int bits = getCodeLength(code);
        int pat = getCodeValue(code);
        if (bits < 5) {
            bits++;
        }
        return setCodeLength(setCodeValue(code, (pat << 1) | bit), bits);
    }

    /**
     * Codes must share key index and phase; a flagged codeB then matches any pattern, otherwise
     * codeB's bits must equal codeA's or be its leading bits, e.g. A length 3 value 0b101 matches
     * B length 2 value 0b10 because 5 >> 1 is 2.
     */
    public static boolean matchesCode(int codeA, int codeB) {
        if (getKeyIndex(codeA) != getKeyIndex(codeB)) {
            return false;
        } else if (getKeyPhase(codeA) != getKeyPhase(codeB)) {
            return false;
        } else if (hasFlag(codeB)) {
            return true;
        }
        int lenA = getCodeLength(codeA);
        int valA = getCodeValue(codeA);
        int lenB = getCodeLength(codeB);
        int valB = getCodeValue(codeB);
        if (lenA == lenB) {
            if (valA != valB) {
                return false;
            }
        } else if (lenA > lenB) {
            if ((valA >> (lenA - lenB)) != valB) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    private static int getCodeLength(int code) {
        return (code & 224) >>> 5;
    }

    private static int getCodeValue(int code) {
        return (code & 31) >>> 0;
    }

    private static boolean hasFlag(int code) {
        if ((code & 32768) > 0) {
            return true;
        }
        return false;
    }

    public static int getKeyIndex(int code) {
        return (code & 31744) >>> 10;
    }

    public static int getKeyPhase(int code) {
        return (code & 768) >>> 8;
    }

    /**
     * The mask -225 clears bits 5 to 7 before the new length is set.
     */
    private static int setCodeLength(int code, int len) {
        return (code & -225) | (len << 5);
    }

    private static int setCodeValue(int code, int val) {
        return (code & -32) | (val << 0);
    }

    /**
     * Returns a non-negative value below max, which must be positive; most draws use result % max,
     * while draws above the largest multiple of max are rescaled, e.g. max 10 maps 2147483647
     * (remainder 7) to 7 * 10 / 8 = 8.
     */
    public static int randomBelow(int max) {
        int result;
        if ((result = random.nextInt() >>> 1) > ((Integer.MAX_VALUE / max) * max)) {
            return (int) ((long) (result % max) * max / (Integer.MAX_VALUE - ((Integer.MAX_VALUE / max) * max) + 1));
        }
        return (result % max);
    }

    /**
     * Reads numBits starting at bitPosition, most significant bit first within each int, spanning
     * into the next int when needed; the top bit of the field is a sign with the rest as
     * magnitude, e.g. 4 bits 1011 give -3.
     */
    public static int readBits(int[] data, int bitPosition, int numBits) {
        if (numBits == 0) {
            return 0;
        }
        int dataIndex = bitPosition >>> 5;
        int bitIndex = bitPosition - (dataIndex << 5);
        int remainderBits = 0;
        int dataRemainder = 0;
        int testMask = 1 << (numBits - 1);
        // The part past the current int is taken from the top of the next int and appended below
        // the first part.
        if ((numBits + bitIndex) > 32) {
            remainderBits = (numBits + bitIndex) - 32;
            numBits -= remainderBits;
            dataRemainder = (data[dataIndex + 1] >>> (32 - remainderBits));
        }
        int v = (((data[dataIndex] << bitIndex) >>> (32 - (numBits))) << remainderBits) | dataRemainder;
        if ((v & testMask) > 0) {
            v = -(v & (~testMask));
        }
        return v;
    }

    /**
     * Sign-magnitude counterpart over bytes; it decodes what writeSignedBits stores.
     */
    public static int readSignedBits(byte[] data, int bitPosition, int bitLength) {
        int value = readBitsUnsigned(data, bitPosition, bitLength);
        int signMask = 1 << (bitLength - 1);
        if ((value & signMask) > 0) {
            value = -(value & (~signMask));
        }
        return value;
    }

    /**
     * Returns -1 for a length over 32 or a start past the array; otherwise reads most significant
     * bit first and recurses for bits past the current byte, e.g. 4 bits at position 2 of 0xB4
     * give 0b1101 = 13.
     */
    private static int readBitsUnsigned(byte[] data, int bitPosition, int bitLength) {
        if (bitLength > 32) {
            return -1;
        }
        int byteIndex = bitPosition / 8;
        int bitIndex = bitPosition - byteIndex * 8;
        if (byteIndex >= data.length) {
            return -1;
        }
        int lengthRead = bitLength;
        int remainder = 0;
        if ((bitLength + bitIndex) > 8) {
            remainder = (bitLength + bitIndex) - 8;
            lengthRead = bitLength - remainder;
        }
        int value = ((unsignedByte(data[byteIndex]) << bitIndex) & 255) >>> (8 - (lengthRead)) << remainder;
        if (remainder > 0) {
            value |= readBitsUnsigned(data, bitPosition + lengthRead, remainder);
        }
        return value;
    }

    /**
     * Same reading as readBits but returns the raw field without sign handling.
     */
    public static int peekBits(int[] data, int bitPosition, int numBits) {
        if (numBits == 0) {
            return 0;
        }
        int dataIndex = bitPosition >>> 5;
        int bitIndex = bitPosition - (dataIndex << 5);
        int remainderBits = 0;
        int dataRemainder = 0;
        if ((numBits + bitIndex) > 32) {
            remainderBits = (numBits + bitIndex) - 32;
            numBits -= remainderBits;
            dataRemainder = (data[dataIndex + 1] >>> (32 - remainderBits));
        }
        return (((data[dataIndex] << bitIndex) >>> (32 - (numBits))) << remainderBits) | dataRemainder;
    }

    /**
     * Negative values are stored as magnitude with the field's top bit set, e.g. -3 in 4 bits
     * becomes 1011.
     */
    public static int writeSignedBits(int bitPosition, byte[] data, int value, int bitLength) {
        if (value < 0) {
            value = (Math.abs(value) | (1 << (bitLength - 1)));
        }
        return writeBits(bitPosition, data, value, bitLength);
    }

    /**
     * Returns the byte as 0 to 255, e.g. -1 gives 255.
     */
    private static int unsignedByte(byte b) {
        if (b < 0) {
            return Math.abs(256 + b) | 0x80;
        }
        return b;
    }

    /**
     * Builds nBits consecutive one bits starting at bit nStart, e.g. bitMask(2, 1) is 6.
     */
    private static int bitMask(int nBits, int nStart) {
        int n = 0;
        for (int i = nStart; i < (nStart + nBits); i++) {
            n |= (1 << i);
        }
        return n;
    }

    /**
     * Writes the low bitLength bits of value most significant first, keeping the other bits of
     * each byte, and returns the count written; a start past the array writes nothing and returns
     * 0.
     */
    private static int writeBits(int bitPosition, byte[] data, int value, int bitLength) {
        int origBitLength = bitLength;
        int remainderBits = 0;
        int numBits = 0;
        int byteIndex = bitPosition / 8;
        int bitIndex = (bitPosition - (byteIndex * 8));
        if (byteIndex >= data.length) {
            return numBits;
        }
        if ((bitIndex + bitLength) > 8) {
            remainderBits = (bitLength + bitIndex) - 8;
            bitLength = 8 - bitIndex;
        }
        // Takes the top bits that fit in this byte and aligns them to the free slot, e.g. value 5
        // in 3 bits at position 6 stores 10 in the byte's low two bits and the remaining 1 in the
        // top bit of the next byte.
        int bits = (((value & bitMask(bitLength, (origBitLength - bitLength)))) >>> (origBitLength - bitLength)) << (8 - bitIndex - bitLength);
        int mask = (bitMask(bitLength, (8 - bitIndex - bitLength)));
        data[byteIndex] = (byte) (((unsignedByte(data[byteIndex])) & ~mask) | (bits & mask));
        numBits += bitLength;
        if (remainderBits > 0) {
            numBits += writeBits(bitPosition + bitLength, data, value & (bitMask(remainderBits, 0)), remainderBits);
        }
        return numBits;
    }

    /**
     * Big-endian: data[idx] is the most significant byte.
     */
    public static int readInt(byte[] data, int idx) {
        return (data[idx + 0] << 24 & -16777216) |
                (data[idx + 1] << 16 & 16711680) |
                (data[idx + 2] << 8 & 65280) |
                (data[idx + 3] & 255);
    }

    public static short readShort(byte[] data, int idx) {
        return (short) ((data[idx + 0] << 8 & 65280) | (data[idx + 1] & 255));
    }

    /**
     * The masks already yield 0 to 65535.
     */
    public static int readUnsignedShort(byte[] data, int idx) {
        int v;
        if ((v = (data[idx + 0] << 8 & 65280) | (data[idx + 1] & 255)) < 0) {
            v += 65536;
        }
        return v;
    }

    public static int readUnsignedByte(byte[] data, int idx) {
        int v;
        if ((v = data[idx]) < 0) {
            v += 256;
        }
        return v;
    }

    /**
     * Reads the whole stream in 2048-byte chunks; any exception gives null.
     */
    public static byte[] readResourceBytes(String file) {
        byte[] result = null;
        try {
            byte[] bytes = new byte[2048];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            InputStream stream = file.getClass().getResourceAsStream(file);

            int count = 0;
            while ((count = stream.read(bytes)) > 0) {
                baos.write(bytes, 0, count);
            }
            result = baos.toByteArray();

            try {
                baos.reset();
            } catch (Exception e2) {
            }
            try {
                baos.close();
            } catch (Exception e) {
            }
            try {
                stream.close();
            } catch (Exception e1) {
            }
        } catch (Exception e3) {
            result = null;
        }
        System.gc();
        return result;
    }

}
