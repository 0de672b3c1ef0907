package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Transformable;

/**
 * Main in-game scene.
 */
public final class GameScene
{
    private static final int STATE_SAVE_MANAGER = 2;

    // Layout of one save record in drawBytes
    private static final int FIELD_NAME   = 0x00;
    private static final int FIELD_TAG    = 0x0B; // 11 chars
    private static final int FIELD_FLAG   = 0x17;
    private static final int FIELD_KIND   = 0x18;
    private static final int FIELD_STATS  = 0x22;
    private static final int RECORD_SIZE  = 0x3E;

    public CanvasScene canvas;
    public int mode;
    public Image background2;
    public boolean bossPending3 = false;
    public short phase3 = 0;
    public int currentGridCell = -1;
    public boolean[] blinkFlags = {false, false};
    public int countdownAlpha;
    public int panelTimer;
    public ResourceLoader dataStore;
    public int savedAlpha;
    public int fadeStep = 0;
    public int fadeDirection = 1;
    public Vector messages;
    public float cameraAngle = 180.0F; // degrees
    public DataInputStream input;
    public int[] state;
    public int[] targetValues;
    public int[] glyphOffsets;
    public static final int[] SPEED_STEPS = {6, 8, 12, 18, 26};
    public int[] cachedClipX = new int[12];
    public int[] cachedClipY = new int[12];
    public int[] cachedClipW = new int[12];
    public int[] cachedClipH = new int[12];
    public boolean[] slotFlags = new boolean[12];
    public int[] baseCoords = new int[4];
    public int[] activeSlots = {-1, 222};
    public static int bodyHeight;
    public boolean meshesReady = false;
    public Mesh leftMesh;
    public Mesh rightMesh;
    public Mesh boardMesh;
    public Mesh logoMesh;
    public int cameraIndex;
    public int paddingY;
    public int columnCount = 2;
    public int rowIndex = 0;
    public Mesh[] carMeshes;
    public Mesh cursorMesh;
    public Mesh[] meshes;
    public Image overlayImage;
    public Mesh[] markerMeshes;
    public long transitionStart;
    public int hintMode;
    public BitmapFont font;
    public static int screenHeight;
    public int subIndex;
    public Object[] slots;
    public int current2;
    public Image[] hudImages;
    private int[] buttonIds;
    public boolean creditsActive = false;
    public int[] levelStarts;
    public int[] hintValues;
    public int[] comboIds;
    public int[] comboSteps;
    public int comboCount2;
    public int comboIndex;
    public int[] creditsLines;
    public boolean scrollReady;
    public boolean creditsLoop;
    public boolean scrollDone;
    public int pageIndex = 0;
    public boolean creditsPaused = false;
    public int creditsPageHeight = 65;
    public static int bottomMargin;
    public boolean advanced;
    public boolean exitRequested = false;
    public boolean captureBlur = false;
    public boolean blurPending = false;
    public Image cachedImage;
    public Image backbuffer;
    public Graphics gfx;
    public int[] bufferImage;
    public int[] bufferImg;
    public byte[] drawBytes;
    public int activeSaveSlot;
    public int drawOffsetX;
    public int delayFrames2;
    public int[] drawColors;
    public int drawStep;
    public int drawCount;
    public Object drawTarget;
    public int drawLayer;
    public int drawAlpha;
    public short[] drawFrames = new short[14];
    public byte[] saveData;
    public int editorTab;
    public int lastValue = 0;

    /**
     * Steps the hint sequence: waits until both channels are finished before
     * starting the hint actions, then advances the text on the fire key and
     * moves on to the next page once all lines were shown.
     */
    private void updateTutorial()
    {
        if (creditsActive)
        {
            if (!scrollReady)
            {
                if (isFinished(0) && isFinished(1) && state[126] == 0 && state[127] == 0)
                {
                    scrollReady = true;
                    hintMode = 0;
                    if (hintValues[1] != 0)
                    {
                        startAction(0, hintValues[1], 1, true);
                    }
                    if (hintValues[3] != 0)
                    {
                        startAction(1, hintValues[3], 1, true);
                        return;
                    }
                }
            }
            else if (!creditsLoop)
            {
                if (isFinished(1) && isFinished(0) && state[127] == 0)
                {
                    creditsLoop = true;
                    return;
                }
            }
            else if (creditsLoop)
            {
                hintMode = 1;
                scrollDone = comboIndex >= comboCount2;
                if (scrollDone)
                {
                    pageIndex++;
                    if (pageIndex == creditsLines[0])
                    {
                        endSequence(0);
                        return;
                    }
                    loadMoveSet(pageIndex);
                    return;
                }
                if ((canvas.keyStates & CanvasScene.fireKeyMask) > 0)
                {
                    comboIndex++;
                    advanced = true;
                }
                canvas.keyStates = 0;
            }
        }
    }

    /**
     * Loads the level table and sizes the per-level buffers to the largest
     * counts found in any level.
     */
    private void loadLevelTable()
    {
        try
        {
            DataInputStream stream = new DataInputStream(getClass().getResourceAsStream(canvas.getString(32)));
            final int levelDataSize = stream.available() / 4;
            creditsLines = new int[levelDataSize];
            for (int k = 0; k < levelDataSize; k++)
            {
                creditsLines[k] = stream.readInt();
            }

            int maxEnemies = 0, maxEvents = 0, maxVisuals = 0;

            for (int j = 0; j < creditsLines[0]; j++) {
                int offset = creditsLines[j + 1];

                int cnt = CanvasScene.readValue(creditsLines, offset, 3);
                if (cnt > maxEnemies) maxEnemies = cnt;
                offset += 3 + (8 * cnt);

                offset += 9;
                offset += 9;
                offset += 9;
                offset += 9;
                offset++;

                int evtCount = CanvasScene.readValue(creditsLines, offset, 0);
                if (evtCount > maxEvents) maxEvents = evtCount;
                offset += 0;

                int visCnt = CanvasScene.readValue(creditsLines, offset, 2);
                if (visCnt > maxVisuals) maxVisuals = visCnt;
            }

            levelStarts = new int[maxEnemies];
            comboIds = new int[maxEvents];
            comboSteps = new int[maxVisuals];
            hintValues = new int[4];

            stream.close();
        }
        catch (Exception e)
        {
        }
    }

    private void resetSelection()
    {
        loadMoveSet(0);

        activeSlots[0] = -1;
        activeSlots[1] = -1;
        setMode(STATE_SAVE_MANAGER, false);
    }

    /**
     * Draws the bottom log panel: the button icons stacked upwards, then the
     * current text line above them.
     */
    private void drawLog(Graphics g)
    {
        g.setColor(0);
        g.setClip(0, CanvasScene.height - bottomMargin, CanvasScene.width, bottomMargin);

        Image img = null;
        int y = screenHeight;

        for (int i = buttonIds.length - 1; i >= 0; i--)
        {
            img = hudImages[buttonIds[i] - 50];

            if (img != null)
            {
                g.drawImage(img, 0, y, Graphics.BOTTOM | Graphics.LEFT);

                // The second icon is drawn twice, 20 pixels apart
                if (i == 1)
                {
                    y -= 20;
                    g.drawImage(img, 0, y, Graphics.BOTTOM | Graphics.LEFT);
                }

                y -= img.getHeight();
            }
        }

        if (comboIndex < comboCount2)
        {
            if (creditsPaused)
            {
                g.setColor(0xffffff);
                byte text[] = decodeText(comboSteps[comboIndex]);
                drawWrappedText(g, font, text, 7, (y + 8), CanvasScene.width - 21, creditsPageHeight + 16, 0, 20);
            }
            else
            {
                int idx = comboIds[comboIndex];
                int start = canvas.textOffsets[idx];
                int end = (idx + 1 < canvas.textCount) ? canvas.textOffsets[idx + 1] : canvas.textLength;
                wrapLines(g, font, comboIds[comboIndex], 7, (y + 8), CanvasScene.width - 21, creditsPageHeight + 16, 0, end - start, 20);
            }
        }
    }

    private void drawHint(Graphics g)
    {
        if (creditsLoop)
        {
            Image arrow = (Image) canvas.getResource(50);
            g.setClip(0, 0, CanvasScene.width, CanvasScene.height);
            g.drawImage(arrow, (CanvasScene.width - 15), (CanvasScene.height - 50) - (arrow.getHeight() >> 1) + 2 - 10, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    /**
     * Allocates the full-screen back-buffer, its {@link Graphics} and the two
     * pixel arrays used when taking a snapshot of it.
     */
    private void createBuffers()
    {
        backbuffer = Image.createImage(CanvasScene.width, CanvasScene.height);
        gfx = backbuffer.getGraphics();
        bufferImg = new int[CanvasScene.width * CanvasScene.height];
        bufferImage = new int[CanvasScene.width * CanvasScene.height];
    }

    /**
     * Releases the back-buffer, the snapshot and the pixel arrays.
     */
    private void releaseBuffers()
    {
        gfx = null;
        backbuffer = null;
        cachedImage = null;
        bufferImage = null;
        bufferImg = null;
    }

    /**
     * Flags the snapshot as stale.
     */
    private void markDirty()
    {
        exitRequested = true;
    }

    /**
     * Requests a blurred snapshot and clears any pending blur request.
     */
    private void requestCapture()
    {
        markDirty();
        captureBlur = true;
        blurPending = false;
        exitRequested = true;
    }

    /**
     * Requests a blurred snapshot with the blur pending flag set.
     */
    private void requestBlur()
    {
        blurPending = true;
        captureBlur = true;
        exitRequested = true;
    }

    /**
     * Builds {@link #cachedImage} from the back-buffer pixels, blurring them
     * first when {@link #captureBlur} is set, and clears the request flags.
     */
    private void captureSnapshot()
    {
        System.gc();
        blurPending = false;
        exitRequested = false;
        backbuffer.getRGB(bufferImage, 0, CanvasScene.width, 0, 0, CanvasScene.width, CanvasScene.height);
        if (captureBlur)
        {
            ImageFilter.boxBlur(bufferImage, bufferImg, CanvasScene.width, CanvasScene.height, 5, 1);
        }
        cachedImage = Image.createRGBImage(bufferImage, CanvasScene.width, CanvasScene.height, false);
    }

    private void updateAllSlots()
    {
        for (int i = 0; i < 3; i++)
        {
            resetSlot(i);
        }
    }

    /**
     * Returns the mesh placed in the given slot, or null if that slot is empty.
     */
    private Mesh getSlotMesh(int slotType)
    {
        if (state[56 + slotType] == 1) return null;
        int idx = state[54 + slotType];
        return (idx > -1) ? meshes[idx] : null;
    }

    private void releaseSlot(int slotType)
    {
        int idx = state[54 + slotType];

        if (state[56 + slotType] <= 0) return;
        if (idx == -1) return;

        state[54 + slotType] = -1;
        state[230 + idx] = -1;
        state[56 + slotType] = 1;
        if (idx == 0)
        {
            setEnabledBit(294, true);
        }
        else if (idx == 1)
        {
            setEnabledBit(298, true);
        }
        else
        {
            setEnabledBit(296, true);
        }

        // Move the mesh out of view
        if (meshes[idx] != null){
            Mesh m = meshes[idx];
            ((Transformable)m).setTranslation(0, 0, -212500);
        }
    }

    private void resetSlot(int slotType)
    {
        int idx = state[230 + slotType];
        state[230 + slotType] = -1;
        setEnabledBit(294 + 2 * slotType, true);

        if (idx > -1)
        {
            state[54 + idx] = -1;
            state[56 + idx] = 1;
        }

        // Move the mesh out of view
        if (meshes[slotType] != null){
            Mesh m = meshes[slotType];
            ((Transformable)m).setTranslation(0, 0, (float) -212500);
        }
    }

    private void assignSlot(int slotType, int idx)
    {
        // mode 3 for slot type 2, mode 2 otherwise
        state[56 + idx] = (slotType == 2) ? 3 : 2;
        state[54 + idx] = slotType;
        state[230 + slotType] = idx;

        if (slotType == 0)
        {
            setEnabledBit(294, false);
        }
        else if (slotType == 1)
        {
            setEnabledBit(298, false);
        }
        else
        {
            setEnabledBit(296, false);
        }
    }

    private void drawProgress(Graphics g)
    {
        int i = 0;

        fillBackground(g, i);

        int progress = (fadeStep * 100) / fadeDirection;
        background2 = (Image) canvas.getResource(31);
        if (background2 != null) g.drawImage(background2, canvas.centerX, canvas.centerY - canvas.centerY / 4, Graphics.HCENTER | Graphics.VCENTER);

        if (font == null)
        {
            g.setColor(0xffffff);
            g.fillRect(0, CanvasScene.height - 5, ((fadeStep * CanvasScene.width) / fadeDirection), 5);
        }
        else
        {
            g.setColor(0xffffff);
            g.drawRect(canvas.centerX - 30, canvas.centerY + canvas.centerY / 2 - 2, 63, 12);

            g.fillRect(canvas.centerX - 30 + 2, canvas.centerY + canvas.centerY / 2, ((fadeStep * 60) / fadeDirection), 9);

            byte[] byteArray = new byte[3];

            byteArray[0] = (byte) ('0' + progress / 10);
            byteArray[1] = (byte) ('0' + (progress % 10));
            byteArray[2] = (byte) '%';
            drawStyledText(g, font, byteArray, 0, byteArray.length, canvas.centerX, canvas.centerY + canvas.centerY / 2 + 4 + 1, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * Copies the three save records out of {@link #saveData} into {@link #drawBytes}.
     */
    private void loadRecordBuffer()
    {
        drawBytes = new byte[RECORD_SIZE * 3];
        drawOffsetX = 0;

        if (saveData != null)
        {
            drawOffsetX = saveData[2];
            for (int i = 0; i < RECORD_SIZE * 3; i++)
            {
                drawBytes[i] = saveData[3 + i];
            }
        }
    }

    private void writeRecord(int slot, byte[] data)
    {
        copyRecord(slot, data, true);
    }

    private void readRecord(int slot, byte[] data)
    {
        copyRecord(slot, data, false);
    }

    private void copyRecord(int slot, byte[] data, boolean write)
    {
        int off = (-slot - 1) * RECORD_SIZE;
        for (int i = 0; i < RECORD_SIZE; i++) {
            if (write) drawBytes[off + i] = data[i];
            else data[i] = drawBytes[off + i];
        }
    }

    /**
     * Reads the kind byte of a record; the caller passes {@code -1 - recordIndex}.
     *
     * @param idx Negative index from the caller.
     * @return The stored byte.
     */
    private int getKind(int idx)
    {
        return drawBytes[((-idx - 1) * RECORD_SIZE) + FIELD_KIND];
    }

    /**
     * Writes the kind byte for a save slot.
     *
     * @param idx  Negative index from the caller.
     * @param kind New kind value.
     */
    private void setKind(int idx, int kind)
    {
        drawBytes[((-idx - 1) * RECORD_SIZE) + FIELD_KIND] = (byte) kind;
    }

    /**
     * Reads the flag byte for the given caller-negative index.
     *
     * @param idx Negative index.
     * @return The stored byte.
     */
    private int getFlag(int idx)
    {
        return drawBytes[((-idx - 1) * RECORD_SIZE) + FIELD_FLAG];
    }

    /**
     * Writes the flag byte for a save slot.
     *
     * @param idx  Negative index.
     * @param flag New flag value.
     */
    private void setFlag(int idx, int flag)
    {
        drawBytes[((-idx - 1) * RECORD_SIZE) + FIELD_FLAG] = (byte) flag;
    }

    /**
     * Reads the tier byte for the given caller-negative index.
     *
     * @param idx Negative index.
     * @return The stored byte.
     */
    private int getTier(int idx)
    {
        return drawBytes[((-idx - 1) * RECORD_SIZE) + FIELD_KIND + 1];
    }

    /**
     * Writes the tier byte for the given caller-negative index.
     *
     * @param idx  Negative index.
     * @param tier New tier.
     */
    private void setTier(int idx, int tier)
    {
        drawBytes[((-idx - 1) * RECORD_SIZE) + FIELD_KIND + 1] = (byte) tier;
    }

    /**
     * Reads a single record byte as an unsigned value.
     *
     * @param idx Negative index.
     * @param off Record-relative byte offset.
     * @return The unsigned 0..255 value.
     */
    private int getByteAt(int idx, int off)
    {
        int v = drawBytes[((-idx - 1) * RECORD_SIZE) + off];
        if (v < 0)
        {
            v += 256;
        }
        return v;
    }

    /**
     * Writes a single record byte.
     *
     * @param idx Negative index.
     * @param off Record-relative byte offset.
     * @param v   Byte value (truncated to 8 bits by the cast).
     */
    private void setByteAt(int idx, int off, int v)
    {
        drawBytes[((-idx - 1) * RECORD_SIZE) + off] = (byte) v;
    }

    /**
     * Reads the 11-byte name from the record into the caller's buffer.
     *
     * @param idx     Negative index.
     * @param nameOut Output buffer.
     */
    private void readName(int idx, byte[] nameOut)
    {
        int base = (-idx - 1) * RECORD_SIZE;
        for (int i = 0; i < 11; i++)
        {
            try
            {
                nameOut[i] = drawBytes[base + FIELD_NAME + i];
            }
            catch (Exception e)
            {
                // Buffer too short — silently drop the rest.
            }
        }
    }

    /**
     * Writes an 11-byte name into the record; pairs with
     * {@link #readName(int, byte[])}.
     *
     * @param idx    Negative index.
     * @param nameIn Source buffer (must hold at least 11 bytes).
     */
    private void writeName(int idx, byte[] nameIn)
    {
        int base = (-idx - 1) * RECORD_SIZE;
        for (int i = 0; i < 11; i++)
        {
            drawBytes[base + FIELD_NAME + i] = nameIn[i];
        }
    }

    /**
     * Reads the 11-byte tag from the record.
     *
     * @param idx    Negative index.
     * @param tagOut Output buffer (at least 11 bytes).
     */
    private void readTag(int idx, byte[] tagOut)
    {
        int base = (-idx - 1) * RECORD_SIZE;
        for (int i = 0; i < 11; i++)
        {
            tagOut[i] = drawBytes[base + FIELD_TAG + i];
        }
    }

    /**
     * Writes the 11-byte tag into the record.
     *
     * @param idx   Negative index.
     * @param tagIn Source buffer (at least 11 bytes).
     */
    private void writeTag(int idx, byte[] tagIn)
    {
        int base = (-idx - 1) * RECORD_SIZE;
        for (int i = 0; i < 11; i++)
        {
            drawBytes[base + FIELD_TAG + i] = tagIn[i];
        }
    }

    /**
     * Writes the 14-entry stat array into the record, each {@code short} as a
     * high byte followed by a low byte.
     *
     * @param idx   Negative index.
     * @param stats Source 14-short stat array.
     */
    private void writeStats(int idx, short[] stats)
    {
        int base = (-idx - 1) * RECORD_SIZE;
        for (int i = 0; i < 14; i++)
        {
            byte hi = (byte) ((stats[i] & 0xff00) >> 8);
            byte lo = (byte) (stats[i] & 0xff);
            drawBytes[base + FIELD_STATS + (i * 2) + 0] = hi;
            drawBytes[base + FIELD_STATS + (i * 2) + 1] = lo;
        }
    }

    /**
     * Reads the 14-entry stat array back from the record. Inverse of
     * {@link #writeStats(int, short[])}.
     *
     * @param idx Negative index.
     * @param out Output 14-short array.
     */
    private void readStats(int idx, short[] out)
    {
        int base = (-idx - 1) * RECORD_SIZE;
        for (int i = 0; i < 14; i++)
        {
            out[i] = (short) (drawBytes[base + FIELD_STATS + (i * 2) + 0] << 8 | drawBytes[base + FIELD_STATS + (i * 2) + 1]);
        }
    }

    /**
     * Clears the record at {@code -idx - 1}: zeroes the name, tag, flag, tier
     * and stats, and sets the eight bytes after the tier to 1.
     *
     * @param idx Caller-negative index.
     */
    private void clearRecord(int idx)
    {
        int base = -idx - 1;
        int off = base * RECORD_SIZE;

        for (int i = 0; i < 11; i++)
        {
            drawBytes[(base * RECORD_SIZE) + FIELD_TAG + i] = 0;
            drawBytes[(base * RECORD_SIZE) + FIELD_NAME + i] = 0;
        }

        drawBytes[off + FIELD_KIND + 1] = 0; // tier
        drawBytes[off + FIELD_FLAG] = 0;     // flag

        for (int i = 0; i < 8; i++)
        {
            drawBytes[off + FIELD_KIND + 2 + i] = 1;
        }

        for (int i = 0; i < 14; i++)
        {
            drawBytes[(base * RECORD_SIZE) + FIELD_STATS + (i * 2) + 0] = 0;
            drawBytes[(base * RECORD_SIZE) + FIELD_STATS + (i * 2) + 1] = 0;
        }
    }

    /**
     * Reads the low byte of a stored stat as an unsigned value. Counterpart to
     * {@link #getStatHigh(int, int)}.
     *
     * @param idx       Caller-negative index.
     * @param statIndex Stat index.
     */
    private int getStatLow(int idx, int statIndex)
    {
        int v = drawBytes[(-idx - 1) * RECORD_SIZE + FIELD_STATS + (statIndex * 2) + 1];
        if (v < 0) v += 256;
        return v;
    }

    /**
     * Reads the high byte of a stored stat as an unsigned value.
     */
    private int getStatHigh(int idx, int statIndex)
    {
        int v = drawBytes[(-idx - 1) * RECORD_SIZE + FIELD_STATS + (statIndex * 2) + 0];
        if (v < 0) v += 256;
        return v;
    }

    private void paintOverlay2(Graphics g)
    {
        paintOverlay(g);
    }

    /** Advances loadout-editor animation state one tick: completes any frame swap, applies pending snapshot, steps delay. */
    private void updateAnimation()
    {
        if (drawTarget != null)          commitSnapshot();
        else if (drawColors != null)            createSnapshotImage();
        else if (dataStore.isReady() && delayFrames2 <= 3) captureFromModel();

        if (delayFrames2 > 0) delayFrames2--;
    }

    private void commitSnapshot()
    {
        int slot = (drawLayer == 0) ? 0 : 1;
        loadTexture(slot, drawTarget, true);
        applyBlendToMesh(drawLayer == 0 ? leftMesh : rightMesh, slot, 68);
        applyBlendToMesh(drawLayer == 0 ? boardMesh : logoMesh, slot, 68);
        savedAlpha = drawAlpha;
        drawAlpha = Integer.MAX_VALUE;
        drawTarget = null;
        System.gc();
    }

    private void createSnapshotImage()
    {
        drawTarget = Image.createRGBImage(drawColors, drawStep, drawCount, true);
        drawColors = null;
    }

    private void captureFromModel()
    {
        drawColors = (int[]) dataStore.getData((byte) 5);
        drawStep = dataStore.imageWidth;
        drawCount = dataStore.imageHeight;
        dataStore.setAppearance(null);
    }

    private void applyLoadout(short[] fb, int opt)
    {
        if (!dataStore.texturesLoaded) loadTextures();

        for (int i = 0; i < 14; i++) drawFrames[i] = fb[i];

        dataStore.setAppearance(drawFrames);
        drawLayer = opt;
        delayFrames2 = 6;
    }

    /**
     * Cycles the currently-focused option value backward or forward.
     *
     * @param delta 6 steps backward, any other value steps forward.
     */
    private void cycleOption(int delta)
    {
        delayFrames2 = 6;

        int optIdx = current2;
        int slotIdx = -1;
        boolean statChoice = false;

        // Reload the stats of the active save slot.
        readStats(activeSaveSlot, drawFrames);

        if (subIndex == 1)
        {
            statChoice = true;
        }

        if (editorTab == 0)
        {
            if (optIdx == 0)      slotIdx = 1;
            else if (optIdx == 1) slotIdx = 2;
            else if (optIdx == 2) slotIdx = 3;
            else if (optIdx == 3) slotIdx = 9;
        }
        else if (editorTab == 1)
        {
            if (optIdx == 0)      slotIdx = 7;
            else if (optIdx == 1) slotIdx = 5;
            else if (optIdx == 2) slotIdx = 4;
            else if (optIdx == 3) slotIdx = 6;
            else if (optIdx == 4) slotIdx = 8;
            else if (optIdx == 5) slotIdx = 11;
        }

        if (slotIdx == -1) return;

        int maxKind = statChoice ? dataStore.getPrimaryCount(slotIdx) : dataStore.getSecondaryCount(slotIdx);
        int hi = drawFrames[slotIdx] & 0xff;
        int lo = (drawFrames[slotIdx] & 0xff00) >> 8;

        if (statChoice)
        {
            hi += (delta == 6) ? -1 : 1;
            if (hi < 0) hi = maxKind - 1;
            else if (hi >= maxKind) hi = 0;
            slots[61] = toPaddedBytes(hi);
        }
        else
        {
            lo += (delta == 6) ? -1 : 1;
            if (lo < 0) lo = maxKind - 1;
            else if (lo >= maxKind) lo = 0;
            slots[60] = toPaddedBytes(lo);
        }

        lastValue = dataStore.getOptionValue(slotIdx, hi);
        slots[79] = new Integer(lastValue);

        drawFrames[slotIdx] = (short) ((lo << 8) | hi);

        // Keep entries 0 and 2 consistent with entries 1 and 7.
        if (slotIdx == 1)
        {
            drawFrames[0] = (short) ((drawFrames[1] & 0xff) | (drawFrames[0] & 0xff00));
        }
        else if ((drawFrames[7] & 0xff00) != 0)
        {
            drawFrames[0] = (short) ((drawFrames[1] & 0xff) | 0x100);
            if (phase3 == 0) phase3 = drawFrames[2];
            drawFrames[2] = (short) (drawFrames[2] & 0xff);
        }
        else
        {
            if (slotIdx == 7)
            {
                drawFrames[2] = phase3;
                phase3 = 0;
            }
            drawFrames[0] = (short) (drawFrames[1] & 0xff);
        }

        if (!dataStore.texturesLoaded) loadTextures();

        dataStore.setAppearance(drawFrames);
        writeStats(activeSaveSlot, drawFrames);
        drawLayer = 0;
    }

}
