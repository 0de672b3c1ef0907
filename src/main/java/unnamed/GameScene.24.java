package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import wwe09.AppTHQWWE09;

public final class GameScene {
    public int[] limits = {-1, 222};
    public int[] cellValues;
    public int activeSlot;
    public int offset;
    public int activeSlotB;
    public int delayFrames;
    public byte[][] buffers;
    public Image[] frames;
    public int selectedIndex = -1;
    public Image background2;
    public Display2 canvas;
    public int hudOffset;
    public int[] columnWidths;
    public int[] bonus;
    public int count;
    public boolean dirty = false;
    public int animLength;
    public Object[] slots;
    public boolean disabled;
    public int pendingAction = -1;
    public long countdownStart;
    public boolean paused = false;
    public int[] dataBuffer;
    public int itemSpacing = 48;
    public float[] transformValues = new float[4];
    public static int screenHeight;
    public static final int[] levelSizes;
    public static final int[][] attributeTable2;

    private void drawFrame(Graphics g, int frameIndex) {
        Image frame = this.frames[frameIndex];
        if (frame == null || disabled)
            return;
        int x = this.canvas.centerX - (frame.getWidth() >> 1);
        int y = screenHeight - frame.getHeight() - this.computeItemHeight(8);

        g.drawImage(frame, x, y, 0);
    }

    private static byte[] toPaddedBytes(int value) {
        String str = new StringBuffer().append(value < 10 ? "0" : "").append(value).toString();
        return str.getBytes();
    }

    // Hands out the remaining points one by one over the slot's attributes, capped at 100 each
    private void distribute(int slotIdx) {
        int mappingIdx = this.getFlag(slotIdx);

        int cycles = 0;
        while (this.offset > 0) {
            int attempts = 0;
            int bound = randomBelow(8);

            for (int i = 0; i < 8 + bound && this.offset > 0; i++) {
                int value = this.getByteAt(slotIdx, attributeTable2[mappingIdx][i % 8]);
                if (value < 100) {
                    this.setByteAt(slotIdx, attributeTable2[mappingIdx][i % 8], value + 1);
                    --this.offset;
                } else {
                    ++attempts;
                }
            }

            // Evaluate completion state
            if (!(attempts >= 8)) {
                continue;
            }
            for (int k = 0; k < 8; k++) {
                if (this.getByteAt(slotIdx, k) >= 100) {
                    ++attempts;
                }
            }
            if (attempts >= 8) {
                this.offset = 0;
            }
        }

        this.buildSummary(slotIdx);
    }

    private void buildSummary(int slot) {
        final byte[] empty = { ' ' };

        for (int i = 0; i < 8; i++) {
            int current = this.getByteAt(slot, 26 + i);
            byte[] nativeRecord = (byte[]) this.slots[76];
            byte[] sep = dataBuffer[i] == current ? empty : concat(nativeRecord, empty);
            sep = concat(sep, toPaddedBytes(current));

            byte[] suffix = offset > 0
                    ? getByteAt(slot, 26 + i) < 100
                    ? concat(empty, (byte[]) this.slots[77])
                    : concat(empty, empty)
                    : concat(empty, empty);

            sep = concat(sep, suffix);
            this.slots[60 + i] = sep;
        }

        this.slots[49] = this.getSegmentBytes(264);
        this.slots[68] = toPaddedBytes(this.offset);
        if (offset > 0)
            this.slots[59] = this.getSegmentBytes(114);
        else
            this.slots[59] = this.getSegmentBytes(96);
    }

    private void populateLabels() {
        if (this.delayFrames < 0 || this.delayFrames >= 9) {
            this.delayFrames = 0;
        }

        this.slots[50] = this.readPackedBytesA(activeSlot);
        this.slots[51] = this.readPackedBytesA(activeSlotB);
        this.buffers[33] = getSegmentBytes(levelSizes[this.delayFrames]);
        this.buffers[34] = getSegmentBytes(readBitsUnsigned(this.count * 57, this.cellValues, 524310));
        this.slots[54] = decodeText(84);
    }

    private static byte[] concat(byte[] first, byte[] second) {
        if (first == null || second == null) {
            return null;
        }
        byte[] result = new byte[first.length + second.length];
        int offset = 0;
        for (int pos = 0; pos < first.length; ++pos) {
            result[offset] = first[pos];
            ++offset;
        }

        for (int pos = 0; pos < second.length; ++pos) {
            result[offset] = second[pos];
            ++offset;
        }

        return result;
    }

    private static int computeScore(int p, int level) {
        return p * 100 * (5 * (level + 1)) / 10000;
    }

    private static boolean containsLetter(byte[] arr, int start, int limit) {
        for (int idx = start; idx < limit; ++idx) {
            byte val = arr[idx];
            if (val >= 65 && val <= 122) {
                return true;
            }
        }

        return false;
    }

    private void applyBuildFlags() {
        setEnabledBit(59, false);
        if (AppTHQWWE09.altMenuLayout) {
            setEnabledBit(51, false);
            setEnabledBit(73, false);
            setEnabledBit(77, false);
        } else {
            setEnabledBit(47, false);
            setEnabledBit(49, false);
        }

        if (!AppTHQWWE09.featureEnabled) {
            setEnabledBit(61, false);
        }
    }
}
