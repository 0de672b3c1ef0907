package unnamed;

import java.io.DataInputStream;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Texture2D;

public final class GameScene {
    public GameEngine canvas;
    public Image backgroundImage;
    public boolean paused2 = false;
    public boolean paused3 = false;
    public boolean roundOver = false;
    public boolean needsRedraw;
    public boolean[] flags;
    public int level;
    public int phase;
    public int count;
    public int offset;
    public int delta;
    public int index;
    public short phase3 = 0;
    public int selectedIndex = -1;
    public boolean[] sideFlags = {false, false};
    public int cursor;
    public int skidTimer;
    public int mode2;
    public int mode3;
    public Image iconImage;
    public int frameCount;
    public int[] dataBuffer;
    public int bitOffset;
    public int[] stepThresholds = {4, 9, 14, 19};
    public Image[] images;
    public boolean cleared = false;
    public byte[] bitData;
    public int turnTimer = 0;
    public Texture2D[] textures = new Texture2D[6];
    public DataInputStream input;
    public int[] state;
    public int[] aiCommands = {-1, 222};
    public int[] commandData;
    public int[] columnWidths;
    public int cacheIndex;
    public int[] glyphOffsets;
    public int cacheCount;
    public int activeSide = -1;
    public int[] commandQueue;
    public int[] commandSlots;
    public int pendingEvent = -1;
    public int[] barKind = new int[2];
    public Image[] barBackImages = new Image[2];
    public Image[] barFillImages = new Image[2];
    public int[] barStates = new int[2];
    public boolean canCombo;
    public int cameraX;
    public int bestTime;
    public int busyTicks;
    public int macroStartTime;
    public boolean[] boostActive = new boolean[2];
    public Mesh floorMesh;
    public int pendingAction = -1;
    public int controlMode;
    public boolean swapControls = false;
    public boolean[] hitFlags = new boolean[2];
    public int highScoreBest;
    public int bonusCount;
    public int highScoreLimit;
    public int highScoreTimer;
    public boolean paused = false;
    public int[] levelStarts;
    public int lockedCount;

    private void swapSides(int i, int j) {
        int tmp = state[40 + i];
        if (i == 0 && tmp > 3) {
            highScoreTimer++;
        }
        state[40 + i] = state[40 + j];
        state[40 + j] = tmp;
        tmp = state[98 + i];
        state[98 + i] = state[98 + j];
        state[98 + j] = tmp;

        state[224] = GameEngine.currentTick;

        barKind[0] = 22;
        barKind[1] = 22;

        barStates[0] = 0;
        barStates[1] = 0;

        barBackImages[0] = (Image) canvas.resources[1];
        barBackImages[1] = (Image) canvas.resources[1];

        barFillImages[0] = (Image) canvas.resources[2];
        barFillImages[1] = (Image) canvas.resources[2];
    }

    private boolean canApply(int cmd, int side, int opponent) {
        int base = cmd * 326;
        int value = readField(base, commandData, 131195);
        if (value != 0) {
            int elapsed = state[223];
            if (value == 1 && elapsed > 915) {
                return false;
            }
            if (value == 2 && elapsed > 1300) {
                return false;
            }
            if (value == 3 && elapsed > state[16 + side]) {
                return false;
            }
        }

        value = readField(base, commandData, 131229);
        if (value != 0 && value != state[56 + side]) {
            return false;
        }
        value = readField(base, commandData, 65710);
        if (value != 0 && value != state[56 + opponent]) {
            return false;
        }

        value = readField(base, commandData, 196688);
        if (value != 0 && (value & state[218]) == 0) {
            return false;
        }

        value = readField(base, commandData, 262303);
        if (value != 15 && (value & state[32 + side]) == 0) {
            return false;
        }
        value = readField(base, commandData, 262319);
        if (value != 15 && (value & state[32 + opponent]) == 0) {
            return false;
        }

        value = readField(base, commandData, 262337);
        if (value > 0 && (state[46 + side] & value) == 0) {
            return false;
        }
        value = readField(base, commandData, 262347);
        if (value > 0 && (state[46 + opponent] & value) == 0) {
            return false;
        }

        value = readField(base, commandData, 262333);
        if (value > 0) {
            if ((state[50 + side] & value) == 0) {
                return false;
            }
            if (readField(base, commandData, 65723) > 0 && (state[228] & state[50 + side]) > 0) {
                return false;
            }
        }

        value = readField(base, commandData, 65738);
        if (value > 0) {
            if ((state[50 + opponent] & value) == 0) {
                return false;
            }
            if (readField(base, commandData, 65733) > 0 && (state[228] & state[50 + opponent]) > 0) {
                return false;
            }
        }

        value = readField(base, commandData, 65724);
        if (value > 0 && (state[48 + side] & value) == 0) {
            return false;
        }
        value = readField(base, commandData, 262342);
        if (value > 0 && (state[48 + opponent] & value) == 0) {
            return false;
        }

        if (readField(base, commandData, 65603) != 0 && state[58 + side] == 0) {
            return false;
        }

        if (readField(base, commandData, 65604) != state[60 + side]) {
            return false;
        }

        if (readField(base, commandData, 65605) != 0) {
            if (state[22 + side] < 1000) {
                return false;
            }
            if (state[126 + opponent] > 1) {
                return false;
            }
        }

        value = readField(base, commandData, 262263);
        if (value != 15 && (state[34 + side] & value) == 0) {
            return false;
        }
        value = readField(base, commandData, 524451);
        if (value != 255 && (state[36 + side] & value) == 0) {
            return false;
        }
        value = readField(base, commandData, 524467);
        if (value != 255 && (state[36 + opponent] & value) == 0) {
            return false;
        }

        // required position of this side (3 = any, 4 = same as opponent, 5..7 = compared with stage slots)
        value = readField(base, commandData, 196762);
        if (value != 3) {
            int position = state[28 + side];
            if (value == 4) {
                if (position != state[28 + opponent]) {
                    return false;
                }
            } else if (value == 5) {
                if (state[215] != 3 && position != state[215]) {
                    return false;
                }
            } else if (value == 6) {
                if (state[215] != 3 && position != state[216]) {
                    return false;
                }
            } else if (value == 7) {
                if (state[215] != 3 && position != state[217]) {
                    return false;
                }
            } else if (value != position) {
                return false;
            }
        }

        // required position of the opponent, same encoding
        value = readField(base, commandData, 196779);
        if (value != 3) {
            int position = state[28 + opponent];
            if (value == 4) {
                if (position != state[28 + side]) {
                    return false;
                }
            } else if (value == 5) {
                if (state[215] != 3 && position != state[215]) {
                    return false;
                }
            } else if (value == 6) {
                if (state[215] != 3 && position != state[216]) {
                    return false;
                }
            } else if (value == 7) {
                if (state[215] != 3 && position != state[217]) {
                    return false;
                }
            } else if (value != position) {
                return false;
            }
        }

        return true;
    }

    private void regenerate(int cmd, int side) {
        int base = cmd * 326;
        int gain = readFieldSigned(base, commandData, 458786, true);
        int drain;
        if (gain > 0) {
            int off = doPolymorph(state[12 + side], gain);
            drain = gain - (off < 0 ? 0 : off);
        } else {
            drain = 0;
        }
        reduceEnergy(drain, side);
        if (readField(base, commandData, 65773) > 0) {
            if (paused) {
                if (side == 0) {
                    addStamina(255, side);
                }
            } else {
                addStamina(computeMaxSpeed(side), side);
            }
        }
        int energy;
        if (readField(base, commandData, 65635) > 0 && (energy = readField(base, commandData, 458793)) > 0) {
            state[22 + side] += energy;
            state[22 + side] = state[22 + side] > 1000 ? 1000 : state[22 + side];
        }
    }

    private boolean resolveAttack(int cmd, int attacker, int target) {
        boolean fFallLeft = false;
        int base = cmd * 326;
        hitFlags[target] = false;
        int armorIndex = 24 + target;
        int armorLoss = readFieldSigned(base, commandData, 524314, true);
        state[armorIndex] -= armorLoss;
        if (state[armorIndex] < 0) {
            state[armorIndex] = 0;
        }
        int power = readField(base, commandData, 524306);
        int bonusType = readField(base, commandData, 65539);
        if (power > 0) {
            if (boostActive[target]) {
                if (state[18 + attacker] == 6) {
                    power += doPolymorph(state[80 + attacker], power);
                }
                power = power * 100 * computeBrakeForce(attacker) / 10000;
            }
            int bonus = doPolymorph(state[0 + attacker], power);
            if (bonusType != 0 && bonusType == state[18 + attacker]) {
                bonus += doPolymorph(state[80 + attacker], power);
            }
            if (readField(base, commandData, 131229) > 1) {
                bonus += doPolymorph(state[14 + attacker], power);
            }
            power += bonus;
        }
        if (reduceHealth(-power, target)) {
            fFallLeft = true;
        }
        if (!preemptByOpseq(target, cmd) && fFallLeft) {
            state[30 + target] = 0;
            state[84 + target] = 0;
            state[90 + target] = Integer.MIN_VALUE;
        }
        int energyGain = readField(base, commandData, 458793);
        int comboLimit = readField(base, commandData, 196656);
        if (comboLimit != 0) {
            state[40 + attacker]++;
        }
        int comboCount = state[40 + attacker];
        if (state[40 + target] > 0) {
            state[22 + target] += state[98 + target];
            if (state[22 + target] > 1000) {
                state[22 + target] = 1000;
            } else if (state[22 + target] < 0) {
                state[22 + target] = 0;
            }
            triggerBurst(target);
            state[98 + target] = 0;
            state[40 + target] = 0;
        }
        if (comboCount > comboLimit && comboLimit != 0) {
            state[22 + attacker] += state[98 + attacker];
            if (state[22 + attacker] > 1000) {
                state[22 + attacker] = 1000;
            } else if (state[22 + attacker] < 0) {
                state[22 + attacker] = 0;
            }
            triggerBurst(attacker);
            state[98 + attacker] = 0;
            state[40 + attacker] = 1;
        }
        if (readField(base, commandData, 65811) > 0) {
            if (paused) {
                if (target == 0) {
                    addStamina(255, target);
                }
            } else {
                addStamina(computeMaxSpeed(target), target);
            }
        }

        if (attacker != target) {
            int extra = doPolymorph(state[6 + attacker], energyGain);
            if (state[18 + attacker] == 4) {
                extra += doPolymorph(state[80 + attacker], energyGain);
            }
            if (bonusType != 0 && state[18 + attacker] == bonusType) {
                extra += doPolymorph(state[80 + attacker], energyGain);
            }
            if (extra > 0) {
                energyGain += extra;
            }
            updateEnergy(energyGain, attacker);
            state[224] = GameEngine.currentTick;
        }

        return fFallLeft;
    }

    private void triggerBurst(int s) {
        if (s == 0 && state[22 + s] >= 1000 && state[98 + s] != 0) {
            if (selectedIndex < 0) {
                selectedIndex = GameEngine.elapsedMillis();
            }
            if (paused3) {
                if (isSoundReady()) {
                    stopCurrentSound();
                }
                playSound(93);
            }
        }
    }

    private void applyEffects(int cmd, int side1, int target) {
        int base = cmd * 326;
        if (readField(base, commandData, 65605) > 0) {
            state[22 + side1] = 0;
            if (side1 == 0) {
                highScoreBest++;
            }
        }
        int eff = readField(base, commandData, 262382);
        state[112 + side1] |= eff;
        eff = readField(base, commandData, 262386);
        state[112 + side1] &= eff;

        if ((readField(base, commandData, 65772) == 0 || state[112 + side1] == 0)
                && (eff = readField(base, commandData, 1507535)) != 0) {
            if ((eff & 0x210) > 0) {
                state[106 + side1] = 5000;
                state[108 + side1] = 10000;
            } else if ((eff & 8) > 0) {
                state[162 + side1] = GameEngine.currentTick + getShotDelay(side1);
            }
            setFlags(eff, side1);
            if ((eff & 0x61) > 0) {
                if (state[223] < 1500 && state[28 + side1] == state[28 + target]
                        && (state[36 + side1] & 0xf) > 0) {
                    state[94 + side1] = 1;
                } else {
                    state[94 + side1] = 0;
                }
            } else {
                state[94 + side1] = 0;
            }
        }

        int tfacedto;
        if ((tfacedto = readField(base, commandData, 262374)) != 0) {
            turnToward(side1, tfacedto);
        }
        if ((eff = readField(base, commandData, 131306)) != 3) {
            if (state[213] == 1) {
                if (state[28 + side1] == 2 && eff == 1) {
                    state[214] = 0;
                    macroStartTime = GameEngine.currentTick;
                } else if (eff == 2 && state[28 + target] == 2) {
                    state[214] = -1;
                    macroStartTime = Integer.MAX_VALUE;
                }
            }
            state[28 + side1] = eff;
        }
        if ((eff = readField(base, commandData, 65606)) > 0) {
            state[96 + side1] = eff;
            if (side1 == 0) {
                highScoreLimit++;
            }
        }
        if (readField(base, commandData, 65603) != 0) {
            state[60 + side1] = 1;
            state[164 + side1] = 0;
            state[62 + side1] = GameEngine.currentTick;
        }
        if (readField(base, commandData, 65604) != 0) {
            state[60 + side1] = 0;
        }
        if (side1 == 0 && readField(base, commandData, 65539) == state[18 + side1]) {
            bonusCount++;
        }
        startCastingByPriority(side1, target);
        startCastingByPriority(target, side1);
    }

    private void applyAttackEffects(int cmd, int side1, int target) {
        int base = cmd * 326;
        int eff = readField(base, commandData, 262420);
        state[112 + side1] |= eff;
        eff = readField(base, commandData, 262424);
        state[112 + side1] &= eff;

        if ((readField(base, commandData, 65810) == 0 || state[112 + side1] == 0)
                && (eff = readField(base, commandData, 1638646)) != 0) {
            int fMosinfo = state[38 + side1];
            if ((eff & 0x210) > 0) {
                state[106 + side1] = 5000;
                state[108 + side1] = 10000;
            } else if (canCombo && state[26 + side1] < 1
                    && (eff & 6) > 0 && (fMosinfo & 6) == 0 && cameraX == -1) {
                cameraX = target;
                bestTime = GameEngine.currentTick;
                busyTicks = 0;
                pendingAction = cameraX;
            }
            setFlags(eff, side1);
            if ((eff & 0x61) > 0) {
                if (state[223] < 1500 && state[28 + side1] == state[28 + target]
                        && (state[36 + side1] & 0xf) > 0) {
                    state[94 + side1] = 1;
                } else {
                    state[94 + side1] = 0;
                }
            } else {
                state[94 + side1] = 0;
            }
        }

        int tfacedto;
        if ((tfacedto = readField(base, commandData, 65807)) != 0) {
            turnToward(target, tfacedto);
        }
        if ((eff = readField(base, commandData, 131344)) != 3) {
            if (state[213] == 1) {
                if (state[28 + side1] == 2 && eff == 1) {
                    state[214] = 0;
                    macroStartTime = GameEngine.currentTick;
                } else if (eff == 2 && state[28 + target] == 2) {
                    state[214] = -1;
                    macroStartTime = Integer.MAX_VALUE;
                }
            }
            state[28 + side1] = eff;
        }
        startCastingByPriority(target, side1);
        startCastingByPriority(side1, target);
    }

    private void initCommandQueues() {
        commandQueue = new int[40];
        commandSlots = new int[10];

        for (int i = 0; i < 2; i++) {
            state[114 + i] = -1;
            state[118 + i] = -1;
            state[116 + i] = 0;
            state[120 + i] = i * 20;
            state[122 + i] = i * 5;
            state[124 + i] = 0;
            state[128 + i] = 0;
            state[130 + i] = 0;
            state[126 + i] = 0;
        }
    }

    private void handleInput(int side, int target) {
        if (side == 0) {
            if (controlMode == 1) {
                dispatchCommand(side, target, aiCommands[0]);
                return;
            }
            if (!swapControls && (state[38 + side] & 0xff0000) == 0) {
                checkKey(side, target);
                return;
            }
        } else if (side == 1) {
            if (controlMode != 2) {
                dispatchCommand(side, target, aiCommands[1]);
                return;
            }
            if (swapControls && (state[38 + side] & 0xff0000) == 0) {
                checkKey(side, target);
            }
        }
    }

    private void checkKey(int side, int oppon_ghp) {
        if (GameEngine.timerPending && cameraX == -1 && !cleared) {
            int keyCode = GameEngine.popEvent();
            int n;
            int[] currentCommands;
            if (side == 0) {
                n = cacheIndex;
                currentCommands = columnWidths;
            } else {
                n = cacheCount;
                currentCommands = glyphOffsets;
            }
            if (paused) {
                for (; keyCode != -1; keyCode = GameEngine.popEvent()) {
                    if (side == 1) {
                        return;
                    }
                    for (int i = 0; i < n; i++) {
                        int cmdid = currentCommands[i];
                        int cmdType;
                        if ((cmdType = csTravel(cmdid)) != -1
                                && GameEngine.matchesCode(keyCode, cmdType)
                                && canApply(cmdid, side, oppon_ghp)) {
                            for (int j = 0; j < lockedCount; j++) {
                                if (levelStarts[j] == cmdid) {
                                    decodePack(side, cmdid, 2, true);
                                    return;
                                }
                            }
                        }
                    }
                }
            } else if (state[30 + side] != 1) {
                int first = -1;
                for (; keyCode != -1; keyCode = GameEngine.popEvent()) {
                    if (first == -1 && GameEngine.getFieldMid(keyCode) != 0) {
                        first = keyCode;
                    }
                    for (int i = 0; i < n; i++) {
                        int cmdid = currentCommands[i];
                        int cmdType;
                        if ((cmdType = csTravel(cmdid)) != -1
                                && GameEngine.matchesCode(keyCode, cmdType)
                                && canApply(cmdid, side, oppon_ghp)) {
                            decodePack(side, cmdid, 2, true);
                            return;
                        }
                    }
                }
                // no command matched: fall back to a basic move from the first key
                if (first > -1 && state[60 + side] == 0 && state[30 + side] == 0) {
                    int key2para = GameEngine.getFieldHigh(first);
                    int key2times = GameEngine.getFieldMid(first);
                    boolean valid = false;
                    if (key2para == 5) {
                        state[82 + side] = 1;
                        valid = true;
                    } else if (key2para == 4) {
                        state[82 + side] = key2times == 2 ? 2 : 3;
                        valid = true;
                    }
                    if (valid) {
                        dispatchCommand(side, oppon_ghp, 0);
                    }
                }
            }
            GameEngine.timerPending = false;
        }
    }

    private void decodePack(int side, int v, int type, boolean second) {
        if (activeSide < 0 || activeSide == side || activeSide == 2) {
            dispatchDetail(side, v, type, second);
            if (type == 4) {
                dipatchCommand(side, (side + 1) % 2);
            }
        }
    }

    private int dipatchCommand(int side, int target) {
        int status = state[124 + side];
        if (status == 2) {
            return 2;
        }
        if (status == 0) {
            return 0;
        }
        int type = popCommand(side);
        int result;
        if (type == 1) {
            dispatchCommand(side, target, state[118 + side]);
            if (status == 0) {
                return 0;
            }
            result = -1;
            state[124 + side] = -1;
        } else if (type == 3) {
            result = executeMove(side, target, state[118 + side]);
        } else if (type == 2) {
            result = stepAction(side, target) ? 2 : 1;
        } else if (type == 5) {
            result = stepMovement(side);
        } else if (type == 4) {
            result = stepSpecial(side);
        } else if (type == 6) {
            result = stepEffect(side);
        } else {
            result = 1;
        }
        if (result == 2 && (state[116 + side] <= 0 || state[116 + side] > 6)) {
            result = 1;
        }
        if (result == 1 && isCoolDownIdle(side)) {
            result = 0;
        }
        state[124 + side] = result;
        return result;
    }

    private void finishCommand(int side) {
        int cmd = state[116 + side];
        if (cmd == 2) {
            resetSprite(side);
        } else if (cmd == 4) {
            getOpDown(side);
        }
        state[114 + side] = -1;
        state[116 + side] = 0;
        state[118 + side] = -1;
        if (state[120 + side] % 20 == 0) {
            state[124 + side] = 0;
            return;
        }
        state[124 + side] = 1;
    }

    private int popCommand(int side) {
        int top = state[120 + side];
        int entry = commandQueue[top - 1];
        top--;
        state[120 + side] = top;
        return loadCommand(side, entry);
    }

    private int loadCommand(int side, int entry) {
        state[114 + side] = entry;
        state[124 + side] = 2;
        int type = entry & 0xf;
        state[116 + side] = type;
        state[118 + side] = (entry & 0x3ff0) >>> 4;
        return type;
    }

    private boolean dispatchDetail(int side, int cmd, int type, boolean second) {
        int top = state[120 + side];
        // packed entry: type in bits 0-3, command in bits 4-13, slot in bits 14-18, flag in bit 19, bit 20 always set
        commandQueue[top] = cmd << 4 & 0x3ff0 | type & 0xf | (second ? 1 : 0) << 19 & 0x80000 | 0x100000 | top << 14 & 0x7c000;
        top++;
        state[120 + side] = top;
        if (state[124 + side] == 0) {
            state[124 + side] = 1;
        }
        if (type == 3 && cmd != state[138 + side]) {
            state[138 + side] = cmd;
            state[64 + side] = GameEngine.currentTick;
        }
        return true;
    }

    private void runCommand(int side, int target) {
        if (state[124 + side] == 2) {
            int type = state[116 + side];
            if (type == 2) {
                updateAction(side, target, false);
                return;
            }
            if (type == 4) {
                updateSpecial(side, target);
                return;
            }
            if (type == 6) {
                updateEffect(side, target);
                return;
            }
            if (type == 3) {
                finishCommand(side);
                return;
            }
        } else if (state[126 + side] == 0) {
            if (isCoolDownIdle(side) && pendingEvent == -1) {
                handleInput(side, target);
            }
            int status = state[124 + side];
            if (isCoolDownIdle(side)) {
                status = 0;
                state[124 + side] = 0;
            }
            while (status == 1) {
                status = dipatchCommand(side, target);
            }
            if (status == -1) {
                state[124 + side] = 1;
            }
        }
    }

    private void updateFighters() {
        boolean secondActing = state[125] == 2;
        boolean firstActing = state[124] == 2;
        if (secondActing && firstActing) {
            if (state[117] == 2 && state[116] != 2) {
                prepareFighter(1);
                runCommand(1, 0);
                prepareFighter(0);
                runCommand(0, 1);
            } else {
                prepareFighter(0);
                runCommand(0, 1);
                prepareFighter(1);
                runCommand(1, 0);
            }
        } else if (secondActing) {
            prepareFighter(1);
            runCommand(1, 0);
            prepareFighter(0);
            runCommand(0, 1);
        } else {
            prepareFighter(0);
            runCommand(0, 1);
            prepareFighter(1);
            runCommand(1, 0);
        }
        int firstFlags = state[38];
        if (state[39] == 16777216 && state[127] == 0) {
            landFighter(1, 0);
            setFacing(1, state[92]);
        }
        if (firstFlags == 16777216 && state[126] == 0) {
            landFighter(0, 1);
            setFacing(0, state[93]);
        }
        int x0 = state[42];
        int y0 = state[44];
        int x1 = state[43];
        int y1 = state[45];
        int dx = x0 - x1;
        int dy = y0 - y1;
        int distance;
        if ((distance = MathUtil.isqrt(dx * dx + dy * dy)) == 0) {
            // fighters overlap: push apart along the facing direction
            distance = 10;
            dx = state[92] > -1 ? 10 : -10;
        }
        applySeparation(0, 1, distance, dx, dy);
        applySeparation(1, 0, distance, dx, dy);
        startCastingByPriority(1, 0);
        startCastingByPriority(0, 1);
        state[114] &= ~0x100000;
        state[115] &= ~0x100000;
    }

    private void clearCommandFieldAndBitTransfers(int side) {
        int qf2;
        for (qf2 = state[120 + side]; qf2 % 20 > 0; qf2--) {
            commandQueue[qf2] = 0;
        }
        state[120 + side] = qf2;
        if (state[124 + side] != 2) {
            state[124 + side] = 0;
        }
    }
}
