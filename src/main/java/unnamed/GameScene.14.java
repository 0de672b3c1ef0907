package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Texture2D;

public final class GameScene {
    public GameEngine canvas;
    public int sceneState;
    public Image background;
    public boolean assetsLoaded = false;
    public boolean active3 = false;
    public boolean needsRedraw;
    public int originX;
    public int originY;
    public int cursorX;
    public int cursorY;
    public Image logoImage2;
    public Image backImage;
    public Image iconImage;
    public int[] dataBuffer;
    public Image[] frames;
    public Image arrowImage;
    public Image arrowImage2;
    public Image overlayImage;
    public Image overlayImage2;
    public MenuRenderer actor;
    public int counter;
    public int limit;
    public int position;
    public int row;
    public int frameCount;
    public int column;
    public int elapsed;
    public Image atlas;
    public byte[] rawBytes;
    public byte[] extraBytes;
    public int startValue;
    public int endValue;
    public int selection = 0;
    public int stepSize = 1;
    public boolean locked = false;
    public ButtonGroup buttons;
    public SceneData sceneData;
    public int pendingCount = 0;
    public int interval = 400;
    public long lastUpdate;
    public int loadStep = 0;
    public Texture2D[] textures = new Texture2D[6];
    public Vector messages;
    public float angle = 180.0F;
    public DataInputStream input;
    public int[] indexTable;
    public int[] valueTable;
    public int[] offsetTable;
    public static final int[] sizeSteps = {6, 8, 12, 18, 26};
    public int[] itemX = new int[12];
    public int[] itemY = new int[12];
    public int[] itemWidth = new int[12];
    public int[] itemHeight = new int[12];
    public int[] bounds = new int[4];
    public int[] cellIndices;
    public int[] cellValues;
    public boolean dialogCancelled = false;
    public boolean dirty = false;
    public Mesh[] meshes;
    public long countdownStart;
    public float[] colorComponents = new float[4];
    public int comboCounter;
    public int eventRepeats;
    public boolean dirty2 = false;
    public int[] scriptWords;
    public int[] stack;
    public int stackSize;
    public int sceneType;
    public int screenId;
    public int subIndex;
    public int dialogIndex;
    public int optionCount;
    public int countdown;
    public boolean isLoading;
    public boolean expired;
    public boolean waitBlocked;
    public int stateStep;
    public long waitDuration;
    public long waitStart;
    public int[] data;
    public Object[] slots;
    public int[] eventArgs;
    public int[] eventTypes;
    public int[] eventValues;
    public int actionId;
    public int eventTail;
    public int previousAction;
    public long eventStartTime;
    public boolean disabled;
    public int current2;
    public int previousSelection;
    public boolean eventSkip = false;
    public long animStart;
    public int[] actionEnabled;
    public int[] actionVisible;
    public int eventCount;
    private int cursorValue;
    public boolean paused = false;
    public boolean active2;
    public int activeSaveSlot;
    public int bonus2;
    public static final int[] levelSizes;
    public int baseX;
    public int pendingScreen;
    public int pendingSub;

    private void selectIndex(int index) {
        subIndex = index;
        if (!isLoading) {
            beginWait(readSignedChild(subIndex));
        }

        if (actionId == 0 && screenId != 531) {
            slots[34] = null;
            int r;
            if ((r = readChildField(subIndex)) < 511) {
                slots[34] = getSegmentBytes(r);
            }
        } else if (actionId == 338 && sceneType == 7 && screenId == 441) {
            if (subIndex == 0) {
                dialogIndex = elapsed;
                optionCount = 9;
                slots[80] = getSegmentBytes(levelSizes[elapsed]);
            } else if (subIndex == 1) {
                dialogIndex = frameCount;
                optionCount = 8;
                slots[81] = getSegmentBytes(readBitsUnsigned(dialogIndex * 57, cellValues, 524310));
            }
        }

        if (screenId == 531) {
            previousSelection = current2;
            current2 = getTier(activeSaveSlot);
        } else if (actionId == 46 || actionId == 338 || actionId == 69 || actionId == 366) {
            previousSelection = current2;
            if (screenId == 339 || screenId == 413) {
                current2 = subIndex;
                slots[34] = getSegmentBytes(readChildField(current2));
            }
        } else if (actionId == 0) {
            previousSelection = current2;
            current2 = subIndex;
            if (disabled) previousSelection = current2;
        } else {
            previousSelection = current2;
            current2 = subIndex;
        }

        animStart = System.currentTimeMillis();
    }

    private void clearStack() {
        stackSize = 0;
    }

    // packs three 10-bit values into one stack entry
    private void pushStack(int high, int middle, int low) {
        if (stackSize < 50) {
            stack[stackSize] = high << 20 | middle << 10 | low;
            stackSize++;
        }
    }

    private static int unpackHigh(int entry) {
        return (entry & 0x3ff00000) >>> 20;
    }

    private static int unpackMiddle(int entry) {
        return (entry & 0xffc00) >>> 10;
    }

    private static int unpackLow(int entry) {
        return entry & 0x3ff;
    }

    private int popStack() {
        int value = -1;
        if (stackSize > 0) {
            value = stack[stackSize - 1];
            stackSize--;
        }
        return value;
    }

    private void loadScript(String path) {
        sceneType = 0;
        subIndex = 0;
        InputStream resourceAsStream = getClass().getResourceAsStream(path);
        DataInputStream stream = new DataInputStream(resourceAsStream);
        try {
            int count = stream.readInt();
            scriptWords = new int[count];
            stack = new int[50];
            stackSize = 0;
            for (int i = 0; i < count; i++) {
                scriptWords[i] = stream.readInt();
            }
            try {
                stream.close();
            } catch (Exception ex) {
            }
            try {
                resourceAsStream.close();
            } catch (Exception ex) {
            }
        } catch (Exception ex) {
        }
        System.gc();
    }

    private void beginWait(int step) {
        if (!waitBlocked && step < 511) {
            isLoading = true;
            this.stateStep = step;
            waitDuration = readScriptWord(this.stateStep);
            waitStart = System.currentTimeMillis();
            expired = false;
        }
    }

    private void endWait() {
        isLoading = false;
        waitDuration = -1L;
    }

    private void updateWait() {
        if (expired || System.currentTimeMillis() - waitStart >= waitDuration) {
            endWait();
        }
    }

    private int readScriptWord(int index) {
        return scriptWords[index];
    }

    // 9-bit magnitude; a clear top bit makes the value negative
    private int readSignedField(int index) {
        return ((scriptWords[index + 2] & 0x7fc00000) >>> 22) * ((scriptWords[index + 2] & 0x80000000) == 0 ? -1 : 1);
    }

    private int readSignedChild(int child) {
        return ((scriptWords[screenId + 3 + child * 2 + 1] & 0x7fc00000) >>> 22) * ((scriptWords[screenId + 3 + child * 2 + 1] & 0x80000000) == 0 ? -1 : 1);
    }

    private int readFieldA(int index) {
        return (scriptWords[index + 2] & 0x1ff000) >>> 12;
    }

    private int readFieldB(int index) {
        return (scriptWords[index + 2] & 0x7fc) >>> 2;
    }

    private int readChildField(int child) {
        return (scriptWords[screenId + 3 + child * 2 + 1] & 0x1ff000) >>> 12;
    }

    private void loadData(String path) {
        try {
            DataInputStream stream;
            int count = (stream = new DataInputStream(getClass().getResourceAsStream(path))).available() >> 2;
            data = new int[count + 1];
            for (int i = 0; i < count; i++) {
                data[i] = stream.readInt();
            }
            stream.close();
        } catch (IOException ex) {
        }
        slots = new Object[dataCount()];
        eventTail = 0;
        previousAction = -1;
        actionId = -1;
        disabled = false;
        eventArgs = new int[36];
        eventTypes = new int[9];
        eventValues = new int[9];
        eventRepeats = 0;
        // '<' and '>'
        slots[76] = new byte[]{60};
        slots[77] = new byte[]{62};
    }

    private int dataCount() {
        return GameEngine.readBits(data, 0, 7);
    }

    private int readKind(int index) {
        return readEntryBits(index, 0, 4, false);
    }

    private int readCount(int index) {
        return readEntryBits(index, 4, 30, false) - 1;
    }

    private int readItemOffsetX(int index) {
        return readItemBits(index, 0, 6, true);
    }

    private int readItemOffsetY(int index) {
        return readItemBits(index, 6, 9, true);
    }

    private int readItemWidth(int index) {
        return readItemBits(index, 15, 8, false);
    }

    private int readItemHeight(int index) {
        return readItemBits(index, 23, 8, false);
    }

    private int readItemAlignX(int index) {
        return readItemBits(index, 31, 2, false);
    }

    private int readItemAlignY(int index) {
        return readItemBits(index, 33, 2, false);
    }

    private int readItemTarget(int index) {
        return readItemBits(index, 35, 7, false) - 1;
    }

    private int readItemGroup(int index) {
        return readItemBits(index, 42, 5, false) - 1;
    }

    private int readItemStyle(int index) {
        return readItemBits(index, 47, 5, false);
    }

    private int readItemLayer(int index) {
        return readItemBits(index, 52, 3, false);
    }

    private boolean isItemVisible(int index) {
        return isItemBitSet(index, 55, 1);
    }

    private boolean isItemSelectable(int index) {
        return isItemBitSet(index, 56, 1);
    }

    private boolean isItemAnimated(int index) {
        return isItemBitSet(index, 57, 1);
    }

    // entries are 64 bits wide and start at bit 16
    private int readEntryBits(int index, int offset, int width, boolean signed) {
        if (index < 0) {
            return 0;
        }
        int bitIndex = 16 + index * 64 + offset;
        int bitCount = width;
        int value = 0;
        if (signed) {
            value = GameEngine.readSignedBits(data, bitIndex, bitCount);
        } else {
            value = GameEngine.readBits(data, bitIndex, bitCount);
        }
        return value;
    }

    // items are 64 bits wide and start at bit 5264
    private int readItemBits(int index, int offset, int width, boolean signed) {
        int bitIndex = 5264 + index * 64 + offset;
        int bitCount = width;
        int value = 0;
        if (signed) {
            value = GameEngine.readSignedBits(data, bitIndex, bitCount);
        } else {
            value = GameEngine.readBits(data, bitIndex, bitCount);
        }
        return value;
    }

    private boolean isItemBitSet(int index, int offset, int width) {
        if (GameEngine.readBits(data, 5264 + index * 64 + offset, width) == 1) {
            return true;
        }
        return false;
    }

    private void enterState(int newAction) {
        comboCounter = 0;
        if (newAction != actionId) loadImages();

        previousAction = actionId;
        actionId = newAction;

        int r1 = readFieldA(screenId);

        if (newAction == 46 || newAction == 338) {
            slots[34] = null;

            if (r1 < 511) {
                slots[34] = getSegmentBytes(r1);
            }
        } else if (newAction == 366) {
            slots[32] = getSegmentBytes(11);
            slots[33] = null;

            if (r1 < 511) {
                slots[33] = getSegmentBytes(r1);
            }

            slots[60] = toPaddedBytes(0);
            slots[61] = toPaddedBytes(0);
            configureStage(baseX, current2);
        } else {
            slots[33] = null;

            if (r1 < 511) {
                slots[33] = getSegmentBytes(r1);
            }
        }


        // special initializations
        if (newAction == 461) {
            slots[56] = getSegmentBytes(readChildField(0));
        } else if (newAction == 35) {
            if (countdown == 3) {
                slots[35] = getSegmentBytes(readChildField(0));
                slots[36] = getSegmentBytes(readChildField(1));
                slots[56] = getSegmentBytes(readChildField(2));
                countdown--;
            }
        } else if (newAction == 19 || newAction == 88 || newAction == 328) {
            int r2;
            if ((r2 = readChildField(0)) < 511) {
                slots[55] = getSegmentBytes(r2);
            }
            slots[49] = ((screenId) != (175)) ? null :
                ((slots[49]) = canvas.versionInfo);
        } else if (newAction == 338 || newAction == 366) {
            slots[35] = getSegmentBytes(readChildField(0));
            slots[36] = getSegmentBytes(readChildField(1));
        } else if (newAction == 46) {
            // nothing further to prepare
        } else if (newAction == 102 || newAction == 113 ||
                   newAction == 127 || newAction == 289 ||
                   newAction == 312) {
            slots[48] = getSegmentBytes(r1);
            int i;

            if (sceneType == 4) {
                for (i = 0; i < getChildCount(screenId); i++)
                    if (isChildEnabled(this.screenId, i)) {
                        slots[35 + i] = getSegmentBytes(readChildField(i));
                    }
            } else {
                for (i = 0; i < countEnabledChildren(screenId); i++)
                    slots[35 + i] = getSegmentBytes(readChildField(i));
            }

            if (newAction == 289) {
                actionEnabled[0] = 0;
                actionVisible[0] = 1;
                slots[60] = active3 ? getSegmentBytes(52) : getSegmentBytes(53);
                slots[61] = needsRedraw ? getSegmentBytes(52) : getSegmentBytes(53);
                slots[80] = (GameEngine.currentMode == 1) ? getSegmentBytes(91) : getSegmentBytes(90);
            }
        } else if (newAction == 140) {
            slots[32] = getSegmentBytes(pendingScreen);
            slots[33] = getSegmentBytes(pendingSub);
            slots[57] = getSegmentBytes(100);
            slots[59] = getSegmentBytes(96);
            // cursor starts at the end of the byte string in slot 58, at most cell 9
            cursorX = 0;
            cursorY = cStringLength((byte[])slots[58]);
            if (cursorY > 9) cursorY = 9;
        } else if (newAction == 250 || newAction == 156) {
            slots[48] = getSegmentBytes(r1);

            for (int i = 0; i < countEnabledChildren(screenId) - 1; i++)
                slots[35 + i] = getSegmentBytes(readChildField(i));

            if (bonus2 > 0) {
                slots[59] = getSegmentBytes(114);
            } else {
                slots[59] = getSegmentBytes(96);
            }

            if (newAction == 250) {
                dataBuffer = new int[8];

                for (int i = 0; i < 8; ++i) {
                    dataBuffer[i] = getByteAt(cursorValue, 26 + i);
                }

                buildSummary(cursorValue);
            } else {
                buildSummary(activeSaveSlot);
            }
        } else if (newAction == 431) {
            for (int i = 0; i < countEnabledChildren(screenId); i++)
                slots[35 + i] = getSegmentBytes(readChildField(i));
        } else if (newAction != 69) {
            slots[32] = null;
        }

        configure(previousAction, this.actionId, dirty2);
    }

    private void tickState() {
        eventRepeats = 0;
        eventCount = 0;

        if (eventTail > 0) {
            if (eventStartTime >= 5L) {
                eventTail = 0;
                eventStartTime = 0L;
            } else {
                ++eventStartTime;
            }
        }

        if (actionId == 140) {
            byte[] text = (byte[])slots[58];

            // key flag 0x80 clears the last cell or steps the cursor back
            if ((canvas.keyFlags & 128) > 0) {
                if (text[cursorY] != 0 && cursorY == 9) {
                    text[cursorY] = 0;
                } else {
                    --cursorY;

                    if (cursorY < 0) {
                        cursorY = 0;
                    }
                }

                if (text != null) {
                    text[cursorY] = 0;
                }

                canvas.keyFlags = 0;
            }
        }

        if (disabled) {
            resetScene();
            dirty = true;
            if (paused) active2 = true;
        }
    }

    private void releaseImages() {
        eventSkip = false;
        canvas.releaseResource(30);
        background = null;

        int count = dataCount();

        for (int i = 0; i < count; i++) {
            try {
                if (readKind(i) == 5 || readKind(i) == 6 ||
                        readKind(i) == 7 || readKind(i) == 12) {
                    int imageIndex = readCount(i);
                    canvas.releaseResource(126 + imageIndex);
                    slots[i] = null;
                }
            } catch (Exception ex) {
            }
        }

        frames[0] = null;
        frames[1] = null;
        logoImage2 = null;
        atlas = null;
        backImage = null;
        iconImage = null;
        canvas.releaseResource(67);
        canvas.releaseResource(68);
        canvas.releaseResource(28);
        canvas.releaseResource(45);
        canvas.releaseResource(46);
        canvas.releaseResource(47);
        System.gc();
    }

    private void loadImages() {
        if (!eventSkip) {
            eventSkip = true;

            int count = dataCount();

            for (int i = 0; i < count; i++) {
                try {
                    if (readKind(i) == 5 || readKind(i) == 6 ||
                            readKind(i) == 7 || readKind(i) == 12) {
                        int imageIndex = readCount(i);
                        slots[i] = canvas.getResource(126 + imageIndex);
                    }
                } catch (Exception ex) {
                }
            }

            frames[0] = ((Image)canvas.getResource(67));
            frames[1] = ((Image)canvas.getResource(68));
            logoImage2 = ((Image)canvas.getResource(28));
            atlas = ((Image)canvas.getResource(45));
            backImage = ((Image)canvas.getResource(46));
            iconImage = ((Image)canvas.getResource(47));
        }
    }
}
