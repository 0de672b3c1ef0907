package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Texture2D;

public final class GameScene {
    public GameEngine engine;
    public boolean paused = false;
    public boolean[] championshipsWon;
    public int totalScore;
    public int bonusScore;
    public int roundScore;
    public int roundBonus;
    public int roundIndex;
    public int roundTimer;
    public Image backgroundImage;
    public int activeFirstSlot;
    public int activeSecondSlot;
    public int firstSlotValue;
    public int secondSlotValue;
    public int stateTimer;
    public int sceneVariant;
    public int viewX;
    public int viewY;
    public int viewMode;
    public int[] scrollPositions = new int[2];
    public int[] scrollTargets = new int[2];
    public int displayedPlayer;
    public int menuSelection;
    public int menuCount;
    public boolean menuOpen;
    public boolean menuLocked = false;
    public byte[] titleText;
    public byte[] subtitleText;
    public int currentTab;
    public int tabOffset = 0;
    public int tabCount = 1;
    public boolean loading = false;
    public SceneController controller;
    public SceneRenderer renderer;
    public int animationFrame = 0;
    public int animationDuration = 400;
    public Texture2D[] textures = new Texture2D[6];
    public int[] gameVariables;
    public int[] dataTable;
    public int[] textIndexTable;
    public int[] valueTable;
    public static final int RESOURCE_COUNT;
    public int selectedIndex = -1;
    public static int instanceCount;
    public Image[] leftImages = new Image[2];
    public Image[] rightImages = new Image[2];
    public int[] leftOffsets = new int[2];
    public int[] rightOffsets = new int[2];
    public int portraitX;
    public int portraitY;
    public int portraitFrame;
    public boolean portraitVisible = false;
    public Mesh[] meshes;
    public int cellSize = 48;
    public Graphics3D graphics3D = Graphics3D.getInstance();
    public int sceneType;
    private int[] primaryPicks;
    private int[] secondaryPicks;
    private int currentSide = 0;
    private int stepTimer;
    private boolean optionEnabled;
    private int[] slotTypes;
    public Image[] menuImages;
    private int[] menuImageIds;
    private int rivalPick;
    private int leaderPick;
    private int rarePick;
    private int extraPick;
    private int reservedPick;
    private int specialSlotType;
    private int specialPick;
    private int rotationIndex;
    private int randomVariant;
    private int rotationCount = 6;
    private int firstSideCount = 5;
    private int secondSideCount = 6;
    private int[] championshipTextIds;
    private int[] scriptData;
    private int stepIndex;
    private int stepCount;
    private int actionIndex;
    private int actionCount;
    private int actionParam;
    private int actionKind;
    private int currentSlot;
    private int slotKind;
    private int currentBranch;
    private int branchCount;
    private int slotCount;
    private int actionTableCount;
    private int slotParameter;
    private int actionTextId;
    private int actionTargetType;
    private int actionTarget;
    private int actionValue;
    private int textCursor;
    private int textLength;
    private int textLine;
    private int pageIndex;
    private int pageCount;
    private int scrollOffset;
    private int elapsedTicks;
    private int[] branchOffsets;
    private int[] slotOffsets;
    private int[] actionOffsets;
    private byte[][] currentLines;
    private byte[][] nextLines;
    private Object[] slotObjects;
    private boolean[] conditionFlags;
    private boolean[] eventFlags;
    private int teamTextId;
    private int teamShortTextId;
    private int hostTextId;
    private int hostShortTextId;
    private int guestTextId;
    private int guestShortTextId;
    private int rivalTextId;
    private int rivalShortTextId;
    private int venueTextId;
    private int leagueTextId;
    private int leagueShortTextId;
    private int footerTextId;
    private int pickRangeStart;
    private int pickRangeSize;
    private int leftPortrait;
    private int rightPortrait;
    private int narratorPortrait;
    private int judgePortrait;
    private int profileIndex;
    public boolean awaitingInput;
    public int inputDelay;
    private boolean sceneReady;
    public boolean resourcesLoaded;
    public int optionCount;
    public boolean[] options;
    public byte[][] texts;
    public int[] pickFlags;
    public boolean eventActive = false;
    public int eventTimer = 0;
    public boolean eventStarted;
    public int resultScore;
    public int resultBonus;
    public int resultTime;

    private void loadResource(String path) {
        sceneReady = false;
        try {
            DataInputStream in = new DataInputStream((getClass()).getResourceAsStream(path));
            int sz = (in.available() >> 2) + 1;
            scriptData = new int[sz];
            for (int i = 0; i < sz - 1; i++) {
                scriptData[i] = in.readInt();
            }
            branchCount = GameEngine.readBits(scriptData, 0, 4);
            slotCount = GameEngine.readBits(scriptData, 9, 5);
            actionTableCount = GameEngine.readBits(scriptData, 4, 5);
            branchOffsets = new int[branchCount];
            int index = 3790;
            for (int i = 0; i < branchCount; i++) {
                branchOffsets[i] = GameEngine.readBits(scriptData, index, 16);
                index += 16;
            }
            slotOffsets = new int[slotCount];
            index = 12094;
            for (int i = 0; i < slotCount; i++) {
                slotOffsets[i] = GameEngine.readBits(scriptData, index, 16);
                index += 16;
            }
            actionOffsets = new int[actionTableCount];
            index = 10510;
            for (int i = 0; i < actionTableCount; i++) {
                actionOffsets[i] = GameEngine.readBits(scriptData, index, 16);
                index += 16;
            }
            slotObjects = new Object[12];
            conditionFlags = new boolean[10];
            eventFlags = new boolean[8];
            championshipTextIds = new int[4];
            championshipTextIds[0] = 135;
            championshipTextIds[1] = 136;
            championshipTextIds[2] = 131;
            championshipTextIds[3] = 132;
            menuImages = new Image[6];
            menuImageIds = new int[]{53, 52, 51};
            slotTypes = new int[2];
            reset();
            in.close();
        } catch (IOException ignored) {
        }
        resourcesLoaded = true;
    }

    private void loadMenuImages() {
        for (int i = 50; i < 54; i++) {
            menuImages[i - 50] = (Image) this.engine.getResource(i);
        }
    }

    private void releaseMenuImages() {
        for (int index = 50; index < 54; index++) {
            this.engine.releaseResource(index);
            menuImages[index - 50] = null;
        }
        for (int resourceId = 73; resourceId < 91; resourceId++) {
            this.engine.releaseResource(resourceId);
        }
    }

    // packs the first count flags into the bits of an int
    private static int packFlags(boolean[] flags, int count) {
        int v = 0;

        for (int bit = 0; bit < count; bit++) {
            if (flags[bit]) {
                v |= 1 << bit;
            }
        }

        return v;
    }

    private static boolean[] unpackFlags(int bits, int count) {
        boolean[] flags = new boolean[count];

        for (int bit = 0; bit < count; bit++) {
            flags[bit] = (bits & (1 << bit)) > 0;
        }

        return flags;
    }

    // picks a random entry of the current side's range whose flags hold the category bit
    // and which is not already taken; gives up after 51 tries
    private int pickRandomSlot(int playerIndex, int category) {
        int[] excluded = null;
        int exFlag = 0;
        int pick = -1000;
        if (category == 5) {
            excluded = new int[]{this.primaryPicks[playerIndex], this.secondaryPicks[playerIndex], rarePick};
            exFlag = 32;
        } else if (category == 1) {
            excluded = new int[]{primaryPicks[playerIndex], secondaryPicks[playerIndex], rarePick, this.rivalPick, leaderPick};
            exFlag = 2;
        } else if (category == 2) {
            excluded = new int[]{this.primaryPicks[playerIndex], this.secondaryPicks[playerIndex], rarePick, this.rivalPick, leaderPick};
            exFlag = 4;
        } else if (category == 0) {
            excluded = new int[]{this.primaryPicks[playerIndex], this.secondaryPicks[playerIndex]};
            exFlag = 1;
        } else if (category == 4) {
            excluded = new int[]{primaryPicks[playerIndex], secondaryPicks[playerIndex], this.reservedPick, this.specialPick};
            exFlag = 16;
        } else if (category == 3) {
            excluded = new int[]{primaryPicks[playerIndex], secondaryPicks[playerIndex], rarePick, rivalPick, leaderPick};
            exFlag = 8;
        }

        for (int x = 0; x <= 50; x++) {
            boolean notExcluded = true;
            pick = Math.abs(randomInt(pickRangeSize)) + pickRangeStart;
            if ((pickFlags[pick] & exFlag) == exFlag) {
                for (int i = 0; i < excluded.length; i++) {
                    if (pick == excluded[i]) {
                        notExcluded = false;
                        break;
                    }
                }

                if (notExcluded) {
                    break;
                }
            }
        }
        return pick;
    }

    private void applyFlagCommand(int command) {
        if (command == 2) {
            optionEnabled = false;
            conditionFlags[3] = options[1] = optionEnabled;
        } else {
            if (command == 1) {
                optionEnabled = true;
                conditionFlags[3] = options[1] = optionEnabled;
                return;
            }
            if (command == 0) {
                conditionFlags[7] = false;
                rivalPick = pickRandomSlot(currentSide, 3);
                slotObjects[4] = texts[10] = readPackedBytesA(rivalPick);
                texts[11] = readPackedBytesB(rivalPick);
            } else if (command == 4) {
                conditionFlags[7] = true;
                rivalPick = leaderPick;
                options[2] = false;
                conditionFlags[1] = false;
            } else if (command == 3) {
                conditionFlags[7] = false;
                options[2] = true;
                conditionFlags[1] = true;
            } else if (command == 8) {
                conditionFlags[0] = false;
            } else if (command == 7) {
                conditionFlags[0] = true;
            } else if (command == 5) {
                options[0] = true;
                conditionFlags[2] = true;
            } else if (command == 6) {
                options[0] = false;
                conditionFlags[2] = false;
            } else if (command == 9) {
                conditionFlags[8] = true;
            } else if (command == 10) {
                conditionFlags[8] = false;
            } else if (command == 11) {
                conditionFlags[9] = true;
            } else if (command == 12) {
                conditionFlags[9] = false;
            }
        }
    }

    private void enableEvent(int eventId) {
        this.eventFlags[eventId] = true;

        if (eventId == 7) {
            eventTimer = 0;
            eventActive = true;
            eventStarted = true;
            gameVariables[229] = 1;
            options[6] = GameEngine.gameMode == 0;
        }
    }

    private void disableEvent(int eventId) {
        this.eventFlags[eventId] = false;

        if (eventId == 7) {
            eventActive = false;
            gameVariables[229] = 0;
            options[6] = GameEngine.gameMode == 0;
        }
    }

    private void changeState(int nextState) {
        if (nextState == 0) {
            rotationIndex = 0;

            for (int i = 0; i < 12; i++) {
                slotObjects[i] = null;
            }

            for (int i = 0; i < 10; i++) {
                conditionFlags[i] = false;
            }

            for (int i = 0; i < 8; i++) {
                eventFlags[i] = false;
            }

            for (int i = 0; i < optionCount; i++) {
                options[i] = false;
            }

            sceneReady = false;
        } else if (nextState == 1) {
            updateSlotImages(0);
            if (getStepKind(currentBranch, stepIndex) == 1) {
                int style = getSlotStyle(getStepTarget(currentBranch, stepIndex));
                if (style == 2) {
                    if ((eventFlags[1])) {
                        sceneVariant = randomVariant;
                        texts[12] = getSegmentBytes(lookupTextIndex(randomVariant * 57, textIndexTable, 524310));
                    } else {
                        sceneVariant = 0;
                    }
                } else if (style == 1) {
                    sceneVariant = 7;
                } else if (style == 0) {
                    sceneVariant = 0;
                }
                if ((eventFlags[1])) {
                    if (rotationIndex == 0) {
                        displayedPlayer = 7;
                    } else if (rotationIndex == 1) {
                        displayedPlayer = 8;
                    } else if (rotationIndex == 2) {
                        displayedPlayer = 5;
                    } else if (rotationIndex == 3) {
                        displayedPlayer = 4;
                    } else if (rotationIndex == 4) {
                        displayedPlayer = 6;
                    } else if (rotationIndex == 5) {
                        displayedPlayer = 3;
                    }

                    if (rotationIndex >= rotationCount) {
                        rotationIndex = 0;
                    }
                } else {
                    displayedPlayer = currentSide;
                }
            }
        } else if (nextState == 2) {
            sceneReady = false;
            for (int i = 0; i < 12; i++) {
                slotObjects[i] = null;
            }
            for (int i = 0; i < 10; i++) {
                conditionFlags[i] = false;
            }
            for (int i = 0; i < 8; i++) {
                eventFlags[i] = false;
            }
            for (int i = 0; i < optionCount; i++) {
                options[i] = false;
            }
            if (sceneType == 5) {
                int side;
                if (getProfileSide(profileIndex) == 0) {
                    side = 1;
                } else {
                    side = 0;
                }
                setProfileSide(profileIndex, side);
            }
        }
        currentSide = getProfileSide(profileIndex);

        if (!sceneReady) {
            updateSlotImages(3);
            updateSlotImages(2);
        }

        slotObjects[0] = new byte[11];
        texts[5] = new byte[11];

        readProfileBytes(profileIndex, (byte[]) slotObjects[0]);
        readProfileBytes(profileIndex, texts[5]);

        updateSlotImages(1);

        if (nextState == 0) {
            beginRound(0);
        } else if (nextState == 2) {
            beginRound(8);
        }
        sceneReady = true;
    }

    private void reset() {
        sceneReady = false;
        reservedPick = -1000;
        slotTypes[0] = -1000;
        slotTypes[1] = -1000;
        for (int index = 0; index < championshipsWon.length; index++) {
            championshipsWon[index] = false;
        }

        profileIndex = 0;
        resetScores();
        primaryPicks = new int[2];
        secondaryPicks = new int[2];
        for (int playerIndex = 0; playerIndex < 2; playerIndex++) {
            primaryPicks[playerIndex] = -1000;
            secondaryPicks[playerIndex] = -1000;
        }
        rivalPick = -1000;
        extraPick = -1000;
        rarePick = -1000;
        leaderPick = -1000;

        stepIndex = 0;
        stepCount = 0;
        actionIndex = 0;
        actionCount = 0;
        actionParam = 0;
        actionKind = 0;
        currentSlot = 0;
        slotKind = 0;
        currentBranch = 0;
        branchCount = 0;
        slotCount = 0;
        actionTableCount = 0;
        actionTextId = 0;
        actionTargetType = 0;
        actionValue = 0;
        textCursor = 0;
        textLength = 0;
        textLine = 0;
        pageIndex = 0;
        pageCount = 0;
        scrollOffset = 0;
        elapsedTicks = 0;
        rotationIndex = 0;
        roundIndex = 0;
        roundScore = 0;
        roundBonus = 0;
        roundTimer = 0;
        totalScore = 0;
        bonusScore = 0;
        resultTime = 0;
        resultBonus = 0;
        resultScore = 0;
        currentLines = null;
        nextLines = null;

        teamTextId = 0;
        teamShortTextId = 0;
        hostTextId = 0;
        hostShortTextId = 0;
        guestTextId = 0;
        guestShortTextId = 0;
        rivalTextId = 0;
        rivalShortTextId = 0;
        venueTextId = 0;
        leagueTextId = 0;
        leagueShortTextId = 0;
        footerTextId = 0;
        pickRangeStart = 0;
        pickRangeSize = 0;
    }

    private byte[] getChampionshipText() {
        String championshipName = null;
        for (int index = 0; index < 4; index++) {
            if (championshipsWon[index]) {
                String prefix = championshipName == null ? new String() : championshipName + ",\n";
                championshipName = prefix + new String(
                        (getSegmentBytes(this.championshipTextIds[index]))
                ) + " Championship";
            }
        }
        if (championshipName == null) {
            championshipName = new String(
                    (
                            getSegmentBytes(248)
                    )
            );
        }
        return championshipName.getBytes();
    }

    // id=0 refreshes the picked entries, id=1 the rotation texts, id=2 draws new picks,
    // id=3 loads the texts of the current side
    private void updateSlotImages(int id) {
        if (id == 0) {
            texts[12] = getSegmentBytes(lookupTextIndex(randomVariant * 57, textIndexTable, 524310));
            int playerIndex = this.leaderPick;
            slotObjects[2] = texts[0] = readPackedBytesA(playerIndex);
            texts[1] = readPackedBytesB(playerIndex);
            instanceSlot(33, playerIndex);
            instanceSlot(34, playerIndex);
            instanceSlot(35, playerIndex);
            instanceSlot(37, playerIndex);

            playerIndex = this.rivalPick;
            if (this.rivalPick != -1000) {
                slotObjects[4] = texts[10] = readPackedBytesA(playerIndex);
                texts[11] = readPackedBytesB(playerIndex);
                instanceSlot(43, playerIndex);
                instanceSlot(38, playerIndex);
            }
            playerIndex = this.rarePick;
            slotObjects[5] = texts[17] = readPackedBytesA(playerIndex);
            texts[18] = readPackedBytesB(playerIndex);
            instanceSlot(40, playerIndex);
            playerIndex = secondaryPicks[currentSide];
            slotObjects[7] = texts[14] = readPackedBytesA(playerIndex);
            texts[15] = readPackedBytesB(playerIndex);
            instanceSlot(39, playerIndex);
            instanceSlot(44, playerIndex);
            instanceSlot(45, playerIndex);
            playerIndex = this.primaryPicks[currentSide];
            slotObjects[6] = texts[2] = readPackedBytesA(playerIndex);
            texts[3] = readPackedBytesB(playerIndex);
            instanceSlot(41, playerIndex);
            instanceSlot(42, playerIndex);
            instanceSlot(47, playerIndex);
            instanceSlot(46, playerIndex);
        } else if (id == 1) {
            texts[8] = getSegmentBytes(139 + rotationIndex);
            if (rotationIndex + 1 >= rotationCount) {
                texts[9] = getSegmentBytes(139);
            } else {
                texts[9] = getSegmentBytes(139 + rotationIndex + 1);
            }
            if (rotationIndex - 1 <= -1) {
                texts[7] = getSegmentBytes(139 + rotationCount - 1);
            } else {
                texts[7] = getSegmentBytes(139 + rotationIndex - 1);
            }
        } else if (id == 2) {
            sceneReady = false;

            for (int index = 0; index < 2; index++) {
                primaryPicks[index] = -1000;
                secondaryPicks[index] = -1000;
            }
            extraPick = -1000;
            rarePick = -1000;
            leaderPick = -1000;
            rivalPick = -1000;
            leaderPick = pickRandomSlot(currentSide, 0);

            if (currentSide == 1) {
                secondaryPicks[currentSide] = 9;
            } else {
                secondaryPicks[currentSide] = pickRandomSlot(currentSide, 2);
            }

            primaryPicks[currentSide] = pickRandomSlot(currentSide, 1);
            rarePick = pickRandomSlot(currentSide, 5);
            rivalPick = pickRandomSlot(currentSide, 3);
            sceneReady = true;
            updateSlotImages(0);
        } else if (id == 3) {
            if (currentSide == 1) {
                pickRangeStart = firstSideCount;
                teamTextId = 133;
                teamShortTextId = 134;
                hostTextId = 175;
                hostShortTextId = 179;
                guestTextId = 176;
                guestShortTextId = 180;
                rivalTextId = 177;
                rivalShortTextId = 181;
                venueTextId = 178;
                leagueTextId = 131;
                leagueShortTextId = 132;
                footerTextId = 182;
                pickRangeSize = secondSideCount;
                leftPortrait = 14;
                rightPortrait = 13;
                narratorPortrait = 15;
                judgePortrait = 14;
            } else {
                pickRangeStart = 0;
                teamTextId = 137;
                teamShortTextId = 138;
                hostTextId = 156;
                hostShortTextId = 160;
                guestTextId = 157;
                guestShortTextId = 161;
                rivalTextId = 158;
                rivalShortTextId = 162;
                venueTextId = 159;
                leagueTextId = 135;
                leagueShortTextId = 136;
                footerTextId = 183;
                pickRangeSize = firstSideCount;
                leftPortrait = 11;
                rightPortrait = 12;
                narratorPortrait = 16;
                judgePortrait = 12;
            }
            slotObjects[1] = texts[24] = getSegmentBytes(teamTextId);
            texts[25] = getSegmentBytes(teamShortTextId);
            slotObjects[8] = texts[26] = getSegmentBytes(hostTextId);
            texts[27] = getSegmentBytes(hostShortTextId);
            slotObjects[9] = texts[20] = getSegmentBytes(guestTextId);
            texts[21] = getSegmentBytes(guestShortTextId);
            slotObjects[10] = texts[31] = getSegmentBytes(rivalTextId);
            texts[32] = getSegmentBytes(rivalShortTextId);
            texts[29] = getSegmentBytes(venueTextId);
            texts[16] = getSegmentBytes(leagueTextId);
            texts[13] = getSegmentBytes(leagueShortTextId);
            texts[30] = getSegmentBytes(footerTextId);
            instanceSlot(0, currentSide);
            instanceSlot(1, currentSide);
            instanceSlot(3, currentSide);
            instanceSlot(5, currentSide);
            instanceSlot(6, currentSide);
            instanceSlot(7, currentSide);
            instanceSlot(8, currentSide);
            instanceSlot(10, currentSide);
            instanceSlot(11, currentSide);
            this.instanceSlot(12, this.currentSide);

            instanceSlot(2, currentSide);
            instanceSlot(4, currentSide);
            instanceSlot(9, currentSide);
            instanceSlot(13, currentSide);
            instanceSlot(14, currentSide);
            instanceSlot(15, currentSide);
            instanceSlot(16, currentSide);
            instanceSlot(17, currentSide);
            instanceSlot(18, currentSide);
            instanceSlot(19, currentSide);
            instanceSlot(20, currentSide);
            instanceSlot(21, currentSide);
            instanceSlot(22, currentSide);
            instanceSlot(23, currentSide);
            instanceSlot(24, currentSide);
            instanceSlot(25, currentSide);
            instanceSlot(26, currentSide);
            instanceSlot(28, currentSide);
            instanceSlot(29, currentSide);
            instanceSlot(29, currentSide);
            instanceSlot(30, currentSide);
            instanceSlot(31, currentSide);
            instanceSlot(32, currentSide);
            instanceSlot(39, currentSide);
        }
    }

    private void beginRound(int branchIndex) {
        elapsedTicks = 0;
        pageIndex = 0;
        stepTimer = 0;
        stepIndex = 0;
        this.currentBranch = branchIndex;
        pickRandomVariant();
        findSpecialSlotType();
        stepCount = getStepCount(branchIndex);
        advanceToStep(branchIndex, stepIndex);
        updateSlotImages(0);
    }

    // variant 7 is avoided, with at most 51 retries
    private void pickRandomVariant() {
        randomVariant = randomInt(8);
        for (int attempt = 0; randomVariant == 7 && attempt <= 50; attempt++) {
            randomVariant = randomInt(8);
        }
    }

    private void findSpecialSlotType() {
        int count = getStepCount(currentBranch);
        specialSlotType = 0;
        for (int step = 0; step < count; step++) {
            if (getStepKind(currentBranch, step) == 1) {
                int slot = getStepTarget(currentBranch, step);
                int flagCount = getSlotFlagCount(slot);
                boolean found = false;
                for (int flag = 0; flag < flagCount; flag++) {
                    if (getSlotFlag(slot, flag) == 1) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    specialSlotType = getSlotSpecialType(slot, 1);
                }
            }
        }
    }

    // skips steps whose condition flag does not match, then runs the first matching one
    private void advanceToStep(int parent, int id) {
        stepIndex = id;
        int done = 0;
        int result;
        int conditionValue;
        boolean expected;
        while (done == 0) {
            result = getStepCondition(currentBranch, stepIndex);
            if (result < 0) {
                done = 1;
            } else {
                conditionValue = getStepConditionValue(parent, stepIndex);
                expected = false;
                if (conditionValue == 1) {
                    expected = true;
                }
                if (result > 0 && result < 10 && this.conditionFlags[result] == expected) {
                    done = 1;
                } else {
                    ++stepIndex;
                }
            }
        }
        result = getStepKind(parent, stepIndex);
        conditionValue = getStepTarget(parent, stepIndex);
        if (result == 0 || result == 2) {
            setupSlot(conditionValue);
        } else if (result == 1) {
            loadScene(conditionValue);
        }
        setSlotValue();
    }

    private void setupSlot(int id) {
        awaitingInput = false;
        currentSlot = id;
        slotKind = getStepKind(currentBranch, stepIndex);
        actionIndex = 0;
        actionCount = getActionCount(id);
        slotParameter = getSlotParameter(id);
        int typeCount = getSlotTypeCount(id);
        if (typeCount >= 2) {
            typeCount = 2;
        }
        for (int i = 0; i < typeCount; i++) {
            slotTypes[i] = getSlotType(id, i);
        }
        if (actionCount <= 0) {
            advanceStep();
        } else {
            prepareSlot(id, actionIndex);
        }
    }

    private void prepareSlot(int id, int index) {
        pageIndex = 0;
        currentLines = null;
        nextLines = null;
        stepTimer = 0;
        int t = getActionKind(id, index);
        int param = getActionParam(id, index);
        if (t == 0) {
            setupPrimary(id, param);
        } else if (t == 1) {
            setupSecondary(id, param);
        }
        inputDelay = 50;
    }

    private void setupPrimary(int id, int index) {
        actionParam = index;
        actionKind = 0;
        actionTextId = getActionTextId(id, index);
        actionTargetType = getActionTargetType(id, index);

        if (actionTargetType == 11) {
            actionTarget = extraPick;
        } else if (actionTargetType == 4) {
            actionTarget = rivalPick;
        } else if (actionTargetType == 2) {
            actionTarget = leaderPick;
        } else if (actionTargetType == 5) {
            actionTarget = rarePick;
        } else if (actionTargetType == 6) {
            actionTarget = primaryPicks[currentSide];
        } else if (actionTargetType == 7) {
            actionTarget = secondaryPicks[currentSide];
        } else if (actionTargetType == 0) {
            actionTarget = 17;
        } else if (actionTargetType == 8) {
            actionTarget = leftPortrait;
        } else if (actionTargetType == 9) {
            actionTarget = rightPortrait;
        } else if (actionTargetType == 10) {
            actionTarget = judgePortrait;
        } else if (actionTargetType == 1) {
            actionTarget = narratorPortrait;
        }
        int t = getActionCondition(currentSlot, actionParam);
        if (t >= 0) {
            int conditionValue = getActionConditionValue(currentSlot, actionParam);
            boolean expected = false;
            if (conditionValue == 1) {
                expected = true;
            }
            if (t < 0 || t > 10 || this.conditionFlags[t] != expected) {
                nextPage();
            }
        }
    }

    private void setupSecondary(int id, int index) {
        actionParam = index;
        actionKind = 1;
        actionTarget = 17;
        actionValue = getActionValue(id, index);
    }

    private void setSlotValue() {
        for (int i = 0; i < 2; i++) {
            int value;
            if (slotTypes[i] == 11) {
                extraPick = pickRandomSlot(currentSide, 4);
                slotObjects[11] = readPackedBytesA(extraPick);
                value = extraPick;
            } else if (slotTypes[i] == 4) {
                value = rivalPick;
            } else if (slotTypes[i] == 2) {
                value = leaderPick;
            } else if (slotTypes[i] == 5) {
                value = rarePick;
            } else if (slotTypes[i] == 6) {
                value = primaryPicks[currentSide];
            } else if (slotTypes[i] == 7) {
                value = secondaryPicks[currentSide];
            } else if (slotTypes[i] == 0) {
                value = profileIndex;
            } else {
                value = profileIndex;
            }
            if (slotTypes[i] == this.specialSlotType) {
                specialPick = value;
            }
            if (i == 0) {
                firstSlotValue = value;
            } else if (i == 1) {
                secondSlotValue = value;
            }
        }

        if (profileIndex < 0) {
            activeFirstSlot = firstSlotValue;
            activeSecondSlot = secondSlotValue;
        }
    }

}
