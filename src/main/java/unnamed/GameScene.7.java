package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Mesh;

public final class GameScene {
    public static final int limitX;
    public static final int KIND_COL;
    public static final int KIND_SPAN;
    public static final int KIND_ICON;
    public static final int KIND_LABEL;
    public static final int KIND_PAD;
    public GameEngine canvas;
    public int mode;
    public Image background2;
    public boolean paused3 = false;
    public int mode2;
    public int offset;
    public int failures;
    public int selectedIndex = -1;
    public boolean[] blink = { false, false };
    public int rowCount;
    public int columnCount2;
    public int animStep;
    public Image logoImage2;
    public Image backImage;
    public Image iconImage;
    public int count;
    public int[] dataBuffer;
    public int count2;
    public int[] anchorRows = { 4, 9, 14, 19 };
    public Image[] frames;
    public Image bannerImage;
    public Image iconImage2;
    public int activeSlotB;
    public int[] baseValues = new int[2];
    public int[] bonusValues = new int[2];
    public int[] state;
    public int[] offsets;
    public int[] barKind = new int[2];
    public static int barFullWidth;
    public static int barFullHeight;
    public static int[] bannerOffsets;
    public static int bannerSpacing;
    public Image[] barBackImages = new Image[2];
    public Image[] barFillImages = new Image[2];
    public int[] barStates = new int[2];
    public int[] barMins = new int[2];
    public int bonus;
    public int hudOffset;
    public boolean dialogVisible = false;
    public boolean dirty = false;
    public int dialogTimer;
    public Mesh leftMesh;
    public Mesh rightMesh;
    public boolean[] hasTarget = new boolean[2];
    public GameState font;
    private byte[] labelBytesA;
    private byte[] labelBytesB;
    private byte[] timeText = new byte[5];
    public boolean paused = false;
    private static final int ENERGY_BAR = 24;
    private static final int MOAD_BAR = 26;
    private static final int FEAR_BAR = 22;
    private static final int LFEEL_BAR = 136;

    private int moveAxisX(int p_nVertId, int p_nBehaviourId, int p_nAnimId, int p_nAmount, boolean p_bSupressAction) {
        int overflow = 0;
        int vel = state[44 + p_nVertId];
        int movement = state[42 + p_nVertId];
        int pos = vel - p_nAmount;
        if (p_nAnimId == 2) {
            if (pos < -KIND_COL) {
                overflow = overflow + Math.abs(pos + KIND_COL);
                pos = -KIND_COL;
                if (!p_bSupressAction && (p_nBehaviourId & 15360) > 0 && state[50 + p_nVertId] > 0) {
                    state[138 + p_nVertId] = -1;
                    state[64 + p_nVertId] = 2147483647;
                    state[112 + p_nVertId] = 0;
                    hasTarget[p_nVertId] = false;
                    if (!paused) {
                        clearCommands(p_nVertId);
                    }
                    queueCommand(p_nVertId, 174, 2, false);
                    processLoop(p_nVertId, (p_nVertId + 1) % 2, 185);
                } else if (!p_bSupressAction && (p_nBehaviourId & 528) > 0) {
                    pos = -KIND_COL;
                    state[112 + p_nVertId] = state[112 + p_nVertId] & -2;
                    queueCommand(p_nVertId, 160, 2, true);
                }
            }
        } else if (p_nAnimId == 1) {
            boolean keepMoving = false;
            boolean stopMoving = false;
            if (pos < -KIND_PAD) {
                overflow = overflow + Math.abs(pos + KIND_PAD);
                pos = -KIND_PAD;
                keepMoving = true;
            } else if (pos < KIND_ICON && pos > 0 && Math.abs(movement) < KIND_SPAN) {
                overflow = overflow + Math.abs(pos - KIND_ICON);
                movement = movement + (Math.abs(movement) < limitX ? 0 : (movement < 0 ? -overflow : overflow));
                pos = KIND_ICON;
                stopMoving = true;
            }

            if ((p_nBehaviourId & 15888) > 0 && !p_bSupressAction) {
                if (keepMoving) {
                    setIdleState(p_nVertId);
                } else if (stopMoving) {
                    setHitState(p_nVertId, p_nBehaviourId);
                }
            }
        }

        state[44 + p_nVertId] = pos;
        state[42 + p_nVertId] = movement;
        return (overflow << 16) | (p_nAmount - overflow);
    }

    private int moveAxisY(int p_nVertId, int p_nBehaviourId, int p_nAnimId, int p_nAmount, boolean p_bSupressAction) {
        int overflow = 0;
        int movement = state[44 + p_nVertId];
        int pos = state[42 + p_nVertId] - p_nAmount;
        if (p_nAnimId == 2) {
            if (pos < -limitX) {
                overflow = overflow + Math.abs(pos + limitX);
                pos = -limitX;
                if (!p_bSupressAction && (p_nBehaviourId & 15360) > 0 && state[50 + p_nVertId] > 0) {
                    state[138 + p_nVertId] = -1;
                    state[64 + p_nVertId] = 2147483647;
                    state[112 + p_nVertId] = 0;
                    hasTarget[p_nVertId] = false;
                    if (!paused) {
                        clearCommands(p_nVertId);
                    }
                    queueCommand(p_nVertId, 174, 2, false);
                    processLoop(p_nVertId, (p_nVertId + 1) % 2, 185);
                } else if (!p_bSupressAction && (p_nBehaviourId & 528) > 0) {
                    pos = -limitX;
                    state[112 + p_nVertId] = state[112 + p_nVertId] & -9;
                    queueCommand(p_nVertId, 158, 2, true);
                }
            }
        } else if (p_nAnimId == 1) {
            boolean keepMoving = false;
            boolean stopMoving = false;
            if (pos < -KIND_LABEL) {
                overflow = overflow + Math.abs(pos + KIND_LABEL);
                pos = -KIND_LABEL;
                keepMoving = true;
            } else if (pos < KIND_SPAN && pos > 0 && Math.abs(movement) < KIND_ICON) {
                overflow = overflow + Math.abs(pos - KIND_SPAN);
                movement = movement + (Math.abs(movement) < KIND_COL ? 0 : (movement < 0 ? -overflow : overflow));
                pos = KIND_SPAN;
                stopMoving = true;
            }

            if ((p_nBehaviourId & 15888) > 0 && !p_bSupressAction) {
                if (keepMoving) {
                    setIdleState(p_nVertId);
                } else if (stopMoving) {
                    setHitState(p_nVertId, p_nBehaviourId);
                }
            }
        }

        state[44 + p_nVertId] = movement;
        state[42 + p_nVertId] = pos;
        return (overflow << 16) | (p_nAmount - overflow);
    }

    private int moveAxisZ(int p_nVertId, int p_nBehaviourId, int p_nAnimId, int p_nAmount, boolean p_bSupressAction) {
        int overflow = 0;
        int movement = state[44 + p_nVertId];
        int pos = state[42 + p_nVertId] + p_nAmount;
        if (p_nAnimId == 2) {
            if (pos > limitX) {
                overflow = overflow + Math.abs(pos - limitX);
                pos = limitX;
                if (!p_bSupressAction && (p_nBehaviourId & 15360) > 0 && state[50 + p_nVertId] > 0) {
                    state[138 + p_nVertId] = -1;
                    state[64 + p_nVertId] = 2147483647;
                    state[112 + p_nVertId] = 0;
                    hasTarget[p_nVertId] = false;
                    if (!paused) {
                        clearCommands(p_nVertId);
                    }
                    queueCommand(p_nVertId, 174, 2, false);
                    processLoop(p_nVertId, (p_nVertId + 1) % 2, 185);
                } else if (!p_bSupressAction && (p_nBehaviourId & 528) > 0) {
                    pos = limitX;
                    state[112 + p_nVertId] = state[112 + p_nVertId] & -3;
                    queueCommand(p_nVertId, 159, 2, true);
                }
            }
        } else if (p_nAnimId == 1) {
            boolean keepMoving = false;
            boolean stopMoving = false;
            if (pos > KIND_LABEL) {
                overflow = overflow + Math.abs(pos - KIND_LABEL);
                pos = KIND_LABEL;
                keepMoving = true;
            } else if (pos > -KIND_SPAN && pos < 0 && Math.abs(movement) < KIND_ICON) {
                overflow = overflow + Math.abs(pos + KIND_SPAN);
                movement = movement + (Math.abs(movement) < KIND_COL ? 0 : (movement < 0 ? -overflow : overflow));
                pos = -KIND_SPAN;
                stopMoving = true;
            }

            if ((p_nBehaviourId & 15888) > 0 && !p_bSupressAction) {
                if (keepMoving) {
                    setIdleState(p_nVertId);
                } else if (stopMoving) {
                    setHitState(p_nVertId, p_nBehaviourId);
                }
            }
        }

        state[44 + p_nVertId] = movement;
        state[42 + p_nVertId] = pos;
        return (overflow << 16) | (p_nAmount - overflow);
    }

    private void setIdleState(int m_nSlot) {
        if (state[116 + m_nSlot] == 2 && 156 == state[118 + m_nSlot]) {
            return;
        }

        clearCommands(m_nSlot);
        queueCommand(m_nSlot, 156, 2, false);
    }

    private void setHitState(int m_nSlot, int p_nBehaviourId) {
        int hitId = (p_nBehaviourId == 512 ? 155 : 154);
        if (state[116 + m_nSlot] == 2 && hitId == state[118 + m_nSlot]) {
            return;
        }

        clearCommands(m_nSlot);
        queueCommand(m_nSlot, hitId, 2, false);
    }

    private boolean applyPush(int m_nVertSlot, int p_nOtherSlot, int p_nDistToTarget, int p_nDeltaX, int p_nDeltaY) {
        if (p_nDistToTarget == 0) {
            return true;
        }
        int v_nSlotMode = state[38 + m_nVertSlot];
        int v_nOtherMode = state[38 + p_nOtherSlot];
        if ((v_nSlotMode & 48657) != 0 && state[126 + m_nVertSlot] <= 0 && state[126 + p_nOtherSlot] <= 0 && (v_nOtherMode & 6) <= 0) {
            int v_nSlotX = state[42 + m_nVertSlot];
            int v_nSlotY = state[44 + m_nVertSlot];
            int v_nOtherX = state[42 + p_nOtherSlot];
            int v_nOtherY = state[44 + p_nOtherSlot];

            int v_nPushVelocity = 0;
            if ((v_nOtherMode | 6) > 0) {
                v_nPushVelocity = 600 - p_nDistToTarget;
            } else if ((v_nOtherMode | 384) > 0) {
                v_nPushVelocity = 900 - p_nDistToTarget;
            } else {
                v_nPushVelocity = 300 - p_nDistToTarget / 2;
            }
            if (v_nPushVelocity < 0) {
                return false;
            }
            int v_nOpponentDodgeVelocity = state[28 + m_nVertSlot];
            p_nDeltaX = Math.abs(p_nDeltaX * v_nPushVelocity / p_nDistToTarget);
            p_nDeltaY = Math.abs(p_nDeltaY * v_nPushVelocity / p_nDistToTarget);

            if (v_nSlotX < v_nOtherX) {
                moveAxisY(m_nVertSlot, v_nSlotMode, v_nOpponentDodgeVelocity, p_nDeltaX, true);
            } else {
                p_nDeltaX = p_nDeltaX < 150 ? 150 : p_nDeltaX;
                moveAxisZ(m_nVertSlot, v_nSlotMode, v_nOpponentDodgeVelocity, p_nDeltaX, true);
            }
            if (v_nSlotY < v_nOtherY) {
                moveAxisX(m_nVertSlot, v_nSlotMode, v_nOpponentDodgeVelocity, p_nDeltaY, true);
            } else {
                p_nDeltaY = p_nDeltaY < 150 ? 150 : p_nDeltaY;
                clampOffset(m_nVertSlot, v_nSlotMode, v_nOpponentDodgeVelocity, p_nDeltaY, true);
            }
            return true;
        }
        return false;
    }

    private int computePrice(int p_nVertSlot, int p_nSlotAmount) {
        int price = computeSalary(p_nVertSlot);
        if ((p_nSlotAmount & 0x3E10) > 0) {
            price = (price * 100 * 185) / 10000;
        } else if (p_nSlotAmount == 8) {
            price = (price * 100 * 50) / 10000;
        } else if (p_nSlotAmount == 16384) {
            price = (price * 100 * 250) / 10000;
        }

        int v_nLevel = state[24 + p_nVertSlot];
        int v_nWinningProb = (165 * v_nLevel * v_nLevel + 136343 * v_nLevel + 825660000) / 10000000;
        v_nWinningProb = v_nWinningProb > 100 ? 100 : v_nWinningProb;
        price = (price * 100 * v_nWinningProb) / 10000;

        if (state[94 + p_nVertSlot] == 1) {
            int v_nRating = state[160 + p_nVertSlot];
            if (v_nRating == 4) {
                price = (price * 50) / 100;
            } else if (v_nRating == 2 || v_nRating == 8) {
                price = (price * 80) / 100;
            }
        }
        return price;
    }

    private int computeSalary(int p_nVertSlot) {
        int rating = getValue(2, p_nVertSlot);
        int rateInPermille = 26;
        if (rating >= 50 && rating <= 69) {
            rateInPermille = 27;
        } else if (rating >= 70 && rating <= 84) {
            rateInPermille = 29;
        } else if (rating >= 85 && rating <= 94) {
            rateInPermille = 30;
        } else if (rating >= 95 && rating <= 99) {
            rateInPermille = 32;
        } else if (rating == 100) {
            rateInPermille = 33;
        }

        return (((500000 * rateInPermille) / 10000) / 12);
    }

    private void raiseLevel(int p_nVertSlot) {
        int rating = state[26 + p_nVertSlot];

        int levelPermille;
        boolean wonPreviousRound = (state[148 + p_nVertSlot] > 0);
        if (wonPreviousRound) {
            levelPermille = (31262 * rating + 8368930) / 1000000;
        } else {
            levelPermille = (77670 * rating + 22165000) / 1000000;
        }

        int v_nLevel = state[24 + p_nVertSlot];
        v_nLevel += levelPermille;
        v_nLevel = v_nLevel > 1000 ? 1000 : v_nLevel;
        state[24 + p_nVertSlot] = v_nLevel;
    }

    private void decayFatigue(int p_nVertSlot) {
        int rating = state[26 + p_nVertSlot];
        int decayPerMinute = (126 * rating * rating + 15400 * rating + 54531500) / 10000000;
        int v_nFatigue = state[86 + p_nVertSlot];
        v_nFatigue -= decayPerMinute;
        v_nFatigue = v_nFatigue < 0 ? 0 : v_nFatigue;
        state[86 + p_nVertSlot] = v_nFatigue;
    }

    private void decayStress(int p_nVertSlot) {
        int rating = state[24 + p_nVertSlot];
        int decayPerMinute = (126 * rating * rating + 15400 * rating + 54531500) / 10000000;
        int v_nStress = state[84 + p_nVertSlot];
        v_nStress -= decayPerMinute;
        v_nStress = v_nStress < 0 ? 0 : v_nStress;
        state[84 + p_nVertSlot] = v_nStress;
    }

    private boolean rollChance(int p_nVertSlot, int p_nSubTick) {
        boolean triggered = false;
        int stressPerMinute = readBitsUnsigned(p_nSubTick * 326, offsets, 524347);
        if (stressPerMinute == 0) {
            return triggered;
        }

        int stress = state[86 + p_nVertSlot];
        stress += stressPerMinute;
        stress = stress > 255 ? 255 : stress;

        int fearReductionProb = triggerProbability(stress);
        int luckDice = randomBelow(1000000000);
        if (luckDice < fearReductionProb) {
            state[86 + p_nVertSlot] = 0;
            triggered = true;
        } else {
            state[86 + p_nVertSlot] = stress;
        }
        return triggered;
    }

    private boolean tryStartEvent(int p_nVertSlot, int p_nSubTick) {
        boolean triggered = false;
        if (readBitsUnsigned(p_nSubTick * 326, offsets, 524306) == 0) {
            return triggered;
        }

        int stressPerMinute = readBitsUnsigned(p_nSubTick * 326, offsets, 524339);
        if (stressPerMinute == 0) {
            return triggered;
        }

        int stress = state[84 + p_nVertSlot];
        stress += stressPerMinute;
        stress = stress > 255 ? 255 : stress;

        int fearReductionProb = triggerProbability(stress);
        int luckDice = randomBelow(1000000000);
        if (luckDice < fearReductionProb) {
            state[84 + p_nVertSlot] = 0;
            state[30 + p_nVertSlot] = 1;

            int skills = state[26 + p_nVertSlot];
            int nerves = state[24 + p_nVertSlot];
            int minsFromNow = (487 * skills * skills - 757269 * skills + 537586000 + 424 * nerves * nerves - 658495 * nerves + 400075000) / 100000;
            state[90 + p_nVertSlot] = GameEngine.currentTick + minsFromNow;
            triggered = true;
        } else {
            state[84 + p_nVertSlot] = stress;
        }

        return triggered;
    }

    // Cubic curve over the accumulated value (0..255), on the same scale as randomBelow(1000000000).
    private static int triggerProbability(int p_nStress) {
        return 123 * p_nStress * p_nStress * p_nStress - 26550 * p_nStress * p_nStress + 2737040 * p_nStress - 13611500;
    }

    private int pickAnimation(int p_nVertSlot, int p_nSubTick) {
        int sizePreset = state[124 + p_nVertSlot];
        int animId = state[116 + p_nVertSlot];
        int frameId = state[118 + p_nVertSlot];
        boolean attacked = state[30 + p_nVertSlot] > 0;

        if (sizePreset == 2) {
            if (animId == 2) {
                return readBitsUnsigned(frameId * 326, offsets, 524371) - 1;
            } else if (animId == 5) {
                return readBitsUnsigned(frameId * 326, offsets, 459046) - 1;
            } else if (animId == 4) {
                int animCandidate = readBitsUnsigned(frameId * 326, offsets, 524379) - 1;
                if (animCandidate > -1) {
                    return animCandidate;
                }
            } else if (animId == 6) {
                return readBitsUnsigned(frameId * 326, offsets, 459053) - 1;
            }
        }

        int behaviourState = state[38 + p_nVertSlot];
        if ((behaviourState & 15888) > 0) {
            return 1;
        } else if (behaviourState == 4) {
            return (state[112 + p_nVertSlot] == 0 ? (attacked ? 44 : 43) : 43);
        } else if (behaviourState == 2) {
            return (state[112 + p_nVertSlot] == 0 ? (attacked ? 38 : 41) : 41);
        } else if (behaviourState == 32) {
            return (93);
        } else if (behaviourState == 64) {
            return (92);
        } else if (behaviourState == 65536) {
            return (77);
        } else if (behaviourState == 131072) {
            return (78);
        } else if (behaviourState == 262144) {
            return (134);
        } else if (behaviourState == 524288) {
            return (135);
        } else if (behaviourState == 1048576) {
            return (53);
        } else if (behaviourState == 2097152) {
            return (56);
        } else if (behaviourState == 4194304) {
            return (55);
        } else if (behaviourState == 8388608) {
            return (54);
        } else if (behaviourState == 8) {
            return (state[112 + p_nVertSlot] != 0 ? 153 : 147);
        } else if (behaviourState == 16777216) {
            return (state[112 + p_nSubTick] != 0 ? 154 : 148);
        } else if (behaviourState == 128) {
            return (126);
        } else if (behaviourState == 256) {
            return (155);
        } else if (behaviourState == 32768) {
            return (20);
        } else if (behaviourState == 16384) {
            state[94 + p_nVertSlot] = 1;
            alignMesh(p_nVertSlot, p_nSubTick, true);
            return (173);
        }

        if (state[112 + p_nVertSlot] == 0) {
            return attacked ? 20 : (state[58 + p_nVertSlot] > 0 ? 24 : 19);
        } else {
            if (state[94 + p_nVertSlot] == 1) {
                int trick = state[160 + p_nVertSlot];
                if (trick == 1) {
                    return 4;
                } else if (trick == 4) {
                    return 0;
                } else if (trick == 2) {
                    return 3;
                } else {
                    return 2;
                }
            } else {
                return 4;
            }
        }
    }

    private boolean reduceHealth(int p_nAmount, int p_nVertSlot) {
        if (p_nAmount < 0) {
            int v_nRating = state[8 + p_nVertSlot];
            int extraDmg = polynomial(v_nRating, p_nAmount);

            int health = state[26 + p_nVertSlot];
            health += p_nAmount;
            health += extraDmg;
            if (health < 0) {
                health = 0;
            } else // 1000 is 100% of health bar.
            if (health > 1000) {
                health = 1000;
            }
            if (!paused || p_nVertSlot == 1) {
                state[26 + p_nVertSlot] = health;
            }

            barMins[p_nVertSlot] = GameEngine.currentTick;
            barStates[p_nVertSlot] += Math.abs(p_nAmount);
            barKind[p_nVertSlot] = MOAD_BAR;
            barFillImages[p_nVertSlot] = (Image) canvas.resources[5];
            barBackImages[p_nVertSlot] = (Image) canvas.resources[4];
            dialogVisible = true;
            return true;
        }
        return false;
    }

    private void reduceEnergy(int p_nAmount, int p_nFighterIdx) {
        if (p_nAmount < 0) {
            barMins[p_nFighterIdx] = GameEngine.currentTick;
            barKind[p_nFighterIdx] = ENERGY_BAR;
            barFillImages[p_nFighterIdx] = (Image) canvas.resources[7];
            barBackImages[p_nFighterIdx] = (Image) canvas.resources[6];
            dialogVisible = true;
        }

        int energy = state[24 + p_nFighterIdx];
        energy = energy - p_nAmount;
        if (energy < 0) {
            energy = 0;
        } else if (energy > 1000) {
            energy = 1000;
        }
        state[24 + p_nFighterIdx] = energy;
    }

    private void addStamina(int p_nAmount, int p_nFighterIdx) {
        int stamina = state[136 + p_nFighterIdx];
        stamina += p_nAmount;
        if (stamina < 0) {
            stamina = 0;
        } else if (stamina > 255) {
            stamina = 255;
        }
        state[136 + p_nFighterIdx] = stamina;

        barMins[p_nFighterIdx] = GameEngine.currentTick;
        barKind[p_nFighterIdx] = LFEEL_BAR;
        barFillImages[p_nFighterIdx] = (Image) canvas.resources[27];
        barBackImages[p_nFighterIdx] = (Image) canvas.resources[27];
        dialogVisible = true;

    }

    private void copyState(int p_nSlot1, int p_nSlot2) {
        state[42 + p_nSlot1] = state[42 + p_nSlot2];
        if (state[100 + p_nSlot1] >= state[100 + p_nSlot2]) {
            state[100 + p_nSlot1] = state[100 + p_nSlot2];
        }
        state[44 + p_nSlot1] = state[44 + p_nSlot2];
        state[94 + p_nSlot1] = 0;
        state[94 + p_nSlot2] = 0;
        updateTranslation(p_nSlot1);
    }

    private void updateTranslation(int p_nVertSlot) {
        (p_nVertSlot == 0 ? leftMesh : rightMesh).setTranslation(((float) state[42 + p_nVertSlot]) / 250.0f, ((float) state[100 + p_nVertSlot]) / 250.0f, ((float) state[44 + p_nVertSlot]) / 250.0f);
    }

    private int computeFee(int p_nSlot) {
        int rating = state[p_nSlot];
        return (1315 * rating * rating - 34332 * rating + 5094240) / 1000;
    }

    private void applyDelta(int p_nDelta, int p_nFighterIdx) {
        state[98 + p_nFighterIdx] += p_nDelta;
        int v_nFear = state[22 + p_nFighterIdx] + state[98 + p_nFighterIdx];
        if (v_nFear >= 0 && v_nFear > 1000) {
            state[98 + p_nFighterIdx] = 1000 - state[22 + p_nFighterIdx];
        }

        barMins[p_nFighterIdx] = Integer.MIN_VALUE;
        barKind[p_nFighterIdx] = FEAR_BAR;
        barFillImages[p_nFighterIdx] = (Image) canvas.resources[2];
        barBackImages[p_nFighterIdx] = (Image) canvas.resources[1];
        dialogVisible = true;
    }

    private void tickBars() {
        boolean blinkNow = false;
        if (selectedIndex > 0 && GameEngine.elapsedMillis() > 10 + selectedIndex) {
            blinkNow = true;
            selectedIndex = GameEngine.elapsedMillis();
        }

        for (int iter = 0; iter < 2; iter++) {
            if (blinkNow && state[22 + iter] >= 1000) {
                blink[iter] = blink[iter] ? false : true;
            } else {
                blink[iter] = false;
            }

            if (barMins[iter] + 1500 < GameEngine.currentTick) {
                if ((state[38 + iter] & 0xF0000) > 0) {
                    barMins[iter] = Integer.MIN_VALUE;
                    barKind[iter] = LFEEL_BAR;
                    barFillImages[iter] = (Image) canvas.resources[27];
                    barBackImages[iter] = (Image) canvas.resources[27];
                } else {
                    barMins[iter] = Integer.MIN_VALUE;
                    barKind[iter] = FEAR_BAR;
                    barFillImages[iter] = (Image) canvas.resources[2];
                    barBackImages[iter] = blink[iter] ? (Image) canvas.resources[2] : (Image) canvas.resources[1];
                }
                dialogVisible = true;
            } else {
                if ((barMins[iter] + 1000 < GameEngine.currentTick)) {
                    barStates[iter] = 0;
                    dialogVisible = true;
                }
            }
        }

        if (state[224] + 4000 < GameEngine.currentTick) {
            state[22] += state[98];
            if (state[22] > 1000) {
                state[22] = 1000;
            } else if (state[22] < 0) {
                state[22] = 0;
            }
            triggerBurst(0);
            state[98] = 0;
            state[40] = 0;

            state[23] += state[99];
            if (state[23] > 1000) {
                state[23] = 1000;
            } else if (state[23] < 0) {
                state[23] = 0;
            }
            triggerBurst(1);
            state[99] = 0;
            state[41] = 0;
        }
    }

    private void paintBars(Graphics p_graphics) {
        p_graphics.setClip(0, 0, GameEngine.screenWidth, bonus);
        p_graphics.drawImage(bannerImage, canvas.centerX, 0, Graphics.HCENTER | Graphics.TOP);
        for (int iter = 0; iter < 2; iter++) {
            int filledWidth = (state[barKind[iter] + iter] * barFullWidth) / 1000;
            int remainingWidth;
            if ((state[38 + iter] & 0xF0000) > 0) {
                filledWidth = (state[136 + iter] * barFullWidth) / 255;
                remainingWidth = 0;
            } else if (barKind[iter] == FEAR_BAR) {
                remainingWidth = (state[98 + iter] * barFullWidth) / 1000;
            } else if (state[barKind[iter] + iter] > 0) {
                remainingWidth = (barStates[iter] * barFullWidth) / 1000;
            } else {
                remainingWidth = 0;
            }
            p_graphics.drawRegion(barBackImages[iter], 0, 0, filledWidth, barFullHeight, 0, bannerOffsets[iter], bannerSpacing, Graphics.TOP | Graphics.LEFT);
            try {
                p_graphics.drawRegion(barFillImages[iter], filledWidth, 0, remainingWidth, barFullHeight, 0, bannerOffsets[iter] + filledWidth, bannerSpacing, Graphics.TOP | Graphics.LEFT);
            } catch (Exception ex) {
            }
            drawStyledText(p_graphics, font, labelBytesA, 0, labelBytesA.length, 10, 5, 0);
            drawStyledText(p_graphics, font, labelBytesB, 0, labelBytesB.length, GameEngine.screenWidth - 10 - measureStyledText(font, labelBytesB, 0, labelBytesB.length), 5, 0);
        }

        dialogVisible = false;
    }

    private void paintIcons(Graphics p_graphics) {
        p_graphics.setClip(0, bonus, GameEngine.screenWidth, hudOffset);
        p_graphics.drawImage(iconImage2, canvas.centerX, bonus, Graphics.HCENTER | Graphics.TOP);

        int v_nToDraw = bonus + (hudOffset >> 1);
        drawStyledText(p_graphics, font, timeText, 0, 5, canvas.centerX, v_nToDraw, Graphics.HCENTER | Graphics.VCENTER);

        dirty = false;

        int v_nLeftCount = baseValues[0] + bonusValues[0];
        int v_nRightCount = baseValues[1] + bonusValues[1];

        for (int iter = 0; iter < dialogTimer; iter++) {
            p_graphics.drawImage((Image) canvas.resources[v_nLeftCount > iter ? 136 : 135], 16 + iter * (12), v_nToDraw, Graphics.HCENTER | Graphics.VCENTER);
            p_graphics.drawImage((Image) canvas.resources[v_nRightCount > iter ? 136 : 135], GameEngine.screenWidth - iter * (12) - 16, v_nToDraw, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
