package unnamed;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Transformable;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import wwe09.AppTHQWWE09;

public final class GameScene {

    public GameEngine canvas;
    public boolean enabled = false;
    public boolean active3 = false;
    public boolean needsRedraw;
    public boolean[] flags2;
    public int level;
    public int delay2;
    public int mode2;
    public int count4;
    public int offset;
    public int v2;
    public Image bannerImage;
    public Image iconImage2;
    public Image arrowImage;
    public Image arrowImage2;
    public Image frameImage;
    public SpriteSheet dataStore;
    public int activeSlot;
    public int activeSlotB;
    public int columnCount;
    public int current;
    public int anchorFlags;
    public int delayFrames;
    public int y2 = 0;
    public int frameCounter = 1;
    public FrameTable actor;
    public int[] cachedOffsets = new int[12];
    public int[] x2;
    public int[] menuItems;
    public int[] columnWidths;
    public int cacheIndex;
    public int[] cellValues;
    public int cacheCount;
    public int[] cachedWidths;
    public int[] heights;
    public boolean[] active = new boolean[2];
    public int[] buttonX = new int[2];
    public int[] buttonY = new int[2];
    public int activeButton = -1;
    public int[] carIds;
    public int[] commandTypes;
    public int[] buttonState = new int[2];
    public static int bannerWidth;
    public static int bannerHeight2;
    public static int[] bannerOffsets;
    public static int bannerSpacing;
    public int bonus;
    public int hudOffset;
    public int bannerHeight;
    public boolean dialogDirty;
    public Mesh leftMesh;
    public Mesh rightMesh;
    public Mesh armMesh;
    public Mesh floorMesh;
    public Mesh[] animatedMeshes;
    public Group carGroup = new Group();
    public int delayTicks;
    public boolean initialized = false;
    public int countdown;
    public int prevItemCount;
    public boolean introDone;
    public int charSpacing;
    public int altItemCount;
    private int[] activeSlots2;
    private int[] defenderIndex;
    private int defaultY = 0;
    private int pendingCount;
    private int[] moveState;
    private int[] buttonIds;
    private int colorIndex;
    private int colorStep;
    private int animationFrame;
    private int colorOffset;
    private int headerSize;
    private int headerFlags;
    public int exitFlag;
    private int branchCounter;
    private int branchLimit;
    private int savedSlotV;
    private int savedSlotW2;
    private int cardX;
    private int cardKind;
    private int choiceBase;
    private int currentState;
    private int branchTarget;
    private int groupCount;
    private int savedSlotD2;
    private int listCount;
    private int savedSlotF;
    private int cardMode;
    private int cardType;
    private int cardValue;
    private int cardParam;
    private int fadeStart;
    private int choiceMax;
    private int choiceHighlight;
    private int fadeSlot;
    private int accumA;
    private int accumB;
    private int accumC;
    private int accumD;
    private boolean[] completedFlags;
    private int menuIdA;
    private int menuIdB;
    private int labelIdA;
    private int labelIdB;
    private int labelIdC;
    private int labelIdD;
    private int labelIdE;
    private int labelIdF;
    private int labelIdG;
    private int iconIdA;
    private int iconIdB;
    private int iconIdC;
    private int objectState;
    private int objectMode;
    private int kindA;
    private int kindB;
    private int kindC;
    private int kindD;
    private int cursorValue;
    public int boxHeight;
    public int boxX;
    public int boxY;
    private boolean confirmed;
    public boolean loadedFlag;
    public int totalScore;
    public int[] highScores = new int[10];
    public boolean paused = false;
    public byte[] drawBytes;
    public int drawOffsetX;
    private RecordStore recordStore;
    public byte[] saveData;
    public int gameState = 0;
    public long saveTimestamp;
    public boolean hasSavedGame2;
    public int keyRepeat = 0;

    private void saveRecord() {
        openRecordStore();
        if (drawBytes != null) {
            if (saveData == null) {
                saveData = new byte[864];
            }
            for (int i = 0; i < 186; i++) {
                saveData[3 + i] = drawBytes[i];
            }
            saveData[0] = (byte) ((active3) ? 1 : 0);
            saveData[1] = (byte) ((needsRedraw) ? 1 : 0);
            saveData[2] = (byte) drawOffsetX;
            // the remaining values are bit-packed from bit 1520 on
            int bOff = 1520;
            bOff += GameEngine.writeSignedBits(bOff, saveData, branchTarget, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData,
                    moveState[1], 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, defaultY, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, choiceBase, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, currentState, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData,
                    choiceHighlight, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, cardParam, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, pendingCount, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, cardValue, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, cardType, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, boxHeight, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, boxX, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, boxY, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, accumD, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, accumC, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, accumA, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, accumB, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, cardMode, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, fadeSlot, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, savedSlotD2, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, choiceMax, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, colorStep, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, fadeStart, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, animationFrame,
                    16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, headerSize, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, headerFlags, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, branchCounter, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, branchLimit, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData,
                    moveState[0], 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, colorOffset, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, colorIndex, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, cardX, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, cardKind, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, savedSlotF, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, savedSlotV, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, savedSlotW2, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, listCount, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, groupCount, 16);
            for (int i = 0; i < 2; i++) {
                bOff += GameEngine.writeSignedBits(bOff, saveData,
                        this.activeSlots2[i], 16);
                bOff += GameEngine.writeSignedBits(bOff, saveData,
                        this.defenderIndex[i], 16);
            }
            for (int i = 0; i < 3; i++) {
                bOff += GameEngine.writeSignedBits(bOff, saveData,
                        this.buttonIds[i], 16);
            }
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.iconIdA, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.iconIdB, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.labelIdB,
                    16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.kindA, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.labelIdA,
                    16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.labelIdD,
                    16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.kindB, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.labelIdC,
                    16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.menuIdB, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.kindC, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.menuIdA, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.labelIdG,
                    16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.labelIdF,
                    16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.kindD, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.labelIdE,
                    16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.objectState,
                    16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.objectMode,
                    16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.iconIdC, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData,
                    this.cursorValue, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.offset, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.mode2, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.count4, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.v2, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.level, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.delay2, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData,
                    flags2[0] ? 1 : 0, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData,
                    flags2[1] ? 1 : 0, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData,
                    flags2[2] ? 1 : 0, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData,
                    flags2[3] ? 1 : 0, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData,
                    packBits(completedFlags, 8), 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, totalScore, 30);
            bOff += GameEngine.writeSignedBits(bOff, saveData, delayFrames, 30);
            bOff += GameEngine.writeSignedBits(bOff, saveData,
                    confirmed ? 1 : 0, 30);
            bOff += GameEngine.writeSignedBits(bOff, saveData,
                    GameEngine.currentMode, 30);
            for (int i = 0; i < 10; i++) {
                bOff += GameEngine.writeSignedBits(bOff, saveData,
                        highScores[i], 32);
            }
            boolean bool = false;
            try {
                if (recordStore.getNumRecords() > 0) {
                    recordStore.setRecord(1, saveData, 0, 864);
                    bool = true;
                }
                if (!bool) {
                    recordStore.addRecord(saveData, 0, 864);
                }
            } catch (Exception e) {
            }
            closeRecordStore();
        }
    }

    private void deleteRecord() {
        try {
            closeRecordStore();
            RecordStore.deleteRecordStore("WWE09RMS3d");
        } catch (RecordStoreException rse) {
        }
        saveData = null;
        loadRecordBuffer();
        resetState();
    }

    private void loadRecord() {
        openRecordStore();
        try {
            saveData = recordStore.getRecord(1);
            if (saveData != null) {
                if (864 != saveData.length) {
                    closeRecordStore();
                    RecordStore.deleteRecordStore("WWE09RMS3d");
                    saveData = null;
                    return;
                }
                needsRedraw = saveData[1] == 1;
                int bitOffset = 1520;

                branchTarget = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                if (moveState != null) {
                    moveState[1] = GameEngine
                            .readSignedBits(saveData, bitOffset, 16);
                }
                bitOffset += 16;
                defaultY = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                choiceBase = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                currentState = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                choiceHighlight = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                cardParam = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                pendingCount = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                cardValue = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                cardType = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                boxHeight = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                boxX = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                boxY = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                accumD = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                accumC = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                accumA = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                accumB = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                cardMode = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                fadeSlot = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                // the saved savedSlotD2 is not restored
                bitOffset += 16;
                choiceMax = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                colorStep = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                fadeStart = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                animationFrame = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                headerSize = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                headerFlags = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                branchCounter = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                branchLimit = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                if (moveState != null) {
                    moveState[0] = GameEngine
                            .readSignedBits(saveData, bitOffset, 16);
                }
                bitOffset += 16;
                colorOffset = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                colorIndex = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                cardX = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                cardKind = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                savedSlotF = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                savedSlotV = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                savedSlotW2 = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                // the saved listCount and groupCount are not restored
                bitOffset += 16;
                bitOffset += 16;
                if (activeSlots2 == null) {
                    activeSlots2 = new int[2];
                    defenderIndex = new int[2];
                }

                for (int i = 0; i < 2; i++) {
                    this.activeSlots2[i] = GameEngine.readSignedBits(
                            saveData, bitOffset, 16);
                    bitOffset += 16;
                    this.defenderIndex[i] = GameEngine.readSignedBits(
                            saveData, bitOffset, 16);
                    bitOffset += 16;
                }
                if (buttonIds == null) {
                    buttonIds = new int[]{53, 52, 51};
                }
                // the saved button ids are not restored
                bitOffset += 48;
                iconIdA = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                iconIdB = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                labelIdB = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                kindA = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                labelIdA = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                labelIdD = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                kindB = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                labelIdC = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                menuIdB = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                kindC = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                menuIdA = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                labelIdG = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                labelIdF = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                kindD = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                labelIdE = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                objectState = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                objectMode = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                iconIdC = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                cursorValue = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                offset = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                mode2 = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                count4 = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                v2 = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                level = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                delay2 = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                flags2[0] = GameEngine.readSignedBits(saveData, bitOffset,
                        16) > 0;
                bitOffset += 16;
                flags2[1] = GameEngine.readSignedBits(saveData, bitOffset,
                        16) > 0;
                bitOffset += 16;
                flags2[2] = GameEngine.readSignedBits(saveData, bitOffset,
                        16) > 0;
                bitOffset += 16;
                flags2[3] = GameEngine.readSignedBits(saveData, bitOffset,
                        16) > 0;
                bitOffset += 16;
                completedFlags = unpackBits(GameEngine.readSignedBits(
                        saveData, bitOffset, 16), 8);
                bitOffset += 16;
                totalScore = GameEngine.readSignedBits(saveData, bitOffset, 30);
                bitOffset += 30;
                delayFrames = GameEngine.readSignedBits(saveData, bitOffset, 30);
                bitOffset += 30;
                confirmed = GameEngine.readSignedBits(saveData, bitOffset, 30) == 1;
                bitOffset += 30;
                int mode = GameEngine.readSignedBits(saveData, bitOffset, 30);
                GameEngine.setMode(mode);
                bitOffset += 30;
                for (int i = 0; i < 10; i++) {
                    highScores[i] = GameEngine.readSignedBits(saveData, bitOffset,
                            32);
                    bitOffset += 32;
                }
                if (this.loadedFlag && this.confirmed) {
                    loadSlotImages(3);
                    loadSlotImages(0);
                }
            }
        } catch (Exception e1) {
        }
        closeRecordStore();
    }

    private void openRecordStore() {
        try {
            if (recordStore == null) {
                recordStore = RecordStore.openRecordStore("WWE09RMS3d", false);
            }
        } catch (RecordStoreNotFoundException resnfe) {
            try {
                recordStore = RecordStore.openRecordStore("WWE09RMS3d", true);
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
    }

    private void closeRecordStore() {
        try {
            if (recordStore != null) {
                recordStore.closeRecordStore();
                recordStore = null;
            }
        } catch (Exception e) {
        }
    }

    private void setNextState(int newState) {
        if (newState == 1) {
            frameCounter = 13;
        } else if (newState == 2) {
            frameCounter = 36;
        } else if (newState == 3) {
            frameCounter = 0;
        } else if (newState == 4) {
            frameCounter = 9;
        } else if (newState == 5) {
            frameCounter = 19;
        } else if (newState == 6) {
            frameCounter = 20;
        }
        y2 = 0;
        gameState = newState;
        saveTimestamp = System.currentTimeMillis();
    }

    private void handleState() {
        if (gameState == 1) {
            dataStore.clear();
            prevItemCount = countdown = countEnabledChildren(0);
            charSpacing = countdown;
            altItemCount = prevItemCount;
            initialized = true;
            introDone = true;
            if (AppTHQWWE09.altLayout) {
                keyRepeat = 0;
                selectVariant(keyRepeat);
                setScreen(0, 32);
                setEnabledBit(108, false);
            } else {
                setScreen(0, 0);
            }
        } else if (gameState != 2 && gameState != 3) {
            if (gameState == 4) {
                if (hasSavedGame2 && cursorValue < 0) {
                    activeSlot = columnCount;
                    activeSlotB = current;
                    setScreen(5, 300);
                } else {
                    setScreen(8, 448);
                }
            } else if (gameState == 5) {
                layoutScene();
            } else if (gameState == 6) {
                layoutMenuScene();
            }
        }
        gameState = 0;
    }

    private void layoutScene() {
        dataStore.clear();
        ((Transformable) leftMesh).setTranslation(-1F, 0.0F, 0.0F);
        ((Transformable) rightMesh).setTranslation(1.0F, 0.0F, 0.0F);
        ((Transformable) leftMesh).postRotate(90F, 0.0F, 1.0F, 0.0F);
        ((Transformable) rightMesh).postRotate(-90F, 0.0F, 1.0F, 0.0F);
        ((Transformable) floorMesh).setOrientation(0.0F, 1.0F, 0.0F, 0.0F);
        ((Transformable) armMesh).setOrientation(0.0F, 1.0F, 0.0F, 0.0F);
        ((Transformable) floorMesh).setTranslation(0.0F, 0.0F, 0.0F);
        ((Transformable) armMesh).setTranslation(0.0F, 0.0F, 0.0F);
        ((Transformable) carGroup).setTranslation(0.0F, 0.0F, 0.0F);
        setScreen(6, 378);
    }

    private void layoutMenuScene() {
        dataStore.clear();
        ((Transformable) leftMesh).setTranslation(-1F, 0.0F, 0.0F);
        ((Transformable) rightMesh).setTranslation(1.0F, 0.0F, 0.0F);
        ((Transformable) leftMesh).postRotate(90F, 0.0F, 1.0F, 0.0F);
        ((Transformable) rightMesh).postRotate(-90F, 0.0F, 1.0F, 0.0F);
        ((Transformable) floorMesh).setOrientation(0.0F, 1.0F, 0.0F, 0.0F);
        ((Transformable) armMesh).setOrientation(0.0F, 1.0F, 0.0F, 0.0F);
        ((Transformable) floorMesh).setTranslation(0.0F, 0.0F, 0.0F);
        ((Transformable) armMesh).setTranslation(0.0F, 0.0F, 0.0F);
        ((Transformable) carGroup).setTranslation(0.0F, 0.0F, 0.0F);
        canvas.loadResource(3);
        canvas.loadResource(111);
        canvas.loadResource(110);
        canvas.loadResource(158);
        canvas.loadResource(4);
        canvas.loadResource(1);
        canvas.loadResource(6);
        canvas.loadResource(27);
        canvas.loadResource(5);
        canvas.loadResource(2);
        canvas.loadResource(7);
        bannerOffsets[0] = canvas.centerX - 82;
        bannerOffsets[1] = canvas.centerX + 9;
        bannerSpacing = 12;
        bannerWidth = ((Image) canvas.resources[4]).getWidth();
        bannerHeight2 = ((Image) canvas.resources[4]).getHeight();
        bannerImage = (Image) canvas.resources[3];
        iconImage2 = (Image) canvas.resources[111];
        canvas.loadResource(165);
        arrowImage = (Image) canvas.resources[165];
        bannerHeight = arrowImage.getHeight();
        if (activeSlot >= 0) {
            canvas.loadResource(73 + activeSlot);
            arrowImage2 = (Image) canvas.resources[73 + activeSlot];
        } else {
            canvas.loadResource(90);
            arrowImage2 = (Image) canvas.resources[90];
        }
        if (activeSlotB >= 0) {
            canvas.loadResource(73 + activeSlotB);
            frameImage = (Image) canvas.resources[73 + activeSlotB];
        } else {
            canvas.loadResource(90);
            frameImage = (Image) canvas.resources[90];
        }
        bonus = bannerImage.getHeight();
        hudOffset = iconImage2.getHeight();
        clampMenuSize();
        if (exitFlag == 1) {
            if (paused) {
                setScreen(6, 398);
            } else {
                dialogDirty = true;
                setScreen(6, 388);
            }
        } else if (exitFlag == 0) {
            if (currentState == 0 || currentState == 2) {
                setScreen(6, 378);
            } else if (currentState == 1) {
                setScreen(6, 383);
            }
        }
    }

    private boolean updateFrame() {
        if (delayTicks <= 0) {
            System.gc();
            if (gameState == 1) {
                saveTimestamp = 0;
                runLoadStep();
            } else if (gameState == 2) {
                runLoadTask();
            } else if (gameState == 3) {
                releaseAll();
            } else if (gameState == 4) {
                onStageStart();
            } else if (gameState == 5) {
                onStageUpdate();
            } else if (gameState == 6) {
                onStageFinish();
            }
            System.gc();
            y2++;
        }
        boolean finished;
        if (finished = y2 >= frameCounter) {
            // keep the loading screen up for at least three seconds
            if (System.currentTimeMillis() - saveTimestamp >= 3000) {
                handleState();
            } else {
                y2 = frameCounter - 1;
                finished = false;
            }
        }
        return finished;
    }
}
