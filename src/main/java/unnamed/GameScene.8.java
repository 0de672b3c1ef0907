package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.Transformable;

public final class GameScene {

    public GameEngine canvas;

    public Image background2;

    public boolean paused2 = false;

    public boolean paused3 = false;

    public boolean needsRedraw;

    public boolean[] flags2;

    public int level;

    public int curTime3;

    public int offset;

    public int barHeight;

    public short curPhase = 0;

    public int curSelectedItem = -1;

    public boolean[] isBlinking = {false, false};

    public int authorSpriteStart;

    public int accumTime;

    public int initialRows;

    public int[] sceneCommands = {4, 9, 14, 19};

    public Image[] images;

    public Image bonusLabels;

    public Image activeAbilityIcons;

    public Image curScoreSprites;

    public Image scoreSpriteWidths;

    public Image overlayImage;

    public int firstProfile;
    public int secondProfile;
    public int ruleIndex;
    public int clockStart;
    public int timeLimitMs;
    public int[] matchTally = new int[2];
    public int[] roundTally = new int[2];
    public boolean timed;
    public boolean matchOver = false;
    public int[] state;
    public int[] markerRange = {-1, 222};
    public int[] moveTable;
    public int[] labelTable;
    public int[] ruleTable;
    public int[] layoutTable;
    public int pendingAction = -1;
    public int[] markerSizes = new int[2];
    public static int meterWidth;
    public static int meterHeight;
    public static int[] meterX;
    public Image[] meterBackgrounds = new Image[2];
    public Image[] meterOverlays = new Image[2];
    public int[] meterOffsets = new int[2];
    public int[] meterStamps = new int[2];
    public int meterY;
    public int timerHeight;
    public boolean clockVisible = false;
    public int roundLimit;
    public boolean extraRule;
    public int lastActor;
    public int deadline;
    public int[] meterOpen = new int[2];
    public int[] meterClose = new int[2];
    public int[] sweetStart = new int[2];
    public int[] sweetEnd = new int[2];
    public int[] meterMiddle = new int[2];
    public int[] sweetOffset = new int[2];
    public int[] sweetWidth = new int[2];
    public int[] markerX = new int[2];
    public boolean[] markerFrozen = new boolean[2];
    public boolean[] meterActive = new boolean[2];
    public boolean[] meterStarted = new boolean[2];
    public Mesh arenaMesh;
    public Mesh areaMesh;
    public Mesh itemSprites;
    public Mesh eggMesh;
    public int miniCakeWidth;
    public Camera camera = new Camera();
    public Transform cameraTransform;
    public Graphics3D graphics3d = Graphics3D.getInstance();
    public MatchState match;
    public int firstSide = 0;
    public int secondSide = 1;
    public int createdAt = GameEngine.currentTime();
    public int lastTime = createdAt;
    public int[] sideOrder;
    public int turnCount;
    public boolean cameraLocked;
    public boolean cameraMoving;
    public int timeScale = 83;
    public int[] sideCodes = new int[2];
    public int focusIndex = -1;
    public float[] cameraPosition = new float[4];
    public float[] cameraOrientation = new float[4];
    public float[] cameraOffset = new float[4];
    public float cameraYaw = 0.0F;
    public float cameraPitch = 0.0F;
    public float[] mirroredPosition = new float[4];
    public float[] mirroredOrientation = new float[4];
    public int controlMode;
    public boolean[] playerReady = new boolean[2];
    public Assets assets;
    public int sceneType;
    public int sceneId;
    private byte[] firstName;
    private byte[] secondName;
    private byte[] clockText = new byte[5];
    public int rallyCount;
    public int hitCount;
    public int missCount;
    public int perfectCount;
    public int goodCount;
    public int lateCount;
    public int earlyCount;
    public boolean bonusAwarded;
    public boolean streakBroken;
    public boolean tutorialMode = false;

    private void startMatch() {
        prepareRound();
        matchOver = false;
        if (tutorialMode) {
            ruleIndex = 1;
        }
        lastActor = -1;
        deadline = 2147453647;
        pendingAction = -1;
        earlyCount = 0;
        lateCount = 0;
        goodCount = 0;
        perfectCount = 0;
        missCount = 0;
        hitCount = 0;
        rallyCount = 0;
        streakBroken = false;
        bonusAwarded = false;
        firstName = loadPlayerName(firstProfile);
        if (tutorialMode && firstName[0] == 0) {
            // Default name when the profile has none
            firstName[0] = 80;
            firstName[1] = 76;
            firstName[2] = 65;
            firstName[3] = 89;
            firstName[4] = 69;
            firstName[5] = 82;
        }
        state[0] = loadPowerStat(firstProfile);
        state[2] = loadSpeedStat(firstProfile);
        state[4] = loadControlStat(firstProfile);
        state[6] = loadSpinStat(firstProfile);
        state[8] = loadStaminaStat(firstProfile);
        state[14] = loadFocusStat(firstProfile);
        state[10] = loadReachStat(firstProfile);
        state[12] = loadGuardStat(firstProfile);
        state[18] = loadCharacterIndex(firstProfile);
        state[20] = loadOutfitIndex(firstProfile);
        secondName = loadPlayerName(secondProfile);
        state[1] = scaleForLevel(loadPowerStat(secondProfile), state[227]);
        state[3] = scaleForLevel(loadSpeedStat(secondProfile), state[227]);
        state[5] = scaleForLevel(loadControlStat(secondProfile), state[227]);
        state[7] = scaleForLevel(loadSpinStat(secondProfile), state[227]);
        state[9] = scaleForLevel(loadStaminaStat(secondProfile), state[227]);
        state[15] = scaleForLevel(loadFocusStat(secondProfile), state[227]);
        state[11] = scaleForLevel(loadReachStat(secondProfile), state[227]);
        state[13] = scaleForLevel(loadGuardStat(secondProfile), state[227]);
        state[19] = loadCharacterIndex(secondProfile);
        state[21] = loadOutfitIndex(secondProfile);
        playerReady[0] = false;
        playerReady[1] = false;
        state[16] = startingValue(0);
        state[17] = startingValue(0);
        state[22] = 200;
        state[23] = 200;
        state[24] = 1000;
        state[25] = 1000;
        state[26] = 1000;
        state[27] = 1000;
        state[28] = 2;
        state[29] = 2;
        state[30] = 0;
        state[31] = 0;
        state[32] = 2;
        state[33] = 8;
        applyStance(0, state[32]);
        applyStance(1, state[33]);
        state[38] = 1;
        state[39] = 1;
        state[40] = 0;
        state[41] = 0;
        state[42] = -1250;
        state[43] = 1250;
        state[101] = state[101] = 0;
        state[44] = state[45] = 0;
        state[46] = 0;
        state[47] = 0;
        state[48] = 0;
        state[49] = 0;
        state[50] = 0;
        state[51] = 0;
        state[52] = 0;
        state[53] = 0;
        state[54] = -1;
        state[55] = -1;
        state[56] = 1;
        state[57] = 1;
        state[58] = 0;
        state[59] = 0;
        state[60] = 0;
        state[61] = 0;
        state[64] = -1;
        state[65] = -1;
        state[66] = GameEngine.currentTick;
        state[67] = GameEngine.currentTick;
        state[68] = 2147463647;
        state[69] = 2147463647;
        state[70] = 0;
        state[71] = 0;
        state[72] = 0;
        state[73] = 0;
        state[74] = 0;
        state[75] = 0;
        state[76] = 0;
        state[77] = 0;
        state[78] = 16;
        state[79] = 16;
        state[80] = (state[readPacked(12 * state[18], layoutTable, 262144) + 0] + state[readPacked(12 * state[18], layoutTable, 524292) + 0]) / 2;
        state[81] = (state[readPacked(12 * state[19], layoutTable, 262144) + 1] + state[readPacked(12 * state[19], layoutTable, 524292) + 1]) / 2;
        state[82] = -1;
        state[83] = -1;
        state[84] = 0;
        state[85] = 0;
        state[86] = 0;
        state[87] = 0;
        state[88] = 0;
        state[89] = 0;
        state[90] = Integer.MIN_VALUE;
        state[91] = Integer.MIN_VALUE;
        state[92] = 90;
        state[93] = -90;
        state[94] = 0;
        state[95] = 0;
        state[96] = 0;
        state[97] = 0;
        state[98] = 0;
        state[99] = 0;
        resetPlayer(0);
        resetPlayer(1);
        cameraYaw = 0.0F;
        cameraPitch = 0.0F;
        state[106] = 0;
        state[107] = 0;
        state[108] = 0;
        state[109] = 0;
        state[110] = 0;
        state[111] = 0;
        state[112] = 0;
        state[113] = 0;
        state[114] = -1;
        state[115] = -1;
        state[116] = 0;
        state[117] = 0;
        state[118] = -1;
        state[119] = -1;
        state[120] = 0;
        state[121] = 20;
        state[122] = 0;
        state[123] = 5;
        state[126] = 0;
        state[127] = 0;
        state[128] = 0;
        state[129] = 0;
        state[130] = 0;
        state[131] = 0;
        state[132] = 0;
        state[133] = 0;
        state[134] = 0;
        state[135] = 0;
        state[136] = 0;
        state[137] = 0;
        state[138] = -1;
        state[139] = -1;
        state[140] = -1;
        state[141] = -1;
        state[142] = Integer.MIN_VALUE;
        state[143] = Integer.MIN_VALUE;
        state[144] = Integer.MIN_VALUE;
        state[145] = Integer.MIN_VALUE;
        state[146] = -1;
        state[147] = -1;
        state[148] = 0;
        state[149] = 0;
        state[150] = 0;
        state[151] = 0;
        state[152] = -1;
        state[153] = -1;
        state[154] = -1;
        state[155] = -1;
        state[156] = -1;
        state[157] = -1;
        state[158] = 0;
        state[159] = 0;
        state[160] = 0;
        state[161] = 0;
        state[162] = Integer.MAX_VALUE;
        state[163] = Integer.MAX_VALUE;
        int ruleRow = ruleIndex * 57;
        state[211] = ruleIndex;
        state[212] = readPacked(ruleRow, ruleTable, 65552) > 0 ? 1 : 0;
        state[213] = readPacked(ruleRow, ruleTable, 65553) > 0 ? 1 : 0;
        state[214] = -1;
        state[215] = readPacked(ruleRow, ruleTable, 131075);
        state[216] = readPacked(ruleRow, ruleTable, 131080);
        state[217] = readPacked(ruleRow, ruleTable, 131083);
        state[218] = readPacked(ruleRow, ruleTable, 196621);
        int minutes = readPacked(ruleRow, ruleTable, 262162);
        timed = minutes > 0;
        timeLimitMs = timed ? minutes * 60000 : Integer.MAX_VALUE;
        state[219] = timeLimitMs;
        state[224] = GameEngine.currentTick;
        state[225] = 0;
        state[228] = 0;
        state[229] = tutorialMode ? 1 : 0;
        state[230] = -1;
        state[231] = -1;
        state[232] = -1;
        extraRule = readPacked(ruleRow, ruleTable, 65546) > 0;
        lastActor = -1;
        roundLimit = readPacked(ruleRow, ruleTable, 196608) + readPacked(ruleRow, ruleTable, 196613);
        roundLimit = roundLimit > 5 ? 5 : roundLimit;
        matchTally[0] = 0;
        matchTally[1] = 0;
        roundTally[0] = 0;
        roundTally[1] = 0;
        if (timed) {
            clockStart = GameEngine.currentTime();
            clockVisible = true;
            timerHeight = activeAbilityIcons.getHeight();
            // Split the limit into "M:SS" digits, with a leading tens-of-minutes digit or a blank
            int totalSeconds = state[219] / 1000;
            int secondUnits = totalSeconds % 10;
            int withoutUnits = totalSeconds - secondUnits;
            int secondTens = withoutUnits % 60 / 10;
            int totalMinutes = (withoutUnits - secondTens * 10) / 60;
            int minuteUnits = totalMinutes % 10;
            int minuteTens = (totalMinutes - minuteUnits) / 10;
            clockText[0] = (byte) (minuteTens > 0 ? 48 + minuteTens : 32);
            clockText[1] = (byte) (48 + minuteUnits);
            clockText[2] = 58;
            clockText[3] = (byte) (48 + secondTens);
            clockText[4] = (byte) (48 + secondUnits);
        } else {
            timerHeight = 0;
            clockVisible = false;
            clockStart = GameEngine.currentTick;
            clockText[0] = 57;
            clockText[1] = 57;
            clockText[2] = 58;
            clockText[3] = 57;
            clockText[4] = 57;
        }
        state[227] = initialRows;
        playerReady[0] = false;
        playerReady[1] = false;
        applyStance(0, 2);
        applyStance(1, 8);
        setFacing(0, 1);
        setFacing(1, 0);
        sideCodes[firstSide] = 19;
        sideCodes[secondSide] = 19;
        for (int side = 0; side < 2; side++) {
            meterStamps[side] = Integer.MIN_VALUE;
            markerSizes[side] = 22;
            meterOverlays[side] = (Image) Assets.resources[2];
            meterBackgrounds[side] = (Image) Assets.resources[1];
            state[142 + side] = Integer.MIN_VALUE;
            state[148 + side] = 0;
            meterOffsets[side] = 0;
        }
        resetAnimation(0);
        resetAnimation(1);
        resetPose(0);
        resetPose(1);
        refreshLayout();
        selectPlayer(0, false);
        focusIndex = -1;
    }

    private void startShotMeter(int move, int side, int duration) {
        if (meterActive[side]) {
            return;
        }
        int length = (duration > 0 ? duration : readPacked(move * 326, moveTable, 196722)) * timeScale;
        int delay = (duration > 0 ? duration : readPacked(move * 326, moveTable, 196719)) * timeScale;
        int now = GameEngine.currentTick;
        state[130 + side] = 0;
        state[134 + side] = 0;
        sweetEnd[side] = now + delay;
        meterOpen[side] = sweetEnd[side] - length;
        int sweetLength = scaleDuration(length, state[24 + side]);
        sweetStart[side] = sweetEnd[side] - sweetLength;
        meterClose[side] = sweetStart[side] + length;
        sweetOffset[side] = (sweetStart[side] - meterOpen[side]) * meterWidth / (meterClose[side] - meterOpen[side]);
        int sweetEndPixel = (sweetEnd[side] - meterOpen[side]) * meterWidth / (meterClose[side] - meterOpen[side]);
        sweetWidth[side] = sweetEndPixel - sweetOffset[side];
        meterMiddle[side] = meterOpen[side] + (meterClose[side] - meterOpen[side] >>> 1);
        meterActive[side] = true;
        markerFrozen[side] = false;
        state[130 + side] = 0;
    }

    private void clearMeter(int side) {
        state[130 + side] = 0;
        state[134 + side] = 0;
        sweetEnd[side] = 0;
        meterOpen[side] = 0;
        sweetStart[side] = 0;
        meterClose[side] = 0;
        sweetOffset[side] = 0;
        sweetWidth[side] = 0;
        meterMiddle[side] = 0;
        meterActive[side] = false;
        markerFrozen[side] = false;
    }

    private void startServeMeter(int side) {
        if (tutorialMode) {
            controlMode = 0;
        }
        int now = GameEngine.currentTick;
        int power = state[24 + side];
        int length = (-435 * power * power + 830025 * power + 499763000) / 1000000;
        state[134 + side] = 0;
        state[130 + side] = 0;
        meterOpen[side] = now;
        meterClose[side] = now + length;
        sweetStart[side] = now + length / 4;
        sweetEnd[side] = now + 3 * length / 4;
        sweetWidth[side] = meterWidth >>> 1;
        sweetOffset[side] = meterWidth >>> 2;
        markerX[side] = meterWidth - 1;
        meterMiddle[side] = now + (length >>> 1);
        meterActive[side] = true;
        markerFrozen[side] = false;
        if (side == 0 && controlMode == 1) {
            respondToServe(0);
            return;
        }
        if (side == 1 && controlMode != 2) {
            respondToServe(1);
        }
    }

    private void startReturnMeter(int side) {
        int now = GameEngine.currentTick;
        int power = state[24 + side];
        int precision = state[26 + side];
        int length = (-435 * power * power + 830025 * power + 499763000) / 1000000;
        int sweetLength = (-48 * precision * precision + 44120 * precision + 20023200) / 1000000 * length / 50;
        state[134 + side] = 0;
        state[130 + side] = 0;
        meterOpen[side] = now;
        meterClose[side] = now + length;
        sweetStart[side] = now + (length >>> 1) - (sweetLength >>> 1);
        sweetEnd[side] = now + (length >>> 1) + (sweetLength >>> 1);
        sweetOffset[side] = ((length >>> 1) - (sweetLength >>> 1)) * meterWidth / length;
        sweetWidth[side] = sweetLength * meterWidth / length;
        meterMiddle[side] = now + (length >>> 1);
        meterActive[side] = true;
        markerFrozen[side] = false;
        if (!tutorialMode) {
            if (side == 0 && controlMode == 1) {
                respondToReturn(side);
                return;
            }
            if (side == 1 && controlMode != 2) {
                respondToReturn(side);
            }
        }
    }

    private void updateMeters() {
        if (meterActive[0]) {
            if (!meterStarted[0] && GameEngine.currentTick >= meterOpen[0]) {
                meterStarted[0] = true;
            } else if (GameEngine.currentTick > sweetEnd[0]) {
                if (state[134] == 0) {
                    state[132] = meterClose[0] - meterOpen[0] >>> 1;
                }
                state[134] = 1;
            }
            if (GameEngine.currentTick > meterClose[0]) {
                if (state[134] == 0) {
                    state[132] = Integer.MAX_VALUE;
                    markerX[0] = meterWidth - 1;
                }
                meterActive[0] = false;
                meterStarted[0] = false;
            }
        }
        if (meterActive[1]) {
            if (!meterStarted[1] && GameEngine.currentTick >= meterOpen[1]) {
                meterStarted[1] = true;
            } else if (GameEngine.currentTick > sweetEnd[1]) {
                if (state[135] == 0) {
                    state[133] = meterClose[1] - meterOpen[1] >>> 1;
                }
                state[135] = 1;
            }
            if (GameEngine.currentTick > meterClose[1]) {
                if (state[135] == 0) {
                    state[133] = Integer.MAX_VALUE;
                    markerX[1] = meterWidth - 1;
                }
                meterActive[1] = false;
                meterStarted[1] = false;
            }
        }
    }

    private void drawMeter(Graphics graphics, int side) {
        if ((state[38 + side] & 0xf0000) > 0) {
            int top = this.meterY;
            if (timed) {
                top += timerHeight;
            }
            graphics.setColor(4475736);
            graphics.drawRect(meterX[side], top + 2, meterWidth, meterHeight);
            graphics.setColor(0);
            graphics.drawRect(meterX[side] + 1, top + 3, meterWidth - 2, meterHeight - 2);
            graphics.setColor(9491454);
            int right = meterX[side] + 2 + meterWidth - 4;
            graphics.drawLine(meterX[side] + 2, top + 4, right, top + 4);
            graphics.setColor(11075582);
            graphics.drawLine(meterX[side] + 2, top + 5, right, top + 5);
            graphics.setColor(6195446);
            graphics.drawLine(meterX[side] + 2, top + 6, right, top + 6);
            graphics.setColor(4018050);
            graphics.drawLine(meterX[side] + 2, top + 7, right, top + 7);
            graphics.drawImage((Image) Assets.resources[158], meterX[side] + meterWidth / 2, top + 4, 17);
            if (GameEngine.currentTick > meterOpen[side] && GameEngine.currentTick < meterClose[side]) {
                if (!markerFrozen[side]) {
                    int position = (GameEngine.currentTick - meterOpen[side]) * meterWidth / (meterClose[side] - meterOpen[side]);
                    graphics.drawImage((Image) Assets.resources[110], meterX[side] + position, top + 2, 17);
                    return;
                }
                graphics.drawImage((Image) Assets.resources[110], meterX[side] + markerX[side], top + 2, 17);
                return;
            }
            graphics.drawImage((Image) Assets.resources[110], meterX[side] + markerX[side], top + 2, 17);
            return;
        }
        if (side == 0 && meterStarted[side] && GameEngine.currentTick > sweetStart[side] && GameEngine.currentTick < sweetEnd[side]) {
            Assets assets = this.assets;
            int lineHeight = assets.lineHeight(83);
            int centerX = meterX[side] + (meterWidth >> 1);
            int labelId = (state[38 + side] & 0xf00000) > 0 ? 313 : 312;
            drawText(graphics, assets, GameEngine.inputMode == 1 ? 316 : 315, centerX, this.meterY + timerHeight + 2, 17);
            drawStyledText(graphics, this.assets, textFor(labelId), centerX, this.meterY + timerHeight + lineHeight + 5, Assets.accentColor, Assets.accentShade, 0, 17);
            return;
        }
        if (side == 0 && pendingAction == -1 && !tutorialMode && state[38 + side] == 1 && state[58 + side] > 0 || state[60 + side] == 1) {
            Assets assets = this.assets;
            int lineHeight = assets.lineHeight(83);
            int centerX = meterX[side] + (meterWidth >> 1);
            drawText(graphics, assets, 317, centerX, this.meterY + timerHeight + 2, 17);
            drawText(graphics, this.assets, 314, centerX, this.meterY + timerHeight + lineHeight + 5, 17);
        }
    }

    private static int scaleDuration(int length, int skill) {
        return length * ((-709 * skill * skill + 1333333 * skill + 280851000) / 10000000) / 100;
    }

    public final Node getNode(int kind) {
        Node node = null;
        if (kind == 6) {
            node = match.activeSide == firstSide ? arenaMesh : areaMesh;
            int index = 0;
        } else if (kind == 0) {
            if (sceneType != 7 && (sceneType != 6 || sceneId != 383)) {
                if ((sceneId == 388 || sceneId == 393 || sceneId == 403) && hasAlternateModel(match.activeSide == firstSide ? firstProfile : secondProfile)) {
                    node = match.activeSide == firstSide ? itemSprites : eggMesh;
                }
            } else {
                node = match.activeSide == firstSide ? itemSprites : eggMesh;
            }
        } else if (kind != 5 && kind != 4) {
            if (kind == 1 || kind == 3 || kind == 2) {
                node = animatedMesh(match.activeSide == firstSide ? 0 : 1);
            }
        } else {
            node = camera;
            if (match.phaseOf(match.activeSide) == 0) {
                ((Transformable) node).setTranslation(0.0F, 0.0F, 0.0F);
                ((Transformable) node).setOrientation(0.0F, 1.0F, 0.0F, 0.0F);
                cameraTransform.setIdentity();
                ((Transformable) node).setTransform(cameraTransform);
                Transformable transformable = match.activeSide == firstSide ? arenaMesh : areaMesh;
                if (sceneId != 388 && sceneId != 393 && sceneId != 403) {
                    transformable.getOrientation(this.cameraOrientation);
                    transformable.getTranslation(this.cameraPosition);
                } else {
                    transformable.getOrientation(mirroredOrientation);
                    transformable.getTranslation(mirroredPosition);
                    mirroredPosition[0] = -mirroredPosition[0];
                    mirroredPosition[1] = -mirroredPosition[1];
                    mirroredPosition[2] = -mirroredPosition[2];
                    mirroredPosition[3] = -mirroredOrientation[0];
                    cameraOrientation[3] = 0.0F;
                    cameraOrientation[2] = 0.0F;
                    cameraOrientation[1] = 0.0F;
                    cameraOrientation[0] = 0.0F;
                    cameraPosition[2] = 0.0F;
                    cameraPosition[1] = 0.0F;
                    cameraPosition[0] = 0.0F;
                }
                cameraOffset[2] = 0.0F;
                cameraOffset[1] = 0.0F;
                cameraOffset[0] = 0.0F;
            }
        }
        return node;
    }

    private int scoreOf(int side) {
        if (side == 0) {
            return match.scores[firstSide];
        }
        return match.scores[secondSide];
    }

    private boolean isPlayerActive(int side) {
        if (side == 0) {
            return match.isActive(firstSide);
        }
        return match.isActive(secondSide);
    }

    private static void collectGarbage() {
        System.gc();
    }
}
