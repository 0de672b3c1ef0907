package unnamed;

import java.io.DataInputStream;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Transform;

import wwe09.AppTHQWWE09;

public final class GameScene {
    public GameEngine canvas;
    public boolean finished;
    public boolean hasPartner;
    public boolean isPremium;
    public int mode;
    public Image background2;
    public boolean paused2 = false;
    public boolean paused3 = false;
    public boolean active3 = false;
    public boolean needsRedraw;
    public int level;
    public int mode2;
    public int count4;
    public int offset;
    public int barHeight;
    public int selectedIndex = -1;
    public int cursorX;
    public int animStep;
    public Image logoImage2;
    public Image iconImage;
    public int count;
    public int[] dataBuffer;
    public int count2;
    public int[] anchorRows = {4, 9, 14, 19};
    public Image[] frames;
    public Image bannerImage;
    public Image iconImage2;
    public Image arrowImage;
    public Image arrowImage2;
    public Image frameImage;
    public ResourceLoader dataStore;
    public int activeSlot;
    public int activeSlotB;
    public int columnCount;
    public int current;
    public int spareIndex;
    public int count3;
    public int frameCount;
    public int anchorFlags;
    public int endTime;
    public int[] baseValues = new int[2];
    public int[] bonusValues = new int[2];
    public int delayFrames;
    public int elapsed;
    public int frameCount2;
    public boolean hasTimeLimit;
    public boolean cleared = false;
    public Image atlas;
    public int fadeLevel;
    public int labelWidthB;
    public int fadeDirection = 1;
    public SpriteSheet actor;
    public VertexTable buttons;
    public int animFrame = 0;
    public int animLimit = 400;
    public DataInputStream input;
    public int[] state;

    public static final int[] sizeSteps = { 6, 8, 12, 18, 26 };

    public int[] drawXs = new int[12];
    public int[] yPositions = new int[12];
    public boolean[] flags = new boolean[12];
    public int[] offsets;
    public int[] columnWidths;
    public int[] cellValues;
    public int[] cameraSlotsB = new int[2];
    public int[] dragFrames = new int[2];
    public int[] buttonY = new int[2];

    public static final int limitX;

    public int[] barKind = new int[2];
    public int[] barMins = new int[2];
    public int bonus;

    public boolean dialogVisible = false;
    public boolean dirty = false;
    public boolean dialogCancelled = false;
    public boolean dialogDirty;
    public int busyTicks;
    public Mesh currentMesh;
    public Mesh meshes[];
    public Mesh[] animatedMeshes;
    public boolean cameraFlipped;
    public Transform tmpTransform;
    public int animLength = 48;

    public boolean hitPending;
    public boolean hitConfirmed;
    public int comboCount;
    public long countdownStart;
    public int pendingAction = -1;

    public int camX;
    public int camY;
    public int camZ;
    public int cursorA;
    public int cursorB;
    public int cursorC;
    public int hudMarginLeft;
    public int hudSpacing;
    public int hudFrame;
    public int cursorD;
    public int cursorE;
    public int cursorF;

    public static GameState dialog;
    public long cacheTime;
    public boolean initialized = false;
    public boolean dirty2 = false;

    public int[] itemFlags;

    public boolean historyFull;
    public int sceneType;
    public int screenId;
    public int subIndex;
    public int dialogIndex;
    public int optionCount;
    public int prevScreenId;
    public int altCode;
    public int countdown;
    public int prevItemCount;
    public boolean isLoading;
    public boolean expired;
    public Object[] slots;
    public boolean disabled;
    public int charSpacing;
    public int altItemCount;

    public int current2;
    public int eventRepeats;
    public int[] actionEnabled;
    public int[] actionVisible;
    public int itemProgress;
    private int[] choiceIds = {186, 187, 188, 189, 190, 191, 192, 193, 194, 195, 196};
    private int altCount = 5;
    private int altLimit = 6;
    public int exitFlag;
    private int branchCounter;
    private int choiceBase;
    private int branchTarget;
    private int fadeStart;
    private int choiceMax;
    private int choiceHighlight;
    private boolean[] completedFlags;
    private boolean confirmed;
    public boolean[] flagBits;

    public short[] menuFrames = new short[14];
    public short[] menuDurations = new short[14];

    public boolean isAnimating;

    public long animStartTime;

    public int totalScore;
    public boolean paused = false;
    public int creditsDelay = 0;
    public Image cachedImage;
    public Image actionTexture;

    public int activeSaveSlot;
    public int drawOffsetX;

    public static final int[] itemLabelIds;
    public int keyRepeat = 0;

    public static final int[] levelSizes;

    public static final int[] menuLabelsA;
    public static final int[] menuLabelsB;

    public int[] activeLabels;
    public int nextScreen;
    public int nextAction;
    public int baseX;
    public boolean hasSavedGame;
    public int pendingScreen;
    public int pendingSub;
    public long menuStartTime;
    public static int itemTotal;

    private void handleScreenExit(int kind, int id) {
        initialized = true;
        if(!dirty2) {
            pushPacked(kind, id, subIndex);
        } else {
            if(kind == 3 || kind == 10) {
                // returning to a timed screen: leave the time spent away out of the clock
                GameEngine.startTimeMillis += (System.currentTimeMillis() - GameEngine.timeBase);
            } else if(id == 151) {
                dialog = null;
            }
        }
    }

    private void onScreenHide(int kind) {
        if(kind == 6) {
            dialogCancelled = true;
        } else if(kind == 9) {
            background2 = null;
            canvas.releaseResource(31);
        }
    }

    private void onScreenShow(int kind) {
        if(kind == 6) {
            pendingAction = -1;
            buttonY[0] = 0;
            buttonY[1] = 0;
            canvas.keyFlags = 0;
            GameEngine.initTimers();
        } else if(kind == 9) {
            dialogDirty = false;
            saveRecord();

            pendingAction = -1;
            onPhaseChange(6);
            onPhaseChange(3);

            background2 = (Image) canvas.getResource(31);

            if(exitFlag == 0) {
                if(!confirmed) {
                    changeState(0);
                } else {
                    changeState(1);
                }

                int act;
                if((act = readPairBits(branchTarget, branchCounter)) != 0 && act != 2) {
                    setNextState(6);
                } else {
                    setNextState(5);
                }
            } else {
                if(exitFlag == 1 || paused) {
                    tickBars();
                    creditsDelay = 0;
                    setNextState(6);
                }
            }

        }
        else if(kind == 1) {
            unloadSounds();
            prepareResources();
        }
        else if(kind == 5) {
            pendingAction = -1;
            if(altCode != 541) {
                finishLoad();
            }
            dialogDirty = false;
        } else if(kind == 8) {
            finishLoad();
        }
    }

    private void setScreen(int newType, int newId) {
        GameEngine engine = canvas;
        canvas.spareCounter = 0;
        engine.keyFlags = 0;

        if(newId == 441) {
            subIndex = 1;
            current2 = 1;
        }

        if(sceneType == 1 && (screenId == 70 || screenId == 44)) {
            clearStack();
        }

        background2 = null;
        if(newType == 0) {
            isLoading = false;
            if(newId != 18) {
                background2 = (Image) canvas.getResource(30);
            }
        }

        isAnimating = false;
        if(!initialized) {
            if(sceneType != newType) {
                onScreenHide(sceneType);
            }
            handleScreenExit(sceneType, screenId);
        }
        if(sceneType != newType) {
            onScreenShow(newType);
        }

        if(!isLoading) {
            beginWait(readSignedField(newId));
        }

        if(newType != 3 && newType != 10) {
            cachedImage = null;
            dialogVisible = true;
            dirty = true;
            dialogCancelled = true;
        }

        prevScreenId = sceneType;
        altCode = screenId;
        sceneType = newType;
        screenId = newId;
        historyFull = true;
        subIndex = 0;
        dialogIndex = 0;
        setCameraFov(0);
        if(!AppTHQWWE09.restrictedMenu && screenId == 44) {
            subIndex = 2;
        }
        slots[74] = null;
        slots[75] = null;
        if(screenId == 180 || screenId == 65 || screenId == 408) {
            requestBlur();
        }
        if(newType == 2) {
            if(newId == 217) {
                stopSounds();
                cacheTime = GameEngine.elapsedMillis();

                background2 = (Image) canvas.getResource(161);
                finished = false;
                if(prevScreenId != 0) {
                    saveRecord();
                }
            }
        } else if(newType == 1) {
            hitConfirmed = false;
            hitPending = false;
            if(prevScreenId == 5) {
                loadImages();
            }

            resetSlots();
            pendingAction = -1;
            if(screenId == 180) {
                menuStartTime = System.currentTimeMillis();
            } else if(screenId == 175 || screenId == 126 || screenId == 131 || screenId == 121 ||
                    screenId == 136 || screenId == 141 || screenId == 166 || screenId == 112) {

                requestBlur();
                flagBits[6] = GameEngine.currentMode == 0;

            } else if(screenId == 65) {
                slots[34] = getSegmentBytes(54);
            }
            paused = false;
            state[229] = 0;

            if(newId == 44) {
                clearStack();
                if(altCode == 70) {
                    dirty2 = true;
                }
            } else if(newId == 161) {
                optionCount = 5;
                dialogIndex = keyRepeat;
                slots[35] = getSegmentBytes(itemLabelIds[dialogIndex]);
            } else if(newId == 146) {
                optionCount = 2;
                dialogIndex = active3 ? 1 : 0;
                slots[35] = active3 ? getSegmentBytes(52) : getSegmentBytes(53);
            } else if(newId == 151) {
                optionCount = 2;
                dialogIndex = GameEngine.currentMode;
                slots[35] = getSegmentBytes(90 + dialogIndex);
            } else if(newId == 156) {
                optionCount = 2;
                dialogIndex = needsRedraw ? 1 : 0;
                slots[35] = needsRedraw ? getSegmentBytes(52) : getSegmentBytes(53);
            } else if(newId == 70) {
                exitFlag = -1;
                if(altCode == 300) {
                    dirty2 = true;
                }
            } else if(newId == 126) {
                slots[55] = decodeText(83);
            } else if(newId == 121) {
                slots[55] = decodeText(82);
            }
        } else if(sceneType == 3) {
            GameEngine.timeBase = System.currentTimeMillis();
            GameEngine.resetTimers(false);

            if(newId == 269) {
                slots[55] = decodeText(83);
            } else if(newId == 264) {
                slots[55] = decodeText(82);
            } else if(screenId == 242) {
                hasPartner = active3 || paused3;
                isPremium = needsRedraw;
                mode = GameEngine.currentMode;
            }

            if(newId == 269 || newId == 264
                    || screenId == 274 || screenId == 279
                    || screenId == 284) {
                int fieldA = readFieldA(screenId);
                slots[48] = getSegmentBytes(fieldA);
            }

        } else if(newType == 8) {
            hitConfirmed = false;
            hitPending = false;
            setCameraFov(2);

            if(screenId == 555) {
                setNextState(4);
            } else if(newId != 510) {
                if(newId == 485) {
                    pendingScreen = 79;
                    pendingSub = 261;
                    slots[58] = new byte[11];
                    readName(activeSaveSlot, (byte[]) slots[58]);
                } else if(newId == 536) {
                    requestBlur();
                    pendingScreen = 83;
                    pendingSub = 261;
                    slots[58] = new byte[11];
                    readTag(activeSaveSlot, (byte[]) slots[58]);
                } else if(newId == 495) {
                    subIndex = getFlag(activeSaveSlot);
                } else if(newId == 531) {
                    current2 = getTier(activeSaveSlot);
                    eventRepeats = current2;
                }
            }

        } else if(newType == 7) {
            if(newId == 441) {
                elapsed = delayFrames;
                frameCount = count3;
                slots[80] = getSegmentBytes(levelSizes[delayFrames]);
                slots[81] = getSegmentBytes(lookupEntry(count3 * 57, cellValues, 524310));
                eventRepeats = 1;
            } else if(newId == 413) {
                slots[32] = getSegmentBytes(249);
                slots[34] = getSegmentBytes(readChildField(1));
                current2 = 1;
                subIndex = 1;
            } else if(screenId == 424) {
                menuFrames = readShortTable(0);
                releaseTexture(0);
                loadTextures();
                applyLoadout(menuFrames, 0);
            } else if(screenId == 429) {
                if (activeSlot == 0) {
                    menuDurations = readShortTable(1);
                } else {
                    menuDurations = readShortTable(0);
                }
                releaseTexture(1);
                applyLoadout(menuDurations, 1);
            } else if(screenId == 408) {
                slots[34] = getSegmentBytes(54);
            }

            if(newId == 434) {
                populateLabels();
            }
        } else if(newType == 10) {
            GameEngine.timeBase = System.currentTimeMillis();
            GameEngine.resetTimers(false);

            if(newId == 565) {
                refreshMenu();
            }
        } else if(newType == 6) {
            isAnimating = true;
            if(newId == 403) {
                setCameraFov(1);
                pendingAction = -1;
                animStartTime = System.currentTimeMillis();
                hitConfirmed = false;
                hitPending = false;
                dialogDirty = false;

            } else if(newId == 398 || newId == 383) {
                setCameraFov(3);
                if(!dialogDirty || newId == 383 || altCode == 383) {
                    reset();
                    updateAllSlots();
                    if(paused) {
                        resetSelection();
                    }

                    pendingAction = -1;
                    if(paused) {
                        comboCount = 0;
                    } else {
                        comboCount = 4;
                    }
                    busyTicks = 0;
                    countdownStart = System.currentTimeMillis();
                    dialogVisible = true;
                    dirty = true;
                    dialogCancelled = true;
                    resetSlots();
                    hitConfirmed = false;
                    hitPending = false;
                    updateCameraFollow();
                    camX = cursorA;
                    camY = cursorB;
                    camZ = cursorC;
                    hudMarginLeft = cursorD;
                    hudSpacing = cursorE;
                    hudFrame = cursorF;
                    updateCameraFollow();

                    if(exitFlag == 0) {
                        int value = 0;
                        if((value = readSmall3Minus1(choiceBase)) >= 0) {
                            state[227] = fadeStart + value;
                            if(state[227] > choiceMax) {
                                state[227] = choiceMax;
                            }
                        } else {
                            state[227] = choiceHighlight;
                        }
                    }
                    if(newId == 383 && !completedFlags[4]) {
                        populateLabels();
                    } else if(newId == 383 && completedFlags[4]) {
                        setScreen(6, 398);
                        return;
                    }

                }
                dialogDirty = true;
            } else if(newId == 388 && dialogDirty) {
                setCameraFov(1);
                setupSide(0);
                dialogDirty = false;
            } else if(newId == 393 && dialogDirty) {
                setCameraFov(1);
                setupSide(1);
                dialogDirty = false;
            } else {
                setCameraFov(1);
            }
        } else if(newType == 5) {
            hitConfirmed = false;
            hitPending = false;
            if (screenId == 329) {
                count = 0;

                if (totalScore >= 100000) {
                    count = 5;
                } else if (totalScore >= 90000) {
                    count = 4;
                } else if (totalScore >= 75000) {
                    count = 3;
                } else if (totalScore >= 55000) {
                    count = 2;
                } else if (totalScore >= 30000) {
                    count = 1;
                }

                slots[62] = getSegmentBytes(292);
                slots[63] = getSegmentBytes(282);
                slots[64] = getSegmentBytes(293);
                slots[60] = getSegmentBytes(286 + count);
                slots[61] = toPaddedBytes(totalScore);
                slots[56] = null;
                slots[56] = decodeText(140 + count);
            }
            else if (newId == 334) {
                slots[65] = getSegmentBytes(245);
                slots[66] = getSegmentBytes(246);
                slots[67] = getSegmentBytes(247);
                slots[69] = getSegmentBytes(244);
                slots[60] = toPaddedBytes(level);
                slots[61] = toPaddedBytes(count4);
                slots[62] = toPaddedBytes(barHeight);
                slots[56] = null;
                slots[56] = buildChampionshipLabel();
            }
            else if(newId == 339) {
                slots[32] = getSegmentBytes(249);
                slots[34] = getSegmentBytes(readChildField(1));
                current2 = 1;
                subIndex = 1;
            } else if(newId == 300) {
                byte[] label = getSegmentBytes(282);
                byte[] score = toPaddedBytes(totalScore);
                slots[74] = concat(label, score);
                slots[75] = null;
                clearStack();
            } else if(newId == 357) {
                subIndex = 8;
            }
        }

        prevItemCount = countdown;
        countdown = getChildCount(screenId);
        itemProgress = 0;
        actionEnabled = new int[countdown];
        actionVisible = new int[countdown];
        for(int i = 0; i < countdown; i++) {
            actionEnabled[i] = 0;
            actionVisible[i] = 1;
        }
        altItemCount = charSpacing;
        charSpacing = getChildCount(screenId);

        if(newType == 7) {
            setCameraFov(2);
            if(screenId != 424 && screenId != 429) {
                if(newId == 434 && altCode == 441) {
                    subIndex = 1;
                    current2 = 1;
                }
            } else {
                altItemCount = charSpacing;
                charSpacing = altCount + altLimit + drawOffsetX;
                current2 = 0;
                if(AppTHQWWE09.restrictedMenu) {
                    charSpacing = 2;
                }
                if(screenId == 429) {
                    charSpacing--;
                }
                if(screenId == 429 && activeSlot == 0) {
                    slots[34] = readPackedBytesA(1);
                } else {
                    slots[34] = readPackedBytesA(0);
                }
                slots[32] = getSegmentBytes(249);
            }
        } else if(newType == 8) {
            setCameraFov(2);
            if(screenId == 448) {
                altItemCount = charSpacing;
                charSpacing = drawOffsetX + 1;
                slots[32] = getSegmentBytes(249);
                current2 = 0;
                if(current2 == 0) {
                    slots[34] = getSegmentBytes(43);
                } else {
                    slots[34] = new byte[11];
                    readName(-current2, (byte[]) slots[34]);
                }
            } else if(newId == 471) {
                altItemCount = charSpacing;
                charSpacing = drawOffsetX;
                slots[32] = getSegmentBytes(285);
                slots[34] = new byte[11];
                readName(-(current2 + 1), (byte[]) slots[34]);
            } else if(newId == 531) {
                altItemCount = charSpacing;
                charSpacing = altCount + altLimit;
                slots[34] = getSegmentBytes(choiceIds[current2]);
            } else if(newId == 541) {
                baseX = 0;
                charSpacing = 4;
                if (!dirty2 && !hasSavedGame) {
                    current2 = 0;
                } else {
                    current2 = charSpacing - 1;
                }

                activeLabels = menuLabelsA;
                nextAction = 8;
                nextScreen = 548;
                slots[34] = getSegmentBytes(activeLabels[current2]);
            } else if(newId == 548) {
                baseX = 1;
                charSpacing = 6;
                if (!dirty2 && !hasSavedGame) {
                    current2 = 0;
                } else {
                    current2 = charSpacing - 1;
                }

                subIndex = 0;
                activeLabels = menuLabelsB;
                if(exitFlag == 0) {
                    activeSlot = activeSaveSlot;
                    nextAction = 5;
                    nextScreen = 350;
                } else {
                    nextAction = 1;
                    nextScreen = 70;
                }
                slots[34] = getSegmentBytes(activeLabels[current2]);
            } else if(newId == 510 || newId == 357) {
                subIndex = 8;
            }
        }

        int actionId;
        if((actionId = readFieldB(screenId)) == 511) {
            actionId = -1;
        }
        enterState(actionId);
        selectIndex(subIndex);

        dirty2 = false;
        initialized = false;

        System.gc();
    }

    private void activateSelection() {
        syncState();
        int index = popPacked();
        int type = unpackHigh(index);
        int id = unpackMid(index);
        int sub = unpackLow(index);
        setScreen(type, id);
        selectIndex(sub);
    }

    // screen header word: bits 12-21 hold the number of children
    private int getChildCount(int index) {
        return (itemFlags[index] & 0x3FF000) >>> 12;
    }

    private int countEnabledChildren(int index) {
        int enabled = 0;
        int children = getChildCount(index);
        for(int i = 0; i < children; i++) {
            if(isChildEnabled(index, i)) {
                enabled++;
            }
        }
        return enabled;
    }

    private int getSlotLevel(int index) {
        return (itemFlags[index] & 0xF00) >>> 8;
    }

    private int getSlotRow(int index) {
        return (itemFlags[index] & 0xF0) >>> 4;
    }

    private int getSlotColumn(int index) {
        return itemFlags[index] & 0x0F;
    }

    // the top bit of a child's word marks it enabled; screen 289 keeps its children elsewhere
    private boolean isChildEnabled(int index, int child) {
        if(screenId == 289) {
            if ((itemFlags[294 + (child - 1) * 2] & 0x80000000) != 0 || child == 0) {
                return true;
            } else {
                return false;
            }
        } else {
            if((itemFlags[index + 3 + child * 2] & 0x80000000) != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    private void setEnabledBit(int index, boolean enabled) {
        itemFlags[index] = (itemFlags[index] & 0x7FFFFFFF) | (enabled ? 0x80000000 : 0x00000000);
    }

    private int getChildBase() {
        return screenId + (subIndex * 2) + 3;
    }

    private int getTargetId(int index) {
        return (itemFlags[index] & 0xFFC00000) >> 22;
    }

    // magnitude in bits 20-29, bit 30 set means positive
    private int getChildValue(int index, int child) {
        return ((itemFlags[index + 3 + child * 2] & 0x3FF00000) >>> 20) *
                ((itemFlags[index + 3 + child * 2] & 0x40000000) == 0 ? -1 : 1);
    }

    private int getSignedValueA(int index) {
        return ((itemFlags[index + 1] & 0x7FC00000) >>> 22) *
                ((itemFlags[index + 1] & 0x80000000) == 0 ? -1 : 1);
    }

    private int getSignedValueB(int index) {
        return ((itemFlags[index + 1] & 0x1FF000) >>> 12) *
                ((itemFlags[index + 1] & 0x200000) == 0 ? -1 : 1);
    }

    private int getSignedValueC(int index) {
        return ((itemFlags[index + 1] & 0x7FC) >>> 2) *
                ((itemFlags[index + 1] & 0x800) == 0 ? -1 : 1);
    }

    private int getChildNibbleA(int index, int child) {
        return (itemFlags[index + 3 + child * 2] & 0xF0000) >>> 16;
    }

    private int getChildNibbleB(int index, int child) {
        return (itemFlags[index + 3 + child * 2] & 0xF000) >>> 12;
    }

    private int getChildNibbleC(int index, int child) {
        return (itemFlags[index + 3 + child * 2] & 0xF00) >>> 8;
    }

    private int getChildNibbleD(int index, int child) {
        return (itemFlags[index + 3 + child * 2] & 0xF0) >>> 4;
    }

    private int getChildNibbleE(int index, int child) {
        return itemFlags[index + 3 + child * 2] & 0x0F;
    }

    private int processKeyAction(int key) {
        int result = 0;
        if(isLoading) {
            if(key == GameEngine.keyGameB || key == GameEngine.keyGameC) {
                expired = true;
            }
        } else if(disabled) {
            handleDisabledInput();
        } else {
            if(key == GameEngine.keyGameA) {
                result = getSlotLevel(screenId);
                beginSelection(1);
            } else if(key == GameEngine.keyGameB) {
                result = getSlotRow(screenId);
                beginSelection(2);
            } else if(key == GameEngine.keyGameC) {
                result = getSlotColumn(screenId);
            } else if(key == GameEngine.keyLeft) {
                result = getChildNibbleA(screenId, this.subIndex);
            } else if(key == GameEngine.keyRight) {
                result = getChildNibbleC(screenId, this.subIndex);
            } else if(key == GameEngine.keyUp) {
                result = getChildNibbleB(screenId, this.subIndex);
            } else if(key == GameEngine.keyDown) {
                result = getChildNibbleD(screenId, this.subIndex);
            } else if(key == GameEngine.keyFire) {
                result = getChildNibbleE(screenId, this.subIndex);
            }

            dirty2 = false;
            if(result == 3) {
                if(screenId == 208) {
                    setScreen(1, 44);
                    return result;
                }

                activateSelection();
            } else if(result == 9) {
                openHelp();
            } else if(result == 1) {
                // move to the next enabled child
                int prev = subIndex;
                subIndex++;
                if(subIndex >= countdown) {
                    subIndex = 0;
                }
                if(sceneType == 4) {
                    if(subIndex > countEnabledChildren(289) - 1) {
                        subIndex = 0;
                    }
                } else {
                    while(!isChildEnabled(screenId, subIndex) && subIndex != prev && screenId != 289) {
                        subIndex++;
                        if(subIndex >= countdown) {
                            subIndex = 0;
                        }
                    }
                }
                selectIndex(subIndex);
                handleFireAction();
            } else if(result == 2) {
                // move to the previous enabled child
                int prev = subIndex;
                subIndex--;
                if(subIndex < 0) {
                    if(sceneType == 4) {
                        subIndex = countEnabledChildren(289) - 1;
                    } else {
                        subIndex = countdown - 1;
                    }
                }
                while(!isChildEnabled(screenId, subIndex) && subIndex != prev && screenId != 289) {
                    subIndex--;
                    if(subIndex < 0) {
                        subIndex = countdown - 1;
                    }
                }
                selectIndex(subIndex);
                handleBackAction();
            } else if(result == 8) {
                if(key == GameEngine.keyGameA || key == GameEngine.keyFire || key == GameEngine.key5) {
                    if(screenId == 44 && subIndex == itemTotal - 2) {
                        if(AppTHQWWE09.useHostAction) {
                            canvas.host.activate();
                        } else {
                            AppTHQWWE09.request(AppTHQWWE09.targets[keyRepeat]);
                        }
                        return result;
                    } else if(screenId == 208 && subIndex == 1) {
                        setScreen(1, 44);
                        AppTHQWWE09.request(AppTHQWWE09.defaultTarget);
                        return result;
                    } else if(screenId == 194 && subIndex == 1) {
                        activateSelection();
                        AppTHQWWE09.request(AppTHQWWE09.defaultTarget);
                        return result;
                    }
                }

                if(isChildEnabled(screenId, subIndex) || sceneType == 4) {
                    // 511 / 1023 mark "no target" for header and child links
                    int sign = 0x1FF;

                    int value;
                    if(key == GameEngine.keyGameA) {
                        value = getSignedValueA(screenId);
                    } else if(key == GameEngine.keyGameB) {
                        if(screenId == 44 && subIndex == itemTotal - 1) {
                            return result;
                        }
                        value = getSignedValueB(screenId);
                    } else if(key == GameEngine.keyGameC) {
                        value = getSignedValueC(screenId);
                    } else {
                        value = getChildValue(screenId, subIndex);
                        sign = 0x3FF;
                        handleSelection();
                    }

                    if(sign == 0x1FF && value == sign) {
                        if(processKeyAction(GameEngine.keyFire) != 0) {
                            return result;
                        }
                        sign = 0x3FF;
                        value = getChildValue(screenId, subIndex);
                        handleSelection();
                    }

                    if(value != sign) {
                        int nextType = getTargetId(value);
                        int nextId = value;
                        setScreen(nextType, nextId);
                        int prev = subIndex;
                        int childCount = countEnabledChildren(nextId);
                        while(!isChildEnabled(nextId, prev) && prev < childCount) {
                            prev++;
                        }
                        if(prev >= childCount) {
                            prev = 0;
                        }
                        selectIndex(prev);
                    }
                }
            } else if(result >= 4 && result <= 7) {
                handleNavigation(result);
            }
        }

        // never leave the cursor on a disabled child
        if(!isChildEnabled(screenId, subIndex) && screenId != 289) {
            int prev = subIndex;
            subIndex++;
            if(subIndex >= countdown) {
                subIndex = 0;
            }
            while(!isChildEnabled(screenId, subIndex) && subIndex != prev) {
                subIndex++;
                if(subIndex >= countdown) {
                    subIndex = 0;
                }
            }
            selectIndex(subIndex);
        }
        return result;
    }

}
