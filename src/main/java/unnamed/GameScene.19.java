package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Texture2D;

public final class GameScene {
    public GameEngine canvas;
    public int mode;
    public boolean paused3 = false;
    public boolean active3 = false;
    public boolean needsRedraw;
    public int mode2;
    public int count4;
    public int offset;
    public int barHeight;
    public int failures;
    public short phase3 = 0;
    public Image logoImage2;
    public Image iconImage2;
    public int activeSlotB;
    public int current;
    public int count3;
    public int endTime;
    public int[] baseValues = new int[2];
    public int[] bonusValues = new int[2];
    public int delayFrames;
    public int elapsed;
    public int frameCount2;
    public boolean hasTimeLimit;
    public boolean cleared = false;
    public Image atlas;
    public byte[] bitData;
    public byte[] dataBuffer2;
    public int fadeLevel;
    public int labelWidthB;
    public int fadeStep = 0;
    public boolean assetsLoaded = false;
    public FrameTable actor;
    public ButtonGroup buttons;
    public long startTime;
    public int animCounter = 0;
    public Texture2D[] textures = new Texture2D[6];
    public int[] columnWidths;
    public int[] cellValues;
    public static int barFullWidth;
    public static int barFullHeight;
    public Image[] barBackImages = new Image[2];
    public Image[] barFillImages = new Image[2];
    public int[] barStates = new int[2];
    public int bonus;
    public int hudOffset;
    public boolean dialogVisible = false;
    public boolean dialogCancelled = false;
    public boolean dialogConfirmed = false;
    public int dialogChoice = 0;
    public int dialogTimer;

    public boolean dialogDirty;
    public boolean canCombo;
    public int cameraX;
    public int cameraY;
    public int bestTime;
    public int busyTicks;
    public int[] barStartX = new int[2];
    public int[] barHoldStart = new int[2];
    public int[] barHoldEnd = new int[2];
    public int[] barEndX = new int[2];
    public int bonusCounter;
    public GameState font;
    public static int screenWidth;
    public static int screenHeight;
    public int screenId;
    private int defaultY = 0;
    private int pendingCount;
    private int[] moveState;
    public Image[] hudImages;
    private int[] buttonIds;
    private int headerSize;
    private int headerFlags;
    private int branchCounter;
    private int branchLimit;
    private int drawCount2;
    private int savedSlotW2;
    private int cardX;
    private int cardKind;
    private int choiceBase;
    private int currentState;
    private int branchTarget;
    private int savedSlotF;
    private int cardMode;
    private int cardType;
    private int cardValue;
    private int cardParam;
    private int choiceMax;
    private int choiceHighlight;
    private int accumA;
    private int accumB;
    private int accumC;
    private int accumD;
    private byte[][] bytesA;
    private byte[][] bytesB;
    private Object[] objectPool;
    private boolean[] flagValues;
    private boolean[] completedFlags;
    public boolean dirtyFlag;
    public int boxHeight;
    public int boxX;
    public int boxY;
    private Image currentPortrait;
    public static final int boxWidth;
    private static final int[] menuColors;
    private static final byte[] menuSeparators;
    public int[] header;
    public int[] menuLabels;
    public int[] menuTargets;
    public int[] menuWeights;
    public int[] menuTimes;
    public int menuCount;
    public int menuIndexSel;
    public int menuScrollTop;
    public int menuScrollLimit;
    public int menuColumns;
    public int menuRows;
    public int menuPadding;
    public int flagCount;
    public byte[] menuPayload;
    public byte[] menuNames;
    public boolean[] flagBits;
    public int[] choiceStates;
    public byte[][] buffers;
    public boolean isAnimating;
    public int bonus2;
    private void loadScene(int choiceBase) {
        for (int i = 0; i < 8; i++)
            disableFlag(i);
        this.choiceBase = choiceBase;
        currentState = 1;
        int bgCount;
        if ((bgCount = readSmall2b(choiceBase)) >= 2)
            bgCount = 2;
        for (int i = 0; i < bgCount; i++)
            moveState[i] = readSlotNibble(choiceBase, i);
        int bhCount = readSmall3b(choiceBase);
        for (int i = 0; i < bhCount; i++)
            enableFlag(readSlotTriple(choiceBase, i));
        int modeValue;
        if ((modeValue = readSmall2(choiceBase)) == 2) {
            if (completedFlags[1]) {
                count3 = headerFlags;
                rollRandom();
                buffers[12] = getSegmentBytes(readBitsUnsigned(headerFlags * 57, cellValues, 524310));
            } else
                count3 = 0;
        } else if (modeValue == 1)
            count3 = 7;
        else if (modeValue == 0)
            count3 = 0;
        int headerSizeValue;
        if (completedFlags[1]) {
            if ((headerSizeValue = headerSize) == 0)
                delayFrames = 7;
            else if (headerSizeValue == 1)
                delayFrames = 8;
            else if (headerSizeValue == 2)
                delayFrames = 5;
            else if (headerSizeValue == 3)
                delayFrames = 4;
            else if (headerSizeValue == 4)
                delayFrames = 6;
            else if (headerSizeValue == 5)
                delayFrames = 3;
            loadSlotImages(1);
        } else
            delayFrames = defaultY;
        if (completedFlags[1]) {
            choiceHighlight++;
            if (choiceHighlight > choiceMax)
                choiceHighlight = choiceMax;
        }
        pendingCount = 0;
    }

    private void drawDialog(Graphics graphics) {
        if (bytesA != null) {
            byte[] text = bytesA[accumA];
            byte[] label;
            if ((label = (byte[]) objectPool[cardType]) != null) {
                byte[] labelWithColon = new byte[label.length + 1];
                for (int i = 0; i < label.length; i++)
                    labelWithColon[i] = label[i];
                labelWithColon[label.length] = 58;
                drawStyledText(graphics, font, labelWithColon, 0, labelWithColon.length, boxX, boxY + 10, 0);
            }
            accumC = drawWrappedText(graphics, font, text, boxX, boxY + 21, boxWidth - (boxX << 1), boxHeight - 21 - 8,
                    accumD, 0);
            int unusedIndex = 0;
            Image image = (Image) GameState.getResource(50);
            if (dirtyFlag) {
                graphics.drawImage(image, GameEngine.screenWidth - 15, GameEngine.screenHeight - 50 + (image.getHeight() >> 1) + 2, 33);
                Image image1 = (Image) GameState.resources[159];
                graphics.drawImage(image1, GameEngine.screenWidth - image1.getWidth() - 3, GameEngine.screenHeight - image1.getHeight() - 3, 0);
            } else
                graphics.drawImage(image, GameEngine.screenWidth - 15, 50 - (image.getHeight() >> 1) - 2, 17);
        }
    }

    private void drawChoices(Graphics graphics) {
        if (bytesB != null) {
            byte[] text;
            if ((text = getSegmentBytes(265)) != null)
                drawStyledText(graphics, font, text, 0, text.length, boxX, boxY + 10, 0);
            int charHeight = font.getCharHeight(83);
            for (int i = 0; i < cardParam; i++) {
                byte[] row = bytesB[i];
                int rowOffset = i * (charHeight + 5);
                if (i == pendingCount) {
                    graphics.setColor(6406387);
                    graphics.fillRect(boxX, boxY + 25 + rowOffset - 1 - 1, boxWidth - boxX - 7, charHeight + 2);
                }
                drawStyledText(graphics, font, row, 0, row.length, boxX + 7, boxY + 25 + rowOffset, 0);
            }
        }
    }

    private void drawScene(Graphics graphics) {
        graphics.setColor(0);
        int item = readItemTriple(choiceBase, drawCount2);
        int tagB = readTagB(choiceBase);
        int bits = readBits4(choiceBase, item);
        int side = 0;
        if (tagB >= 2) {
            side = 3;
            if (bits == 0)
                side = 1;
            else if (bits == 2 || bits == 3 || bits == 4 || bits == 11)
                side = 2;
        }
        if (savedSlotF == 0)
            renderScene(graphics, 1, side, tagB);
        else if (savedSlotF == 1)
            renderScene(graphics, 0, side, tagB);
        else if (savedSlotF == 2)
            renderScene(graphics, -1, side, tagB);
        else
            graphics.fillRect(0, 0, screenWidth, screenHeight);
        boxX = 7;
        if (dirtyFlag)
            boxY = screenHeight - 50;
        else
            boxY = 0;
        int y = boxY;
        Object placeholder = null;
        for (int i = 0; i < buttonIds.length; i++) {
            Image image;
            if ((image = hudImages[buttonIds[i] - 50]) != null) {
                graphics.drawImage(image, 0, y, 20);
                y += image.getHeight();
            }
        }
        if (currentPortrait != null) {
            graphics.drawImage(currentPortrait, screenWidth - 7 + 3, boxY + 8 + 7, 24);
        }
        if (cardKind == 0) {
            drawDialog(graphics);
            return;
        }
        if (cardKind == 1)
            drawChoices(graphics);
    }

    private void drawPanel(Graphics graphics) {
        if (screenId == 398) {
            renderHud(graphics);
            return;
        }
        if (screenId == 403) {
            paintIntro(graphics);
        }
    }

    private void drawFrame(Graphics graphics) {
        if (screenId == 378) {
            fillBackground(graphics, 0);
            drawScene(graphics);
            return;
        }
        if (screenId == 398 || screenId == 403) {
            drawPanel(graphics);
        }
    }

    private boolean updatePages() {
        boolean changed = false;
        if (bytesA == null) {
            byte[] bytes = decodeText(cardMode);
            accumA = 0;
            bytesA = splitBytes(bytes, getSegmentBytes(275));
            accumB = bytesA.length;
                        }
        if ((GameState.pressedKeys & GameEngine.layerMask0) > 0) {
            if (accumC - 1 - accumD > bonusCounter) {
                accumD += bonusCounter;
                if (accumD >= accumC)
                    accumD = accumC;
            } else {
                accumD = 0;
                accumA++;
                int done = 0;
                if (accumA >= accumB)
                    done = 1;
                if (done != 0) {
                    changed = true;
                    dirtyFlag = !dirtyFlag;
                }
            }
        }
        return changed;
    }

    private boolean updateChoices() {
        boolean changed = false;
        if (bytesB == null) {
            bytesB = new byte[cardParam][];
            for (int i = 0; i < cardParam; i++) {
                int value = readBits7At(choiceBase, cardX, i);
                bytesB[i] = decodeText(value);
            }
                        } else if ((GameState.pressedKeys & GameEngine.layerMask2) > 0) {
            pendingCount--;
            if (pendingCount < 0)
                pendingCount = cardParam - 1;
                        } else if ((GameState.pressedKeys & GameEngine.layerMask3) > 0) {
            pendingCount++;
            if (pendingCount >= cardParam)
                pendingCount = 0;
                        } else if ((GameState.pressedKeys & GameEngine.layerMask0) > 0) {
            changed = true;
            int count;
            if ((count = readBit1At(choiceBase, cardX, pendingCount)) > 0) {
                for (int i = 0; i < count; i++)
                    applyCommand(readItemNibble(choiceBase, cardX, pendingCount, i));
            }
        }
        return changed;
    }

    private boolean updateScene() {
        boolean changed = false;
        if (currentPortrait == null)
            try {
                currentPortrait = (Image) GameState.getResource(73 + cardValue);
                currentPortrait.getWidth();
        } catch (Throwable ignored) {
        }
        int kind;
        if ((kind = cardKind) == 0)
            changed = updatePages();
        else if (kind == 1)
            changed = updateChoices();
        if (changed) {
            changed = false;
            nextPage();
            if (drawCount2 >= savedSlotW2)
                changed = true;
        }
        return changed;
    }

    private boolean updateMenu() {
        boolean changed = !isAnimating;
        if (screenId == 398)
            updateGame2();
        else if (screenId == 403)
            checkTimeout();
        return changed;
    }

    private void update() {
        boolean updated = false;
        if (screenId == 378)
            updated = updateScene();
        else if (screenId == 398 || screenId == 403)
            updated = updateMenu();
        if (updated) {
            if (bonus2 > 0)
                setScreen(5, 357);
            else {
                advanceStep();
                if (branchCounter >= branchLimit)
                    advanceBranch();
            }
        }
        GameState.pressedKeys = 0;
    }

    private void nextPage() {
        drawCount2++;
        currentPortrait = null;
        if (drawCount2 < savedSlotW2)
            prepareSlot(choiceBase, drawCount2);
    }

    private void advanceStep() {
        branchCounter++;
        int state = currentState;
        if (branchCounter < branchLimit)
            advanceSlot(branchTarget, branchCounter);
        if (state == 0) {
            setScreen(9, 560);
            return;
        }
        if (state == 2) {
            if (currentState == 2)
                setScreen(9, 560);
            setScreen(5, 300);
            return;
        }
        if (state == 1) {
            if (currentState == 2) {
                setScreen(9, 560);
                return;
            }
            setScreen(5, 300);
        }
    }

    private void advanceBranch() {
        int commandCount;
        if ((commandCount = readFlagBit(branchTarget)) > 0) {
            for (int i = 0; i < commandCount; i++)
                applyCommand(getCommandAt(branchTarget, i));
        }
        int levelCount;
        if ((levelCount = readLevelBits(branchTarget)) > 0) {
            for (int i = 0; i < levelCount; i++) {
                int step;
                if ((step = readStepMinusOne(branchTarget, i)) < 0) {
                    branchTarget = readCountMinusOne(branchTarget, i);break;
                }
                int kind = readSmallCount(branchTarget, i);
                boolean expected = false;
                if (kind == 1)
                    expected = true;
                if (step > 0 && step < 10 && flagValues[step] == expected) {
                    branchTarget = readCountMinusOne(branchTarget, i);
                    break;
                }
            }
        } else
            branchTarget++;
        beginRound(branchTarget);
    }

    // Reads the packed header, then the text payloads, then the offset tables packed in the header bits.
    private void loadResource2(String path) {
        try {
            DataInputStream stream = new DataInputStream(getClass().getResourceAsStream(path));
            header = new int[198];
            for (int i = 0; i < 197; i++)
                header[i] = stream.readInt();
            menuCount = GameEngine.peekBits(header, 0, 32);
            menuPayload = new byte[menuCount];
            for (int i = 0; i < menuCount; i++)
                menuPayload[i] = stream.readByte();
            menuIndexSel = GameEngine.peekBits(header, 40, 15);
            menuNames = new byte[menuIndexSel];
            for (int i = 0; i < menuIndexSel; i++)
                menuNames[i] = stream.readByte();
            menuScrollTop = GameEngine.peekBits(header, 77, 6);
            menuScrollLimit = GameEngine.peekBits(header, 73, 4);
            menuColumns = GameEngine.peekBits(header, 32, 8);
            menuRows = GameEngine.peekBits(header, 67, 6);
            menuPadding = GameEngine.peekBits(header, 55, 8);
            flagCount = GameEngine.peekBits(header, 63, 4);
            menuLabels = new int[menuScrollLimit];
            menuTargets = new int[menuColumns];
            menuWeights = new int[menuRows];
            menuTimes = new int[menuPadding];
            int bit = 83;
            int row = 0;
            while (row < menuScrollLimit) {
                menuLabels[row] = GameEngine.peekBits(header, bit, 8);
                row++;
                bit += 8;
            }
            int col = 0;
            while (col < menuColumns) {
                menuTargets[col] = GameEngine.peekBits(header, bit, 14);
                col++;
                bit += 14;
            }
            int weight = 0;
            while (weight < menuRows) {
                menuWeights[weight] = GameEngine.peekBits(header, bit, 8);
                weight++;
                bit += 8;
            }
            int time = 0;
            while (time < menuPadding) {
                menuTimes[time] = GameEngine.peekBits(header, bit, 15);
                time++;
                bit += 15;
            }
            flagBits = new boolean[flagCount];
            choiceStates = new int[menuRows];
            buffers = new byte[menuScrollTop][];
            flagBits[7] = true;
            stream.close();
        } catch (IOException ex) {
        }
    }
    // Expands the four tag kinds repeatedly, since expansions may contain further tags; at most 50 passes.
    private byte[] decodeText(int index) {
        flagBits[6] = GameEngine.currentMode == 0;
        byte[] text = readTextBlock(index);
        int again = 1;
        int pass = 0;
        if (text != null) {
            while (again != 0) {
                for (int k = 0; k < 4; k++) {
                    byte[] tag = getSegmentBytes(menuColors[k]);
                    for (int pos = indexOf(text, tag, 0); pos != -1; pos = indexOf(
                            text = expandTags(text, k), tag, 0))
                        ;
                }
                again = 0;
                for (int k = 0; k < 4; k++) {
                    if (indexOf(text, getSegmentBytes(menuColors[k]), 0) != -1) {
                        again = 1;
                        break;
                    }
                }
                if (++pass >= 50)
                    again = 0;
            }
        }
        return text;
    }

    private static byte[][] splitBytes(byte[] src, byte[] sep) {
        Object placeholder = null;
        int pos = indexOf(src, sep, 0);
        int length = sep.length;
        Vector vector = new Vector();
        while (pos != -1) {
            vector.addElement(sliceBytes(src, 0, pos));
            src = sliceBytes(src, pos + length, src.length);
            pos = indexOf(src, sep, 0);
        }
        vector.addElement(src);
        byte[][] parts = new byte[vector.size()][];
        for (int i = 0; i < vector.size(); i++)
            parts[i] = (byte[]) (byte[]) vector.elementAt(i);
        return parts;
    }

    // Replaces the first occurrence of find; a null replacement becomes a single space.
    private static byte[] replaceBytes(byte[] src, byte[] find, byte[] replacement) {
        byte[] result = null;
        if (src != null && find != null) {
            if (replacement == null) {
                replacement = new byte[1];
                replacement[0] = 32;
            }
            int length = src.length;
            int length1 = find.length;
            int length2 = replacement.length;
            if (length >= length1) {
                int newLength = length - length1 + length2;
                int pos;
                if ((pos = indexOf(src, find, 0)) != -1) {
                    result = new byte[newLength];
                    int out;
                    for (out = 0; out < pos; out++)
                        result[out] = src[out];
                    for (int k = 0; k < length2; k++) {
                        result[out] = replacement[k];
                        out++;
                    }
                    for (int k = pos + length1; k < length; k++) {
                        result[out] = src[k];
                        out++;
                    }
                }
            }
        }
        return result;
    }

    private byte[] readChoiceText(int index, int offset) {
        byte[] text = null;
        int start = menuLabels[index];
        int unused = 0;
        int count;
        if (index == menuScrollLimit - 1)
            count = menuColumns - start;
        else
            count = menuLabels[index + 1] - start;
        if (offset < count)
            text = readTextBlock(start + offset);
        return text;
    }

    private byte[] readTextBlock(int index) {
        byte[] text = null;
        if (index < menuColumns) {
            int unused = 0;
            int start = menuTargets[index];
            int end;
            if (index == menuColumns - 1)
                end = menuCount - start;
            else
                end = menuTargets[index + 1] - start;
            text = new byte[end];
            for (int k = 0; k < end; k++)
                text[k] = menuPayload[start + k];
        }
        return text;
    }

    // An offset outside the group picks a random entry of it.
    private byte[] readNameEntry(int index, int offset) {
        byte[] text = null;
        if (index < menuRows) {
            int unusedA = 0;
            int start = menuWeights[index];
            int unusedB = 0;
            int unusedC = 0;
            int size;
            if (index == menuRows - 1)
                size = menuPadding - start;
            else
                size = menuWeights[index + 1] - start;
            if (offset > size || offset < 0)
                offset = randomBelow(size);
            int pos = start + offset;
            int dataStart = menuTimes[pos];
            int length;
            if (pos == menuPadding - 1)
                length = menuIndexSel - dataStart;
            else
                length = menuTimes[pos + 1] - dataStart;
            text = new byte[length];
            for (int k = 0; k < length; k++)
                text[k] = menuNames[dataStart + k];
        }
        return text;
    }

    private void setChoiceState(int index, int value) {
        choiceStates[index] = value;
    }

    private static int lastIndexOf(byte[] haystack, byte[] needle, int from) {
        int result = -1;
        if (haystack != null && needle != null) {
            int length = needle.length;
            for (int i = from - length - 1; i >= 0; i--) {
                int match = 1;
                for (int j = 0; j < length; j++) {
                    if (haystack[i + j] != needle[j]) {
                        match = 0;
                        break;
                    }
                }
                if (match != 0)
                    return i;
            }
        }
        return result;
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        int result = -1;
        if (haystack != null && needle != null) {
            int length = needle.length;
            for (int i = from; i <= haystack.length - length; i++) {
                int match = 1;
                for (int j = 0; j < length; j++) {
                    if (haystack[i + j] != needle[j]) {
                        match = 0;
                        break;
                    }
                }
                if (match != 0)
                    return i;
            }
        }
        return result;
    }

    private static byte[] sliceBytes(byte[] src, int start, int end) {
        byte[] result = null;
        if (src != null && start < end && start >= 0 && end <= src.length) {
            int len;
            result = new byte[len = end - start];
            for (int k = 0; k < len; k++)
                result[k] = src[start + k];
        }
        return result;
    }

    // Replaces each tag of the given kind, from the end backwards, up to its matching ']' with the resolved text.
    private byte[] expandTags(byte[] text, int kind) {
        byte[] result = text;
        byte[] tag = getSegmentBytes(menuColors[kind]);
        for (int pos = lastIndexOf(result, tag, result.length); pos != -1; pos = lastIndexOf(
                result, tag, pos)) {
            int close = -1;
            if (pos + 1 < result.length) {
                int depth = 0;
                for (int k = pos; k < result.length; k++) {
                    if (result[k] == 91)
                        depth++;
                    if (result[k] == 93 && --depth == 0) {
                        close = k;
                        break;
                    }
                }
                if (close != -1) {
                    byte[] value = null;
                    byte[] inner;
                    byte[][] parts = splitBytes(inner = sliceBytes(result, pos + 2,
                            close), menuSeparators);
                    int parseInt = Integer.parseInt(new String(parts[0]));
                    if (kind == 3) {
                        if (parseInt != -1 && buffers[parseInt] != null)
                            value = buffers[parseInt];
                    } else if (kind == 0) {
                        if (parseInt != -1)
                            value = readNameEntry(parseInt, choiceStates[parseInt]);
                    } else if (kind == 1) {
                        int k = 0;
                        if (parts[1] != null)
                            k = Integer.parseInt(new String(parts[1]));
                        if (parseInt != -1)
                            value = readChoiceText(parseInt, k);
                    } else if (kind == 2 && parseInt != -1)
                        value = flagBits[parseInt] ? parts[1] : parts[2];
                    result = replaceBytes(result, sliceBytes(result, pos, close + 1),
                            value);
                }
            }
        }
        return result;
    }

    private short readShortA(int base) {
        int low = readBits2(base, 84, 2, false);
        return (short) (readBits2(base, 102, 1, false) << 8 | low);
    }

    private short readShortB(int base) {
        int low = readBits2(base, 86, 2, false);
        return (short) (readBits2(base, 103, 4, false) << 8 | low);
    }

    private short readShortC(int base) {
        int low = readBits2(base, 88, 3, false);
        return (short) (readBits2(base, 107, 3, false) << 8 | low);
    }

    private short readShortD(int base) {
        int low = readBits2(base, 91, 3, false);
        return (short) (readBits2(base, 110, 3, false) << 8 | low);
    }

    private short readShortE(int base) {
        int low = readBits2(base, 94, 3, false);
        return (short) (readBits2(base, 113, 2, false) << 8 | low);
    }

    private short readShortF(int base) {
        int low = readBits2(base, 97, 3, false);
        return (short) (readBits2(base, 115, 1, false) << 8 | low);
    }

    private short readShortG(int base) {
        int low = readBits2(base, 100, 0, false);
        return (short) (readBits2(base, 116, 2, false) << 8 | low);
    }

    private short readShortH(int base) {
        int low = readBits2(base, 100, 2, false);
        return (short) (readBits2(base, 118, 1, false) << 8 | low);
    }

    private short readShortI(int base) {
        int low = readBits2(base, 102, 0, false);
        return (short) (readBits2(base, 119, 3, false) << 8 | low);
    }

    private short readShortJ(int base) {
        int low = readBits2(base, 102, 0, false);
        return (short) (readBits2(base, 122, 3, false) << 8 | low);
    }

    private short readShortK(int base) {
        int low = readBits2(base, 102, 0, false);
        return (short) (readBits2(base, 125, 4, false) << 8 | low);
    }

    private short readShortL(int base) {
        int low = readBits2(base, 102, 0, false);
        return (short) (readBits2(base, 129, 1, false) << 8 | low);
    }
}
