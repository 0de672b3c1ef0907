package unnamed;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Transform;

public final class GameScene {
    public GameEngine canvas;
    public boolean paused3 = false;
    public boolean needsRedraw;
    public int offset;
    public int barHeight;
    public int failures;
    public short phase3 = 0;
    public int selectedIndex = -1;
    public boolean[] blink = {false, false};
    public int cursorX;
    public int cursorY;
    public int rowCount;
    public int columnCount2;
    public int animStep;
    public Image logoImage2;
    public int[] dataBuffer;
    public int[] state;
    public int[] buttonState = new int[2];
    public static final int limitX;
    public static final int KIND_COL;
    public static final int KIND_SPAN;
    public static final int KIND_ICON;
    public static final int KIND_LABEL;
    public static final int KIND_PAD;
    public int focusIndex = -1;
    public boolean dialogVisible = false;
    public int cameraX;
    public Mesh leftMesh;
    public Mesh rightMesh;
    public Group carGroup = new Group();
    public Transform tmpTransform;
    public int phase;
    public boolean aggressive = false;
    public int[] targetX = new int[2];
    public int[] targetY = new int[2];
    public boolean[] hasTarget = new boolean[2];
    public boolean paused = false;
    public boolean hasBonus = false;

    private boolean isAligned(final int index) {
        if (this.state[120 + index] % 20 == 0) {
            return true;
        }
        return false;
    }

    private static int polynomial(final int x, final int y) {
        return (18 * (x * x) + 20 * x * y - 5 * (y * y) - 1479 * x + 308 * y + 4936) / 10000;
    }

    private int computeSpeedLimit(final int index) {
        final int speed = this.state[2 + index];
        return (54 * speed * speed - 3891 * speed + 2492730) / 1000;
    }

    private int computeBrakeForce(final int index) {
        final int value = this.getValue(10, index);
        return (36 * (value * value) + 845 * value + 5990) / 10000;
    }

    private int computeMaxSpeed(final int index) {
        final int value = this.getValue(4, index);
        int limit = (3628 * (value * value) - 17428 * value + 29465900) / 1000000;
        if (this.state[18 + index] == 5) {
            final int value2 = this.getValue(80, index);
            limit = (3628 * (value2 * value2) - 17428 * value2 + 29465900) / 1000000;
        }
        return limit;
    }

    private int getValue(final int base, final int index) {
        return this.state[base + index];
    }

    private void updateBrightness(final int index, final int other) {
        this.dialogVisible = true;
        if (this.paused) {
            this.state[136 + index] = 0;
            this.state[136 + other] = 0;
            return;
        }
        final int raw = (141953 * this.state[26 + index] + 2493080) / 1000000;
        int capped = (raw < 255) ? raw : 255;
        capped = ((capped < 0) ? 0 : capped);
        this.addStamina(capped, index);
        this.state[136 + index] = capped;
    }

    private void setFlags(final int flags, final int index) {
        this.state[38 + index] = flags;
        if ((flags & 0x6) > 0) {
            this.state[86 + index] = 0;
        }
        this.buildLists();
    }

    private void updateSteering(final int index, final int other) {
        int selfX = this.state[42 + index];
        int selfY = this.state[100 + index];
        int selfZ = this.state[44 + index];
        final int otherX = this.state[42 + other];
        final int otherY = this.state[100 + other];
        final int otherZ = this.state[44 + other];
        final int selfFlags = this.state[38 + index];
        final int otherFlags = this.state[38 + other];
        final int dx = Math.abs(selfX - otherX);
        final int dy = Math.abs(selfY - otherY);
        final int dz = Math.abs(selfZ - otherZ);
        this.state[220] = dx;
        this.state[221] = dy;
        this.state[222] = dz;
        final int dist = FixedMath.sqrtShifted(dx * dx + dz * dz);
        final int safeDist = (dist == 0) ? 1 : dist;
        this.buttonState[index] = this.state[223];
        this.state[223] = safeDist;
        this.state[228] = 0;
        if ((selfFlags & 0x180) > 0) {
            final int[] state = this.state;
            state[228] |= this.state[50 + index];
        }
        if ((otherFlags & 0x180) > 0) {
            final int[] state2 = this.state;
            state2[228] |= this.state[50 + other];
        }
        this.computeDirectionBits(index, selfX, selfZ, otherX, otherZ, this.state[220], this.state[223]);
        if ((selfFlags & 0x61) > 0) {
            if (this.state[223] < 1500 && this.state[28 + index] == this.state[28 + other] && (this.state[36 + index] & 0xF) > 0) {
                this.state[94 + index] = 1;
            }
            else {
                this.state[94 + index] = 0;
            }
        }
        else {
            this.state[94 + index] = 0;
        }
        if (safeDist > 800) {
            this.state[88 + index] = 0;
        }
        else {
            this.state[88 + index] = 1;
        }
        this.computeSideBits(index, selfX, selfZ, otherX, otherZ);
        this.computeSideBits(other, otherX, otherZ, selfX, selfZ);
        int sideBits = 0;
        if (Math.abs(selfZ) < 2260) {
            if (selfX < -1655 && selfX > -3100) {
                sideBits = 8;
            }
            else if (selfX > 1655 && selfX < 3100) {
                sideBits = 2;
            }
        }
        if (Math.abs(selfX) < 2255) {
            if (selfZ < -1660 && selfZ > -3100) {
                sideBits |= 0x1;
            }
            else if (selfZ > 1660 && selfZ < 3100) {
                sideBits |= 0x4;
            }
        }
        this.state[46 + index] = sideBits;
        int zoneBits = 0;
        if (selfZ > -3100 && selfZ < -1660) {
            if (selfX > -3100 && selfX < -1655) {
                zoneBits = 1;
            }
            else if (selfX < 3100 && selfX > 1655) {
                zoneBits = 2;
            }
        }
        else if (selfZ < 3100 && selfZ > 1660) {
            if (selfX > -3100 && selfX < -1655) {
                zoneBits = 8;
            }
            else if (selfX < 3100 && selfX > 1655) {
                zoneBits = 4;
            }
        }
        this.state[50 + index] = zoneBits;
        int heading;
        if (Math.abs(selfX) > Math.abs(selfZ)) {
            heading = ((selfX > 0) ? 2 : 8);
        }
        else {
            heading = ((selfZ > 0) ? 4 : 1);
        }
        this.state[72 + index] = heading;
        final int dxGoal = Math.abs(selfX - ((selfX > 0) ? 2499 : -2499));
        final int dzGoal = Math.abs(selfZ - ((selfZ > 0) ? 2499 : -2499));
        int nearBits = 0;
        if (dxGoal * dxGoal + dzGoal * dzGoal < 9000000) {
            nearBits = ((selfX > 0) ? ((selfZ > 0) ? 4 : 2) : ((selfZ > 0) ? 8 : 1));
        }
        this.state[70 + index] = nearBits;
        int edgeBits = 0;
        if (selfX < -5150) {
            edgeBits = 8;
        }
        else if (selfX > 5150) {
            edgeBits = 2;
        }
        if (selfZ < -5150) {
            edgeBits |= 0x1;
        }
        else if (selfZ > 5150) {
            edgeBits |= 0x4;
        }
        this.state[48 + index] = edgeBits;
        this.alignMesh(index, other, false);
        this.computeDirectionBits(index, selfX, selfZ, otherX, otherZ, dx, safeDist);
        int stateBits;
        if (this.state[28 + index] == 2) {
            stateBits = 16;
        }
        else if (selfZ <= -KIND_ICON) {
            if (Math.abs(selfX) <= 2500) {
                stateBits = 2;
            }
            else {
                stateBits = ((selfZ < 0) ? 1 : 4);
            }
        }
        else if (selfZ >= KIND_ICON) {
            if (Math.abs(selfX) <= 2500) {
                stateBits = 128;
            }
            else {
                stateBits = ((selfZ < 0) ? 64 : 256);
            }
        }
        else {
            stateBits = ((selfX < 0) ? 8 : 32);
        }
        this.state[78 + index] = stateBits;
        if (this.state[126 + index] == 0 && (selfFlags & 0x180) <= 0 && this.focusIndex == -1) {
            if (this.state[28 + index] == 2) {
                this.state[100 + index] = index;
                if (Math.abs(selfX) > limitX) {
                    this.state[42 + index] = ((selfX < 0) ? -limitX : limitX);
                }
                if (Math.abs(selfZ) > KIND_COL) {
                    this.state[44 + index] = ((selfZ < 0) ? -KIND_COL : KIND_COL);
                }
            }
            else {
                this.state[100 + index] = -(850 + index);
                if (Math.abs(selfX) > KIND_LABEL) {
                    this.state[42 + index] = ((selfX < 0) ? -KIND_LABEL : KIND_LABEL);
                }
                if (Math.abs(selfZ) > KIND_PAD) {
                    this.state[44 + index] = ((selfZ < 0) ? -KIND_PAD : KIND_PAD);
                }
                if (Math.abs(selfZ) < KIND_ICON && Math.abs(selfX) < KIND_SPAN) {
                    if (Math.abs(selfX) > Math.abs(selfZ)) {
                        this.state[42 + index] = ((selfX < 0) ? -KIND_SPAN : KIND_SPAN);
                    }
                    else {
                        this.state[44 + index] = ((selfZ < 0) ? -KIND_ICON : KIND_ICON);
                    }
                }
            }
        }
    }

    private void computeDirectionBits(final int index, final int x1, final int z1, final int x2, final int z2, final int distance, int safeDist) {
        if (safeDist <= 50) {
            this.state[36 + index] = 255;
            return;
        }
        final int angle = FixedMath.toInt(FixedMath.toDegrees(FixedMath.acos(FixedMath.divide(distance, safeDist))));
        final int baseAngle = (z1 > z2) ? (180 - angle) : angle;
        final int signedAngle = (x1 > x2) ? (-baseAngle) : baseAngle;
        final int delta = this.state[92 + index] - signedAngle;
        final int wrapped = (delta > 180) ? (delta % 180 - 180) : delta;
        final int norm = (wrapped < -180) ? (180 - Math.abs(wrapped) % 180) : wrapped;
        int bits = 0;
        if (norm >= 0) {
            if (norm < 45) {
                bits = 2;
            }
            else if (norm < 90) {
                bits = 8;
            }
            else if (norm < 135) {
                bits = 32;
            }
            else {
                bits = 128;
            }
        }
        if (norm <= 0) {
            if (norm > -45) {
                bits |= 0x1;
            }
            else if (norm > -90) {
                bits |= 0x4;
            }
            else if (norm > -135) {
                bits |= 0x10;
            }
            else {
                bits |= 0x40;
            }
        }
        this.state[36 + index] = bits;
    }

    private void computeSideBits(final int index, final int x1, final int z1, final int x2, final int z2) {
        int bits = 0;
        int xBits;
        if (x1 - x2 > 0) {
            xBits = 8;
        }
        else {
            xBits = 2;
        }
        if (z1 - z2 > 0) {
            xBits |= 0x1;
        }
        else {
            xBits |= 0x4;
        }
        bits = xBits;
        this.state[34 + index] = bits;
    }

    private void setHeading(final int index, final int heading) {
        this.state[92 + index] = heading;
        this.state[94 + index] = 0;
        ((index == 0) ? this.leftMesh : this.rightMesh).setOrientation(heading, 0.0f, 1.0f, 0.0f);
        if (heading <= 135 && heading >= -135) {
            if (heading > 45) {
                this.state[32 + index] = 2;
            }
            else if (heading < -45) {
                this.state[32 + index] = 8;
            }
            else {
                this.state[32 + index] = 4;
            }
        }
        else {
            this.state[32 + index] = 1;
        }
    }

    private boolean turnToward(final int index, final int side) {
        if (this.state[94 + index] == 1) {
            return false;
        }
        final int oldSide = this.state[32 + index];
        int heading = 0;
        if (side == 8) {
            heading = -90;
        }
        else if (side == 2) {
            heading = 90;
        }
        else if (side == 1) {
            heading = 180;
        }
        this.state[92 + index] = heading;
        ((index == 0) ? this.leftMesh : this.rightMesh).setOrientation(heading, 0.0f, 1.0f, 0.0f);
        this.state[32 + index] = side;
        if (oldSide != side) {
            return true;
        }
        return false;
    }

    private void alignMesh(final int index, final int other, final boolean force) {
        final boolean same = this.state[42 + index] == this.state[42 + other] && this.state[44 + index] == this.state[44 + other];
        final int aligned = this.state[94 + index];
        if (this.state[38 + index] == 128) {
            if (this.state[126 + index] != 0) {
                return;
            }
            this.state[94 + index] = 0;
            final int otherX = this.state[42 + other];
            final int otherZ = this.state[44 + other];
            final int selfX = this.state[42 + index];
            final int selfZ = this.state[44 + index];
            int sideBits;
            int heading;
            if (((sideBits = this.state[50 + index]) & 0x1) > 0) {
                heading = 45;
            }
            else if ((sideBits & 0x2) > 0) {
                heading = -45;
            }
            else if ((sideBits & 0x4) > 0) {
                heading = -135;
            }
            else {
                heading = 135;
            }
            this.setHeading(index, heading);
            this.computeDirectionBits(index, selfX, selfZ, otherX, otherZ, this.state[220], this.state[223]);
            this.computeDirectionBits(other, otherX, otherZ, selfX, selfZ, this.state[220], this.state[223]);
            if ((this.state[36 + index] & 0xF0) > 0) {
                if ((sideBits & 0x1) > 0) {
                    heading = -135;
                }
                else if ((sideBits & 0x2) > 0) {
                    heading = 135;
                }
                else if ((sideBits & 0x4) > 0) {
                    heading = 45;
                }
                else {
                    heading = -45;
                }
            }
            this.setHeading(index, heading);
            return;
        }
        if (aligned == 1 && !same && (force || this.state[126 + index] == 0)) {
            final Mesh mesh = (index == 0) ? this.leftMesh : this.rightMesh;
            FixedMath.lookAtFixed(mesh, (index == 0) ? this.rightMesh : this.leftMesh, false);
            mesh.getCompositeTransform(this.tmpTransform);
            this.setHeading(index, (int)FixedMath.angleBetween(this.tmpTransform, 2, FixedMath.forward));
            this.state[94 + index] = 1;
        }
    }

    private boolean applyDirection(final int index, final int bits) {
        if (bits == 0) {
            return false;
        }
        final boolean aggr = this.state[38 + index] == 2;
        boolean moved = false;
        final int heading = this.state[92 + index];
        if (heading < 0) {
            if (heading < -90) {
                moved = ((bits & 0x3) > 0);
            }
            else {
                moved = ((bits & 0x9) > 0);
            }
        }
        else if (heading > 90) {
            moved = ((bits & 0x6) > 0);
        }
        else {
            moved = ((bits & 0xC) > 0);
        }
        int command;
        if (aggr) {
            command = (moved ? 25 : 23);
        }
        else {
            command = (moved ? 24 : 26);
        }
        final int amount = 2;
        final boolean force = true;
        this.queueCommand(index, command, amount, force);
        return false;
    }

    private boolean steer2(final int index) {
        if (this.paused && !this.hasBonus && index == 0 && this.phase == 0) {
            this.state[112 + index] = 0;
            return false;
        }
        if (this.state[126 + index] <= 0 && this.state[30 + index] != 1) {
            final int flags = this.state[38 + index];
            int moveX = 0;
            int dirFlags = 0;
            int moveZ = 0;
            final int selfX = this.state[42 + index];
            final int selfZ = this.state[44 + index];
            boolean axisNeeded = true;
            if ((flags & 0x1FF01E0) > 0) {
                return false;
            }
            if (this.hasTarget[index]) {
                moveX = this.targetX[index] - selfX;
                moveZ = this.targetY[index] - selfZ;
                while (Math.abs(moveX) + Math.abs(moveZ) > 181) {
                    moveX /= 2;
                    moveZ /= 2;
                    axisNeeded = false;
                }
                dirFlags |= ((moveX != 0) ? ((moveX < 0) ? 8 : 2) : 0);
                dirFlags |= ((moveZ != 0) ? ((moveZ < 0) ? 1 : 4) : 0);
            }
            else if ((flags & 0x210) > 0) {
                if ((dirFlags = this.state[112 + index]) == 0) {
                    return false;
                }
                moveX = 0;
                moveZ = 0;
                if ((dirFlags & 0x4) > 0) {
                    moveZ += 100;
                }
                if ((dirFlags & 0x1) > 0) {
                    moveZ -= 100;
                }
                if ((dirFlags & 0x8) > 0) {
                    moveX -= 100;
                }
                if ((dirFlags & 0x2) > 0) {
                    moveX += 100;
                }
            }
            else {
                if (index == 0 && (this.aggressive || this.phase == 1)) {
                    return false;
                }
                if (index == 1 && (!this.aggressive || this.phase == 1 || this.phase == 0)) {
                    return false;
                }
                if ((flags & 0xF) > 0 && this.cameraX == -1) {
                    if (this.focusIndex > -1) {
                        return false;
                    }
                    dirFlags |= (((SplashCanvas.heldKeys & GameEngine.layerMask2) > 0) ? 1 : 0);
                    dirFlags |= (((SplashCanvas.heldKeys & GameEngine.layerMask3) > 0) ? 4 : 0);
                    dirFlags |= (((SplashCanvas.heldKeys & GameEngine.layerMask4) > 0) ? 8 : 0);
                    dirFlags |= (((SplashCanvas.heldKeys & GameEngine.layerMask5) > 0) ? 2 : 0);
                    if (dirFlags == 0) {
                        this.state[112 + index] = dirFlags;
                        return false;
                    }
                    if ((dirFlags & 0x5) == 0x5) {
                        dirFlags &= 0xA;
                    }
                    if ((dirFlags & 0xA) == 0xA) {
                        dirFlags &= 0x5;
                    }
                    moveX = 0;
                    moveZ = 0;
                    if ((dirFlags & 0x4) > 0) {
                        moveZ += 100;
                    }
                    if ((dirFlags & 0x1) > 0) {
                        moveZ -= 100;
                    }
                    if ((dirFlags & 0x8) > 0) {
                        moveX -= 100;
                    }
                    if ((dirFlags & 0x2) > 0) {
                        moveX += 100;
                    }
                }
                else {
                    if ((dirFlags = this.state[112 + index]) == 0) {
                        return false;
                    }
                    moveX = selfX;
                    moveZ = selfZ;
                    if ((dirFlags & 0x4) > 0) {
                        moveZ += 100;
                    }
                    if ((dirFlags & 0x1) > 0) {
                        moveZ -= 100;
                    }
                    if ((dirFlags & 0x8) > 0) {
                        moveX -= 100;
                    }
                    if ((dirFlags & 0x2) > 0) {
                        moveX += 100;
                    }
                }
            }
            if (flags == 4 || flags == 2) {
                if (this.paused) {
                    return false;
                }
                return this.applyDirection(index, dirFlags);
            }
            else {
                this.state[112 + index] = dirFlags;
                final int absX = Math.abs(moveX) << 16;
                final int absZ = Math.abs(moveZ) << 16;
                final int length = FixedMath.sqrt((moveX * moveX + moveZ * moveZ) << 16);
                final int limit = this.moveStep(index, flags);
                if (limit < length >>> 16 || !this.hasTarget[index] || !axisNeeded) {
                    int angle = FixedMath.toInt(FixedMath.toDegrees(FixedMath.acos(FixedMath.divide(absX, length))));
                    if (moveZ < 0) {
                        angle += ((moveX == 0 && moveZ != 0) ? 180 : 90);
                    }
                    if (moveX < 0) {
                        angle = -angle;
                    }
                    int curHeading = this.state[92 + index];
                    int newHeading = angle;
                    if (curHeading < 0) {
                        curHeading = 360 + curHeading;
                    }
                    if (newHeading < 0) {
                        newHeading = 360 + newHeading;
                    }
                    final int headingDiff = newHeading - curHeading;
                    if (Math.abs(headingDiff) < 45) {
                        this.state[160 + index] = 1;
                    }
                    else if (Math.abs(headingDiff) > 135) {
                        this.state[160 + index] = 4;
                    }
                    else if (headingDiff > 0) {
                        this.state[160 + index] = 2;
                    }
                    else {
                        this.state[160 + index] = 8;
                    }
                    moveX = ((moveX < 0) ? -1 : 1) * (FixedMath.multiply(limit << 16, FixedMath.divide(absX, length)) >>> 16);
                    moveZ = ((moveZ < 0) ? -1 : 1) * (FixedMath.multiply(limit << 16, FixedMath.divide(absZ, length)) >>> 16);
                }
                final int speed = this.state[28 + index];
                boolean moved = false;
                int total = 0;
                if (moveZ > 0) {
                    moved = true;
                    final int res = this.clampOffset(index, flags, speed, moveZ, false);
                    if ((flags & 0x210) > 0) {
                        total += (res & 0xFFFF);
                    }
                    this.turnToward(index, 4);
                }
                if (moveZ < 0) {
                    moved = true;
                    final int res2 = this.moveAxisX(index, flags, speed, Math.abs(moveZ), false);
                    if ((flags & 0x210) > 0) {
                        total = (res2 & 0xFFFF);
                    }
                    this.turnToward(index, 1);
                }
                if (moveX < 0) {
                    moved = true;
                    final int res3 = this.moveAxisY(index, flags, speed, Math.abs(moveX), false);
                    if ((flags & 0x210) > 0) {
                        total = (res3 & 0xFFFF);
                    }
                    this.turnToward(index, 8);
                }
                if (moveX > 0) {
                    moved = true;
                    final int res4 = this.moveAxisZ(index, flags, speed, moveX, false);
                    if ((flags & 0x210) > 0) {
                        total = (res4 & 0xFFFF);
                    }
                    this.turnToward(index, 2);
                }
                if ((flags & 0x210) > 0) {
                    int pool = this.state[106 + index];
                    int reserve = this.state[108 + index];
                    if (pool > 0) {
                        if (pool > total) {
                            pool -= total;
                            total = 0;
                        }
                        else {
                            total -= pool;
                            pool = 0;
                            this.setFlags(16, index);
                        }
                    }
                    if (total > 0) {
                        reserve -= total;
                    }
                    if (reserve < 0) {
                        this.setFlags(1, index);
                        this.state[112 + index] = 0;
                        this.hasTarget[index] = false;
                    }
                    this.state[106 + index] = pool;
                    this.state[108 + index] = reserve;
                }
                if (moved && this.state[94 + index] == 0) {
                    this.carGroup.setTranslation((selfX + moveX) / 250.0f, 0.0f, (selfZ + moveZ) / 250.0f);
                    FixedMath.lookAtFixed((index == 0) ? this.leftMesh : this.rightMesh, this.carGroup, false);
                }
                return moved;
            }
        }
        return false;
    }

    private int clampOffset(final int index, final int flags, final int sideSpeed, int amount, final boolean force) {
        int over = 0;
        boolean idle = false;
        boolean hit = false;
        final int selfZ = this.state[44 + index];
        int selfX = this.state[42 + index];
        int newZ = selfZ + amount;
        if (sideSpeed == 2) {
            if (newZ > KIND_COL) {
                over += Math.abs(newZ - KIND_COL);
                newZ = KIND_COL;
                if (!force && (flags & 0x3C00) > 0 && this.state[50 + index] > 0) {
                    this.state[138 + index] = -1;
                    this.state[64 + index] = Integer.MAX_VALUE;
                    this.state[112 + index] = 0;
                    this.hasTarget[index] = false;
                    if (!this.paused) {
                        this.clearCommands(index);
                    }
                    this.queueCommand(index, 174, 2, false);
                    this.startPairAction(index, (index + 1) % 2, 185);
                }
                else if (!force && (flags & 0x210) > 0) {
                    newZ = KIND_COL;
                    final int[] state = this.state;
                    final int n = 112 + index;
                    state[n] &= 0xFFFFFFFB;
                    this.queueCommand(index, 161, 2, true);
                }
            }
        }
        else if (sideSpeed == 1) {
            if (newZ > KIND_PAD) {
                over += Math.abs(newZ - KIND_PAD);
                newZ = KIND_PAD;
                if (Math.abs(selfX) > limitX) {
                    idle = true;
                }
                else {
                    this.queueCommand(index, 13, 2, false);
                }
            }
            else if (newZ > -KIND_ICON && newZ < 0 && Math.abs(selfX) < KIND_SPAN) {
                over += Math.abs(newZ + KIND_ICON);
                newZ = -KIND_ICON;
                selfX += ((Math.abs(selfX) < limitX) ? 0 : ((selfX < 0) ? (-over) : over));
                hit = true;
            }
            if ((flags & 0x3E10) > 0 && !force) {
                if (idle) {
                    this.setIdleState(index);
                }
                else if (hit) {
                    this.setHitState(index, flags);
                }
            }
        }
        this.state[44 + index] = newZ;
        this.state[42 + index] = selfX;
        // low bits: distance actually moved, high 16 bits: overshoot
        return (amount - over) | (over << 16);
    }
}
