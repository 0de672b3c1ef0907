package unnamed;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Mesh;

public final class GameScene {

    // === 数组字段 ===
    // 核心状态数组
    public int[] state;
    public int[] cellValues;
    public int[] offsets;

    public GameEngine engine;
    public int mode;
    public Image background2;
    public boolean paused2 = false;
    public boolean paused3 = false;
    public boolean active3 = false;
    public boolean needsRedraw;
    public boolean[] flags2;
    public int level;
    public int offset;
    public int barHeight;
    public int failures;
    public short phase3 = 0;
    public int selectedIndex = -1;
    public boolean[] blink = new boolean[] { false, false };
    public int animStep;
    public int count2;
    public int[] anchorRows = new int[] { 4, 9, 14, 19 };
    public Image bannerImage;
    public Image iconImage2;
    public Image arrowImage;
    public Image frameImage;
    public int[] baseValues = new int[2];
    public int[] bonusValues = new int[2];
    public int[] limits = new int[] { -1, 222 };
    public boolean[] active = new boolean[2];
    public int[] buttonY = new int[2];
    public int focusIndex = -1;
    public Mesh boardMesh;
    public int activeSlots = 2;
    public int pendingAction = -1;
    public boolean[] hudToggles = new boolean[2];
    public boolean[] hasTarget = new boolean[2];
    public int bonusScore;
    public int highScoreRank;
    public int comboCount3;
    public int highScoreCursor;
    public boolean bonusActive;
    public boolean flagC;
    public boolean paused;

    // 按 actionType 记录中的机制字段，调整两个单位的朝向与速度
    private void applyTurnEffects(int actionType, int unitPosIdx, int otherIdx, int selectedMode) {
        boolean secondOpponent = false;
        boolean firstOpponent = false;
        // 检查机制1
        if (readBitsUnsigned(actionType, offsets, 196741) == selectedMode) {
            int mech1Type = readBitsUnsigned(actionType, offsets, 196738);

            if (mech1Type == 1) {
                secondOpponent = true;
                setHeading(unitPosIdx, state[92 + otherIdx]);
            } else if (mech1Type == 2) {
                secondOpponent = true;
                int oldState = state[94 + unitPosIdx];

                state[94 + unitPosIdx] = 1;
                alignMesh(unitPosIdx, otherIdx, true);
                state[94 + unitPosIdx] = oldState;
            } else {
                int direction;

                if (mech1Type == 4) {
                    secondOpponent = true;
                    direction = state[46 + unitPosIdx];
                    boolean flip = state[28 + unitPosIdx] == 2;
                    int targetHeading = state[92 + unitPosIdx];

                    if (state[38 + unitPosIdx] == 16) {
                        direction &= state[32 + unitPosIdx];
                    } else if (actionType / 326 == 116) {
                        direction &= state[32 + otherIdx];
                    }

                    if ((direction & 8) > 0) {
                        targetHeading = flip ? -90 : 90;
                    } else if ((direction & 2) > 0) {
                        targetHeading = flip ? 90 : -90;
                    } else if ((direction & 4) > 0) {
                        targetHeading = flip ? 0 : 180;
                    } else if ((direction & 1) > 0) {
                        targetHeading = flip ? 180 : 0;
                    }

                    setHeading(unitPosIdx, targetHeading);
                } else if (mech1Type == 5) {
                    secondOpponent = true;
                    direction = state[50 + unitPosIdx];
                    int newHeading = state[92 + unitPosIdx];

                    if ((direction & 1) > 0) {
                        newHeading = -135;
                    } else if ((direction & 2) > 0) {
                        newHeading = 135;
                    } else if ((direction & 4) > 0) {
                        newHeading = 45;
                    } else if ((direction & 8) > 0) {
                        newHeading = -45;
                    }

                    setHeading(unitPosIdx, newHeading);
                } else if (mech1Type == 6) {
                    secondOpponent = true;
                    direction = state[48 + unitPosIdx];
                    if (direction == 0) {
                        direction = state[48 + otherIdx];
                    }

                    int newHeading = state[92 + unitPosIdx];

                    if ((direction & 8) > 0) {
                        newHeading = -90;
                    } else if ((direction & 2) > 0) {
                        newHeading = 90;
                    } else if ((direction & 4) > 0) {
                        newHeading = 0;
                    } else if ((direction & 1) > 0) {
                        newHeading = 180;
                    }

                    setHeading(unitPosIdx, newHeading);
                } else if (mech1Type == 3) {
                    int inverted = state[92 + otherIdx];

                    setHeading(unitPosIdx, inverted > 0 ? inverted - 180 : inverted + 180);
                }
            }
        }

        // 检查机制2
        if (readBitsUnsigned(actionType, offsets, 196747) == selectedMode) {
            int mech2Type = readBitsUnsigned(actionType, offsets, 196744);

            if (mech2Type == 1) {
                secondOpponent = true;
                copyState(unitPosIdx, otherIdx);
                buttonY[unitPosIdx] = 0;
                buttonY[otherIdx] = 0;
            } else if (mech2Type == 2) {
                secondOpponent = true;
                int speedX = state[42 + unitPosIdx];
                int speedY = state[44 + unitPosIdx];
                int direction = state[46 + unitPosIdx];

                if (state[38 + unitPosIdx] == 16) {
                    direction &= state[32 + unitPosIdx];
                } else if (actionType / 326 == 116) {
                    direction &= state[32 + otherIdx];
                }

                if ((direction & 8) > 0) {
                    speedX = -2500;
                } else if ((direction & 2) > 0) {
                    speedX = 2500;
                } else if ((direction & 4) > 0) {
                    speedY = 2500;
                } else if ((direction & 1) > 0) {
                    speedY = -2500;
                }

                state[42 + unitPosIdx] = speedX;
                state[44 + unitPosIdx] = speedY;
            } else {
                if (mech2Type == 3) {
                    secondOpponent = true;
                    int direction = state[50 + unitPosIdx];
                    int newSpeedX = state[42 + unitPosIdx];
                    int newSpeedY = state[44 + unitPosIdx];

                    if ((direction & 1) > 0) {
                        newSpeedX = -2500;
                        newSpeedY = -2500;
                    } else if ((direction & 2) > 0) {
                        newSpeedX = 2500;
                        newSpeedY = -2500;
                    } else if ((direction & 4) > 0) {
                        newSpeedX = 2500;
                        newSpeedY = 2500;
                    } else if ((direction & 8) > 0) {
                        newSpeedX = -2500;
                        newSpeedY = 2500;
                    }

                    state[42 + unitPosIdx] = newSpeedX;
                    state[44 + unitPosIdx] = newSpeedY;
                    state[42 + unitPosIdx] = newSpeedX;
                    state[44 + unitPosIdx] = newSpeedY;
                } else if (mech2Type == 5) {
                    secondOpponent = true;
                    state[100 + unitPosIdx] = state[28 + unitPosIdx] == 2 ? unitPosIdx : -(850 + unitPosIdx);
                } else if (mech2Type == 4) {
                    secondOpponent = true;
                    int newSpeedX = state[42 + unitPosIdx];
                    int newSpeedY = state[44 + unitPosIdx];
                    int direction = state[48 + unitPosIdx];

                    if (direction == 0) {
                        direction = state[48 + otherIdx];
                    }

                    if ((direction & 8) > 0) {
                        newSpeedX = -5750;
                    } else if ((direction & 2) > 0) {
                        newSpeedX = 5750;
                    } else if ((direction & 4) > 0) {
                        newSpeedY = 5750;
                    } else if ((direction & 1) > 0) {
                        newSpeedY = -5750;
                    }

                    state[42 + unitPosIdx] = newSpeedX;
                    state[44 + unitPosIdx] = newSpeedY;
                }
            }
        }

        // 检查机制3（与机制1相同的结构，但应用到otherIdx）
        if (readBitsUnsigned(actionType, offsets, 196753) == selectedMode) {
            int mech3Type = readBitsUnsigned(actionType, offsets, 196750);

            if (mech3Type == 1) {
                firstOpponent = true;
                setHeading(otherIdx, state[92 + unitPosIdx]);
            } else if (mech3Type == 2) {
                firstOpponent = true;
                int oldState = state[94 + otherIdx];

                state[94 + otherIdx] = 1;
                alignMesh(otherIdx, unitPosIdx, true);
                state[94 + otherIdx] = oldState;
            } else {
                int direction;

                if (mech3Type == 4) {
                    firstOpponent = true;
                    direction = state[46 + otherIdx];
                    boolean flip = state[28 + otherIdx] == 2;
                    int targetHeading = state[92 + otherIdx];

                    if (state[38 + unitPosIdx] == 16) {
                        direction &= state[32 + unitPosIdx];
                    }

                    if (actionType / 326 >= 104 && actionType / 326 <= 111) {
                        if ((direction & 8) > 0) {
                            targetHeading = flip ? 90 : -90;
                        } else if ((direction & 2) > 0) {
                            targetHeading = flip ? -90 : 90;
                        } else if ((direction & 4) > 0) {
                            targetHeading = flip ? 180 : 0;
                        } else if ((direction & 1) > 0) {
                            targetHeading = flip ? 0 : 180;
                        }
                    } else if ((direction & 8) > 0) {
                        targetHeading = flip ? -90 : 90;
                    } else if ((direction & 2) > 0) {
                        targetHeading = flip ? 90 : -90;
                    } else if ((direction & 4) > 0) {
                        targetHeading = flip ? 0 : 180;
                    } else if ((direction & 1) > 0) {
                        targetHeading = flip ? 180 : 0;
                    }

                    setHeading(otherIdx, targetHeading);
                } else if (mech3Type == 5) {
                    firstOpponent = true;
                    direction = state[50 + otherIdx];
                    int newHeading = state[92 + otherIdx];

                    if ((direction & 1) > 0) {
                        newHeading = -135;
                    } else if ((direction & 2) > 0) {
                        newHeading = 135;
                    } else if ((direction & 4) > 0) {
                        newHeading = 45;
                    } else if ((direction & 8) > 0) {
                        newHeading = -45;
                    }

                    setHeading(otherIdx, newHeading);
                } else if (mech3Type == 6) {
                    secondOpponent = true;
                    direction = state[48 + otherIdx];
                    if (direction == 0) {
                        direction = state[48 + unitPosIdx];
                    }

                    int newHeading = state[92 + otherIdx];

                    if ((direction & 8) > 0) {
                        newHeading = -90;
                    } else if ((direction & 2) > 0) {
                        newHeading = 90;
                    } else if ((direction & 4) > 0) {
                        newHeading = 0;
                    } else if ((direction & 1) > 0) {
                        newHeading = 180;
                    }

                    setHeading(otherIdx, newHeading);
                } else if (mech3Type == 3) {
                    int inverted = state[92 + unitPosIdx];

                    setHeading(otherIdx, inverted > 0 ? inverted - 180 : inverted + 180);
                }
            }
        }

        // 检查机制4
        if (readBitsUnsigned(actionType, offsets, 196759) == selectedMode) {
            int mech4Type = readBitsUnsigned(actionType, offsets, 196756);

            if (mech4Type == 1) {
                firstOpponent = true;
                copyState(otherIdx, unitPosIdx);
                buttonY[otherIdx] = 0;
                buttonY[unitPosIdx] = 0;
            } else if (mech4Type == 2) {
                firstOpponent = true;
                int speedX = state[42 + otherIdx];
                int speedY = state[44 + unitPosIdx];
                int direction = state[46 + otherIdx];

                if (state[38 + unitPosIdx] == 16) {
                    direction &= state[32 + unitPosIdx];
                }

                if ((direction & 8) > 0) {
                    speedX = -2500;
                } else if ((direction & 2) > 0) {
                    speedX = 2500;
                } else if ((direction & 4) > 0) {
                    speedY = 2500;
                } else if ((direction & 1) > 0) {
                    speedY = -2500;
                }

                state[42 + otherIdx] = speedX;
                state[44 + otherIdx] = speedY;
            } else {
                if (mech4Type == 3) {
                    firstOpponent = true;
                    int direction = state[50 + otherIdx];
                    int newSpeedX = state[42 + otherIdx];
                    int newSpeedY = state[44 + otherIdx];

                    if ((direction & 1) > 0) {
                        newSpeedX = -2500;
                        newSpeedY = -2500;
                    } else if ((direction & 2) > 0) {
                        newSpeedX = 2500;
                        newSpeedY = -2500;
                    } else if ((direction & 4) > 0) {
                        newSpeedX = 2500;
                        newSpeedY = 2500;
                    } else if ((direction & 8) > 0) {
                        newSpeedX = -2500;
                        newSpeedY = 2500;
                    }

                    state[42 + unitPosIdx] = newSpeedX;
                    state[44 + unitPosIdx] = newSpeedY;
                    state[42 + otherIdx] = newSpeedX;
                    state[44 + otherIdx] = newSpeedY;
                } else if (mech4Type == 5) {
                    firstOpponent = true;
                    state[100 + otherIdx] = state[28 + otherIdx] == 2 ? otherIdx : -(850 + otherIdx);
                } else if (mech4Type == 4) {
                    firstOpponent = true;
                    int newSpeedX = state[42 + otherIdx];
                    int newSpeedY = state[44 + otherIdx];
                    int direction = state[48 + otherIdx];

                    if (direction == 0) {
                        direction = state[48 + unitPosIdx];
                    }

                    if ((direction & 8) > 0) {
                        newSpeedX = -5750;
                    } else if ((direction & 2) > 0) {
                        newSpeedX = 5750;
                    } else if ((direction & 4) > 0) {
                        newSpeedY = 5750;
                    } else if ((direction & 1) > 0) {
                        newSpeedY = -5750;
                    }

                    state[42 + otherIdx] = newSpeedX;
                    state[44 + otherIdx] = newSpeedY;
                }
            }
        }

        if (firstOpponent || secondOpponent) {
            swapSides(unitPosIdx, otherIdx);
            swapSides(otherIdx, unitPosIdx);
            if (secondOpponent) {
                updateTranslation(unitPosIdx);
            }

            if (firstOpponent) {
                updateTranslation(otherIdx);
            }
        }

    }

    private void stepUnit(int mode, int currentPlayerIdx) {
        if ((state[114 + mode] & 1048576) == 0 && isPlayerReady(mode)) {
            if (state[126 + mode] > 0) {
                applyAttackEffects(state[118 + mode], mode, currentPlayerIdx);
            }

            int attackMode = readBitsUnsigned(state[118 + mode] * 326, offsets, 524292) - 1;
            int triggers = readBitsUnsigned(state[118 + mode] * 326, offsets, 65548) > 0 ? 1 : 0;

            if (attackMode > -1 && triggers != 0) {
                processLoop(mode, (mode + 1) % 2, attackMode);
            }

            if (isStackAligned(mode)) {
                finishCommand(mode);
            } else {
                advanceSlot(mode, true);
            }
        }
    }

    private void swapUnits(int mode, int currentPlayerIdx) {
        int actionIdx = state[118 + mode];

        if (isPlayerReady(mode) && (state[114 + mode] & 1048576) == 0) {
            regenerate(actionIdx, currentPlayerIdx);
            clearCommands(currentPlayerIdx);
            clearCommands(mode);
            finishCommand(currentPlayerIdx);
            finishCommand(mode);
            state[122 + mode] = 5 * mode;
            state[122 + currentPlayerIdx] = 5 * currentPlayerIdx;
            state[118 + mode] = -1;
            state[118 + currentPlayerIdx] = -1;
            state[128 + mode] = -1;
            state[128 + currentPlayerIdx] = -1;
            queueCommand(mode, actionIdx, 2, false);
            stepCommand(mode, currentPlayerIdx);
        }
    }

    private boolean tryMove(int currentPlayerIdx, int mode, int cellIdx) {
        int isMain;

        isMain = state[158 + currentPlayerIdx] > 0 ? 1 : 0;

        int currentState = state[126 + currentPlayerIdx];
        int otherState = state[126 + mode];
        int hasBounce = readBitsUnsigned(cellIdx * 326, offsets, 65553) > 0 ? 1 : 0;

        boolean success;

        if (isMain != 0) {
            hudToggles[currentPlayerIdx] = !active[currentPlayerIdx];
            if (currentState >= 2 && hasBounce == 0) {
                return false;
            }
            state[126 + currentPlayerIdx] = 4;
            return true;
        } else {
            success = true;
            if (hasBounce == 0) {
                if (currentState != 2 && currentState != 4) {
                    if (otherState != 2 && otherState != 4) {
                        success = canApply(cellIdx, currentPlayerIdx, mode);
                    } else {
                        success = false;
                    }
                } else {
                    success = false;
                }
            }
        }

        if (success) {
            hudToggles[currentPlayerIdx] = !active[currentPlayerIdx];
            hudToggles[mode] = !active[mode];
            state[126 + currentPlayerIdx] = 2;
            state[126 + mode] = 2;
            releaseSlot(mode);
            if (!paused) {
                state[122 + mode] = mode * 5;
                state[112 + mode] = 0;
                finishCommand(mode);
                clearCommands(mode);
            }

            hasTarget[mode] = false;
            queueCommand(mode, cellIdx, 4, true);
            return true;
        } else {
            clearCommands(currentPlayerIdx);
            state[156 + currentPlayerIdx] = -1;
            state[154 + currentPlayerIdx] = -1;
            regenerate(cellIdx, currentPlayerIdx);
            state[126 + currentPlayerIdx] = 1;
            state[124 + currentPlayerIdx] = 2;
            state[118 + currentPlayerIdx] = cellIdx;
            state[116 + currentPlayerIdx] = 2;
            return false;
        }
    }

    private boolean resolveHit(int targetCellIdx, int currentPlayerIdx, int opponentPlayerIdx) {
        int isMain = 0;

        if (state[158 + targetCellIdx] > 0) {
            isMain = 1;
        }

        if (isMain != 0) {
            regenerate(opponentPlayerIdx, targetCellIdx);
            resolveAttack(opponentPlayerIdx, targetCellIdx, targetCellIdx);
            playCue(readBitsUnsigned(opponentPlayerIdx * 326, offsets, 196608));
            return true;
        } else {
            regenerate(opponentPlayerIdx, targetCellIdx);
            int unitType = state[38 + currentPlayerIdx];

            if (resolveAttack(opponentPlayerIdx, targetCellIdx, currentPlayerIdx)) {
                playCue(readBitsUnsigned(opponentPlayerIdx * 326, offsets, 196608));
                if (readBitsUnsigned(opponentPlayerIdx * 326, offsets, 65662) == 1) {
                    startBump();
                }

                if (unitType == 1 && rollChance(currentPlayerIdx, opponentPlayerIdx)) {
                    if (!paused) {
                        clearCommands(currentPlayerIdx);
                        finishCommand(currentPlayerIdx);
                    }

                    hasTarget[currentPlayerIdx] = false;
                    queueCommand(currentPlayerIdx, 157, 2, false);
                    return true;
                }
            }

            return true;
        }
    }

    private boolean mergeUnits(int mode, int currentPlayerIdx, int cellIdx) {
        boolean linked = state[130 + currentPlayerIdx] > 0;
        boolean success = false;

        boolean canMerge = canApply(cellIdx, mode, currentPlayerIdx);
        clearBar(mode);
        clearBar(currentPlayerIdx);
        if (!canMerge) {
            clearCommands(mode);
            regenerate(cellIdx, mode);
            state[126 + mode] = 1;
            state[156 + mode] = -1;
            state[154 + mode] = -1;
            return false;
        } else if (linked) {
            bindUnits(currentPlayerIdx, mode);
            if (currentPlayerIdx == 0) {
                comboCount3 += 1;
            }

            regenerate(cellIdx, mode);
            state[122 + mode] = 5 * mode;
            clearCommands(mode);
            clearCommands(currentPlayerIdx);
            hasTarget[mode] = false;
            hasTarget[currentPlayerIdx] = false;
            if (readBitsUnsigned(cellIdx * 326, offsets, 65820) > 0) {
                success = true;
            }

            if (pendingAction == mode) {
                pendingAction = currentPlayerIdx;
            } else if (pendingAction == ((mode + 1) * 2)) {
                pendingAction = (currentPlayerIdx + 1) * 2;
            }

            if (success) {
                if (focusIndex == mode) {
                    focusIndex = currentPlayerIdx;
                }

                finishCommand(currentPlayerIdx);
                finishCommand(mode);
                clearCommands(currentPlayerIdx);
                clearCommands(mode);
                state[122 + mode] = 5 * mode;
                state[122 + currentPlayerIdx] = 5 * currentPlayerIdx;
                int targetCellIdx = readBitsUnsigned(cellIdx * 326, offsets, 524574) - 1;

                state[126 + mode] = 0;
                state[126 + currentPlayerIdx] = 3;
                queueCommand(currentPlayerIdx, targetCellIdx, 2, false);
                stepCommand(currentPlayerIdx, mode);
                state[126 + mode] = 2;
                state[126 + currentPlayerIdx] = 2;
            } else {
                finishCommand(mode);
                finishCommand(currentPlayerIdx);
                queueCommand(mode, cellIdx, 5, false);
                queueCommand(currentPlayerIdx, cellIdx, 6, false);
                stepCommand(mode, currentPlayerIdx);
                stepCommand(currentPlayerIdx, mode);
                state[126 + mode] = 3;
                state[126 + currentPlayerIdx] = 3;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean attackUnit(int mode, int currentPlayerIdx, int cellIdx) {
        if (state[158 + mode] > 0) {
            if (state[126 + mode] == 4 || readBitsUnsigned(cellIdx * 326, offsets,
                        65552) > 0 || readBitsUnsigned(cellIdx * 326, offsets, 65549) > 0) {
                applyEffects(cellIdx, mode, currentPlayerIdx);
            }

            if (isStackAligned(mode)) {
                state[66 + mode] = GameEngine.currentTick;
                finishCommand(mode);
                return false;
            } else {
                advanceSlot(mode, true);
                return true;
            }
        } else {
            boolean shouldRemove = state[126 + mode] == 2 || readBitsUnsigned(cellIdx * 326, offsets,
                        65549) > 0;

            if (shouldRemove) {
                applyEffects(cellIdx, mode, currentPlayerIdx);
                scoreEvent(cellIdx, mode, currentPlayerIdx);
                if (readBitsUnsigned(cellIdx * 326, offsets, 524306) > 0) {
                    state[142 + mode] = GameEngine.currentTick;
                } else {
                    state[144 + mode] = GameEngine.currentTick;
                }
            }

            if (isStackAligned(mode)) {
                state[66 + mode] = GameEngine.currentTick;
                finishCommand(mode);
                if (state[126 + currentPlayerIdx] > 0 && state[126 + currentPlayerIdx] != 4
                        && readBitsUnsigned(cellIdx * 326, offsets, 65553) == 0) {
                    state[126 + currentPlayerIdx] = 1;
                }

                return false;
            } else {
                advanceSlot(mode, true);
                return true;
            }
        }
    }

    private void scoreEvent(int cellIdx, int mode, int currentPlayerIdx) {
        int eventKind;

        if ((eventKind = readBitsUnsigned(cellIdx * 326, offsets, 131147)) > 0) {
            int eventStep = readBitsUnsigned(cellIdx * 326, offsets, 196685);

            if (eventKind == 2) {
                if (eventStep == 0) {
                    state[226] = GameEngine.currentTick;
                    state[225] = 0;
                    if (state[26 + currentPlayerIdx] > 500 && !paused) {
                        clearCommands(mode);
                        clearCommands(currentPlayerIdx);
                        hasTarget[mode] = false;
                        hasTarget[currentPlayerIdx] = false;
                        finishCommand(mode);
                        finishCommand(currentPlayerIdx);
                        if (state[38 + mode] == 1048576) {
                            queueCommand(mode, 98, 2, false);
                        } else {
                            queueCommand(mode, 97, 2, false);
                        }
                    } else {
                        layoutScaledBar(currentPlayerIdx);
                        queueCommand(mode, 81, 1, false);
                    }
                } else if (eventStep == 1) {
                    state[226] = GameEngine.currentTick;
                    layoutScaledBar(currentPlayerIdx);
                } else if (eventStep == 2) {
                    state[225]++;
                } else if (eventStep == 4) {
                    state[225] = 0;
                    if (paused) {
                        return;
                    }

                    clearCommands(mode);
                    clearCommands(currentPlayerIdx);
                    hasTarget[mode] = false;
                    hasTarget[currentPlayerIdx] = false;
                    finishCommand(mode);
                    if (currentPlayerIdx == 0 && state[26 + mode] < 500) {
                        ++highScoreCursor;
                    }
                } else if (eventStep == 3) {
                    if (!paused) {
                        clearCommands(mode);
                        clearCommands(currentPlayerIdx);
                        finishCommand(mode);
                    }

                    hasTarget[mode] = false;
                    hasTarget[currentPlayerIdx] = false;
                    state[225] = 0;
                    baseValues[mode]++;
                    int recordOffset = state[211] * 57;
                    int threshold = readBitsUnsigned(recordOffset, cellValues, 196608);

                    if (!paused && (threshold > 0 && baseValues[mode] >= threshold
                            || baseValues[mode] + bonusValues[mode] >= 5)) {
                        limits[mode] = readBitsUnsigned(recordOffset, cellValues, 589854) - 1;
                        limits[currentPlayerIdx] = readBitsUnsigned(recordOffset, cellValues, 589863) - 1;
                        if (mode == 0) {
                            ++highScoreRank;
                            bonusActive = true;
                            bonusScore = state[26 + currentPlayerIdx] - state[26 + mode];
                            bonusScore = bonusScore < 0 ? 0 : bonusScore;
                        } else {
                            highScoreRank = 0;
                            bonusActive = false;
                            bonusScore = 0;
                            flagC = false;
                        }

                        beginPhase(mode);
                    } else {
                        state[26 + currentPlayerIdx] = 600;
                    }
                }
            } else if (eventKind == 1) {
                if (eventStep == 0) {
                    pairUnits(currentPlayerIdx, mode);
                    layoutBar(currentPlayerIdx);
                    layoutBar(mode);
                    if (paused) {
                        clearCommands(mode);
                        clearCommands(currentPlayerIdx);
                        hasTarget[mode] = false;
                        hasTarget[currentPlayerIdx] = false;
                        finishCommand(mode);
                        finishCommand(currentPlayerIdx);
                    }
                } else if (eventStep == 1) {
                    if (state[136 + mode] < 255 && state[136 + currentPlayerIdx] < 255) {
                        layoutBar(currentPlayerIdx);
                        layoutBar(mode);
                    }
                } else if (eventStep == 4) {
                    state[136 + mode] = 0;
                    state[136 + currentPlayerIdx] = 0;
                    if (currentPlayerIdx == 0 && state[26 + mode] < 500) {
                        ++highScoreCursor;
                    }
                } else if (eventStep == 3) {
                    bonusValues[mode]++;
                    int recordOffset = state[211] * 57;
                    int threshold = readBitsUnsigned(recordOffset, cellValues, 196613);

                    if (!paused && (threshold > 0 && bonusValues[mode] >= threshold
                            || baseValues[mode] + bonusValues[mode] >= 5)) {
                        limits[mode] = readBitsUnsigned(recordOffset, cellValues, 589854) - 1;
                        limits[currentPlayerIdx] = readBitsUnsigned(recordOffset, cellValues, 589863) - 1;
                        if (mode == 0) {
                            ++highScoreRank;
                            bonusActive = true;
                            bonusScore = state[26 + currentPlayerIdx] - state[26 + mode];
                            bonusScore = bonusScore < 0 ? 0 : bonusScore;
                        } else {
                            highScoreRank = 0;
                            bonusActive = false;
                            bonusScore = 0;
                            flagC = false;
                        }

                        beginPhase(mode);
                    } else {
                        state[26 + currentPlayerIdx] = 600;
                    }

                    state[136 + mode] = 0;
                    state[136 + currentPlayerIdx] = 0;
                }
            }
        }

    }

    private int createSpec(int sourceIdx) {
        int offset = sourceIdx * 326;
        int attack;
        int shield;
        int speedBoost;
        boolean flying;
        int range;

        if (GameEngine.currentMode == 0) {
            if (readBitsUnsigned(offset, offsets, 65845) == 0) {
                return -1;
            }

            attack = readBitsUnsigned(offset, offsets, 65851);
            shield = readBitsUnsigned(offset, offsets, 196918);
            speedBoost = readBitsUnsigned(offset, offsets, 131385);
            flying = readBitsUnsigned(offset, offsets, 65844) > 0;
            range = readBitsUnsigned(offset, offsets, 65852);
        } else {
            if (readBitsUnsigned(offset, offsets, 65854) == 0) {
                return -1;
            }

            attack = readBitsUnsigned(offset, offsets, 65860);
            shield = readBitsUnsigned(offset, offsets, 196927);
            speedBoost = readBitsUnsigned(offset, offsets, 131394);
            flying = readBitsUnsigned(offset, offsets, 65853) > 0;
            range = readBitsUnsigned(offset, offsets, 65861);
        }

        return GameEngine.packBits(range, attack, shield, speedBoost, flying);
    }
}
