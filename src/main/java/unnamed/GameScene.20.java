package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Texture2D;
import javax.microedition.media.Controllable;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import wwe09.AppTHQWWE09;

// Scene logic: stat record reading, data loading, round and score progression,
// sound playback, menu refresh and key handling, and intro painting.
public final class GameScene {
    public Display2 canvas;
    public Image background2;
    public boolean paused2 = false;
    public boolean paused3 = false;
    public boolean active3 = false;
    public boolean needsRedraw;
    public boolean[] flags2;
    public int level;
    public int mode2;
    public int count4;
    public int offset;
    public int barHeight;
    public int failures;
    public short phase3 = 0;
    public boolean[] blink = {false, false};
    public Image iconImage2;
    public int activeSlot;
    public int activeSlotB;
    public int columnCount;
    public int current;
    public int count3;
    public byte[] dataBuffer2;
    public int fadeLevel;
    public int labelWidthB;
    public int fadeStep = 0;
    public int fadeDirection = 1;
    public boolean assetsLoaded = false;
    public SpriteSheet actor;
    public ButtonGroup buttons;
    public int animFrame = 0;
    public int animLimit = 400;
    public long startTime;
    public int animCounter = 0;
    public Texture2D[] textures = new Texture2D[6];
    public Vector messages;
    public float cameraAngle = 180.0F;
    public int[] state;
    public boolean[] flags = new boolean[12];
    public int[] args = new int[4];
    public int[] limits = {-1, 222};
    public int[] columnWidths;
    public int activeButton = -1;
    public int focusIndex = -1;
    public boolean dirty = false;
    public int dialogChoice = 0;
    public int dialogTimer;
    public boolean dialogDirty;
    public boolean canCombo;
    public int cameraX;
    public int bestTime;
    public int busyTicks;
    public int cameraDistance;
    public int[] barStartX = new int[2];
    public int[] barEndX = new int[2];
    public int[] barHoldStart = new int[2];
    public int[] barHoldEnd = new int[2];
    public int[] barMid = new int[2];
    public int[] barFillStart = new int[2];
    public int[] barFillWidth = new int[2];
    public int[] barMarkerX = new int[2];
    public boolean[] barReversed = new boolean[2];
    public boolean[] barActive = new boolean[2];
    public boolean[] barTriggered = new boolean[2];
    public static int instanceCount;
    public Group rootGroup;
    public Mesh leftMesh;
    public Mesh rightMesh;
    public Mesh armMesh;
    public Mesh ballMesh;
    public Mesh effectMeshA;
    public Mesh effectMeshB;
    public Mesh boardMesh;
    public Mesh logoMesh;
    public Mesh floorMesh;
    public int frameLimit;
    public int animLength = 48;
    public Graphics3D graphics3D = Graphics3D.getInstance();
    public int leftIndex = 0;
    public int rightIndex = 1;
    public int screenDensity = Display2.d();
    public int initialDensity = screenDensity;
    public int[] boneIndices;
    public int boneCount;
    public boolean hitPending;
    public boolean hitConfirmed;
    public int[] animIds = new int[2];
    public int comboCount;
    public long countdownStart;
    public int pendingAction = -1;
    public int phase;
    public boolean aggressive = false;
    public int delayTicks;
    public boolean[] hasTarget = new boolean[2];
    public GameState font;
    public Object[] slots;
    private int[] activeSlots2;
    private int[] defenderIndex;
    private int defaultY = 0;
    private int[] moveState;
    private int animationFrame;
    private int colorRange;
    private byte[] labelBytesA;
    private int headerSize;
    private int maxRetries = 6;
    public int exitFlag;
    private int branchCounter;
    private int branchLimit;
    private int choiceBase;
    private int fadeStart;
    private int choiceHighlight;
    private boolean[] flagValues;
    private boolean[] completedFlags;
    private int cursorValue;
    public boolean[] flagBits;
    public byte[][] buffers;
    public short[] menuFrames = new short[14];
    public short[] menuDurations = new short[14];
    public int[] dataTable;
    public int[] attributeTable;
    public int phase2;
    public boolean isAnimating;
    public long animStartTime;
    public int totalScore;
    public int rewardStage;
    public int[] highScores = new int[10];
    public int bonusScore;
    public int highScoreRank;
    public int highScoreBest;
    public int bonusCount;
    public int comboCount3;
    public int highScoreLimit;
    public int highScoreCursor;
    public int highScoreTimer;
    public int highScoreFlags;
    public boolean bonusActive;
    public boolean flagC;
    public int maxMenuItems = 8;
    public int currentSoundId = -1;
    public boolean paused = false;
    public int[] levelStarts;
    public int[] levelCounts;
    public int lockedCount;
    public boolean hasBonus = false;
    public int[] comboIds;
    public int[] comboSteps;
    public int comboCount2;
    public int comboIndex;
    public int creditsSpeed;
    public int[] creditsLines;
    public boolean introDone2;
    public boolean creditsLoop;
    public boolean creditsFast;
    public boolean creditsPaused = false;
    public boolean active2;
    public int bonus2;
    public static final int[][] attributeTable2;

    private short[] buildStats(int slot) {
        short[] stats = new short[14];
        int offset = 0;
        stats[7] = readShortH(slot);
        if ((readShortH(slot) & 0xff00) != 0) {
            stats[0] = (short) (readShortA(slot) & 0xff | 0x100);
            stats[2] = (short) (readShortC(slot) & 0xff);
        } else {
            stats[0] = readShortA(slot);
            stats[2] = readShortC(slot);
        }
        stats[1] = readShortB(slot);
        stats[3] = readShortD(slot);
        stats[4] = readShortE(slot);
        stats[5] = readShortF(slot);
        stats[6] = readShortG(slot);
        stats[8] = readShortI(slot);
        stats[11] = readShortL(slot);
        stats[9] = readShortJ(slot);
        stats[10] = readShortK(slot);
        stats[12] = 0;
        stats[13] = 0;
        int flagIndex;
        if ((flagIndex = readFlag(slot)) >= 0) {
            if (slot == activeSlots2[flagIndex]) {
                stats[13] = flagIndex == 0 ? (short) 512 : (short) 768;
            } else if (slot == defenderIndex[flagIndex]) {
                stats[13] = flagIndex == 0 ? (short) 1024 : (short) 256;
            }
        }
        return stats;
    }

    private void loadStats(int index, int side) {
        if (side == 0) {
            menuFrames = readShortTable(index);
        } else {
            menuDurations = readShortTable(index);
        }
        applyLoadout(side == 0 ? menuFrames : menuDurations, side == 0 ? 0 : 1);
        captureFromModel();
        createSnapshotImage();
        commitSnapshot();
    }

    private int readStrength(int slot) {
        return readBits2(slot, 0, 8, false);
    }

    private int readSpeed(int slot) {
        return readBits2(slot, 8, 8, false);
    }

    private int readFlag(int slot) {
        return readBits2(slot, 20, 1, false);
    }

    private int readLevel(int slot) {
        return readBits2(slot, 21, 3, false);
    }

    private int readWeight(int slot) {
        return readBits2(slot, 24, 7, false);
    }

    private int readStamina(int slot) {
        return readBits2(slot, 31, 7, false);
    }

    private int readAgility(int slot) {
        return readBits2(slot, 38, 7, false);
    }

    private int readReach(int slot) {
        return readBits2(slot, 45, 7, false);
    }

    private int readTiming(int slot) {
        return readBits2(slot, 52, 7, false);
    }

    private int readCombo(int slot) {
        return readBits2(slot, 59, 7, false);
    }

    private int readRecovery(int slot) {
        return readBits2(slot, 66, 7, false);
    }

    private int readDamage(int slot) {
        return readBits2(slot, 73, 7, false);
    }

    private int readRank(int slot) {
        return readBits2(slot, 80, 4, false);
    }

    private int readTarget(int slot) {
        return readBits2(slot, 130, 6, false);
    }

    // Each entry of the packed data table spans 160 bits.
    private int readBits2(int entry, int bitPos, int width, boolean signed) {
        int bitIndex = entry * 160 + bitPos;
        int unused = 0;
        int value;
        if (signed) {
            value = Display2.a(dataTable, bitIndex, width);
        } else {
            value = Display2.b(dataTable, bitIndex, width);
        }
        return value;
    }

    private void loadData2(String name) {
        try {
            DataInputStream stream;
            int count = (stream = new DataInputStream(getClass().getResourceAsStream(name))).available() >> 2;
            dataTable = new int[count + 1];
            for (int idx = 0; idx < count; idx++) {
                dataTable[idx] = stream.readInt();
            }
            stream.close();
        } catch (IOException e) {}
        attributeTable = new int[11];
        for (int slot = 0; slot < 11; slot++) {
            attributeTable[slot] = readValueL(slot);
        }
    }

    private void advanceRound() {
        if (isAnimating) {
            isAnimating = false;
            count3 = 0;
            pendingAction = -1;
            if (exitFlag == 0) {
                mode2++;
                colorRange = current;
                if (completedFlags[7]) {
                    paused = false;
                    state[229] = 0;
                }
                if (phase2 == 0) {
                    if (!completedFlags[3]) {
                        level++;
                        count4++;
                        if (count4 > offset) {
                            offset = count4;
                        }
                        int total = 0;
                        for (int idx = 0; idx < 8; idx++) {
                            total += 100 - getByteAt(cursorValue, attributeTable2[0][idx]);
                        }
                        bonus2 = 10 < total ? 10 : total;
                        if (readSmall2(choiceBase) == 2) {
                            flagC = true;
                            barHeight++;
                        }
                    }
                    buffers[22] = readPackedBytesA(current);
                    buffers[23] = readPackedBytesB(current);
                    flagValues[4] = true;
                    if (moveState[1] == 5) {
                        animationFrame = findFreeSlot(defaultY, 5);
                    }
                    if (completedFlags[2]) {
                        flagValues[5] = true;
                    }
                    if (completedFlags[0]) {
                        if (moveState[1] == 7) {
                            defenderIndex[defaultY] = columnCount;
                            boolean[] bits = this.flagBits;
                            flagValues[6] = true;
                            bits[3] = true;
                            flags2[defaultY * 2 + 1] = true;
                        } else if (moveState[1] == 6) {
                            activeSlots2[defaultY] = columnCount;
                            if (defenderIndex[defaultY] == columnCount) {
                                defenderIndex[defaultY] = findFreeSlot(defaultY, 2);
                                this.flagBits[3] = false;
                            }
                            flags2[defaultY * 2 + 0] = true;
                        } else if (activeSlots2[defaultY] == columnCount) {
                            failures++;
                        }
                    }
                } else {
                    if (!completedFlags[3]) {
                        int total = 0;
                        for (int idx = 0; idx < 8; idx++) {
                            total += 100 - getByteAt(cursorValue, attributeTable2[0][idx]);
                        }
                        bonus2 = 5 < total ? 5 : total;
                        count4 = 0;
                    }
                    if (completedFlags[1]) {
                        choiceHighlight--;
                        if (choiceHighlight < fadeStart) {
                            choiceHighlight = fadeStart;
                        }
                    }
                    buffers[22] = readPackedBytesA(columnCount);
                    buffers[23] = readPackedBytesB(columnCount);
                    flagValues[4] = false;
                    if (completedFlags[0]) {
                        if (defenderIndex[defaultY] == columnCount) {
                            defenderIndex[defaultY] = current;
                            this.flagBits[3] = false;
                        } else if (activeSlots2[defaultY] == columnCount) {
                            activeSlots2[defaultY] = current;
                            failures = 0;
                        }
                    }
                }
                if (completedFlags[1]) {
                    headerSize++;
                    if (headerSize >= maxRetries) {
                        headerSize = 0;
                    }
                }
                computeScore();
                return;
            }
            if (exitFlag == 1) {
                setScreen(1, 44);
            }
        }
    }

    private void beginPhase(int newPhase) {
        state[218] = 1;
        this.phase2 = newPhase;
        clearCommands(0);
        clearCommands(1);
        Display2.a(false);
        if (paused3 && active3) {
            playSound(94);
        }
        int started = Display2.d();
        while (isSoundReady() && started + 1000 < Display2.d()) {
        }
        if (AppTHQWWE09.g) {
            setScreen(1, 208);
            return;
        }
        if (exitFlag == 0 && completedFlags[5] || paused) {
            if (paused && exitFlag != 0) {
                setScreen(1, 44);
                return;
            }
            advanceRound();
            if (bonus2 > 0) {
                setScreen(5, 357);
                return;
            }
            advanceStep();
            if (branchCounter >= branchLimit) {
                advanceBranch();
                return;
            }
        } else {
            setScreen(6, 403);
        }
    }

    private void computeScore() {
        if (exitFlag == 1) {
            return;
        }
        int zeroA = 0;
        int zeroB = 0;
        int bonusA;
        int flagA;
        int scoreA;
        int scoreB;
        int scoreC;
        int scoreD;
        int scoreE;
        int scoreF;
        int scoreG;
        int scoreH;
        int sum = 0 + ((bonusA = (bonusActive ? 100 : 0)) > 100 ? 100 : bonusA)
                + ((flagA = (flagC ? 1 : 0) * 50) > 50 ? 50 : flagA)
                + ((scoreA = bonusScore / 50 * 10) > 10 ? 10 : scoreA)
                + ((scoreB = highScoreBest * 20) > 20 ? 20 : scoreB)
                + ((scoreC = highScoreTimer * 5) > 25 ? 25 : scoreC)
                + ((scoreD = highScoreCursor * 5) > 15 ? 15 : scoreD)
                + ((scoreE = comboCount3 * 2) > 20 ? 20 : scoreE)
                + ((scoreF = highScoreLimit * 3) > 9 ? 9 : scoreF)
                + ((scoreG = bonusCount * 4) > 16 ? 16 : scoreG)
                + ((scoreH = highScoreRank * 10) > 25 ? 25 : scoreH);
        rewardStage = 3000;
        int stage;
        if ((stage = state[227]) < 5) {
            rewardStage = 1500;
        } else if (stage < 10) {
            rewardStage = 2000;
        } else if (stage < 15) {
            rewardStage = 2500;
        }
        rewardStage = rewardStage * sum / 100;
        totalScore = 0;
        int minValue = Integer.MAX_VALUE;
        int minIndex = -1;
        for (int idx = 0; idx < 10; idx++) {
            if (rewardStage > highScores[idx] && minValue > highScores[idx]) {
                minIndex = idx;
                minValue = highScores[idx];
            }
            totalScore += highScores[idx];
        }
        if (minIndex != -1) {
            totalScore -= highScores[minIndex];
            highScores[minIndex] = rewardStage;
            totalScore += highScores[minIndex];
        }
        int flagCount = 0;
        for (int bit = 0; bit < 11; bit++) {
            flagCount += ((1 << bit & highScoreFlags) > 0 ? 1 : 0);
        }
        int base = flagCount * 250 + (flags2[0] ? 5000 : 0) + (flags2[1] ? 2500 : 0);
        int extra = (flags2[2] ? 5000 : 0);
        int result = base + extra + (extra + (flags2[3] ? 2500 : 0)) + 2500 * level / mode2;
        if (stage >= 5) {
            if (stage < 10) {
                result = result * 125 / 100;
            } else if (stage < 15) {
                result = result * 150 / 100;
            } else {
                result = result * 175 / 100;
            }
        }
        totalScore += result;
    }

    private void resetScores() {
        for (int idx = 0; idx < 10; idx++) {
            highScores[idx] = 0;
        }
        totalScore = 0;
    }

    private void checkTimeout() {
        if (System.currentTimeMillis() - animStartTime >= 4000L) {
            advanceRound();
        }
    }

    private void paintIntro(Graphics graphics) {
        if (isAnimating) {
            fillBackground(graphics, 0);
            renderSceneView(graphics, phase2);
            Object unusedObject = null;
            Object unusedObject2 = null;
            int unusedCount = 0;
            if (phase2 != 0 && phase2 != 1) {
                byte[] bannerBytes = getSegmentBytes(319);
                drawStyledText(graphics, font, bannerBytes, 0, bannerBytes.length, Display2.r >> 1, Display2.s >> 1, 3);
                return;
            }
            byte[] labelBytes = labelBytesA;
            byte[] bytes = getSegmentBytes(phase2 == 0 ? 280 : 281);
            int lineH = 0 + font.o;
            drawStyledText(graphics, font, labelBytes, 0, labelBytes.length, Display2.r >> 1, (Display2.s >> 1) - (7 * lineH >> 3), 3);
            drawStyledText(graphics, font, bytes, 0, bytes.length, Display2.r >> 1, (Display2.s >> 1) + (7 * lineH >> 3), 3);
        }
    }

    private void clampMenuSize() {
        if (maxMenuItems > 8) {
            maxMenuItems = 8;
        }
    }

    private void fillMoveLabels(int side) {
        if (side == 0) {
            slots[48] = readPackedBytesA(activeSlot);
        } else {
            slots[48] = readPackedBytesA(activeSlotB);
        }
        int zero = 0;
        int v0 = state[0 + side];
        slots[60] = toPaddedBytes(v0);
        int run0 = 0 + v0;
        int v1 = state[2 + side];
        slots[61] = toPaddedBytes(v1);
        int run1 = run0 + v1;
        int v2 = state[4 + side];
        slots[62] = toPaddedBytes(v2);
        int run2 = run1 + v2;
        int v3 = state[6 + side];
        slots[63] = toPaddedBytes(v3);
        int run3 = run2 + v3;
        int v4 = state[8 + side];
        slots[64] = toPaddedBytes(v4);
        int run4 = run3 + v4;
        int v5 = state[14 + side];
        slots[65] = toPaddedBytes(v5);
        int run5 = run4 + v5;
        int v6 = state[10 + side];
        slots[66] = toPaddedBytes(v6);
        int run6 = run5 + v6;
        int v7 = state[12 + side];
        slots[67] = toPaddedBytes(v7);
        slots[68] = toPaddedBytes(run6 + v7);
        int kind = state[18 + side];
        slots[69] = null;
        if (kind == 1) {
            slots[69] = getSegmentBytes(106);
        } else if (kind == 2) {
            slots[69] = getSegmentBytes(107);
        } else if (kind == 3) {
            slots[69] = getSegmentBytes(108);
        } else if (kind == 4) {
            slots[69] = getSegmentBytes(109);
        } else if (kind == 5) {
            slots[69] = getSegmentBytes(110);
        } else if (kind == 6) {
            slots[69] = getSegmentBytes(111);
        } else {
            slots[69] = getSegmentBytes(248);
        }
    }

    private void refreshMenu() {
        for (int idx = 0; idx < 8; idx++) {
            slots[35 + idx] = null;
            slots[60 + idx] = null;
        }
        slots[43] = null;
        int labelId = readFieldA(565);
        slots[48] = getSegmentBytes(labelId);
        for (int idx = 0; idx < maxMenuItems; idx++) {
            slots[35 + idx] = getSegmentBytes(295 + idx);
            if (idx == 0) {
                byte[] bytes = null;
                if (phase == 0) {
                    bytes = getSegmentBytes(303);
                } else if (phase == 1) {
                    bytes = getSegmentBytes(305);
                } else if (phase == 2) {
                    bytes = getSegmentBytes(304);
                }
                slots[60 + idx] = bytes;
            } else if (idx == 4) {
                slots[60 + idx] = toPaddedBytes(state[227]);
            } else if (idx == 5) {
                byte[] bytes;
                if (aggressive) {
                    bytes = getSegmentBytes(303);
                } else {
                    bytes = getSegmentBytes(306);
                }
                slots[60 + idx] = bytes;
            }
        }
    }

    private void handleMenuKey(int item, int key) {
        int redraw = 1;
        if (item < maxMenuItems) {
            if (item == 0) {
                if (key == 6) {
                    phase--;
                    if (phase < 0) {
                        phase = 2;
                    }
                } else if (key == 7) {
                    phase++;
                    if (phase > 2) {
                        phase = 0;
                    }
                }
                if (phase == 0) {
                    limits[0] = -1;
                    limits[1] = 222;
                } else if (phase == 1) {
                    limits[0] = 222;
                    limits[1] = 222;
                } else {
                    limits[0] = -1;
                    limits[1] = -1;
                }
                clearCommands(1);
                clearCommands(0);
                finishCommand(1);
                finishCommand(0);
                hasTarget[1] = false;
                hasTarget[0] = false;
                activeButton = -1;
                state[137] = 0;
                state[136] = 0;
            } else if (item == 1) {
                if (key == 8) {
                    highScoreRank++;
                    bonusActive = true;
                    bonusScore = state[27] - state[26];
                    bonusScore = bonusScore < 0 ? 0 : bonusScore;
                    beginPhase(0);
                }
            } else if (item == 2) {
                if (key == 8) {
                    highScoreRank = 0;
                    bonusActive = false;
                    bonusScore = 0;
                    flagC = false;
                    beginPhase(1);
                }
            } else if (item == 3) {
                if (key == 8) {
                    state[0] = 100;
                    state[2] = 100;
                    state[4] = 100;
                    state[6] = 100;
                    state[8] = 100;
                    state[14] = 100;
                    state[10] = 100;
                    state[12] = 100;
                }
            } else if (item == 4) {
                if (key == 7) {
                    int stepIndex = state[227];
                    if (++stepIndex > 20) {
                        stepIndex = 0;
                    }
                    state[227] = stepIndex;
                } else if (key == 6) {
                    int stepIndex = state[227];
                    if (--stepIndex < 0) {
                        stepIndex = 20;
                    }
                    state[227] = stepIndex;
                }
                state[1] = scaleForLevel(readValueC(activeSlotB), state[227]);
                state[3] = scaleForLevel(readValueD(activeSlotB), state[227]);
                state[5] = scaleForLevel(readValueE(activeSlotB), state[227]);
                state[7] = scaleForLevel(readValueF(activeSlotB), state[227]);
                state[9] = scaleForLevel(readValueG(activeSlotB), state[227]);
                state[15] = scaleForLevel(readValueH(activeSlotB), state[227]);
                state[11] = scaleForLevel(readValueI(activeSlotB), state[227]);
                state[13] = scaleForLevel(readValueJ(activeSlotB), state[227]);
            } else if (item == 5) {
                if (phase == 2 && (key == 7 || key == 6 || key == 8)) {
                    aggressive = !aggressive;
                }
            } else if (item == 6) {
                setScreen(10, 584);
                fillMoveLabels(0);
                redraw = 0;
            } else if (item == 7) {
                setScreen(10, 584);
                fillMoveLabels(1);
                redraw = 0;
            }
            if (redraw != 0) {
                refreshMenu();
            }
        }
    }

    private void stopSounds() {
        for (int id = 92; id < 99; id++) {
            currentSoundId = id;
            stopCurrentSound();
        }
        currentSoundId = -1;
    }

    private void unloadSounds() {
        stopSounds();
        for (int id = 93; id < 99; id++) {
            canvas.d(id);
        }
        currentSoundId = -1;
    }

    private void closeSounds() {
        for (int id = 93; id <= 97; id++) {
            canvas.b(id);
        }
        currentSoundId = -1;
    }

    private void stopCurrentSound() {
        if (currentSoundId != -1) {
            try {
                Player player;
                if ((player = (Player) canvas.k[currentSoundId]) != null) {
                    try {
                        player.stop();
                        player.setMediaTime(0L);
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
            currentSoundId = -1;
        }
    }

    private void playSound(int soundId) {
        if (delayTicks == 0 && paused3 && active3 && soundId != -1) {
            Player player = (Player) canvas.b(soundId);
            int zero = 0;
            int loud = (soundId == 94 || soundId == 95 || soundId == 97 || soundId == 96 || soundId == 93 || soundId == 98 ? 1 : 0);
            VolumeControl control = player == null ? null : (VolumeControl) ((Controllable) player).getControl("VolumeControl");
            if (control != null) {
                if (loud != 0) {
                    control.setLevel(20);
                } else {
                    control.setLevel(50);
                }
            }
            if (player != null) {
                stopCurrentSound();
                this.currentSoundId = soundId;
                try {
                    player.realize();
                    player.prefetch();
                    player.start();
                } catch (Exception e) {
                    this.currentSoundId = -1;
                }
            }
        }
    }

    private boolean isSoundReady() {
        boolean result = false;
        Player player;
        if (currentSoundId != -1 && (player = (Player) canvas.b(currentSoundId)) != null) {
            result = player.getState() == 400;
        }
        return result;
    }

    private void loadMoveSet(int index) {
        int pos = creditsLines[index + 1];
        lockedCount = Display2.b(creditsLines, pos, 3);
        pos += 3;
        for (int idx = 0; idx < lockedCount; idx++) {
            levelStarts[idx] = Display2.b(creditsLines, pos, 8);
            pos += 8;
        }
        levelCounts[0] = Display2.b(creditsLines, pos, 9);
        pos += 9;
        levelCounts[1] = Display2.b(creditsLines, pos, 9);
        pos += 9;
        levelCounts[2] = Display2.b(creditsLines, pos, 9);
        pos += 9;
        levelCounts[3] = Display2.b(creditsLines, pos, 9);
        pos += 9;
        hasBonus = Display2.b(creditsLines, pos, 1) == 1;
        pos++;
        comboCount2 = Display2.b(creditsLines, pos, 0);
        pos += 0;
        for (int idx = 0; idx < comboCount2; idx++) {
            comboIds[idx] = Display2.b(creditsLines, pos, 0);
            pos += 0;
        }
        creditsSpeed = Display2.b(creditsLines, pos, 2);
        pos += 2;
        for (int idx = 0; idx < creditsSpeed; idx++) {
            comboSteps[idx] = Display2.b(creditsLines, pos, 8);
            pos += 8;
        }
        if (creditsSpeed > 0) {
            creditsPaused = true;
        } else {
            creditsPaused = false;
        }
        if (creditsPaused) {
            comboCount2 = creditsSpeed;
        }
        comboIndex = 0;
        active2 = true;
        phase = 1;
        if (levelCounts[0] != 0) {
            queueCommand(0, levelCounts[0], 1, true);
        }
        if (levelCounts[2] != 0) {
            queueCommand(1, levelCounts[2], 1, true);
        }
        introDone2 = false;
        creditsLoop = false;
        creditsFast = false;
        if (creditsPaused) {
            byte[] text = decodeText(comboSteps[comboIndex]);
            wrapLines(null, font, text, 5, 5, Display2.r - 10, 1000, 0, 20);
        } else {
            wrapLines(null, font, comboIds[comboIndex], 5, 5, Display2.r - 10, 1000, 0, -1, 20);
        }
    }
}
