package unnamed;

import java.io.DataInputStream;

import javax.microedition.m3g.Object3D;

public final class MeshAnimator {
    public int frameBits;
    public int boneBits;
    public int posXBits;
    public int posYBits;
    public int posZBits;
    public int scaleBits;
    public int rotBits;
    public int countBits;
    public int sizeBits;
    public int offsetBits;
    
    public GameScene target;
    
    public int[] data;
    
    public short[] params;
    
    public int finishedMask;
    
    public int paramsPerFrame;
    
    public int animationCount;
    
    public int[] loopCount;
    
    public int[] frameTimer;
    
    public int[] trackOffsets;
    
    public int[] frameCounts;
    
    public int[] cellCounts;
    
    public int[] dataOffsets;
    
    public int[] durations;
    
    public int[] keyframeCounts;
    
    public int[] currentKey;
    
    public int[] currentFrame;
    
    public int[] trackStarts;
    
    public int[] frameStarts;
    
    public int[] frameEnds;
    
    public int boneCount;
    
    public int currentTrack;
    
    public int[] requestedFrames;
    
    public int playMask = 0;
    
    public boolean running = true;
    
    public MeshAnimator(GameScene m, String path, int boneCount) {
        {
            target = m;
            this.boneCount = boneCount;
        }
        currentTrack = -1;
        {
            requestedFrames = new int[boneCount];
            loopCount = new int[boneCount];
            frameTimer = new int[boneCount];
            trackOffsets = new int[boneCount];
            frameCounts = new int[boneCount];
            cellCounts = new int[boneCount];
            dataOffsets = new int[boneCount];
            durations = new int[boneCount];
            keyframeCounts = new int[boneCount];
            currentKey = new int[boneCount];
            currentFrame = new int[boneCount];
            trackStarts = new int[boneCount];
            frameStarts = new int[boneCount];
            frameEnds = new int[boneCount];
            int i = 0;
            for (i = 0; i < boneCount; i++) {
                currentKey[i] = -1;
            }
        }
        try {
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream(path));
            int length = in.available() >> 2;
            data = new int[length + 1];
            for (int i = 0; i < length; i++) {
                data[i] = in.readInt();
            }
            animationCount = GameEngine.peekBits(data, 0, 16);
            paramsPerFrame = GameEngine.peekBits(data, 16, 16);
            for (int i = 0; i < 10; i++) {
                {
                    int index = i;
                    int val = GameEngine.peekBits(data, 48 + 5 * index, 5);
                    if (index == 0)
                        frameBits = val;
                    else if (index == 1)
                        boneBits = val;
                    else if (index == 2)
                        posXBits = val;
                    else if (index == 3)
                        posYBits = val;
                    else if (index == 4)
                        posZBits = val;
                    else if (index == 5)
                        scaleBits = val;
                    else if (index == 6)
                        rotBits = val;
                    else if (index == 7)
                        countBits = val;
                    else if (index == 8)
                        sizeBits = val;
                    else if (index == 9)
                        offsetBits = val;
                }
            }
            {
                params = new short[(paramsPerFrame << 3) * boneCount];
                setFrames(requestedFrames);
                playMask = (~0);
            }
            in.close();
        } catch (Exception e) {
            return;
        }
    }
    
    public final void setFrames(int[] requestedFrames) {
        int i = 0;
        for (i = 0; i < boneCount; i++) {
            int animIndex = 0;
            {
                animIndex = requestedFrames[i];
                this.requestedFrames[i] = requestedFrames[i];
                if (animIndex < 0 || animIndex >= animationCount || currentKey[i] == animIndex) {
                    continue;
                }
                finishedMask = finishedMask & ~(1 << i);
                {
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
                    currentKey[i] = animIndex;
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
    
    private void seekFrame(int index, int track) {
        int startIndex = 0;
        int pos = index >= currentFrame[track] ? frameEnds[track] : trackStarts[track] + offsetBits + countBits;
        startIndex = (index >= currentFrame[track] ? currentFrame[track] : 0);
        {
            for (int i = startIndex; i <= index; i++) {
                {
                    frameStarts[track] = pos;
                    {
                        durations[track] = GameEngine.peekBits(data, pos, sizeBits);
                        pos += sizeBits;
                        {
                            keyframeCounts[track] = GameEngine.peekBits(data, pos, scaleBits);
                            pos += scaleBits;
                            for (int j = 0; j < keyframeCounts[track]; j++) {
                                {
                                    pos += posXBits + frameBits;
                                    if (GameEngine.peekBits(data, pos, 1) == 1)
                                        pos += 3 * posYBits;
                                    pos += 1;
                                    if (GameEngine.peekBits(data, pos, 1) == 1)
                                        pos += 3 * posZBits;
                                    pos += 1;
                                }
                            }
                        }
                        {
                            cellCounts[track] = GameEngine.peekBits(data, pos, rotBits);
                            pos += rotBits;
                            dataOffsets[track] = pos;
                        }
                        if (i != index)
                            pos += (frameBits + boneBits) * cellCounts[track];
                    }
                }
            }
            currentFrame[track] = index;
            frameEnds = frameStarts;
        }
        pos = frameStarts[track] + sizeBits + scaleBits;
        for (int offset = paramsPerFrame << 3, i = offset * track; i < offset * (track + 1); i++) {
            params[i] = 0;
        }
        int boneId = 0;
        for (int j = 0; j < keyframeCounts[track]; j++) {
            boneId = GameEngine.peekBits(data, pos, frameBits);
            {
                int outputIndex = (paramsPerFrame * track << 3) + (boneId << 3);
                {
                    params[outputIndex + 0] = (short) boneId;
                    {
                        params[outputIndex + 1] = (short) GameEngine.peekBits(data, pos += frameBits, posXBits);
                        pos += posXBits;
                    }
                    {
                        for (int type = 0; type < 2; type++) {
                            if (GameEngine.peekBits(data, pos, 1) == 1) {
                                pos += 1;
                                for (int i1 = 0; i1 < 3; i1++) {
                                    params[outputIndex + 2 + i1 + (type == 0 ? 0 : 3)] = (short) GameEngine.readBits(data, pos, type == 0 ? posYBits : posZBits);
                                    pos += type == 0 ? posYBits : posZBits;
                                }
                            } else {
                                pos += 1;
                            }
                        }
                    }
                }
            }
        }
        frameTimer[track] = 0;
    }
    
    private void markFinalFrame(int track) {
        if (currentFrame[track] == frameCounts[track] - 1)
            finishedMask = finishedMask & ~(1 << track) | 1 << track;
    }
    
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
    
    public final boolean containsFrame(int boneId, int animId) {
        boolean flag = false;
        int pos = dataOffsets[boneId] + cellCounts[boneId] * (boneBits + frameBits);
        for (int i = 0; i < cellCounts[boneId] && !flag; i++) {
            pos -= frameBits;
            {
                int readId = GameEngine.peekBits(data, pos, frameBits);
                pos -= boneBits;
                flag = readId == animId;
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
    
    public final void update(int[] targetFrames, int count) {
        setFrames(targetFrames);
        for (int i = 0; i < count; i++) {
            currentTrack = i;
            {
                int pos = dataOffsets[i] + cellCounts[i] * (boneBits + frameBits);
                for (int j = 0; j < cellCounts[i]; j++) {
                    {
                        pos -= frameBits;
                        {
                            int readId = GameEngine.peekBits(data, pos, frameBits);
                            pos -= boneBits;
                            {
                                int localFrame = GameEngine.peekBits(data, pos, boneBits);
                                localFrame += frameTimer[i];
                                {
                                    Object3D node;
                                    if ((node = target.getNode(readId)) != null) {
                                        int paramIndex = (paramsPerFrame * i << 3) + (readId << 3);
                                        if (params[paramIndex + 1] == 1 && durations[i] > 0) {
                                            target.translateNode(readId, (float) params[paramIndex + 2] / 100f / (float) durations[i], (float) params[paramIndex + 3] / 100f / (float) durations[i], (float) params[paramIndex + 4] / 100f / (float) durations[i], (float) params[paramIndex + 5] / 10f / (float) durations[i], (float) params[paramIndex + 6] / 10f / (float) durations[i], (float) params[paramIndex + 7] / 10f / (float) durations[i]);
                                        }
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
                        int bytePos = dataOffsets[i];
                        for (int j = 0; j < cellCounts[i]; j++) {
                            bytePos += boneBits;
                            int boneId = GameEngine.peekBits(data, bytePos, frameBits);
                            int paramIndex = (paramsPerFrame * i << 3) + (boneId << 3);
                            bytePos += frameBits;
                            if (params[paramIndex + 1] == 0 || durations[i] == 0) {
                                target.translateNode(boneId, (float) params[paramIndex + 2] / 100f, (float) params[paramIndex + 3] / 100f, (float) params[paramIndex + 4] / 100f, (float) params[paramIndex + 5] / 10f, (float) params[paramIndex + 6] / 10f, (float) params[paramIndex + 7] / 10f);
                            }
                        }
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
    
    public final void sumVector(int track, int boneId, float[] vec) {
        vec[2] = vec[1] = vec[0] = 0;
        int sfc = frameTimer[track];
        int scf = currentFrame[track];
        for (int frameIndex = 0; frameIndex < frameCounts[track]; frameIndex++) {
            {
                seekFrame(frameIndex, track);
                int pos = dataOffsets[track];
                for (int i = 0; i < cellCounts[track]; i++) {
                    {
                        pos += boneBits;
                        int readId = GameEngine.peekBits(data, pos, frameBits);
                        pos += frameBits;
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
        seekFrame(scf, track);
        frameTimer[track] = sfc;
    }
}
