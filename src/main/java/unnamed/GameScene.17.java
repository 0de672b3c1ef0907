package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScene {
    public GameEngine canvas;
    public int mode;
    public Image background;
    public boolean cleared = false;
    public boolean stopped = false;
    public boolean finished = false;
    public int current;
    public int pageCount;
    public short phase = 0;
    public int failures;
    public int level;
    public int elapsed;
    public int endTime;
    public int frameCount;
    public int limitX;
    public int[] baseValues = new int[2];
    public int[] bonusValues = new int[2];
    public int limitY;
    public int anchorFlags;
    public int delayFrames;
    public boolean hasTimeLimit;
    public boolean dirty = false;
    public Image atlas;
    public byte[] dataBuffer;
    public byte[] textData;
    public int bitIndex;
    public int bitOffset;
    public int fadeStep = 0;
    public int[] indexMap;
    public static final int[] sizeSteps = {6, 8, 12, 18, 26};
    public int[] drawX = new int[12];
    public int[] cachedOffsets = new int[12];
    public int[] args = new int[4];
    public int[] limits = {-1, 222};
    public int[] heights;
    public int[] offsets;
    public int[] commandTypes;
    public int commandIndex;
    public int[] commandArgs;
    public int commandCount;
    public int[] cellValues;
    public int[] row;
    public boolean[] active = new boolean[2];
    public int[] movingLeft = new int[2];
    public int[] cameraSlots = new int[2];
    public int[] cameraSlotsB = new int[2];
    public int[] dragFrames = new int[2];
    public int activeButton = -1;
    public int[] offsets2;
    public int[] menuItems;
    public int[] buttonState = new int[2];
    public static final int LABEL_WIDTH_A;
    public static final int LABEL_WIDTH_B;
    public static final int LABEL_WIDTH_C;
    public static final int FADE_LEVEL;
    public static final int FADE_MAX;
    public static final int ANIMATION_STEP;
    public int selectedIndex = -1;
    public int[] barKind = new int[2];
    public static int barFullWidth;
    public static int barFullHeight;
    public static int[] bannerOffsets;
    public static int bannerSpacing;
    public boolean cursorMoving = false;
    public boolean dialogCancelled = false;
    public int bonusCounter;
    public AnimatedSprite font;
    public static int screenWidth;
    public static int screenHeight;
    public boolean expired;
    public Object[] slots;
    public int[] eventTypes;
    public int[] eventArgs;
    public int[] eventTimes;
    public int focusState;
    public int eventGap;
    public int eventTail;
    public long counter;
    public boolean disabled;
    public int charSpacing;
    private int[] bitBuffer;
    private int[] groupIds;
    private int[] offsetsB;
    private int[] listSlots;
    public boolean paused = false;
    public boolean active2;

    private void markFinished() {
        this.expired = true;
        this.disabled = false;
        if (this.paused) {
            this.active2 = true;
        }
        this.dialogCancelled = true;
    }

    private void updateEvents() {
        this.dialogCancelled = true;
        if (this.counter >= 4) {
            markFinished();
        }
        this.counter += 1;
        if (this.eventTypes != null) {
            // Each entry holds target, current value, speed (whole * 1000 + fraction) and fraction accumulator.
            for (int i = 0; i < this.eventTypes.length; i += 4) {
                int a = this.eventTypes[i];
                int b = this.eventTypes[i + 1];
                int diff = Math.abs(b - a);
                int step = this.eventTypes[i + 2];
                int speed = step / 1000;
                int frac = step % 1000;
                this.eventTypes[i + 3] += frac;
                if (this.eventTypes[i + 3] >= 1000) {
                    this.eventTypes[i + 3] = 0;
                    speed++;
                }
                if (diff >= speed) {
                    if (b < a) {
                        b += speed;
                    } else if (b > a) {
                        b -= speed;
                    }
                } else if (b < a) {
                    b += diff;
                } else if (b > a) {
                    b -= diff;
                }
                this.eventTypes[i + 1] = b;
            }
        }
    }

    private void drawItems(Graphics g) {
        int yOff = 0;
        if (this.eventGap == 338 || this.eventTail == 338 || this.eventGap == 46 || this.eventTail == 46) {
            yOff = 0;
        } else {
            yOff = 29;
        }
        for (int i = 0; i < 9; i++) {
            int xOff = 0;
            int yOff2 = 0;
            if (this.eventTimes[i] == 0) {
                xOff = this.eventTypes[(i * 4) + 1];
            } else if (this.eventTimes[i] == 1) {
                yOff2 = this.eventTypes[(i * 4) + 1];
            }
            int index = this.eventArgs[i];
            if (index >= 0) {
                drawItem(g, index, xOff, yOff2, screenWidth, screenHeight, yOff);
            }
        }
    }

    private int computeItemX(int i) {
        int baseX = readPrimary(i);
        int align = readTwoBitAt33(i);
        int width = computeItemWidth(i);
        int x = baseX;
        
        if (align == 1) {
            x = (screenWidth >>> 1) - (width >>> 1) + baseX;
        } else if (align == 2) {
            x = screenWidth - width + baseX;
        }
        
        return x;
    }

    private int computeItemY(int i) {
        int baseY = readSecondary(i);
        int align = readTwoBitAt31(i);
        int height = computeItemHeight(i);
        int y = baseY;
        
        if (align == 1) {
            y = (screenHeight >>> 1) - (height >>> 1) + baseY;
        } else if (align == 2) {
            y = screenHeight - height + baseY;
        }
        
        return y;
    }

    private int computeItemHeight(int i) {
        int raw = readByteAt23(i);
        int idx = readCountAt35(i);
        if (this.focusState > 0 && this.focusState == readThreeBitAt52(i)) {
            idx = readIndexAt42(i);
        }
        int kind = readKind(idx);
        int h = screenHeight;
        Object data;
        if (idx >= 0 && (data = this.slots[idx]) != null) {
            if (kind == 5) {
                Image img = (Image)data;
                h = img.getHeight();
            } else if (kind == 1 || kind == 2 || kind == 0) {
                h = this.font.getHeight(83);
            } else if (kind == 6) {
                Image img = (Image)data;
                h = img.getHeight();
            }
        }
        int value = raw;
        if (readFlagAt57(i)) {
            value = h * 1000 * raw / 100000;
        }
        return value;
    }

    private int computeItemWidth(int i) {
        int raw = readByteAt15(i);
        int idx = readCountAt35(i);
        int kind = readKind(idx);
        int w = screenWidth;
        Object data;
        if (idx >= 0 && (data = this.slots[idx]) != null) {
            if (kind == 5) {
                Image img = (Image)data;
                w = img.getWidth();
            } else if (kind == 1 || kind == 2 || kind == 0) {
                byte[] arr = (byte[])data;
                w = measureStyledText(this.font, arr, 0, arr.length);
            } else if (kind == 6) {
                Image img = (Image)data;
                w = (img.getWidth() + 5) * this.charSpacing;
            }
        }
        int value = raw;
        if (readFlagAt56(i)) {
            value = w * 1000 * raw / 100000;
        }
        return value;
    }

    private byte[] getSegmentBytes(int segmentIndex) {
        byte[] result = null;
        int end;
        if (segmentIndex + 1 < AnimatedSprite.maxX) {
            end = AnimatedSprite.minX[segmentIndex + 1];
        } else {
            end = AnimatedSprite.minY;
        }
        int start = AnimatedSprite.minX[segmentIndex];
        int len = end - start;
        result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = AnimatedSprite.mode[start + i];
        }
        return result;
    }

    private static int cStringLength(byte[] data) {
        int len = 0;
        if (data != null) {
            int i = 0;
            while (data[i] != 0) {
                i++;
            }
            len = i;
        }
        return len;
    }

    private int measureText(byte[] textBuffer, int offset, int length) {
        return measureStyledText(this.font, textBuffer, offset, length);
    }

    private int charIndexAt(int totalWidth) {
        return charIndexForWidth(this.font, totalWidth);
    }

    private int charsFittingWidth(byte[] textBuffer, int maxWidth) {
        return offsetForWidth(this.font, textBuffer, maxWidth);
    }

    private int drawTextBytes(Graphics g, byte[] textBuffer, int x, int y, int offset, int maxLen) {
        return drawTextLines(g, this.font, textBuffer, x, y, offset, maxLen);
    }

    public final void drawStyledText(Graphics g, AnimatedSprite font, byte[] textBuffer, int offset, int length, int x, int y, int align) {
        if (font == null) {
            return;
        }
        new String(textBuffer);
        if (textBuffer.equals(AnimatedSprite.pingPong)) {
            y--;
        }
        int totalWidth = measureStyledText(font, textBuffer, offset, offset + length);
        if ((align & 4) > 0) {
            x += 0;
        } else if ((align & 8) > 0) {
            x -= totalWidth;
        } else if ((align & 1) > 0) {
            x -= totalWidth >> 1;
        }
        int totalHeight = font.getHeight(83);
        if ((align & 16) > 0) {
            y += 0;
        } else if ((align & 96) > 0) {
            y -= totalHeight;
        } else if ((align & 2) > 0) {
            y -= totalHeight >> 1;
        }
        try {
            if (textBuffer != null) {
                if (g != null) {
                    int cx = x;
                    for (int i = 0; i < length; i++) {
                        int ch = textBuffer[offset + i];
                        if (ch != 0) {
                            int code = ch < 0 ? ch + 256 : ch;
                            if (code == 32) {
                                code = 32;
                            }
                            if ((char)code <= 'z' && (char)code >= 'a') {
                                code -= 32;
                            }
                            if (code >= 0 && code <= 256) {
                                if (code == 223) {
                                    code = 225;
                                }
                                font.setFrame(code);
                                font.setPosition(cx, y);
                                font.paint(g);
                                // The glyph advance is kept in the upper 16 bits.
                                cx += (font.frameSizes[code] & -65536) >> 16;
                                cx--;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private void drawSegment(Graphics g, AnimatedSprite font, int segment, int x, int y, int flags) {
        int end;
        if (segment + 1 < AnimatedSprite.maxX) {
            end = AnimatedSprite.minX[segment + 1];
        } else {
            end = AnimatedSprite.minY;
        }
        drawSegmentAligned(g, font, AnimatedSprite.minX[segment], end, x, y, flags);
    }

    private static int measureStyledText(AnimatedSprite font, byte[] textBuffer, int offset, int length) {
        if (font == null) {
            return 0;
        }
        int totalWidth = 0;
        if (textBuffer != null) {
            int tmp;
            for (tmp = length - offset - 1; tmp >= 0; tmp--) {
                if (textBuffer[offset + tmp] != 0) {
                    int ch = textBuffer[offset + tmp];
                    if (ch < 0) {
                        ch += 256;
                    }
                    if (ch <= 122 && ch >= 97) {
                        ch -= 32;
                    }
                    if (ch > 0) {
                        totalWidth += font.getWidth(ch) - 1;
                    }
                }
            }
            return totalWidth;
        }
        return -1;
    }

    private void drawSegmentAligned(Graphics g, AnimatedSprite font, int start, int end, int x, int y, int flags) {
        int length = end - start;
        drawStyledText(g, font, AnimatedSprite.mode, start, length, x, y, flags);
    }

    private static int charIndexForWidth(AnimatedSprite font, int totalWidth) {
        int height = font.getHeight(83);
        int index = totalWidth / (height + 5);
        if (totalWidth % (height + 5) >= height + 5 >> 1) {
            index++;
        }
        return index;
    }

    private int wrapLines(Graphics g, AnimatedSprite font, int segment, int x, int y, int lineW, int areaHeight, int cachedStart, int maxChars, int align) {
        int width;
        int height;
        int lineY;
        int start;
        int end;
        int lines;
        width = font.getWidth(83) - 1;
        height = font.getHeight(83) - 1;
        start = AnimatedSprite.minX[segment];
        if (segment + 1 < AnimatedSprite.maxX) {
            end = AnimatedSprite.minX[segment + 1];
        } else {
            end = AnimatedSprite.minY;
        }
        if (maxChars > 0 && end - start > maxChars) {
            end = start + maxChars;
        }
        this.bonusCounter = charIndexForWidth(font, areaHeight);
        int top = y;
        int bottom = y + areaHeight - height;
        lineY = y - cachedStart * (height + 5);
        int currentWidth = 0;
        lines = 0;
        int lastSpace = -1;
        int lineStart = start;
        for (int i = start; i < end; i++) {
            int ch = AnimatedSprite.mode[i];
            if (ch >= 0) {
                currentWidth += width;
            }
            if (currentWidth >= lineW || ch == 10 || ch == 13) {
                if (ch == 10 || (ch == 13 && i != end - 1)) {
                    lastSpace = i;
                }
                if (g != null && lineY >= top && lineY <= bottom) {
                    drawSegmentAligned(g, font, lineStart, lastSpace, x, lineY, align);
                }
                lineY += height + 5;
                lineStart = lastSpace + 1;
                currentWidth = (i - lineStart) * width;
                lines++;
            }
            if (ch == 32 || ch == 45) {
                lastSpace = i;
            }
        }
        if (lineStart < end) {
            if (g != null && lineY >= top && lineY <= bottom) {
                drawSegmentAligned(g, font, lineStart, end, x, lineY, align);
            }
            lines++;
        }
        return lines;
    }

    private static int offsetForWidth(AnimatedSprite font, byte[] textBuffer, int maxWidth) {
        int charWidth = font.getWidth(83);
        int length = textBuffer.length;
        int totalWidth = 0;
        int index = 0;
        charWidth += 5;
        for (int i = 0; i < length; i++) {
            int ch = textBuffer[i];
            if (totalWidth >= maxWidth) {
                return i;
            }
            if (ch < 0) {
                ch += 256;
            }
            if ((char) ch <= 'z' && (char) ch >= 'a') {
                ch -= 32;
            }
            if (ch >= 0 && ch <= 256) {
                totalWidth += charWidth;
            }
        }
        return length;
    }

    private int drawTextLines(Graphics g, AnimatedSprite font, byte[] textBuffer, int x, int y, int maxWidth, int height) {
        int charWidth = font.getWidth(83);
        int charHeight = font.getHeight(83);
        int length = textBuffer.length;
        this.bonusCounter = charIndexForWidth(font, height);
        int currentWidth = 0;
        int lines = 0;
        charWidth += 5;
        int startX = x;
        for (int i = 0; i < length; i++) {
            int ch = textBuffer[i];
            if (currentWidth >= maxWidth) {
                y += charHeight + 5;
                lines++;
                currentWidth = 0;
                x = startX;
            }
            if (ch < 0) {
                ch += 256;
            }
            if ((char) ch <= 'z' && (char) ch >= 'a') {
                ch -= 32;
            }
            if (ch >= 0 && ch <= 256) {
                font.setFrame(ch);
                font.setPosition(x, y);
                font.paint(g);
                currentWidth += charWidth;
                x += charWidth;
            }
        }   
        return lines + 1;
    }

    private int drawWrappedText(Graphics g, AnimatedSprite font, byte[] textBuffer, int x, int y, int maxWidth, int height, int cachedStart, int align) {
        int lineY;
        int width = font.getWidth(83) - 1;
        int charHeight = font.getHeight(83) - 1;
        if (this.paused) {
            charHeight -= 2;
        }
        int length = textBuffer.length;
        this.bonusCounter = charIndexForWidth(font, height);
        int top = y;
        int bottom = y + height - charHeight;
        lineY = y - cachedStart * (charHeight + 5);
        int currentWidth = 0;
        int lines = 0;
        int lastSpace = -1;
        int lineStart = 0;
        for (int i = 0; i < length; i++) {
            int ch = textBuffer[i];
            if (ch >= 0) {
                currentWidth += width;
            }
            if (currentWidth >= maxWidth || ch == 10 || ch == 13) {
                if (ch == 10 || ch == 13) {
                    lastSpace = i;
                }
                if (ch == 32 || ch == 45) {
                    lastSpace = i;
                }
                if (g != null && lineY >= top && lineY <= bottom) {
                    byte[] tempLine = textBuffer;
                    int lineLength = lastSpace - lineStart + 1;
                    drawStyledText(g, font, tempLine, lineStart, lineLength, x, lineY, align);
                }
                lineY += charHeight + 5;
                lineStart = lastSpace + 1;
                currentWidth = (i - lineStart) * width;
                lines++;
            } else if (ch == 32 || ch == 45) {
                lastSpace = i;
            }
        }
        if (lineStart < length) {
            if (g != null && lineY >= top && lineY <= bottom) {
                byte[] tempLine = textBuffer;
                int lineLength = length - lineStart;
                drawStyledText(g, font, tempLine, lineStart, lineLength, x, lineY, align);
            }
            lines++;
        }
        return lines + 1;
    }

    private int readEntryType(int index) {
        return GameEngine.peekBits(this.bitBuffer, (index * 32) + 14, 4);
    }

    private int readEntrySize(int index) {
        return GameEngine.peekBits(this.bitBuffer, index * 32 + 14 + 4, 5);
    }

    private int readKindBits(int layoutIndex) {
        return readRawBits(layoutIndex, 0, 4, false);
    }

    private int readLevelBits(int layoutIndex) {
        return readRawBits(layoutIndex, 4, 3, false);
    }

    private int readFlagBit(int layoutIndex) {
        return readRawBits(layoutIndex, 7, 1, false);
    }

    private int readOffsetA(int layoutIndex) {
        return readRawBits(layoutIndex, 56, 16, false);
    }

    private int readOffsetB(int layoutIndex) {
        return readRawBits(layoutIndex, 72, 16, false);
    }

    private int readOffsetC(int layoutIndex) {
        return readRawBits(layoutIndex, 40, 16, false);
    }

    private int readOffsetD(int layoutIndex) {
        return readRawBits(layoutIndex, 24, 16, false);
    }

    private int readOffsetE(int layoutIndex) {
        return readRawBits(layoutIndex, 8, 16, false);
    }

    private int readGroupValue(int layoutIndex, int arg) {
        int offset = readOffsetA(layoutIndex);
        int pos = this.groupIds[layoutIndex] + offset + (arg * 0);
        return GameEngine.peekBits(this.bitBuffer, pos, 0);
    }

    private int readHeaderFieldA(int layoutIndex, int arg) {
        return readHeaderFieldBits(layoutIndex, arg, 4, 5, false);
    }

    private int readPairBits(int layoutIndex, int arg) {
        return readHeaderFieldBits(layoutIndex, arg, 9, 2, false);
    }

    private int readIndexMinusOne(int layoutIndex, int arg) {
        return readHeaderFieldBits(layoutIndex, arg, 0, 3, false) - 1;
    }

    private int readTripleBits(int layoutIndex, int arg) {
        return readHeaderFieldBits(layoutIndex, arg, 3, 1, false);
    }

    private int readCountMinusOne(int layoutIndex, int arg) {
        return readGroupBits(layoutIndex, arg, 4, 4, false) - 1;
    }

    private int readStepMinusOne(int layoutIndex, int arg) {
        return readGroupBits(layoutIndex, arg, 0, 3, false) - 1;
    }

    private int readSmallCount(int layoutIndex, int arg) {
        return readGroupBits(layoutIndex, arg, 3, 1, false);
    }

    private int readTagA(int layoutIndex) {
        return readHeaderBits(layoutIndex, 0, 2, false);
    }

    private int readTagB(int layoutIndex) {
        return readHeaderBits(layoutIndex, 2, 2, false);
    }

    private int readSizeA(int layoutIndex) {
        return readHeaderBits(layoutIndex, 27, 16, false);
    }

    private int readSizeB(int layoutIndex) {
        return readHeaderBits(layoutIndex, 11, 16, false);
    }

    private int readSizeC(int layoutIndex) {
        return readHeaderBits(layoutIndex, 75, 16, false);
    }

    private int readSizeD(int layoutIndex) {
        return readHeaderBits(layoutIndex, 59, 16, false);
    }

    private int readSizeE(int layoutIndex) {
        return readHeaderBits(layoutIndex, 43, 16, false);
    }

    private int readNibble(int layoutIndex) {
        return readHeaderBits(layoutIndex, 8, 3, false);
    }

    private int readSizeF(int layoutIndex) {
        return readHeaderBits(layoutIndex, 91, 16, false);
    }

    private int readItemFlag(int layoutIndex, int arg) {
        int pos = (this.listSlots[layoutIndex] + readSizeF(layoutIndex) + (arg * 1));
        return GameEngine.peekBits(this.bitBuffer, pos, 1);
    }

    private int readItemTriple(int layoutIndex, int arg) {
        int pos = (this.listSlots[layoutIndex] + readSizeF(layoutIndex) + (readNibble(layoutIndex) * 1) + (arg * 3));
        return GameEngine.peekBits(this.bitBuffer, pos, 3);
    }

    private int readItemBits3(int layoutIndex, int arg) {
        int pos = this.listSlots[layoutIndex] + readSizeE(layoutIndex) + (arg * 3);
        return GameEngine.peekBits(this.bitBuffer, pos, 3);
    }

    private int readBits7(int layoutIndex, int arg) {
        return readFrameBits(layoutIndex, arg, 0, 7, false);
    }

    private int readBits4(int layoutIndex, int arg) {
        return readFrameBits(layoutIndex, arg, 7, 4, false);
    }

    private int readBits4Minus1(int layoutIndex, int arg) {
        return readFrameBits(layoutIndex, arg, 11, 4, false) - 1;
    }

    private int readBit(int layoutIndex, int arg) {
        return readFrameBits(layoutIndex, arg, 15, 1, false);
    }

    private int readBits2(int layoutIndex, int arg) {
        return readEntryBits(layoutIndex, arg, 0, 2, false);
    }

    private int readBits16(int layoutIndex, int arg) {
        return readEntryBits(layoutIndex, arg, 2, 16, false);
    }

    private int readBits7At(int layoutIndex, int arg0, int arg1) {
        return readPackedBits(layoutIndex, arg0, arg1, 0, 7, false);
    }

    private int readBit1At(int layoutIndex, int arg0, int arg1) {
        return readPackedBits(layoutIndex, arg0, arg1, 7, 1, false);
    }

    private int readItemNibble(int layoutIndex, int arg0, int arg1, int arg2) {
        int pos = (this.listSlots[layoutIndex] + readSizeD(layoutIndex) + (readSizeB(layoutIndex) * arg0)
                + 18 + (readBits16(layoutIndex, arg0) * arg1) + 8 + (4 * arg2));
        return GameEngine.peekBits(this.bitBuffer, pos, 4);
    }

    private int readSmall2(int layoutIndex) {
        return readTableBits2(layoutIndex, 3, 2, false);
    }

    private int readSmall3Minus1(int layoutIndex) {
        return readTableBits2(layoutIndex, 0, 3, false) - 1;
    }

    private int readSmall2b(int layoutIndex) {
        return readTableBits2(layoutIndex, 5, 2, false);
    }

    private int readSmall3b(int layoutIndex) {
        return readTableBits2(layoutIndex, 7, 3, false);
    }

    private int readSizeG(int layoutIndex) {
        return readTableBits2(layoutIndex, 26, 16, false);
    }

    private int readSizeH(int layoutIndex) {
        return readTableBits2(layoutIndex, 10, 16, false);
    }

    private int readSlotNibble(int layoutIndex, int arg) {
        int pos = this.offsetsB[layoutIndex] + readSizeG(layoutIndex) + (4 * arg);
        return GameEngine.peekBits(this.bitBuffer, pos, 4);
    }

    private int readSlotTriple(int layoutIndex, int arg) {
        int pos = this.offsetsB[layoutIndex] + readSizeH(layoutIndex) + (3 * arg);
        return GameEngine.peekBits(this.bitBuffer, pos, 3);
    }

    private int readTableBits2(int layoutIndex, int arg0, int arg1, boolean arg2) {
        int pos = this.offsetsB[layoutIndex] + arg0;
        return arg2 ? GameEngine.readBits(this.bitBuffer, pos, arg1) : GameEngine.peekBits(this.bitBuffer, pos, arg1);
    }

    private int readPackedBits(int layoutIndex, int arg0, int arg1, int arg2, int arg3, boolean arg4) {
        int pos = (this.listSlots[layoutIndex] + readSizeD(layoutIndex) + (readSizeB(layoutIndex) * arg0)
                + 18 + (readBits16(layoutIndex, arg0) * arg1) + arg2);
        return arg4 ? GameEngine.readBits(this.bitBuffer, pos, arg3) : GameEngine.peekBits(this.bitBuffer, pos, arg3);
    }

    private int readEntryBits(int entryIndex, int blockIndex, int bitOffset, int bitCount, boolean signed) {
        int pos = this.listSlots[entryIndex] + readSizeD(entryIndex) + (readSizeB(entryIndex) * blockIndex) + bitOffset;
        return signed ? GameEngine.readBits(this.bitBuffer, pos, bitCount) : GameEngine.peekBits(this.bitBuffer, pos, bitCount);
    }

    private int readFrameBits(int entryIndex, int blockIndex, int bitOffset, int bitCount, boolean signed) {
        int pos = this.listSlots[entryIndex] + readSizeC(entryIndex) + (readSizeA(entryIndex) * blockIndex) + bitOffset;
        return signed ? GameEngine.readBits(this.bitBuffer, pos, bitCount) : GameEngine.peekBits(this.bitBuffer, pos, bitCount);
    }

    private int readHeaderBits(int entryIndex, int a, int b, boolean signed) {
        int pos = this.listSlots[entryIndex] + a;
        return signed ? GameEngine.readBits(this.bitBuffer, pos, b) : GameEngine.peekBits(this.bitBuffer, pos, b);
    }

    private int readGroupBits(int entryIndex, int blockX, int blockY, int bitCount, boolean signed) {
        int pos = this.groupIds[entryIndex] + readOffsetC(entryIndex) + (readOffsetE(entryIndex) * blockX) + blockY;
        return signed ? GameEngine.readBits(this.bitBuffer, pos, bitCount) : GameEngine.peekBits(this.bitBuffer, pos, bitCount);
    }

    private int readHeaderFieldBits(int entryIndex, int blockX, int blockY, int bitCount, boolean signed) {
        int pos = this.groupIds[entryIndex] + readOffsetB(entryIndex) + (readOffsetD(entryIndex) * blockX) + blockY;
        return signed ? GameEngine.readBits(this.bitBuffer, pos, bitCount) : GameEngine.peekBits(this.bitBuffer, pos, bitCount);
    }

    private int readRawBits(int layoutIndex, int bitOffset, int bitCount, boolean signed) {
        int base = this.groupIds[layoutIndex] + bitOffset;
        return signed ? GameEngine.readBits(this.bitBuffer, base, bitCount) : GameEngine.peekBits(this.bitBuffer, base, bitCount);
    }
}
