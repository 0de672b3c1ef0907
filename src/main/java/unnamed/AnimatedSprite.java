/*
 * Draws a sprite whose frames are built from several parts described by a FrameTable, where
 * groupStarts[f] and groupStarts[f+1] bound frame f's part words in cellData and each part word
 * indexes headerValues for its source rectangle. paint optionally steps the frame on a timer and
 * then draws the parts from one sheet image or from per-part images. getWidth and getHeight
 * measure frames, and the private helpers decode parts through loadPart. All of these share the
 * public scratch fields that paint also overwrites. The constructor fills the frameSizes and
 * frameOffsets caches, which later measurements read instead of decoding parts.
 */
package unnamed;

public final class AnimatedSprite {
    /**
     * When set, every part is cut from this one image by its source rectangle; it takes precedence
     * over frames.
     */
    public javax.microedition.lcdui.Image image = null;
    /**
     * Per-part images indexed by the part's image index; used only while image is null.
     */
    public javax.microedition.lcdui.Image[] frames = null;
    public int frame = 0;
    /**
     * Decode scratch fields, overwritten for each part by paint and loadPart; their values after a
     * call belong to the last part decoded.
     */
    public int partImage = 0;
    public int signX = 0;
    public int offsetX = 0;
    public int signY = 0;
    public int offsetY = 0;
    public int transform = 0;
    public int srcX = 0;
    public int srcY = 0;
    public int x = 0;
    public int y = 0;
    public int width = 0;
    public int height = 0;
    public int packed = 0;
    /**
     * -1 makes paint advance on every call; any other value makes it wait until frameDelay
     * milliseconds have passed since lastTime.
     */
    public int frameInterval = -1;
    public int frameDelay = -1;
    public long lastTime = -1L;
    public long elapsed = 0L;
    /**
     * -1 here or in endFrame means the range runs from frame 0 to the last frame,
     * groupStarts.length - 2.
     */
    public int startFrame = -1;
    public int endFrame = -1;
    public boolean forward = true;
    public boolean running = true;
    public boolean advance = false;
    public unnamed.FrameTable data = null;
    /**
     * Mode 2 mirrors every part horizontally around x when painting; other values draw as stored.
     */
    public int mode = 0;
    public int minX = 0;
    public int maxX = 0;
    public int minY = 0;
    public int maxY = 0;
    public boolean pingPong = true;
    /**
     * Packed caches built by the constructor: frameSizes holds width << 16 | height, and
     * frameOffsets holds minX << 16 | maxX.
     */
    public int[] frameSizes;
    public int[] frameOffsets;

    public AnimatedSprite(unnamed.FrameTable frameTable) throws IllegalArgumentException {
        this.data = frameTable;
        // Runs while frameSizes is still null, so getWidth and getHeight decode the parts rather
        // than reading the cache they are filling.
        cacheSizes();
        cacheOffsets();
        // Starts the timer at construction, so the first timed step happens frameDelay ms later.
        this.lastTime = System.currentTimeMillis();
    }

    public final void setFrame(int frameIndex) throws IllegalArgumentException {
        if (frameIndex < 0) {
            frameIndex = 0;
        }
        // Clamps to 0..groupStarts.length-1; with groupStarts of length 5, setFrame(9) stores 4
        // and setFrame(-2) stores 0.
        if (frameIndex >= this.data.groupStarts.length - 1) {
            frameIndex = this.data.groupStarts.length - 1;
        }
        this.frame = frameIndex;
    }

    private void nextFrame() {
        this.frame++;
    }

    private void prevFrame() {
        this.frame--;
    }

    public final void setPosition(int posX, int posY) {
        this.x = posX;
        this.y = posY;
    }

    public final void paint(javax.microedition.lcdui.Graphics graphics) throws IllegalArgumentException {
        if (graphics == null || (this.image == null && this.frames == null)) {
            return;
        }
        // Stepping happens inside paint, so the animation speed depends on how often paint is
        // called.
        if (this.running) {
            if (this.frameInterval == -1) {
                this.advance = true;
            } else {
                this.elapsed = System.currentTimeMillis() - this.lastTime;
                this.advance = this.elapsed >= this.frameDelay;
            }
            if (this.advance) {
                this.lastTime = System.currentTimeMillis();
                if (this.forward) {
                    nextFrame();
                } else {
                    prevFrame();
                }
                int firstFrame = this.startFrame != -1 ? this.startFrame : 0;
                int lastFrame = this.endFrame != -1 ? this.endFrame : this.data.groupStarts.length - 2;
                // Traced with first 0 and last 3 going forward: stepping to 4 resets to 0 when
                // pingPong is set and holds at 3 when it is not.
                if (this.frame > lastFrame) {
                    this.frame = this.pingPong ? (this.forward ? firstFrame : lastFrame) :
                                 (this.forward ? lastFrame : firstFrame);
                }
                // Going backward below first 0, pingPong jumps to last, 3; without pingPong the
                // frame stays at first, 0.
                if (this.frame < firstFrame) {
                    this.frame = this.pingPong ? (this.forward ? firstFrame : lastFrame) : firstFrame;
                }
            }
        }
        graphics.getClipX();
        graphics.getClipY();
        graphics.getClipWidth();
        graphics.getClipHeight();
        int startIdx = this.data.groupStarts[this.frame];
        int partCount = 0;
        // When frame+1 lies beyond groupStarts, the lookup throws and partCount becomes 0, so
        // nothing is drawn.
        try {
            partCount = this.data.groupStarts[this.frame + 1] - startIdx;
        } catch (Throwable t) {
            partCount = 0;
        }
        // Parts are drawn from last to first, so part 0 is drawn last and appears on top.
        for (int partIdx = partCount - 1; partIdx >= 0; partIdx--) {
            this.packed = this.data.cellData[startIdx + partIdx];
            // Part word layout: bits 31-23 image index, bit 22 X sign, bits 21-13 X magnitude, bit
            // 12 Y sign, bits 11-3 Y magnitude, bits 2-0 transform.
            this.partImage = (this.packed & 0xFF800000) >>> 23;
            this.signX = (this.packed & 0x400000) >>> 22;
            this.offsetX = (this.packed & 0x3FE000) >>> 13;
            // A clear sign bit means negative: sign 0 with magnitude 5 gives offsetX -5.
            if (this.signX == 0) {
                this.offsetX = -this.offsetX;
            }
            this.signY = (this.packed & 0x1000) >>> 12;
            this.offsetY = (this.packed & 0xFF8) >>> 3;
            if (this.signY == 0) {
                this.offsetY = -this.offsetY;
            }
            this.transform = this.packed & 7;
            this.packed = this.data.headerValues[this.partImage];
            // Image word layout: bits 31-23 srcX, bits 22-14 srcY, bits 13-7 width, bits 6-0
            // height, so width and height are at most 127.
            this.srcX = (this.packed & 0xFF800000) >>> 23;
            this.srcY = (this.packed & 0x7FC000) >>> 14;
            this.width = (this.packed & 0x3F80) >>> 7;
            this.height = this.packed & 0x7F;
            if (this.mode != 0 && this.mode == 2) {
                // Transforms 4-7 rotate by 90 degrees, so the drawn width is the source height.
                // For offsetX 3 and width 10 with transform 0, the mirrored offset is -13.
                if (this.transform < 4) {
                    this.offsetX = -this.offsetX - this.width;
                } else {
                    this.offsetX = -this.offsetX - this.height;
                }
                // Replaces each MIDP Sprite transform with its horizontally mirrored counterpart:
                // 0 and 2, 1 and 3, 4 and 5, 6 and 7 swap.
                if (this.transform == 0) {
                    this.transform = 2;
                } else if (this.transform == 5) {
                    this.transform = 4;
                } else if (this.transform == 3) {
                    this.transform = 1;
                } else if (this.transform == 6) {
                    this.transform = 7;
                } else if (this.transform == 2) {
                    this.transform = 0;
                } else if (this.transform == 7) {
                    this.transform = 6;
                } else if (this.transform == 1) {
                    this.transform = 3;
                } else if (this.transform == 4) {
                    this.transform = 5;
                }
            }
            // Parts with a zero width or height are skipped entirely.
            if (this.width != 0 && this.height != 0) {
                if (this.image != null) {
                    // Anchor 20 is Graphics.TOP | Graphics.LEFT, so x + offsetX and y + offsetY
                    // give the top-left corner of the transformed region.
                    graphics.drawRegion(this.image, this.srcX, this.srcY, this.width, this.height,
                                        this.transform, this.x + this.offsetX, this.y + this.offsetY, 20);
                } else if (this.frames != null && this.frames[this.partImage] != null) {
                    javax.microedition.lcdui.Image partFrame = this.frames[this.partImage];
                    if (this.transform == 0) {
                        graphics.drawImage(partFrame, this.x + this.offsetX, this.y + this.offsetY, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
                    } else {
                        // The per-part image is cut from its own origin, so srcX and srcY are
                        // ignored on this path.
                        graphics.drawRegion(partFrame, 0, 0, this.width, this.height,
                                            this.transform, this.x + this.offsetX, this.y + this.offsetY, 20);
                    }
                }
            }
        }
    }

    /**
     * Returns the bounding-box width of the given frame, including the full extent of all parts.
     * @return bounding-box width in pixels
     */
    public final int getWidth(int frameIndex) {
        if (frameIndex >= this.data.groupStarts.length) {
            return 0;
        }
        // Starting both bounds at 0 always includes the sprite origin. Parts at offsetX -4 with
        // width 10 and at 2 with width 8 give minX -4, maxX 10 and width 14.
        this.minX = 0;
        this.maxX = 0;

        if (this.frameSizes == null) {
            int partStart = this.data.groupStarts[frameIndex];
            int partCount = this.data.groupStarts[frameIndex + 1] - partStart;

            for (int partIdx = partCount - 1; partIdx >= 0; partIdx--) {
                loadPart(frameIndex, partIdx);
                if (this.offsetX < this.minX) {
                    this.minX = this.offsetX;
                }
                if (this.offsetX + this.width > this.maxX) {
                    this.maxX = this.offsetX + this.width;
                }
            }
        } else {
            if (frameIndex >= this.frameSizes.length) {
                return 0;
            }
            // On the cached path minX stays 0 and the stored value is the width itself.
            this.maxX = (this.frameSizes[frameIndex] & 0xFFFF0000) >>> 16;
        }
        return this.maxX - this.minX;
    }

    /**
     * Returns the bounding-box height of the given frame, including the full extent of all parts.
     * @return bounding-box height in pixels
     */
    public final int getHeight(int frameIndex) {
        if (frameIndex >= this.data.groupStarts.length - 1) {
            return 0;
        }
        this.minY = 0;
        this.maxY = 0;

        // Uses only offsetY plus the source height, with no adjustment for rotated transforms.
        if (this.frameSizes == null) {
            int partStart = this.data.groupStarts[frameIndex];
            int partCount = this.data.groupStarts[frameIndex + 1] - partStart;

            for (int partIdx = 0; partIdx < partCount; partIdx++) {
                loadPart(frameIndex, partIdx);
                if (this.offsetY < this.minY) {
                    this.minY = this.offsetY;
                }
                if (this.offsetY + this.height > this.maxY) {
                    this.maxY = this.offsetY + this.height;
                }
            }
        } else {
            // The low 16 bits hold the height computed by the part-decoding path while the cache
            // was being built.
            this.maxY = this.frameSizes[frameIndex] & 0xFFFF;
        }
        return this.maxY - this.minY;
    }

    /**
     * Returns false when the table is incomplete or the frame is out of range, and leaves the
     * scratch fields untouched in that case.
     */
    private boolean loadPart(int frameIndex, int partIndex) {
        if (this.data == null || this.data.cellData == null || this.data.headerValues == null ||
            frameIndex >= this.data.groupStarts.length - 1) {
            return false;
        }
        int startIdx = this.data.groupStarts[frameIndex];
        int partCount = this.data.groupStarts[frameIndex + 1] - startIdx;
        // A part index past the frame's count zeroes the geometry, so the part adds nothing to
        // bounds that start at 0.
        if (partIndex >= partCount) {
            this.offsetX = 0;
            this.offsetY = 0;
            this.transform = 0;
            this.srcX = 0;
            this.srcY = 0;
            this.width = 0;
            this.height = 0;
            return true;
        }
        // Part word: image index, signed X/Y offsets and transform; image word: source x/y, width, height.
        this.packed = this.data.cellData[startIdx + partIndex];
        this.partImage = (this.packed & 0xFF800000) >>> 23;
        this.signX = (this.packed & 0x400000) >>> 22;
        this.offsetX = (this.packed & 0x3FE000) >>> 13;
        if (this.signX == 0) {
            this.offsetX = -this.offsetX;
        }
        this.signY = (this.packed & 0x1000) >>> 12;
        this.offsetY = (this.packed & 0xFF8) >>> 3;
        if (this.signY == 0) {
            this.offsetY = -this.offsetY;
        }
        this.transform = this.packed & 7;
        this.packed = this.data.headerValues[this.partImage];
        this.srcX = (this.packed & 0xFF800000) >>> 23;
        this.srcY = (this.packed & 0x7FC000) >>> 14;
        this.width = (this.packed & 0x3F80) >>> 7;
        this.height = this.packed & 0x7F;
        return true;
    }

    private int computeMinX(int frameIndex) {
        this.minX = 0;
        if (this.frameOffsets == null) {
            int partCount = this.data.groupStarts[frameIndex + 1] - this.data.groupStarts[frameIndex];
            for (int partIdx = 0; partIdx < partCount; partIdx++) {
                loadPart(frameIndex, partIdx);
                if (this.offsetX < this.minX) {
                    this.minX = this.offsetX;
                }
            }
        } else {
            // The cached value is read as an unsigned 16-bit field.
            this.minX = (this.frameOffsets[frameIndex] & 0xFFFF0000) >>> 16;
        }
        return this.minX;
    }

    private int computeMaxX(int frameIndex) {
        this.maxX = 0;
        if (this.frameOffsets == null) {
            int partCount = this.data.groupStarts[frameIndex + 1] - this.data.groupStarts[frameIndex];
            for (int partIdx = 0; partIdx < partCount; partIdx++) {
                loadPart(frameIndex, partIdx);
                // For the rotating transforms the horizontal extent is the source height.
                if (this.transform == 5 || this.transform == 6 ||
                    this.transform == 7 || this.transform == 4) {
                    this.width = this.height;
                }
                if (this.offsetX + this.width > this.maxX) {
                    this.maxX = this.offsetX + this.width;
                }
            }
        } else {
            this.maxX = this.frameOffsets[frameIndex] & 0xFFFF;
        }
        return this.maxX;
    }

    private void cacheSizes() {
        int frameCount = this.data.groupStarts.length - 1;
        this.frameSizes = null;
        int[] sizes = new int[frameCount];
        for (int frameIdx = 0; frameIdx < frameCount; frameIdx++) {
            // Width 14 and height 20 pack to 14 << 16 | 20 = 917524.
            sizes[frameIdx] = getWidth(frameIdx) << 16 | getHeight(frameIdx);
        }
        this.frameSizes = sizes;
    }

    private void cacheOffsets() {
        int frameCount = this.data.groupStarts.length - 1;
        this.frameOffsets = null;
        int[] offsets = new int[frameCount];
        for (int frameIdx = 0; frameIdx < frameCount; frameIdx++) {
            // Packs the same way as cacheSizes, with computeMinX in the high half and computeMaxX
            // in the low half.
            offsets[frameIdx] = computeMinX(frameIdx) << 16 | computeMaxX(frameIdx);
        }
        this.frameOffsets = offsets;
    }
}
