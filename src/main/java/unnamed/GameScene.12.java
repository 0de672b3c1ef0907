package unnamed;

import java.io.DataInputStream;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Mesh;

/**
 * Game state: menus, screens, save slots and the 3D scene.
 */
public final class GameScene {
    public GameEngine canvas;
    public boolean helpOpened;
    public int frameCounter;
    public Image overlayImage;
    public boolean soundRequested = false;
    public boolean soundEnabled = false;
    public boolean vibrationEnabled;
    public int pendingSelection = -1;
    public int keyCursor;
    public int nameCursor;
    public int keyRows;
    public int keyColumns;
    public int lastKeyCursor;
    public int displayOffset;
    public int[] statMinimums;
    public int selectedOption;
    public int[] optionValues = {4, 9, 14, 19};
    public Image[] iconImages;
    public Image backgroundImage;
    public Image frameImage;
    public int firstChoice;
    public int secondChoice;
    public int modeValue;
    public int appliedOptionB;
    public int chosenOptionB;
    public int itemCount;
    public int appliedOptionA;
    public int chosenOptionA;
    public Image dialogImage;
    public byte[] dataBuffer;
    public int dataOffset;
    public int tickCount;
    public int startIndex = 0;
    public int stepSize = 1;
    public int animFrame = 0;
    public int animTimer = 0;
    public Vector entries;
    public float cameraAngle = 180.0F;
    public DataInputStream input;
    public int[] flags;
    public int[] bonusValues;
    public int[] limitValues;
    public int[] modelIds = new int[12];
    public int[] textureIds = new int[12];
    public boolean[] slotLoaded = new boolean[12];
    public int[] menuStates = new int[4];
    public int[] itemIds;
    public int[] textIds;
    public int[] entryTypes;
    public int entryTotal;
    public int[] coordinateTable;
    public int[] modeCounts = new int[2];
    public boolean busy = false;
    public boolean needUpdate;
    public Image logoImage;
    public Mesh[] meshes;
    public Group sceneGroup = new Group();
    public Camera camera = new Camera();
    public int cameraStep = 0;
    public int cameraDistance = 48;
    public int drawCount;
    public int focusIndex = -1;
    public float[] colorValues = new float[4];
    public int lineCount;
    public int scrollPos;
    public int visibleLines;
    public int type2;
    public int type4;
    public int itemIndex;
    public int optionValue;
    public int optionCount;
    public Object[] texts;
    public int SVmaxValue;
    public int listSize;
    public int savedListSize;
    public int listIndex;
    public int previousListIndex;
    public long lastInputTime;
    public int[] rowTimers;
    public int[] rowStates;
    private int hintIndex;
    private int[] tierTextIds = {186, 187, 188, 189, 190, 191, 192, 193, 194, 195, 196};
    private int builtInCount = 5;
    private int extraCount = 6;
    public int playMode;
    private int stepIndex;
    private int stepCount;
    private int entryType;
    private int entrySize;
    private int currentEntryType;
    private int entryIndex;
    private boolean[] hintShown;
    private boolean[] unlocked;
    private int activeSlot;
    private boolean hintActive;
    public int flagCount;
    public boolean[] stateFlags;
    public short[] firstShorts = new short[14];
    public short[] secondShorts = new short[14];
    public int itemLimit = 8;
    public boolean newGame = false;
    public boolean started;
    public int currentSlot;
    public int points;
    public int slotCount;
    public int backupSlot;
    public byte[] backupRecord;
    public int slotShortsId;
    public short[] slotShorts = new short[14];
    public boolean exitChosen;
    public static final int[] variantTextIds;
    public int variant = 0;
    public static final int[] optionATextIds;
    public int[] stepTextIds;
    public int nextScreenId;
    public int nextScreenGroup;
    public int menuStateId;
    public boolean goingBack;
    public boolean animating;
    public boolean hasPending;

    private void applyNextSelection() {
        beginSelection(4);
        if (type2 == 5) {
            if (type4 == 339) {
                texts[34] = getFSFB(findMatchingId(listIndex));
                return;
            }
        } else if (type2 == 7) {
            if (type4 == 413) {
                texts[34] = getFSFB(findMatchingId(listIndex));
                return;
            }
        } else if (type4 == 485 || type4 == 536) {
            byte[] name = (byte[]) texts[58];
            if (type4 == 485) {
                if (containsLetter(name, 0, name.length)) {
                    setScreen(8, 495);
                    return;
                }
                setScreen(8, 490);
                return;
            }
            if (type4 == 536) {
                if (containsLetter(name, 0, name.length)) {
                    setScreen(8, 541);
                    return;
                }
                setScreen(8, 490);
            }
        }
    }

    private void applyPreviousSelection() {
        beginSelection(3);
        if (type2 == 5) {
            if (type4 == 339) {
                texts[34] = getFSFB(findMatchingId(listIndex));
                return;
            }
        } else if (type2 == 7 && type4 == 413) {
            texts[34] = getFSFB(findMatchingId(listIndex));
        }
    }

    private void handleNavigation(int key) {
        lastInputTime = System.currentTimeMillis();
        if (key != 4 && key != 5) {
            if (key == 6 || key == 7) {
                int direction = 5;
                int step = -1;
                int value = this.optionValue;
                int limit = 0;
                int wrapValue = optionCount - 1;
                int checkLower = 1;
                int reserved = 0;
                int isLeft = 1;
                if (key == 7) {
                    direction = 6;
                    step = 1;
                    checkLower = 0;
                    limit = optionCount - 1;
                    wrapValue = 0;
                    isLeft = 0;
                }
                beginSelection(direction);
                if (SVmaxValue == 140) {
                    byte[] keys = (byte[]) texts[57];
                    int lastKey = 0;
                    if (keys != null) {
                        lastKey = keys.length - 1;
                    }
                    // -2 is the keyboard's confirm key
                    if (keyCursor == -2) {
                        if (isLeft != 0) {
                            value = 1;
                            wrapValue = 1;
                        } else {
                            wrapValue = 38;
                            value = 38;
                        }
                        limit = -2;
                    } else {
                        value = keyCursor;
                        limit = isLeft != 0 ? 0 : lastKey + 1;
                        wrapValue = isLeft != 0 ? lastKey + 1 : 0;
                    }
                } else if (SVmaxValue == 250) {
                    if (itemIndex < 8) {
                        value = getByteAt(activeSlot, 26 + itemIndex);
                        wrapValue = limit = isLeft != 0 ? 0 : 100;
                    }
                } else if (SVmaxValue == 156) {
                    if (itemIndex < 8) {
                        value = getByteAt(currentSlot, 26 + itemIndex);
                        wrapValue = limit = isLeft != 0 ? 0 : 100;
                    }
                } else if (SVmaxValue == 289) {
                    if (itemIndex == 0) {
                        value = soundEnabled ? 1 : 0;
                    } else if (itemIndex == 1) {
                        value = vibrationEnabled ? 1 : 0;
                    } else if (itemIndex == 2) {
                        value = GameEngine.currentMode;
                    }
                    limit = isLeft != 0 ? 0 : 1;
                    wrapValue = isLeft != 0 ? 1 : 0;
                }
                int next = value + step;
                int outOfRange;
                if (checkLower != 0) {
                    outOfRange = next < limit ? 1 : 0;
                } else {
                    outOfRange = next > limit ? 1 : 0;
                }
                if (outOfRange != 0) {
                    next = wrapValue;
                }
                if (SVmaxValue == 140) {
                    keyCursor = next;
                } else if (SVmaxValue == 156) {
                    if (itemIndex < 32) {
                        if (getByteAt(currentSlot, 26 + itemIndex) != 0 && (getByteAt(currentSlot, 26 + itemIndex) != 100 || step < 0) && next >= statMinimums[itemIndex]) {
                            points -= step;
                        }
                        setByteAt(currentSlot, 26 + itemIndex, next);
                        if (points < 0) {
                            points = 0;
                            setByteAt(currentSlot, 26 + itemIndex, --next);
                        }
                        if (next < statMinimums[itemIndex]) {
                            setByteAt(currentSlot, 26 + itemIndex, ++next);
                        }
                        buildSummary(currentSlot);
                    }
                } else if (SVmaxValue == 250) {
                    if (itemIndex < 32) {
                        if (getByteAt(activeSlot, 26 + itemIndex) != 0 && (getByteAt(activeSlot, 26 + itemIndex) != 100 || step < 0) && next >= statMinimums[itemIndex]) {
                            points -= step;
                        }
                        setByteAt(activeSlot, 26 + itemIndex, next);
                        if (points < 0) {
                            points = 0;
                            setByteAt(activeSlot, 26 + itemIndex, --next);
                        }
                        if (next < statMinimums[itemIndex]) {
                            setByteAt(activeSlot, 26 + itemIndex, ++next);
                        }
                        buildSummary(activeSlot);
                    }
                } else {
                    this.optionValue = next;
                }
                if (SVmaxValue == 366 && (!hasPending || !animating)) {
                    cycleOption(key);
                }
            }
        } else {
            int current = 0;
            int wrapValue = 0;
            int limit = 0;
            int step = 1;
            int direction = 4;
            int checkLower = 0;
            int reserved = 0;
            int isUp = 0;
            if (key == 4) {
                direction = 3;
                step = -1;
                checkLower = 1;
                isUp = 1;
            }
            beginSelection(direction);
            if (SVmaxValue != 19 && SVmaxValue != 88 && SVmaxValue != 328) {
                if (SVmaxValue != 69 && type4 != 531) {
                    if (SVmaxValue == 140) {
                        current = keyCursor;
                        if (keyCursor == -2) {
                            limit = -2;
                            if (isUp != 0) {
                                if (lastKeyCursor < keyColumns) {
                                    wrapValue = 32;
                                } else {
                                    wrapValue = lastKeyCursor;
                                }
                            } else if (lastKeyCursor < keyColumns) {
                                wrapValue = lastKeyCursor;
                            } else {
                                wrapValue = 6;
                            }
                        } else {
                            int column = keyCursor % keyColumns;
                            limit = isUp != 0 ? column : column + keyColumns * (keyRows - 1);
                            wrapValue = isUp != 0 ? -2 : -2;
                            step = isUp != 0 ? -keyColumns : keyColumns;
                        }
                    } else if (SVmaxValue == 195) {
                        current = itemIndex;
                        limit = isUp != 0 ? 0 : itemLimit - 1;
                        wrapValue = isUp != 0 ? itemLimit - 1 : 0;
                    }
                } else {
                    current = this.listIndex;
                    limit = isUp != 0 ? 0 : listSize - 1;
                    wrapValue = isUp != 0 ? listSize - 1 : 0;
                }
            } else {
                current = scrollPos;
                int maxScroll = lineCount - visibleLines;
                limit = isUp != 0 ? 0 : maxScroll < 0 ? 0 : maxScroll;
                wrapValue = isUp != 0 ? 0 : maxScroll < 0 ? 0 : maxScroll;
            }
            int next = current + step;
            int outOfRange;
            if (checkLower != 0) {
                outOfRange = next < limit ? 1 : 0;
            } else {
                outOfRange = next > limit ? 1 : 0;
            }
            if (outOfRange != 0) {
                next = wrapValue;
            }
            if (SVmaxValue != 19 && SVmaxValue != 88 && SVmaxValue != 328) {
                if (SVmaxValue != 69 && type4 != 531) {
                    if (SVmaxValue == 140) {
                        if (keyCursor != -2) {
                            lastKeyCursor = keyCursor;
                        }
                        keyCursor = next;
                    } else {
                        selectIndex(next);
                    }
                } else {
                    previousListIndex = this.listIndex;
                    this.listIndex = next;
                    if (type4 == 531) {
                        texts[34] = getFSFB(tierTextIds[this.listIndex]);
                    } else if (type4 == 471) {
                        texts[34] = new byte[11];
                        readName(-(this.listIndex + 1), (byte[]) texts[34]);
                    }
                }
            } else {
                scrollPos = next;
            }
        }
        if (SVmaxValue == 69) {
            if (type2 == 7) {
                int entry = this.listIndex;
                if (entry >= 11 && type4 == 424) {
                    entry = -entry - 1 + 11;
                } else if (entry >= 10 && type4 == 429) {
                    entry = -entry - 2 + 11;
                }
                if (type4 == 429) {
                    // the second pick skips the entry taken by the first
                    if (entry >= firstChoice && firstChoice >= 0) {
                        entry++;
                    } else if (entry <= firstChoice && firstChoice < 0) {
                        entry--;
                    }
                }
                if (type4 == 424) {
                    firstShorts = readShorts(entry);
                    splitNumberIntegerC(firstShorts, 0);
                } else if (type4 == 429) {
                    secondShorts = readShorts(entry);
                    splitNumberIntegerC(secondShorts, 1);
                }
                if (type4 != 424 && type4 != 429) {
                    if (type2 == 7 && type4 == 413) {
                        texts[34] = getFSFB(findMatchingId(this.listIndex));
                    }
                    return;
                }
                int presetTotal = builtInCount + extraCount;
                if (this.listIndex >= presetTotal) {
                    texts[34] = new byte[11];
                    readName(entry, (byte[]) texts[34]);
                } else {
                    texts[34] = getPresetName(entry);
                }
                return;
            }
            if (type2 == 8) {
                if (type4 == 448) {
                    if (this.listIndex == 0) {
                        texts[34] = getFSFB(43);
                        for (int i = 0; i < slotShorts.length; i++) {
                            slotShorts[i] = 0;
                        }
                        return;
                    }
                    texts[34] = new byte[11];
                    readName(-this.listIndex, (byte[]) texts[34]);
                    slotShorts = readShorts(-this.listIndex);
                    slotShortsId = -this.listIndex;
                    splitNumberIntegerC(slotShorts, 0);
                    return;
                }
            } else if (type4 == 531) {
                return;
            }
        } else if (type2 == 5) {
            if (type4 == 339) {
                texts[34] = getFSFB(findMatchingId(this.listIndex));
                return;
            }
        } else {
            if (type4 == 548 || type4 == 541) {
                initializeMenuState(menuStateId, this.listIndex);
                return;
            }
            if (SVmaxValue == 46) {
                if (type2 == 1) {
                    if (type4 == 146 || type4 == 156) {
                        texts[35] = this.optionValue == 1 ? getFSFB(52) : getFSFB(53);
                        return;
                    }
                    if (type4 == 151) {
                        texts[35] = getFSFB(90 + this.optionValue);
                        return;
                    }
                    if (type4 == 161) {
                        texts[35] = getFSFB(variantTextIds[this.optionValue]);
                        return;
                    }
                }
            } else if (SVmaxValue == 338) {
                if (type2 == 7 && type4 == 441) {
                    rowTimers[itemIndex] = 0;
                    rowStates[itemIndex] = 1;
                    if (itemIndex == 0) {
                        chosenOptionA = this.optionValue;
                        texts[80] = getFSFB(optionATextIds[chosenOptionA]);
                        return;
                    }
                    if (itemIndex == 1) {
                        chosenOptionB = this.optionValue;
                        texts[81] = getFSFB(readCoordinateString(this.optionValue * 57, coordinateTable, 524310));
                        return;
                    }
                }
            } else if (type2 == 10) {
                if (type4 == 565) {
                    handleMenuKey(itemIndex, key);
                    return;
                }
            } else if (SVmaxValue == 289) {
                if (itemIndex == 0) {
                    soundEnabled = soundRequested = this.optionValue == 1;
                } else if (itemIndex == 1) {
                    vibrationEnabled = this.optionValue == 1;
                } else if (itemIndex == 2) {
                    stateFlags[6] = GameEngine.setMode(this.optionValue);
                }
                rowTimers[0] = 0;
                rowStates[0] = 1;
                texts[60] = soundEnabled ? getFSFB(52) : getFSFB(53);
                texts[61] = vibrationEnabled ? getFSFB(52) : getFSFB(53);
                texts[80] = GameEngine.currentMode == 1 ? getFSFB(91) : getFSFB(90);
            }
        }
    }

    private void handleSelection() {
        int childId = getChildBase();
        if (SVmaxValue == 140) {
            byte[] keys = (byte[]) texts[57];
            byte[] name = (byte[]) texts[58];
            int lastKey = 0;
            if (keys != null) {
                lastKey = keys.length - 1;
            }
            if (keyCursor == lastKey + 1) {
                // delete
                if (name[nameCursor] != 0 && nameCursor == 9) {
                    name[nameCursor] = 0;
                } else {
                    nameCursor--;
                    if (nameCursor < 0) {
                        nameCursor = 0;
                    }
                }
                if (name != null) {
                    name[nameCursor] = 0;
                }
            } else if (keyCursor == -2) {
                // confirm
                if (type2 == 8) {
                    if (type4 == 485) {
                        if (containsLetter(name, 0, name.length)) {
                            // drop trailing spaces
                            for (int i = name.length - 1; i >= 0 && (name[i] == 32 || name[i] == 0); i--) {
                                name[i] = 0;
                            }
                            writeName(currentSlot, name);
                            setScreen(8, 495);
                        } else {
                            setScreen(8, 490);
                        }
                    } else if (type4 == 536) {
                        if (containsLetter(name, 0, name.length)) {
                            setScreen(8, 541);
                        } else {
                            setScreen(8, 490);
                        }
                    }
                }
            } else if (keys != null) {
                name[nameCursor] = keys[keyCursor];
                nameCursor++;
                if (nameCursor > 9) {
                    nameCursor = 9;
                }
            }
            if (type4 == 485) {
                writeName(currentSlot, name);
                return;
            }
            if (type4 == 536) {
                writeTag(currentSlot, name);
            }
            return;
        }
        if (SVmaxValue == 366) {
            if ((canvas.keyFlags & GameEngine.layerMask1) > 0) {
                listIndex++;
                itemIndex = 0;
            } else if ((canvas.keyFlags & 0x40) > 0) {
                listIndex--;
                itemIndex = 0;
            } else if ((canvas.keyFlags & GameEngine.layerMask0) > 0) {
                itemIndex++;
                if (itemIndex >= countEnabledChildren(type4)) {
                    listIndex++;
                    itemIndex = 0;
                }
            }
            if (listIndex < 0) {
                goingBack = true;
                activateSelection();
                goingBack = false;
                return;
            }
            if (listIndex >= listSize) {
                if (type2 == 8 && type4 == 548 && -currentSlot > slotCount) {
                    slotCount++;
                    listIndex = -currentSlot;
                }
                setScreen(nextScreenGroup, nextScreenId);
                return;
            }
            texts[34] = getFSFB(stepTextIds[listIndex]);
            initializeMenuState(menuStateId, listIndex);
            return;
        }
        if (type2 == 7) {
            int presetTotal = builtInCount + extraCount;
            if (type4 == 424) {
                releaseTexture(0);
                firstChoice = listIndex;
                if (listIndex >= presetTotal) {
                    firstChoice = presetTotal - listIndex - 1;
                }
                firstShorts = readShorts(firstChoice);
                loadModel(firstChoice, 0);
                loadTextures(firstChoice, 0);
                splitNumberIntegerC(firstShorts, 0);
            } else if (type4 == 429) {
                releaseTexture(1);
                secondChoice = listIndex;
                if (listIndex >= presetTotal - 1) {
                    secondChoice = presetTotal - listIndex - 2;
                }
                if (secondChoice >= firstChoice && firstChoice >= 0) {
                    secondChoice++;
                } else if (secondChoice <= firstChoice && firstChoice < 0) {
                    secondChoice--;
                }
                secondShorts = readShorts(secondChoice);
                loadModel(secondChoice, 1);
                loadTextures(secondChoice, 1);
                splitNumberIntegerC(secondShorts, 1);
                appliedOptionB = 0;
                appliedOptionA = 0;
            } else if (type4 == 441) {
                int done = 0;
                if ((canvas.keyFlags & GameEngine.layerMask1) > 0) {
                    done = 1;
                } else if ((canvas.keyFlags & GameEngine.layerMask0) > 0) {
                    if (itemIndex == 0) {
                        selectIndex(++itemIndex);
                    } else {
                        done = 1;
                    }
                }
                if (done != 0) {
                    appliedOptionA = chosenOptionA;
                    appliedOptionB = chosenOptionB;
                    activateSelection();
                }
            } else if (type4 == 413) {
                selectedOption = optionValues[listIndex];
            }
            if (childId == 439) {
                playMode = 1;
            }
            return;
        }
        if (type2 == 5) {
            if (type4 == 329) {
                updateMinimapText();
                activeSlot = 0;
                return;
            }
            if (type4 == 357) {
                if (childId != 376) {
                    selectIndex(++itemIndex);
                    return;
                }
                if (points > 0) {
                    distribute(activeSlot);
                    return;
                }
                advanceStep();
                if (stepIndex >= stepCount) {
                    advanceBranch();
                    return;
                }
            } else {
                if (type4 == 339) {
                    activeSlot = currentSlot;
                    entryIndex = listIndex;
                    entryType = readEntryType(entryIndex);
                    entrySize = readEntrySize(entryIndex);
                    currentEntryType = entryType;
                    return;
                }
                if (type4 == 311) {
                    if (childId == 316) {
                        prepareMode(2);
                        updateMap();
                        activateSelection();
                        return;
                    }
                } else if (type4 == 350) {
                    if (childId == 353) {
                        setKind(activeSlot < 0 ? activeSlot : currentSlot, 0);
                        return;
                    }
                    if (childId == 355) {
                        setKind(activeSlot < 0 ? activeSlot : currentSlot, 1);
                        return;
                    }
                }
            }
        } else if (type2 == 1) {
            if (type4 == 146) {
                soundEnabled = soundRequested = optionValue == 1;
                activateSelection();
                return;
            }
            if (type4 == 156) {
                vibrationEnabled = optionValue == 1;
                vibrate(250);
                activateSelection();
                return;
            }
            if (type4 == 161) {
                variant = optionValue;
                applyVariant(variant);
                selectVariant(variant);
                activateSelection();
                return;
            }
            if (type4 == 151) {
                stateFlags[6] = GameEngine.setMode(optionValue);
                activateSelection();
                return;
            }
            if (type4 == 70) {
                if (childId == 73) {
                    resetProgress();
                    setScreen(8, 555);
                    playMode = 0;
                }
                exitChosen = childId == 73;
                return;
            }
            if (type4 == 79) {
                if (childId == 82) {
                    playMode = 1;
                    newGame = true;
                    started = true;
                    firstChoice = activeSlot;
                    if (activeSlot == 0) {
                        firstChoice = -1;
                    }
                    secondChoice = 0;
                    flags[229] = 1;
                    stateFlags[6] = GameEngine.currentMode == 0;
                    return;
                }
            } else if (type4 == 112 && childId == 117) {
                handleExtraItem();
                return;
            }
        } else if (type2 == 8) {
            if (type4 == 510) {
                if (childId == 529) {
                    if (points > 0) {
                        distribute(currentSlot);
                        return;
                    }
                    setScreen(8, 531);
                    return;
                }
                selectIndex(++itemIndex);
                return;
            }
            if (type4 == 448) {
                currentSlot = -listIndex;
                backupRecord = null;
                statMinimums = new int[8];
                if (listIndex == 0) {
                    if (slotCount >= 3) {
                        currentSlot = -slotCount;
                        slotCount = 3;
                        setScreen(8, 453);
                        return;
                    }
                    if (slotCount + 1 <= 3) {
                        currentSlot = -(slotCount + 1);
                        clearRecord(currentSlot);
                        loadStats(currentSlot, 0);
                        for (int i = 0; i < 8; i++) {
                            statMinimums[i] = 1;
                            setByteAt(currentSlot, 26 + i, 1);
                        }
                        points = 300;
                        distribute(currentSlot);
                    }
                } else {
                    backupRecord = new byte[62];
                    backupSlot = currentSlot;
                    readRecord(backupSlot, backupRecord);
                    for (int i = 0; i < 8; i++) {
                        statMinimums[i] = getByteAt(currentSlot, 26 + i);
                    }
                }
                if (playMode == 0 && listIndex > 0) {
                    firstChoice = currentSlot;
                    setScreen(5, 350);
                    return;
                }
                setScreen(8, 485);
                return;
            }
            if (type4 == 471) {
                currentSlot = listIndex;
                return;
            }
            if (type4 == 462) {
                slotCount--;
                // move the later slots down one place
                if (currentSlot < 2) {
                    for (int slot = currentSlot + 1; slot < 3; slot++) {
                        byte[] record = new byte[62];
                        readRecord(-(slot + 1), record);
                        writeRecord(-slot, record);
                    }
                }
                if (activeSlot == currentSlot) {
                    activeSlot = 0;
                }
                listIndex = 0;
                currentSlot = 0;
                setScreen(8, 448);
                return;
            }
            if (type4 == 495) {
                setFlag(currentSlot, itemIndex);
                return;
            }
            if (type4 == 531) {
                setTier(currentSlot, listIndex);
                return;
            }
            if (type4 == 476 && childId == 481) {
                if (backupRecord != null) {
                    writeRecord(backupSlot, backupRecord);
                    return;
                }
                savedListSize = listSize;
                listSize = slotCount;
                currentSlot = 0;
                listIndex = 0;
                return;
            }
        } else if (type2 == 10) {
            if (type4 == 565) {
                handleMenuKey(itemIndex, 8);
                return;
            }
        } else if (type2 == 0) {
            if (type4 == 32) {
                soundEnabled = soundRequested = itemIndex != 0;
                return;
            }
            if (type4 == 0) {
                variant = itemIndex;
                selectVariant(variant);
                return;
            }
        } else if (type2 == 6) {
            if (type4 == 383) {
                if (unlocked[4]) {
                    setScreen(6, 398);
                    return;
                }
                needUpdate = true;
                setScreen(6, 388);
                return;
            }
        } else if (type2 == 3) {
            if (type4 == 242) {
                if (SVmaxValue == 289) {
                    if (childId == 245) {
                        soundEnabled = soundRequested = !soundEnabled;
                    } else if (childId == 247) {
                        vibrationEnabled = !vibrationEnabled;
                    } else if (childId == 249) {
                        stateFlags[6] = GameEngine.setMode(GameEngine.currentMode == 0 ? 1 : 0);
                    }
                    rowTimers[0] = 0;
                    rowStates[0] = 1;
                    texts[60] = soundEnabled ? getFSFB(52) : getFSFB(53);
                    texts[61] = vibrationEnabled ? getFSFB(52) : getFSFB(53);
                    texts[80] = GameEngine.currentMode == 1 ? getFSFB(91) : getFSFB(90);
                    return;
                }
            } else if (type4 == 233 && newGame && stepIndex < 3) {
                hintIndex = 0;
                for (int i = 0; i < 10; i++) {
                    hintShown[i] = false;
                }
                for (int i = 0; i < 8; i++) {
                    unlocked[i] = false;
                }
                for (int i = 0; i < flagCount; i++) {
                    stateFlags[i] = false;
                }
                hintActive = false;
                return;
            }
        } else if (type2 == 3) {
            if (type4 == 242 && SVmaxValue == 289) {
                if (childId == 245) {
                    soundEnabled = soundRequested = !soundEnabled;
                } else if (childId == 247) {
                    vibrationEnabled = !vibrationEnabled;
                } else if (childId == 249) {
                    stateFlags[6] = GameEngine.setMode(optionValue);
                }
                rowTimers[0] = 0;
                rowStates[0] = 1;
                texts[60] = soundEnabled ? getFSFB(52) : getFSFB(53);
                texts[61] = vibrationEnabled ? getFSFB(52) : getFSFB(53);
                texts[80] = GameEngine.currentMode == 1 ? getFSFB(91) : getFSFB(90);
                return;
            }
        } else {
            if (type2 == 4) {
                int gameType;
                if (childId == 294) {
                    if (flags[230] == 1) {
                        gameType = 2;
                    } else {
                        gameType = 0;
                    }
                } else if (childId == 296) {
                    if (flags[232] != 1 && flags[230] != 1) {
                        gameType = 2;
                    } else {
                        gameType = 1;
                    }
                } else {
                    gameType = 1;
                }
                startGame(gameType, 0);
                activateSelection();
                return;
            }
            if (type2 == 2 && type4 == 217) {
                helpOpened = true;
            }
        }
    }

    private void openHelp() {
        setScreen(2, 217);
    }
}
