package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.Transformable;

public final class GameScene {
    public GameEngine canvas;
    public int mode;
    public Image logoImage;
    public boolean paused2 = false;
    public boolean paused3 = false;
    public boolean active3 = false;
    public boolean needsRedraw;
    public boolean[] flags2;
    public int sceneType2;
    public short phase3 = 0;
    public int selectedIndex = -1;
    public boolean[] blink = {false, false};
    public int animStep;
    public int rowCount;
    public int columnCount;
    public int cursorX, cursorY;
    public Image logoImage2, backImage;
    public int[] anchorRows = {4, 9, 14, 19};
    public Image arrowImage, arrowImage2, frameImage;
    public int pageIndex;
    public int[] state;
    public int[] slotValues = new int[12];
    public int[] limits = {-1, 222};
    public int[] bonusScore = new int[2];
    public int[] rows2 = new int[2];
    public int[] data = new int[2];
    public int[] directions = new int[2];
    public static final int limitX;
    public static final int KIND_COL;
    public static final int KIND_SPAN;
    public static final int KIND_ICON;
    public static final int KIND_LABEL;
    public static final int KIND_PAD;
    public int bonus;
    public int hudOffset;
    public int bannerHeight;
    public boolean dialogVisible = false;
    public boolean dirty = false;
    public boolean dialogCancelled = false;
    public int busyTicks;
    public Mesh leftMesh, rightMesh, effectMeshA, effectMeshB, boardMesh, logoMesh;
    public Mesh[] meshes;
    public Group carGroup = new Group();
    public Camera mainCamera = new Camera(), altCamera = new Camera();
    public boolean cameraFlipped;
    public Transform cameraTransform, tmpTransform;
    public Graphics3D graphics3D = Graphics3D.getInstance();
    public Background background = new Background();
    public MeshAnimator animator;
    public int leftIndex = 0, rightIndex = 1;
    public int[] animIds = new int[2];
    public int comboCount;
    public int pendingAction = -1;
    public float[] accumPos = new float[4];
    public float[] cameraRot = new float[4];
    public float[] accumScale = new float[4];
    public float lightAngleX = 0.0F, lightAngleY = 0.0F;
    public boolean lightEnabled = false;
    public int cellRow, cellColumn, cellWidth, cellHeight, cellDepth, cellCount, cellIndex = 0, cellSpacing, cellScale = 1;
    public float[] tmpVec = new float[4], touchA = new float[4], touchB = new float[4];
    public int camX, camY, camZ, cursorA, cursorB, cursorC, hudMarginLeft, hudSpacing, hudFrame, cursorD, cursorE, cursorF;
    public boolean[] hudToggles = new boolean[2];
    public int hudFocus;
    public boolean hudVisible = false;
    public long hudStartTime = 0L;
    public float[] projectedPoint = new float[4], orientB = new float[4];
    public int gridRows = 7, gridColumns = 2, gridCellSize = 40, gridSpacing = 40, gridOffsetX = 20, gridOffsetY = 4;
    public float[] gridVertices = new float[gridRows * 4];
    public int activeTargets;
    public Mesh gridMesh = null;
    public int phase;
    public boolean aggressive = false;
    public AnimatedSprite font;
    public int sceneType, screenId;
    public int frameStep;
    public boolean paused = false;
    public static int bottomMargin;
    public boolean active2;
    public boolean blurPending = false;

    // Fixed-point camera shake applied on top of the follow position
    private void updateCamera() {
        if(this.lightEnabled) {
            this.lightEnabled = this.cellScale + this.cellSpacing >= this.cellIndex;
            if(this.lightEnabled == false) {
                this.setTarget(FixedMath.divide(65536, 131072), 131072, FixedMath.divide(65536, 196608));
                this.cellRow += FixedMath.divide(this.cellHeight - this.cellRow, 131072);
                this.cellColumn += FixedMath.divide(this.cellDepth - this.cellColumn, 131072);
                this.cellWidth += FixedMath.divide(this.cellCount - this.cellWidth, 131072);
            }
        }
        else {
            this.setTarget(FixedMath.divide(65536, 131072), 131072, FixedMath.divide(65536, 196608));
        }
        int time = this.cellIndex << 16;
        this.cellRow += FixedMath.divide(this.cellHeight - this.cellRow, 131072);
        this.cellColumn += FixedMath.divide(this.cellDepth - this.cellColumn, 131072);
        this.cellWidth += FixedMath.divide(this.cellCount - this.cellWidth, 131072);
        int shakeY = FixedMath.multiply(FixedMath.multiply(FixedMath.sin(FixedMath.multiply(this.cellRow, time)), FixedMath.cos(FixedMath.multiply(this.cellColumn, time))), this.cellWidth);
        int shakeX = FixedMath.multiply(FixedMath.multiply(FixedMath.sin(FixedMath.multiply(FixedMath.multiply(this.cellRow, 131072), time)), FixedMath.cos(FixedMath.multiply(this.cellColumn, time))), this.cellWidth);
        float offsetY = FixedMath.toFloat(shakeY);
        float offsetX = FixedMath.toFloat(-shakeX);
        ((Transformable)(this.cameraFlipped ? this.altCamera : this.mainCamera)).translate(offsetX, offsetY, 0.0f);
        this.cellIndex++;
        if(this.cellIndex >= 2147483647) this.cellIndex = 0;
    }

    private void resetSlots() {
        this.leftIndex = 0;
        this.rightIndex = 1;
        this.animIds[this.leftIndex] = 19;
        this.animIds[this.rightIndex] = 19;
        this.animator.setFrames(this.animIds);
    }

    private void setTarget(int height, int depth, int count) {
        this.cellHeight = height;
        this.cellDepth = depth;
        this.cellCount = count;
    }

    private void startBump() {
        this.setTarget(1310720, 9830400, 65536);
        this.cellRow = this.cellHeight;
        this.cellColumn = this.cellDepth;
        this.cellWidth = this.cellCount;
        this.cellSpacing = this.cellIndex;
        this.lightEnabled = true;
        if(this.needsRedraw) this.canvas.display.vibrate(500);
    }

    private void updateCameraFollow() {
        this.animator.sumVector(this.leftIndex, 6, this.tmpVec);
        ((Transformable)this.leftMesh).getCompositeTransform(this.tmpTransform);
        this.tmpTransform.transform(this.tmpVec);
        float leftOffsetX = this.tmpVec[0];
        float leftOffsetY = this.tmpVec[1];
        float leftOffsetZ = this.tmpVec[2];
        ((Transformable)this.leftMesh).getTranslation(this.tmpVec);
        int leftX = (int)((this.tmpVec[0] + leftOffsetX) * 5000.0f / 20.0f);
        int leftY = (int)((this.tmpVec[1] + leftOffsetY) * 5000.0f / 20.0f);
        int leftZ = (int)((this.tmpVec[2] + leftOffsetZ) * 5000.0f / 20.0f);
        this.animator.sumVector(this.rightIndex, 6, this.tmpVec);
        ((Transformable)this.rightMesh).getCompositeTransform(this.tmpTransform);
        this.tmpTransform.transform(this.tmpVec);
        float rightOffsetX = this.tmpVec[0];
        float rightOffsetY = this.tmpVec[1];
        float rightOffsetZ = this.tmpVec[2];
        ((Transformable)this.rightMesh).getTranslation(this.tmpVec);
        int rightX = (int)((this.tmpVec[0] + rightOffsetX) * 5000.0f / 20.0f);
        int rightY = (int)((this.tmpVec[1] + rightOffsetY) * 5000.0f / 20.0f);
        int rightZ = (int)((this.tmpVec[2] + rightOffsetZ) * 5000.0f / 20.0f);
        short sx = (short)(rightX - leftX);
        short sy = (short)(rightY - leftY);
        short sz = (short)(rightZ - leftZ);
        int magnitude;
        if((magnitude = FixedMath.length(sx, sy, sz)) < 300) magnitude = 300;
        int dx = FixedMath.divide(sx << 16, magnitude << 16);
        int fx2 = FixedMath.multiply(dx, magnitude << 15) >> 16;
        int dy = FixedMath.divide(sy << 16, magnitude << 16);
        int fy2 = FixedMath.multiply(dy, magnitude << 15) >> 16;
        int dz = FixedMath.divide(sz << 16, magnitude << 16);
        int fz2 = FixedMath.multiply(dz, magnitude << 15) >> 16;
        this.cursorD = leftX + fx2;
        this.cursorE = leftY + fy2;
        this.cursorF = leftZ + fz2;
        this.hudMarginLeft += this.cursorD - this.hudMarginLeft >> 2;
        this.hudSpacing += this.cursorE - this.hudSpacing >> 2;
        this.hudFrame += this.cursorF - this.hudFrame >> 2;
        ((Transformable)this.carGroup).setTranslation(this.hudMarginLeft / 250.0f, this.hudSpacing / 250.0f + 4.0f, this.hudFrame / 250.0f);
        int maxZ = (rightZ > leftZ) ? rightZ : leftZ;
        this.cursorA = this.cursorD;
        this.cursorB = 1250 + magnitude * 70 / 100;
        this.cursorC = 2000 + maxZ + magnitude * 115 / 100;
        this.camX += this.cursorA - this.camX >> 3;
        this.camY += this.cursorB - this.camY >> 3;
        this.camZ += this.cursorC - this.camZ >> 3;
        ((Transformable)this.mainCamera).setTranslation(this.camX / 250.0f, this.camY / 250.0f, this.camZ / 250.0f);
        FixedMath.lookAtFixed(this.mainCamera, this.carGroup, true);
    }

    private void renderWorld(Graphics graphics) {
        this.setCameraFov(2);
        this.clearScreen(graphics);
        this.updateScene2();
        this.endFrame();
    }

    private void renderOverlay(Graphics graphics) {
        this.clearScreen(graphics);
        this.updateGame();
        this.endFrame();
    }

    private void renderHud(Graphics graphics) {
        this.renderOverlay(graphics);
        this.drawBar(graphics, 0);
        this.drawBar(graphics, 1);
        graphics.setColor(16777215); // white
        if (this.paused) {
            if (this.active2) {
                this.drawLog(graphics);
                if (this.screenId == 398) this.active2 = false;
            }
            this.drawHint(graphics);
            Image image = (Image) this.canvas.resources[159];
            graphics.drawImage(image, GameEngine.screenWidth - image.getWidth() - 3,
                    GameEngine.screenHeight - image.getHeight() - 3, 0);
        }
        if (this.dialogVisible) this.paintBars(graphics);
        if (this.dirty) this.paintIcons(graphics);
        if (this.comboCount > 0 && this.comboCount <= 3) this.drawNumber(graphics, this.comboCount);
        if (this.busyTicks > 0) {
            graphics.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
            if (this.busyTicks > 10) {
                this.drawNumber(graphics, 10);
            } else {
                this.drawNumber(graphics, this.busyTicks);
            }
        } else if (this.state[214] > 0 && this.state[214] < 11) {
            graphics.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
            this.drawNumber(graphics, this.state[214]);
        } else if (this.state[225] > 0) {
            graphics.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
            if (this.state[225] > 3) {
                this.drawNumber(graphics, 3);
            } else {
                this.drawNumber(graphics, this.state[225]);
            }
        }
        if (this.dialogCancelled) {
            if (!this.paused) {
                graphics.setClip(0, GameEngine.screenHeight - this.bannerHeight,
                        GameEngine.screenWidth, this.bannerHeight);
                graphics.drawImage(this.arrowImage, this.canvas.centerX, GameEngine.screenHeight - this.bannerHeight, 17);
                graphics.drawImage(this.arrowImage2, this.canvas.centerX - (this.arrowImage.getWidth() + this.arrowImage2.getWidth() >> 1) + 50,
                        GameEngine.screenHeight - this.bannerHeight + this.arrowImage.getHeight() - 39, 17);
                graphics.drawImage(this.frameImage, this.canvas.centerX - (this.frameImage.getWidth() >> 1) + 70,
                        GameEngine.screenHeight - this.bannerHeight + this.arrowImage.getHeight() - 39, 17);
                this.dialogCancelled = false;
            }
            Image image = (Image) this.canvas.resources[159];
            graphics.drawImage(image, GameEngine.screenWidth - image.getWidth() - 3,
                    GameEngine.screenHeight - image.getHeight() - 3, 0);
            this.dialogCancelled = false;
        }
        this.resolveTouch();
    }

    private void resolveTouch() {
        if (this.hudToggles[0] && this.hudToggles[1]) {
            this.clampToBounds(0, this.touchA);
            this.clampToBounds(1, this.touchB);
            if (this.touchA[3] != 0.0F || this.touchB[3] != 0.0F) {
                if (Math.abs(this.touchA[0]) > Math.abs(this.touchB[0]) || Math.abs(this.touchA[2]) > Math.abs(this.touchB[2])) {
                    this.touchB[0] = this.touchA[0];
                    this.touchB[2] = this.touchA[2];
                    this.touchB[3] = this.touchA[3];
                } else {
                    this.touchA[0] = this.touchB[0];
                    this.touchA[2] = this.touchB[2];
                    this.touchA[3] = this.touchB[3];
                }
            }
            this.hudToggles[0] = false;
            this.hudToggles[1] = false;
        } else if (this.hudToggles[0]) {
            this.clampToBounds(0, this.touchA);
            this.hudToggles[0] = false;
        } else if (this.hudToggles[1]) {
            this.clampToBounds(1, this.touchB);
            this.hudToggles[1] = false;
        }
    }

    private void clampToBounds(int side, float[] touchBuf) {
        Transformable m = side == 0 ? this.leftMesh : this.rightMesh;
        m.getTranslation(this.projectedPoint);
        this.animator.sumVector(side == 0 ? this.leftIndex : this.rightIndex, 6, this.tmpVec);
        m.getCompositeTransform(this.tmpTransform);
        this.tmpTransform.transform(this.tmpVec);
        int px = (int)((this.projectedPoint[0] + this.tmpVec[0]) * 250.0f);
        int pz = (int)((this.projectedPoint[2] + this.tmpVec[2]) * 250.0f);
        boolean inBounds = false;
        touchBuf[3] = touchBuf[1] = touchBuf[2] = touchBuf[0] = 0.0F;
        int boundsRight = limitX, boundsLeft = -limitX;
        int boundsFront = KIND_COL, boundsBack = -KIND_COL;
        if (this.state[side + 28] == 1) {
            if (this.projectedPoint[0] * 250.0F > -limitX && this.projectedPoint[0] * 250.0F < limitX) {
                boundsRight = KIND_LABEL;
                boundsLeft = -KIND_LABEL;
                if (this.projectedPoint[2] < 0) {
                    boundsFront = -KIND_ICON;
                    boundsBack = -KIND_PAD;
                } else {
                    boundsFront = KIND_PAD;
                    boundsBack = KIND_ICON;
                }
            } else {
                boundsFront = KIND_PAD;
                boundsBack = -KIND_PAD;
                if (this.projectedPoint[0] < 0) {
                    boundsRight = -KIND_SPAN;
                    boundsLeft = -KIND_LABEL;
                    if (this.projectedPoint[2] * 250.0F < -KIND_ICON) {
                        boundsRight = 0;
                    } else if (this.projectedPoint[2] * 250.0F > KIND_ICON) {
                        boundsRight = 0;
                    }
                } else {
                    boundsRight = KIND_LABEL;
                    boundsLeft = KIND_SPAN;
                    if (this.projectedPoint[2] * 250.0F < -KIND_ICON) {
                        boundsLeft = 0;
                    } else if (this.projectedPoint[2] * 250.0F > KIND_ICON) {
                        boundsLeft = 0;
                    }
                }
            }
        }
        if (px > boundsRight) {
            inBounds = true;
            touchBuf[0] = -(px - boundsRight) / 250.0F;
        } else if (px < boundsLeft) {
            inBounds = true;
            touchBuf[0] = -(px - boundsLeft) / 250.0F;
        }
        if (pz > boundsFront) {
            inBounds = true;
            touchBuf[2] = -(pz - boundsFront) / 250.0F;
        } else if (pz < boundsBack) {
            inBounds = true;
            touchBuf[2] = -(pz - boundsBack) / 250.0F;
        }
        int slot = side == 0 ? this.leftIndex : this.rightIndex;
        int animId = this.animIds[slot];
        touchBuf[3] = inBounds ? this.animator.getTrackOffset(slot) - this.animator.frameTimer[slot] : 0.0F;
        if (animId == 72 || animId == 72) {
            touchBuf[3] = 4.0F;
        }
        if (this.state[38 + side] != 256) return;
        if (this.state[42 + side] > 0) {
            this.state[42 + side] = 2500;
        } else {
            this.state[42 + side] = -2500;
        }
        if (this.state[44 + side] > 0) {
            this.state[44 + side] = 2500;
        } else {
            this.state[44 + side] = -2500;
        }
        touchBuf[3] = touchBuf[1] = touchBuf[2] = touchBuf[0] = 0.0F;
    }

    private void drawNumber(Graphics graphics, int value) {
        if (value != this.hudFocus) {
            this.hudFocus = value;
            System.currentTimeMillis();
        }
        int digit1Width = 0;
        AnimatedSprite sprite = this.font;
        int tensDigit = value / 10;
        if (tensDigit > 0) {
            tensDigit += 48; // '0'
            digit1Width = sprite.getWidth(tensDigit);
        }
        int onesDigit = 48 + value % 10; // '0'
        int totalWidth = digit1Width + sprite.getWidth(onesDigit);
        this.drawDigits(graphics, sprite, tensDigit, onesDigit, totalWidth);
    }

    private void drawDigits(Graphics graphics, AnimatedSprite sprite, int tensDigit, int onesDigit, int totalWidth) {
        if (tensDigit > 0) {
            sprite.setPosition(this.canvas.centerX - totalWidth / 2, this.canvas.centerY);
            sprite.setFrame(tensDigit);
            sprite.paint(graphics);
            sprite.setPosition(this.canvas.centerX - totalWidth / 2 + sprite.getWidth(tensDigit), this.canvas.centerY);
            sprite.setFrame(onesDigit);
            sprite.paint(graphics);
        } else {
            sprite.setPosition(this.canvas.centerX - totalWidth / 2, this.canvas.centerY);
            sprite.setFrame(onesDigit);
            sprite.paint(graphics);
        }
    }

    private void startSpawning() {
        this.hudVisible = true;
        this.hudStartTime = System.currentTimeMillis();
        this.spawnTargets();
    }

    private void spawnTargets() {
        for (int row = 0; row < this.gridRows; ++row) {
            if (this.gridVertices[row * 4 + 0] <= 0.0F) {
                this.gridVertices[row * 4 + 0] = this.gridColumns;
                this.tmpTransform.setIdentity();
                this.tmpTransform.postRotate(GameEngine.randomBelow(360), 0.0F, 1.0F, 0.0F);
                this.projectedPoint[0] = GameEngine.randomBelow(this.gridCellSize) + this.gridSpacing;
                this.projectedPoint[1] = this.projectedPoint[2] = 0.0F;
                this.tmpTransform.transform(this.projectedPoint);
                this.gridVertices[row * 4 + 1] = this.projectedPoint[0];
                this.gridVertices[row * 4 + 2] = GameEngine.randomBelow(this.gridOffsetX) + this.gridOffsetY;
                this.gridVertices[row * 4 + 3] = this.projectedPoint[2];
            }
        }
    }

    private void endFrame() {
        this.graphics3D.releaseTarget();
        if (this.blurPending) this.captureSnapshot();
    }

    private void clearScreen(Graphics graphics) {
        if (this.sceneType == 6 && this.screenId == 398) {
            if (this.paused) {
                graphics.setClip(0, this.bonus + this.hudOffset, GameEngine.screenWidth,
                        GameEngine.screenHeight - (this.bonus + this.hudOffset + bottomMargin));
                graphics.fillRect(0, this.bonus + this.hudOffset, GameEngine.screenWidth,
                        GameEngine.screenHeight - (this.bonus + this.hudOffset + bottomMargin));
            } else {
                graphics.setClip(0, this.bonus + this.hudOffset, GameEngine.screenWidth,
                        GameEngine.screenHeight - (this.bonus + this.hudOffset + this.bannerHeight));
                graphics.fillRect(0, this.bonus + this.hudOffset, GameEngine.screenWidth,
                        GameEngine.screenHeight - (this.bonus + this.hudOffset + this.bannerHeight));
            }
        } else {
            graphics.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
            graphics.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
        }
        this.cameraFlipped = this.animator.containsFrame(this.leftIndex, 5)
             || this.animator.containsFrame(this.leftIndex, 4)
             || this.animator.containsFrame(this.rightIndex, 5)
             || this.animator.containsFrame(this.rightIndex, 4);
        this.renderScene(graphics);
        graphics.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
    }

    private void renderScene(Graphics graphics) {
        Camera cam = this.mainCamera;
        if (this.cameraFlipped) {
            ((Transformable)this.altCamera).setTranslation(this.accumPos[0], this.accumPos[1], this.accumPos[2]);
            ((Transformable)this.altCamera).setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
            ((Transformable)this.altCamera).postRotate(this.accumScale[2], 0.0F, 0.0F, 1.0F);
            ((Transformable)this.altCamera).postRotate(this.accumScale[1], 0.0F, 1.0F, 0.0F);
            ((Transformable)this.altCamera).postRotate(this.accumScale[0], 1.0F, 0.0F, 0.0F);
            ((Transformable)this.altCamera).preRotate(this.cameraRot[0], this.cameraRot[1], this.cameraRot[2], this.cameraRot[3]);
            cam = this.altCamera;
        }
        this.graphics3D.bindTarget(graphics, true, 0);
        this.graphics3D.clear(this.background);
        ((Transformable)cam).getCompositeTransform(this.cameraTransform);
        this.graphics3D.setCamera(cam, this.cameraTransform);
    }

    private void renderTargets() {
        this.activeTargets = 0;
        if (this.gridMesh == null) {
            return;
        }
        for (int row = 0; row < this.gridRows; ++row) {
            if (this.gridVertices[row * 4 + 0] > 0.0F) {
                ++this.activeTargets;
                float s = 7.0F * (this.gridVertices[row * 4 + 0] == 2.0F ? 0.2f : 1.0F);
                ((Transformable)this.gridMesh).setScale(s, s, s);
                ((Transformable)this.carGroup).setTranslation(0.0f, 0.0f, 0.0f);
                for (int side = 0; side < 4; ++side) {
                    ((Transformable)this.gridMesh).setTranslation((side % 2 == 0 ? 1 : -1)
                            * this.gridVertices[row * 4 + 1], this.gridVertices[row * 4 + 2],
                            (side % 2 == 1 ? 1 : -1) * this.gridVertices[row * 4 + 3]);
                    if ((side % 2 == 1 ? 1 : -1) * this.gridVertices[row * 4 + 3] > 0.0f
                            && (side % 2 == 0 ? 1 : -1) * this.gridVertices[row * 4 + 1] < 40.0f
                            && (side % 2 == 0 ? 1 : -1) * this.gridVertices[row * 4 + 1] > -40.0f) {
                        continue;
                    }
                    FixedMath.lookAt(this.gridMesh, this.carGroup, false);
                    ((Transformable)this.gridMesh).getCompositeTransform(this.tmpTransform);
                    this.graphics3D.render(this.gridMesh, this.tmpTransform);
                }
                this.gridVertices[row * 4 + 0] = this.gridVertices[row * 4 + 0] - 1.0f;
            }
        }
    }

    private void updateGame() {
        if (this.pendingAction != -1) {
            if (this.animIds[this.leftIndex] >= 159 && this.animIds[this.leftIndex] <= 186 && this.state[116] == 2
                    && this.animator.currentFrame[this.leftIndex]
                    == this.animator.frameCounts[this.leftIndex] - 1) {
                this.animator.setPlaying(this.leftIndex, false);
            } else {
                this.animator.setPlaying(this.leftIndex, true);
            }
            if (this.animIds[this.rightIndex] >= 159 && this.animIds[this.rightIndex] <= 186 && this.state[117] == 2
                    && this.animator.currentFrame[this.rightIndex]
                    == this.animator.frameCounts[this.rightIndex] - 1) {
                this.animator.setPlaying(this.rightIndex, false);
            } else {
                this.animator.setPlaying(this.rightIndex, true);
            }
        } else {
            this.animator.setPlaying(this.leftIndex, true);
            this.animator.setPlaying(this.rightIndex, true);
        }
        this.animator.update(this.animIds, 2);
        if (this.sceneType == 6) {
            for (int side = 0; side < 2; ++side) {
                if (this.directions[side] == 1) {
                    int slot = side == 0 ? this.leftIndex : this.rightIndex;
                    this.data[side] = this.animator.getTrackOffset(slot);
                    this.directions[side] = 2;
                }
                if (this.directions[side] == 2) {
                    this.state[42 + side] += this.bonusScore[side] / this.data[side];
                    this.state[44 + side] += this.rows2[side] / this.data[side];
                }
            }
            if (this.touchA[3] != 0.0f) {
                float stepX = this.touchA[0] / this.touchA[3];
                float stepZ = this.touchA[2] / this.touchA[3];
                this.touchA[0] -= stepX;
                this.touchA[2] -= stepZ;
                this.touchA[3] -= 1.0f;
                this.state[42] += (int)(stepX * 250.0f);
                this.state[44] += (int)(stepZ * 250.0f);
            }
            if (this.touchB[3] != 0.0f) {
                float stepX = this.touchB[0] / this.touchB[3];
                float stepZ = this.touchB[2] / this.touchB[3];
                this.touchB[0] -= stepX;
                this.touchB[2] -= stepZ;
                this.touchB[3] -= 1.0f;
                this.state[43] += (int)(stepX * 250.0f);
                this.state[45] += (int)(stepZ * 250.0f);
            }
        }
        for (int index = 0; index < 3; ++index) {
            int owner;
            if ((owner = this.state[230 + index]) > -1) {
                (owner == 0 ? this.leftMesh : this.rightMesh).getTranslation(this.tmpVec);
                (owner == 0 ? this.leftMesh : this.rightMesh).getCompositeTransform(this.tmpTransform);
                ((Transformable)this.meshes[index]).getTranslation(this.projectedPoint);
                this.tmpTransform.transform(this.projectedPoint);
                ((Transformable)this.meshes[index]).preRotate(this.state[92 + owner], 0.0f, 1.0f, 0.0f);
                ((Transformable)this.meshes[index]).setTranslation(this.tmpVec[0] + this.projectedPoint[0],
                        this.tmpVec[1] + this.projectedPoint[1], this.tmpVec[2] + this.projectedPoint[2]);
            }
        }
        if (!this.cameraFlipped) {
            this.updateCameraFollow();
            this.updateCamera();
        }
        try {
            this.renderParts();
            for (int index = 0; index < 3; ++index) {
                if (this.state[230 + index] > -1) {
                    ((Transformable)this.meshes[index]).getCompositeTransform(this.tmpTransform);
                    this.graphics3D.render(this.meshes[index], this.tmpTransform);
                    ((Transformable)this.meshes[index]).getTranslation(this.projectedPoint);
                }
            }
            ((Transformable)this.leftMesh).getCompositeTransform(this.tmpTransform);
            this.graphics3D.render(this.leftMesh, this.tmpTransform);
            ((Transformable)this.rightMesh).getCompositeTransform(this.tmpTransform);
            this.graphics3D.render(this.rightMesh, this.tmpTransform);
            if (this.hudVisible) {
                if (System.currentTimeMillis() - this.hudStartTime < 2000L) {
                    this.spawnTargets();
                } else {
                    this.hudVisible = this.activeTargets > 0;
                }
                if (this.pendingAction != -1) {
                    this.hudStartTime = System.currentTimeMillis();
                }
                this.renderTargets();
            }
            if (this.state[212] == 1) {
                this.renderMesh(this.effectMeshA);
                this.renderMesh(this.effectMeshB);
            }
        } catch (Throwable t2) {}
        if (this.sceneType == 6) {
            this.updateTranslation(0);
            this.updateTranslation(1);
            if (this.lightAngleX != 0.0f) {
                this.rotateSlot(this.lightAngleX, 0);
                this.lightAngleX = 0.0f;
            }
            if (this.lightAngleY != 0.0f) {
                this.rotateSlot(this.lightAngleY, 1);
                this.lightAngleY = 0.0f;
            }
        }
    }

    // Adds the angle to the heading and wraps it back into [-180, 180]
    private void rotateSlot(float angle, int side) {
        int heading = this.state[92 + side] + (int)angle;
        if (heading < -180) {
            heading = 180 - Math.abs(heading) % 180;
        }
        if (heading > 180) {
            heading = heading % 180 - 180;
        }
        this.setHeading(side, heading);
    }

    private void renderMarker(int side) {
        Transformable carMesh = side == 0 ? this.leftMesh : this.rightMesh;
        Mesh marker = side == 0 ? this.boardMesh : this.logoMesh;
        ((Transformable)marker).getTranslation(this.tmpVec);
        carMesh.getTranslation(this.projectedPoint);
        carMesh.getOrientation(this.orientB);
        carMesh.getCompositeTransform(this.tmpTransform);
        this.tmpTransform.transform(this.tmpVec);
        ((Transformable)marker).postRotate(this.orientB[0], this.orientB[1], this.orientB[2], this.orientB[3]);
        ((Transformable)marker).setTranslation(this.tmpVec[0], this.tmpVec[1], this.tmpVec[2]);
        ((Transformable)marker).translate(this.projectedPoint[0], this.projectedPoint[1], this.projectedPoint[2]);
        ((Transformable)marker).getCompositeTransform(this.tmpTransform);
        this.graphics3D.render(marker, this.tmpTransform);
    }

    private void setMode(int phase, boolean aggressive) {
        this.phase = phase;
        this.aggressive = aggressive;
        if (this.phase == 0) {
            this.limits[0] = -1;
            this.limits[1] = 222;
        } else if (this.phase == 1) {
            this.limits[0] = 222;
            this.limits[1] = 222;
        } else {
            this.limits[0] = -1;
            this.limits[1] = -1;
        }
    }
}
