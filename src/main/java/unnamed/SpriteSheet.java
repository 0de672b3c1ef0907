/*
 * Loads a packed sprite resource and composes its frames into ARGB pixels. load reads a sequence
 * of length-prefixed tables (parts, frame cells, block references, color index lists, palette
 * groups) and keeps the remaining bytes as bit-packed pixel atlases. The caller passes the
 * FrameTable whose header words place and size each frame. setWeights then chooses, per part,
 * which block reference and which color group each of its blocks uses. renderImage paints every
 * frame's cells into one reused canvas and returns it as one image, as per-frame images or as the
 * raw int array.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SpriteSheet {
    private byte[] pixels = null;
    
    private boolean flipped = false;
    
    /**
     * One short per part: the high byte selects a block reference and the low byte a color index
     * slot; see setWeights.
     */
    public short[] weights = null;
    
    private short[] partIds = null;
    
    /**
     * Start of each part's run in partIds; a part's length is the next start minus its own, or
     * partTotal minus its start for the last part.
     */
    private int[] partStarts = null;
    
    private int partTotal = 0;
    
    public int partCount = 0;
    
    public int width = 0;
    
    public int height = 0;
    
    private int[] canvas = null;
    
    private int[] cells = null;
    
    /**
     * Start of each frame's run in cells, using the same scheme as partStarts.
     */
    private int[] cellStarts = null;
    
    private int cellTotal = 0;
    
    private int frameCount = 0;
    
    private int[] blockRefs = null;
    
    private int[] blockStarts = null;
    
    private int blockTotal = 0;
    
    private int blockCount = 0;
    
    private byte[] colorIndices = null;
    
    private int[] paletteStarts = null;
    
    private int colorIndexTotal = 0;
    
    private int paletteCount = 0;
    
    /**
     * For each block id, the weight of the part that lists it; filled by setWeights and read by
     * renderImage.
     */
    private short[] colorCache = null;
    
    private int[] palette = null;
    
    /**
     * Start of each color group in palette.
     */
    private int[] paletteOffsets = null;
    
    private int paletteTotal = 0;
    
    private int offsetCount = 0;
    
    private FrameTable frameTable = null;
    
    public byte pixelFormat;
    
    public int[] tags;
    
    public boolean loaded;
    
    static {
        int[] masks = {
            1, 
            3, 
            7, 
            15, 
            31, 
            63, 
            127, 
            255
        };
    }
    
    public SpriteSheet() {
    }
    
    /**
     * Averages the RGB of the color group that the part's first block uses at colorSlot and
     * returns it opaque. Dark results are brightened: when R+G+B is below 350, each channel grows
     * by its share of the gap. E.g. an average of (50,50,50) has a gap of 200, and each channel
     * gains 50*200/350 = 28, giving 78.
     */
    public final int averageColor(int part, int colorSlot) {
        part = partStarts[part];
        short partId = partIds[part];    
        int colorIndex;
        // Color indices are bytes, so negatives are shifted to 0..255.
        if ((colorIndex = colorIndices[paletteStarts[partId] + colorSlot]) < 0) 
            colorIndex += 256;
        int colorOffset = paletteOffsets[colorIndex];
        // The group length is the next group's offset minus this one, or paletteTotal minus it for
        // the last group; it must be nonzero for the divisions below.
        int colorCount = (colorIndex + 1 >= offsetCount ? paletteTotal : paletteOffsets[colorIndex + 1]) - colorOffset;
        int blueTotal = 0;
        int greenTotal = 0;
        int redTotal = 0;
        for (int i = 0; i < colorCount; i++) {
            int color = palette[colorOffset + i];
            redTotal += (color & (255 << 16)) >> 16;
            greenTotal += (color & (255 << 8)) >> 8;
            blueTotal += (color & 255 << 0) >> 0;
        }
        redTotal /= colorCount;
        greenTotal /= colorCount;
        blueTotal /= colorCount;
        // brighten dark averages
        if (redTotal + greenTotal + blueTotal < 350) {
            colorCount = 350 - (redTotal + greenTotal + blueTotal);
            redTotal += redTotal * colorCount / 350;
            greenTotal += greenTotal * colorCount / 350;
            blueTotal += blueTotal * colorCount / 350;      
            if (redTotal > 255)
                redTotal = 255;
            if (greenTotal > 255)
                greenTotal = 255;
            if (blueTotal > 255)
                blueTotal = 255;     
        }
        return 255 << 24 | redTotal << 16 | greenTotal << 8 | blueTotal << 0; 
    }
    
    /**
     * Renders with rows mirrored top to bottom; renderImage clears the flag again when done.
     */
    public final Object renderFlipped(byte mode) {
        flipped = true;
        return renderImage(mode);
    }
    
    /**
     * Mode 1 returns one Image of width by height with every frame placed at its header position,
     * and mode 2 returns one Image per frame. Mode 5 returns the canvas array itself, which the
     * next render with the same size reuses and clears. Any other mode returns null.
     */
    public final Object renderImage(byte mode) {
        System.gc();
        System.currentTimeMillis();
        Image[] frames = null;
        int savedWidth = width;
        int savedHeight = height;
        int canvasSize;
        if (mode == 2) {
            frames = new Image[frameCount];
            // Mode 2 draws each frame at the origin, so the canvas is sized from the FrameTable's
            // largest cell area, and each frame's width times height must fit in it. width and
            // height are switched to each frame's size and restored afterwards.
            canvasSize = frameTable.maxWidth * frameTable.maxHeight;
        } else
            canvasSize = width * height;
        if (canvas == null || canvasSize != canvas.length)
            canvas = new int[canvasSize];
        for (int i = 0; i < canvas.length; i++)
            canvas[i] = 0;
        for (int frame = 0; frame < frameCount; frame++) {
            // header: x (9 bits), y (9 bits), width (7 bits), height (7 bits)
            int header = frameTable.headerValues[frame];
            int frameX = (header & -8388608) >>> 23;
            int frameY = (header & 8372224) >>> 14;
            int frameWidth = (header & 16256) >>> 7;
            int frameHeight = header & 127;
            if (mode == 2) {
                frameX = frameY = 0;
                width = frameWidth;
                height = frameHeight;
            }
            int cellStart = cellStarts[frame];
            // Cells run from last to first, each blended over what is already drawn, so earlier
            // cells in the list end up on top.
            for (int cell = (frame == frameCount - 1 ? cellTotal - cellStart : cellStarts[frame + 1] - cellStart) - 1; cell >= 0; cell--) {
                // cell: block id (12 bits), x (10 bits), y (10 bits)
                int cellValue = cells[cellStarts[frame] + cell];
                int blockId = (cellValue & -1048576) >>> 20;
                int cellX = (cellValue & 1047552) >>> 10;
                int cellY = cellValue & 1023;
                // The block's cached weight picks its variant: the high byte indexes its blockRefs
                // run, and the low byte its color index run, which names the palette group for
                // this cell.
                short cacheEntry = colorCache[blockId];
                int blockIndex = (cacheEntry & 65280) >>> 8;
                int paletteId;
                if ((paletteId = colorIndices[paletteStarts[blockId] + (cacheEntry & 255)]) < 0) 
                    paletteId += 256;  
                int paletteOffset = paletteOffsets[paletteId];
                int blockRef = blockRefs[blockStarts[blockId] + blockIndex];
                // Block reference: atlas index in bits 14-31, x offset in bits 7-13, y offset in
                // bits 0-6.
                int atlasIndex = (blockRef & -16384) >>> 14;
                int blockOffsetX = (blockRef & 16256) >>> 7;
                int blockOffsetY = blockRef & 127;
                // Atlas entries start at byte 8 of pixels, 8 bytes each: a header word, then a
                // data offset counted from the end of that offset word.
                int pos = 8 + atlasIndex * 8;
                int atlasHeader = GameEngine.readInt(pixels, pos);
                // Atlas header: bits per pixel minus one in bits 28-31, width in bits 14-27,
                // height in bits 0-13.
                int bitsPerPixel = ((atlasHeader & 0xf0000000) >>> 28) + 1;
                // Keeps the low bitsPerPixel bits; e.g. 4 bits per pixel gives 0xF.
                int mask = -1 << 32 - bitsPerPixel >>> 32 - bitsPerPixel;
                int atlasWidth = (atlasHeader & 0xfffc000) >>> 14;
                int atlasHeight = atlasHeader & 0x3fff;
                int atlasArea = atlasWidth * atlasHeight;
                int rowEnd = atlasWidth + frameX + cellX + blockOffsetX;
                pos += 4;
                int dataPos = pos + (GameEngine.readInt(pixels, pos) + 4);
                int x = frameX + cellX + blockOffsetX;
                int y = frameY + cellY + blockOffsetY;
                // Pixels are packed from the low bits of each word upwards. The loop runs one word
                // past the full ones to cover a partial last word and stops once atlasArea pixels
                // are drawn. E.g. 10x3 at 4 bits is 30 pixels at 8 per word, and words 0-3 give 32
                // slots, of which the last two go unused.
                int wordCount = atlasWidth * atlasHeight / (32 / bitsPerPixel);
                int pixelsPerWord = 32 / bitsPerPixel;
                int drawn = 0;
                for (int word = 0; word <= wordCount; word++) { 
                    int bits = GameEngine.readInt(pixels, dataPos);
                    for (int p = 0; p < pixelsPerWord; p++) {
                        int shift = p * bitsPerPixel;
                        int src = palette[paletteOffset + ((bits & mask << shift) >>> shift)];
                        // Positions are not bounds-checked, so every cell must fall inside the
                        // canvas; flipping mirrors only the row.
                        int canvasPos = flipped ? (height - 1 - y) * width + x : y * width + x;
                        int dst = canvas[canvasPos];
                        int alpha;
                        // Alpha 0 leaves the canvas pixel and 255 replaces it. Anything between
                        // blends over the destination, whose color is first scaled by its own
                        // alpha, and the resulting alpha is the sum capped at 255. E.g. red at
                        // alpha 128 over transparent black gives red 128, alpha 128.
                        if ((alpha = (src & -16777216) >>> 24) == 0) {
                            src = dst;
                        } else if (alpha != 255) {
                            int srcR = (src & 16711680) >>> 16;
                            int srcG = (src & 65280) >>> 8;
                            int srcB = src & 255;
                            int dstA = (dst & -16777216) >>> 24;
                            int dstR = (dst & 16711680) >>> 16;
                            int dstG = (dst & 65280) >>> 8;
                            int dstB = dst & 255;
                            if (dstA != 255) {
                                dstR = dstR * dstA / 255;
                                dstG = dstG * dstA / 255;
                                dstB = dstB * dstA / 255;
                            }
                            int red = alpha * (srcR - dstR) / 255 + dstR;
                            int green = alpha * (srcG - dstG) / 255 + dstG;
                            int blue = alpha * (srcB - dstB) / 255 + dstB;
                            alpha += dstA;
                            if (alpha > 255) alpha = 255;
                            src = alpha << 24 | red << 16 | green << 8 | blue;
                        }
                        canvas[canvasPos] = src;
                        if (++drawn == atlasArea) {
                            word = wordCount;
                            break;
                        }
                        // x wraps at the atlas width back to the cell's left edge and moves to the
                        // next row.
                        if (++x >= rowEnd) {
                            x = frameX + cellX + blockOffsetX;
                            y++;
                        }
                    }
                    dataPos += 4;
                }
            }
            if (mode == 2)
                frames[frame] = Image.createRGBImage(canvas, frameWidth, frameHeight, true);
            // Only the frame's own width times height is cleared before the next frame.
            if (mode == 2) {
                canvasSize = frameWidth * frameHeight;
                for (int k = 0; k < canvasSize; k++)
                    canvas[k] = 0;
            } 
        } 
        width = savedWidth;
        height = savedHeight;
        flipped = false;
        Object result = null;
        if (mode == 1)
            result = Image.createRGBImage(canvas, width, height, true);
        else if (mode == 5)
            result = canvas;
        else if (mode == 2)
            result = frames;
        System.gc();
        return result;
    }
    
    /**
     * Reads the resource in order: header, optional tags, part count and size, then five tables.
     * Each table is a count, one length byte per entry turned into running start offsets, and then
     * the entries. The remaining bytes become the pixel atlas block. It starts with clear, and
     * loaded turns true only at the end.
     */
    public final void load(String resource, FrameTable table) {
        clear();
        byte[] src = GameEngine.readResourceBytes(resource);
        int offset = 0;
        offset += 4;
        offset++;
        offset++;
        offset++;
        // Bytes 0-5 are skipped, byte 6 is the palette format and byte 7 the tag count, with the
        // tags following from byte 8.
        pixelFormat = src[6];
        offset++;
        int tagCount;
        if ((tagCount = src[7]) != 0) {
            tags = new int[tagCount];
            for (int t = 0; t < tagCount; t++) {
                tags[t] = GameEngine.readInt(src, offset);
                offset += 4;
            }
        }
        partCount = GameEngine.readUnsignedByte(src, offset);
        offset++;
        width = GameEngine.readUnsignedShort(src, offset);
        offset += 2;
        height = GameEngine.readUnsignedShort(src, offset);
        offset += 2;
        partStarts = new int[partCount];
        int partRunning = 0;
        for (int p = 0; p < partCount; p++) {
            int len = GameEngine.readUnsignedByte(src, offset++);
            partStarts[p] = partRunning;
            partRunning += len;
        }
        partTotal = (short) partRunning;
        partIds = new short[partTotal];
        for (int p = 0; p < partTotal; p++) {
            partIds[p] = GameEngine.readShort(src, offset);
            offset += 2;
        }
        frameCount = GameEngine.readUnsignedShort(src, offset);
        offset += 2;
        cellStarts = new int[frameCount];
        int cellRunning = 0;
        for (int f = 0; f < frameCount; f++) {
            int len = GameEngine.readUnsignedByte(src, offset++);
            cellStarts[f] = cellRunning;
            cellRunning += len;
        }
        cellTotal = cellRunning;
        cells = new int[cellTotal];
        for (int c = 0; c < cellTotal; c++) {
            cells[c] = GameEngine.readInt(src, offset);
            offset += 4;
        }
        blockCount = GameEngine.readUnsignedShort(src, offset);
        blockStarts = new int[blockCount];
        offset += 2;
        int blockRunning = 0;
        for (int a = 0; a < blockCount; a++) {
            int len = GameEngine.readUnsignedByte(src, offset++);
            blockStarts[a] = blockRunning;
            blockRunning += len;
        }
        blockTotal = blockRunning;
        blockRefs = new int[blockTotal];
        for (int b = 0; b < blockTotal; b++) {
            blockRefs[b] = GameEngine.readInt(src, offset);
            offset += 4;
        }
        paletteCount = GameEngine.readUnsignedShort(src, offset);
        offset += 2;
        paletteStarts = new int[paletteCount];
        int paletteRunning = 0;
        for (int i = 0; i < paletteCount; i++) {
            int len = GameEngine.readUnsignedByte(src, offset++);
            paletteStarts[i] = paletteRunning;
            paletteRunning += len;
        }
        colorIndexTotal = paletteRunning;
        colorIndices = new byte[colorIndexTotal];
        for (int j = 0; j < colorIndexTotal; j++)
            colorIndices[j] = src[offset++];
        // Only this table uses a one-byte count, so there are at most 255 palette groups.
        offsetCount = GameEngine.readUnsignedByte(src, offset);
        paletteOffsets = new int[offsetCount];
        offset++;
        int offsetRunning = 0;
        for (int p = 0; p < offsetCount; p++) {
            int len = GameEngine.readUnsignedByte(src, offset++);
            paletteOffsets[p] = offsetRunning;
            offsetRunning += len;
        }
        paletteTotal = offsetRunning;
        palette = new int[paletteTotal];
        for (int k = 0; k < paletteTotal; k++) {
            // Format 0 stores 4-byte ARGB colors and format 1 stores 2-byte 1-5-5-5 colors. Any
            // other format leaves the palette zero and reads no color bytes, so the pixels start
            // right after the lengths.
            if (pixelFormat == 0) {
                palette[k] = GameEngine.readInt(src, offset);
                offset += 4;
            } else if (pixelFormat == 1) {
                palette[k] = rgb555ToArgb(GameEngine.readShort(src, offset));
                offset += 2;
            }
        }
        pixels = new byte[src.length - offset];
        System.arraycopy(src, offset, pixels, 0, pixels.length);
        System.gc();
        frameTable = table;
        loaded = true;
    }
    
    public final boolean isReady() {
        if (weights == null || frameTable == null || cells == null)
            return false;
        return true;
    }
    
    /**
     * Stores the per-part weights, which need at least partCount entries, and copies each part's
     * weight to every block id it lists. Parts are walked from last to first, so a block listed by
     * several parts takes the lowest-numbered part's weight. Passing null keeps the cache but
     * makes isReady false.
     */
    public final void setWeights(short[] newWeights) {
        weights = newWeights;
        if (weights == null)
            return;
        if (colorCache == null || colorCache.length != blockCount)
            colorCache = new short[blockCount];
        for (int i = partCount - 1; i >= 0; i--) {
            int start = partStarts[i];
            int count = i == partCount - 1 ? partTotal - start : partStarts[i + 1] - start;
            for (int j = 0; j < count; j++) {
                colorCache[partIds[j + start]] = weights[i];
            }
        }
    }
    
    /**
     * Bit 15 gives alpha 255 or 0, and each 5-bit channel is scaled to 0-255; e.g. 31 becomes 255
     * and 16 becomes 131.
     */
    private static int rgb555ToArgb(int col) {
        return ((col & 32768) >> 15 == 1 ? -16777216 : 0) | ((col & 31744) >> 10) * 255 / 31 << 16 | ((col & 992) >> 5) * 255 / 31 << 8 | ((col & 31) >> 0) * 255 / 31 << 0;
    }
    
    /**
     * Drops the loaded arrays and the cache so they can be collected, and marks the sheet
     * unloaded; counts and start tables stay as they were until the next load.
     */
    public final void clear() {
        pixels = null;
        flipped = false;
        partIds = null;
        canvas = null;
        cells = null;
        blockRefs = null;
        colorIndices = null;
        colorCache = null;
        palette = null;
        frameTable = null;
        pixels = null;
        weights = null;
        System.gc();
        loaded = false;
    }
    
    /**
     * Length of the color index run of the part's first block id, using the total for the last id.
     */
    public final int getColorCount(int which) {
        short id = partIds[partStarts[which]];
        int offset = paletteStarts[id];
        return id == paletteCount - 1 ? colorIndexTotal - offset : paletteStarts[id + 1] - offset;
    }
    
    /**
     * Number of block references of the part's first block id, using the total for the last id.
     */
    public final int getBlockCount(int which) {
        short id = partIds[partStarts[which]];
        int offset = blockStarts[id];
        return id == blockCount - 1 ? blockTotal - offset : blockStarts[id + 1] - offset;
    }
}
