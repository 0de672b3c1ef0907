/*
 * Drives keyframed animation of scene nodes from a bit-packed int stream, with a fixed number of
 * independent tracks that each play one animation. The constructor loads the stream and its header
 * (animation count, parameter slots per frame, ten field widths). setFrames then picks an
 * animation per track, and seekFrame decodes one frame's keyframes into the shared params array,
 * eight shorts per bone slot. update is called once per tick: it applies the current frame's
 * per-bone motion through the GameScene and samples each listed node at its start frame plus the
 * track's timer. It then advances or loops the track when the timer reaches the frame's duration.
 * Per-track state lives in parallel arrays indexed by track, and bit masks record which tracks
 * loop and which reached their final frame.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.m3g.Object3D;

public final class MeshAnimator {
    public int boneIdBits;
    public int startFrameBits;
    public int modeBits;
    public int translationBits;
    public int rotationBits;
    public int keyframeCountBits;
    public int cellCountBits;
    public int countBits;
    public int durationBits;
    public int offsetBits;
    
    public GameScene target;
    
    /**
     * The whole resource as big-endian ints plus one trailing zero word; every offset into it is a
     * bit position read with peekBits or readBits.
     */
    public int[] data;
    
    /**
     * Decoded keyframes, with paramsPerFrame slots of eight shorts per track, indexed by bone id:
     * [0] bone id, [1] mode, [2..4] translation, [5..7] rotation. The slot of bone b on track t
     * starts at (paramsPerFrame*t + b)*8.
     */
    public short[] params;
    
    /**
     * Bit t is set once track t has reached its last frame and is cleared when a new animation is
     * picked for it.
     */
    public int finishedMask;
    
    public int paramsPerFrame;
    
    public int animationCount;
    
    /**
     * Counts ticks of frames with a nonzero duration; reset to 0 when an animation starts or
     * loops.
     */
    public int[] loopCount;
    
    /**
     * Ticks spent in the current frame; reset by seekFrame and compared with durations in update.
     */
    public int[] frameTimer;
    
    public int[] trackOffsets;
    
    public int[] frameCounts;
    
    public int[] cellCounts;
    
    /**
     * Bit position of the current frame's cell list, where each cell is a start frame followed by
     * a bone id.
     */
    public int[] dataOffsets;
    
    public int[] durations;
    
    public int[] keyframeCounts;
    
    public int[] currentAnimation;
    
    public int[] currentFrame;
    
    public int[] trackStarts;
    
    /**
     * Bit position of the current frame's header, per track.
     */
    public int[] frameStarts;
    
    /**
     * Where a forward seek resumes reading; setFrames points it at the first frame, and after the
     * first seek it refers to the same array as frameStarts.
     */
    public int[] frameEnds;
    
    public int trackCount;
    
    public int currentTrack;
    
    public int[] requestedFrames;
    
    /**
     * Bit t set means track t loops back to frame 0 after its last frame; the constructor sets all
     * bits.
     */
    public int playMask = 0;
    
    /**
     * When false, update still poses nodes but never advances timers or frames.
     */
    public boolean running = true;
    
    public MeshAnimator(GameScene scene, String path, int trackCount) {
        {
            target = scene;
            this.trackCount = trackCount;
        }
        currentTrack = -1;
        {
            requestedFrames = new int[trackCount];
            loopCount = new int[trackCount];
            frameTimer = new int[trackCount];
            trackOffsets = new int[trackCount];
            frameCounts = new int[trackCount];
            cellCounts = new int[trackCount];
            dataOffsets = new int[trackCount];
            durations = new int[trackCount];
            keyframeCounts = new int[trackCount];
            currentAnimation = new int[trackCount];
            currentFrame = new int[trackCount];
            trackStarts = new int[trackCount];
            frameStarts = new int[trackCount];
            frameEnds = new int[trackCount];
            int i = 0;
            for (i = 0; i < trackCount; i++) {
                // -1 means no animation yet, so the initial setFrames call below is not skipped as
                // a repeat.
                currentAnimation[i] = -1;
            }
        }
        try {
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream(path));
            // available() is taken as the resource size and read as whole ints; the array holds
            // one extra zero word after them.
            int length = in.available() >> 2;
            data = new int[length + 1];
            for (int i = 0; i < length; i++) {
                data[i] = in.readInt();
            }
            // Header layout: animation count in bits 0-15 and slots per frame in bits 16-31. Bits
            // 32-47 are not read. Ten 5-bit field widths follow from bit 48, ending at bit 98,
            // where the 16-bit animation start table begins.
            animationCount = GameEngine.peekBits(data, 0, 16);
            paramsPerFrame = GameEngine.peekBits(data, 16, 16);
            for (int i = 0; i < 10; i++) {
                {
                    int index = i;
                    int val = GameEngine.peekBits(data, 48 + 5 * index, 5);
                    if (index == 0)
                        boneIdBits = val;
                    else if (index == 1)
                        startFrameBits = val;
                    else if (index == 2)
                        modeBits = val;
                    else if (index == 3)
                        translationBits = val;
                    else if (index == 4)
                        rotationBits = val;
                    else if (index == 5)
                        keyframeCountBits = val;
                    else if (index == 6)
                        cellCountBits = val;
                    else if (index == 7)
                        countBits = val;
                    else if (index == 8)
                        durationBits = val;
                    else if (index == 9)
                        offsetBits = val;
                }
            }
            {
                params = new short[(paramsPerFrame << 3) * trackCount];
                // requestedFrames is still all zeros here, so every track starts on animation 0.
                setFrames(requestedFrames);
                playMask = (~0);
            }
            in.close();
        } catch (Exception e) {
            // Any failure while loading ends construction silently, with whatever fields were set
            // so far.
            return;
        }
    }
    
    /**
     * Switches each track to the animation given in requestedFrames, which needs at least
     * trackCount entries, and remembers the request. Negative, out-of-range or already-current
     * indices leave the track as it is, so calling this every tick only restarts tracks whose
     * animation changed.
     */
    public final void setFrames(int[] requestedFrames) {
        int i = 0;
        for (i = 0; i < trackCount; i++) {
            int animIndex = 0;
            {
                animIndex = requestedFrames[i];
                this.requestedFrames[i] = requestedFrames[i];
                if (animIndex < 0 || animIndex >= animationCount || currentAnimation[i] == animIndex) {
                    continue;
                }
                finishedMask = finishedMask & ~(1 << i);
                {
                    // Animation n's start is the 16-bit value at bit 98 + 16n. It begins with the
                    // track offset and the frame count, and the first frame follows at frameEnds.
                    trackStarts[i] = GameEngine.peekBits(data, 98 + (animIndex << 4), 16);
                    int pos = trackStarts[i];
                    trackOffsets[i] = GameEngine.peekBits(data, pos, offsetBits);
                    pos += offsetBits;
                    frameCounts[i] = GameEngine.peekBits(data, pos, countBits);
                    pos += countBits;
                    frameEnds[i] = pos;
                    currentFrame[i] = 0;
                }
                seekFrame(0, i);
                {
                    currentAnimation[i] = animIndex;
                    currentFrame[i] = 0;
                    frameTimer[i] = 0;
                    loopCount[i] = 0;
                }
            }
        }
    }
    
    public final void setPlaying(int track, boolean play) {
        if (play)
            playMask |= 1 << track;
        else
            playMask &= ~(1 << track);
    }
    
    private boolean isPlaying(int track) {
        if ((playMask & 1 << track) > 0)
            return true;
        else
            return false;
    }
    
    /**
     * Moves a track to frame index and decodes that frame into params. Frames have variable bit
     * length, so it walks frame headers. It reads forward from the current frame when index is not
     * behind it, and otherwise from the animation's first frame. E.g. going from frame 3 to 5
     * parses frames 3, 4 and 5, while going back to 1 parses frames 0 and 1.
     */
    private void seekFrame(int index, int track) {
        int startIndex = 0;
        int pos = index >= currentFrame[track] ? frameEnds[track] : trackStarts[track] + offsetBits + countBits;
        startIndex = (index >= currentFrame[track] ? currentFrame[track] : 0);
        {
            for (int i = startIndex; i <= index; i++) {
                {
                    frameStarts[track] = pos;
                    {
                        durations[track] = GameEngine.peekBits(data, pos, durationBits);
                        pos += durationBits;
                        {
                            keyframeCounts[track] = GameEngine.peekBits(data, pos, keyframeCountBits);
                            pos += keyframeCountBits;
                            // Keyframes are only skipped here. Each is a bone id and mode, then a
                            // flag bit followed by three translation values when set, then a flag
                            // bit followed by three rotation values when set.
                            for (int j = 0; j < keyframeCounts[track]; j++) {
                                {
                                    pos += modeBits + boneIdBits;
                                    if (GameEngine.peekBits(data, pos, 1) == 1)
                                        pos += 3 * translationBits;
                                    pos += 1;
                                    if (GameEngine.peekBits(data, pos, 1) == 1)
                                        pos += 3 * rotationBits;
                                    pos += 1;
                                }
                            }
                        }
                        {
                            cellCounts[track] = GameEngine.peekBits(data, pos, cellCountBits);
                            pos += cellCountBits;
                            dataOffsets[track] = pos;
                        }
                        // Cells are skipped for every frame except the target, so dataOffsets and
                        // cellCounts end up describing the target frame.
                        if (i != index)
                            pos += (boneIdBits + startFrameBits) * cellCounts[track];
                    }
                }
            }
            currentFrame[track] = index;
            // From here both fields name one array, so frameEnds[track] is the current frame's
            // start, and the next forward seek re-reads that frame before moving on.
            frameEnds = frameStarts;
        }
        // A second pass reads the target frame's keyframes, starting right after its duration and
        // keyframe count. The track's slots are zeroed first, so bones absent from this frame keep
        // mode 0 and zero motion.
        pos = frameStarts[track] + durationBits + keyframeCountBits;
        for (int offset = paramsPerFrame << 3, i = offset * track; i < offset * (track + 1); i++) {
            params[i] = 0;
        }
        int boneId = 0;
        for (int j = 0; j < keyframeCounts[track]; j++) {
            boneId = GameEngine.peekBits(data, pos, boneIdBits);
            {
                // Bone ids must stay below paramsPerFrame to land in this track's own slots; a
                // repeated bone id overwrites the earlier keyframe.
                int outputIndex = (paramsPerFrame * track << 3) + (boneId << 3);
                {
                    params[outputIndex + 0] = (short) boneId;
                    {
                        params[outputIndex + 1] = (short) GameEngine.peekBits(data, pos += boneIdBits, modeBits);
                        pos += modeBits;
                    }
                    {
                        for (int type = 0; type < 2; type++) {
                            if (GameEngine.peekBits(data, pos, 1) == 1) {
                                pos += 1;
                                for (int axis = 0; axis < 3; axis++) {
                                    // Type 0 fills slots 2-4 with translationBits-wide values and
                                    // type 1 fills slots 5-7 with rotationBits-wide ones; an unset
                                    // flag leaves them zero.
                                    params[outputIndex + 2 + axis + (type == 0 ? 0 : 3)] = (short) GameEngine.readBits(data, pos, type == 0 ? translationBits : rotationBits);
                                    pos += type == 0 ? translationBits : rotationBits;
                                }
                            } else {
                                pos += 1;
                            }
                        }
                    }
                }
            }
        }
        // Any seek restarts the frame's tick count.
        frameTimer[track] = 0;
    }
    
    /**
     * Sets the track's finished bit when it sits on its last frame; the bit stays set until
     * setFrames picks another animation.
     */
    private void markFinalFrame(int track) {
        if (currentFrame[track] == frameCounts[track] - 1)
            finishedMask = finishedMask & ~(1 << track) | 1 << track;
    }
    
    /**
     * Called when a frame's time is up. It steps to the next frame, or loops to frame 0 if the
     * track is playing. Otherwise it steps the timer and loop counter back by one, so the track
     * holds its last frame and stays at its end time on later ticks.
     */
    private void advanceTrack(int track) {
        markFinalFrame(track);
        if (currentFrame[track] < frameCounts[track] - 1) {
            seekFrame(currentFrame[track] + 1, track);
        } else if (isPlaying(track)) {
            seekFrame(0, track);
            loopCount[track] = 0;
        } else {
            frameTimer[track]--;
            loopCount[track]--;
        }
    }
    
    public final boolean isFinished(int track) {
        if ((finishedMask & 1 << track) > 0)
            return true;
        else
            return false;
    }
    
    /**
     * Tells whether any cell of the track's current frame names nodeId. Cells are read from the
     * end of the list backwards: pos starts past the last cell and steps back over each bone id,
     * then its start frame. The scan stops at the first match.
     */
    public final boolean containsNode(int track, int nodeId) {
        boolean flag = false;
        int pos = dataOffsets[track] + cellCounts[track] * (startFrameBits + boneIdBits);
        for (int i = 0; i < cellCounts[track] && !flag; i++) {
            pos -= boneIdBits;
            {
                int readId = GameEngine.peekBits(data, pos, boneIdBits);
                pos -= startFrameBits;
                flag = readId == nodeId;
            }
        }
        return flag;
    }
    
    public final int getCurrentFrame(int track) {
        return currentFrame[track];
    }
    
    public final int getTrackOffset(int track) {
        return trackOffsets[track];
    }
    
    /**
     * One tick: applies the requested animations, then for tracks 0..count-1 poses every cell's
     * node and, if running, advances time. Tracks at or above count are only touched by setFrames.
     */
    public final void update(int[] targetFrames, int count) {
        setFrames(targetFrames);
        for (int i = 0; i < count; i++) {
            currentTrack = i;
            {
                // Cells are walked from the end backwards, as in containsNode.
                int pos = dataOffsets[i] + cellCounts[i] * (startFrameBits + boneIdBits);
                for (int j = 0; j < cellCounts[i]; j++) {
                    {
                        pos -= boneIdBits;
                        {
                            int readId = GameEngine.peekBits(data, pos, boneIdBits);
                            pos -= startFrameBits;
                            {
                                // The node is sampled at its cell's start frame plus the ticks
                                // already spent in this frame.
                                int localFrame = GameEngine.peekBits(data, pos, startFrameBits);
                                localFrame += frameTimer[i];
                                {
                                    Object3D node;
                                    if ((node = target.getNode(readId)) != null) {
                                        int paramIndex = (paramsPerFrame * i << 3) + (readId << 3);
                                        // Mode 1 spreads the keyframe over the frame, so each tick
                                        // passes 1/duration of it, with translations in hundredths
                                        // and rotations in tenths; e.g. a stored 300 over 3 ticks
                                        // gives 1.0 per tick.
                                        if (params[paramIndex + 1] == 1 && durations[i] > 0) {
                                            target.translateNode(readId, (float) params[paramIndex + 2] / 100f / (float) durations[i], (float) params[paramIndex + 3] / 100f / (float) durations[i], (float) params[paramIndex + 4] / 100f / (float) durations[i], (float) params[paramIndex + 5] / 10f / (float) durations[i], (float) params[paramIndex + 6] / 10f / (float) durations[i], (float) params[paramIndex + 7] / 10f / (float) durations[i]);
                                        }
                                        // Frames run at 24 per second, so frame 12 maps to 500 ms.
                                        node.animate((int) (localFrame * 1000f / 24f));
                                    }
                                }
                            }
                        }
                    }
                }
                if (running) {
                    frameTimer[i]++;
                    if (durations[i] > 0)
                        loopCount[i]++;
                    if (frameTimer[i] >= durations[i]) {
                        int bitPos = dataOffsets[i];
                        for (int j = 0; j < cellCounts[i]; j++) {
                            bitPos += startFrameBits;
                            int boneId = GameEngine.peekBits(data, bitPos, boneIdBits);
                            int paramIndex = (paramsPerFrame * i << 3) + (boneId << 3);
                            bitPos += boneIdBits;
                            // Mode 0 keyframes, and every keyframe of a zero-duration frame, are
                            // passed whole once when the frame ends rather than per tick.
                            if (params[paramIndex + 1] == 0 || durations[i] == 0) {
                                target.translateNode(boneId, (float) params[paramIndex + 2] / 100f, (float) params[paramIndex + 3] / 100f, (float) params[paramIndex + 4] / 100f, (float) params[paramIndex + 5] / 10f, (float) params[paramIndex + 6] / 10f, (float) params[paramIndex + 7] / 10f);
                            }
                        }
                        // A zero-duration frame that is not the last is left at once, and the same
                        // track is processed again in this tick, so a chain of such frames passes
                        // within one update.
                        if (durations[i] == 0 && currentFrame[i] < frameCounts[i] - 1) {
                            advanceTrack(i);
                            i--;
                        } else {
                            advanceTrack(i);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Adds into vec the translation of boneId, in stored value/100, summed over every frame of the
     * track's animation whose cells list that bone. It seeks through each frame, so afterwards it
     * restores the saved frame and then the timer, which seekFrame resets.
     */
    public final void sumVector(int track, int boneId, float[] vec) {
        vec[2] = vec[1] = vec[0] = 0;
        int savedFrameTimer = frameTimer[track];
        int savedFrame = currentFrame[track];
        for (int frameIndex = 0; frameIndex < frameCounts[track]; frameIndex++) {
            {
                seekFrame(frameIndex, track);
                int pos = dataOffsets[track];
                for (int i = 0; i < cellCounts[track]; i++) {
                    {
                        pos += startFrameBits;
                        int readId = GameEngine.peekBits(data, pos, boneIdBits);
                        pos += boneIdBits;
                        int paramIndex = (paramsPerFrame * track << 3) + (readId << 3);
                        if (boneId == readId) {
                            vec[0] += (float) params[paramIndex + 2] / 100f;
                            vec[1] += (float) params[paramIndex + 3] / 100f;
                            vec[2] += (float) params[paramIndex + 4] / 100f;
                        }
                    }
                }
            }
        }
        seekFrame(savedFrame, track);
        frameTimer[track] = savedFrameTimer;
    }
}
