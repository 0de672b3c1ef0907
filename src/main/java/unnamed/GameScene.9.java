package unnamed;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.Transformable;

public final class GameScene {
    public GameEngine engine;
    public boolean keyDown;
    public int mode;
    public Image background;
    public boolean flag = false;
    public boolean soundEnabled = false;
    public boolean flag3 = false;
    public boolean[] padKeys;
    public int keyX;
    public int keyY;
    public int startX;
    public int startY;
    public int frameCount;
    public short stateFlags = 0;
    public int pressedKey = -1;
    public boolean[] savedFlags = {false, false};
    public int animFrame;
    public int animSpeed;
    public int animStep;
    public Image backImage;
    public Image iconImage;
    public int savedAnimFrame;
    public int[] iconFrames;
    public Image iconImage2;
    public Image arrowImage;
    public Image frameImage;
    public SpriteSheet endStatsTimeSprite;
    public int leftHeroId;
    public int rightHeroId;
    public int levelIndex;
    public int timerStart;
    public int timeLimit;
    public int[] base = new int[2];
    public int[] modifier = new int[2];
    public boolean hasTimeLimit;
    public boolean cleared = false;
    public Image mapImage;
    public byte[] bitData;
    public byte[] dataBuffer2;
    public int fadeLevel;
    public int labelWidthB;
    public boolean isLoading = false;
    public int frame = 0;
    public int currentFrame = 0;
    public Texture2D[] maps = new Texture2D[6];
    public Vector menuItems;
    public float animAngle = 180.0F;
    public int[] conditions;
    public int[] origin_x = new int[12];
    public int[] origin_z = new int[12];
    public int[] origin_y = {-1, 222};
    public int[] heroesIdList;
    public boolean[] heroesIsPlayer = new boolean[2];
    public int selectedHero = -1;
    public int hudTop;
    public boolean dirty = false;
    public int timerElapsed = 0;
    public boolean dirty2;
    public int winnerIndex;
    public int winTime;
    public int winStep;
    public int drawTime;
    public Mesh meshRightHero;
    public Mesh meshLeftHero;
    public Mesh meshCameraTrack;
    public Mesh meshTitleLogo;
    public Mesh meshFloor;
    public Mesh[] meshList;
    public Camera mainCamera = new Camera();
    public Camera cameraHero = new Camera();
    public boolean titleFog;
    public Transform tmpTransform;
    public MeshAnimator meshAnimator;
    public int rightHeroIndex = 0;
    public int rightHeroIndex2 = 1;
    public int tickLast2 = tickLast;
    public int[] animTrack;
    public int animCurrentTrack;
    public boolean winPlayed0;
    public boolean winPlayed1;
    public int titleDistY = 83;
    public int[] camAnim = new int[2];
    public int countdown;
    public long lastCountdownTime;
    public int heroAction = -1;
    public float[] panPixels = new float[4];
    public float[] camAngle = new float[4];
    public float lightAngleX = 0.0F;
    public float lightAngleY = 0.0F;
    public float[] heroTranslate = new float[4];
    public boolean checkboxCheckedItem = false;
    public float[] v3 = new float[4];
    public boolean showEffects = false;
    public float[] v4 = new float[4];
    public int roundState;
    public boolean checkboxCheckedItem2 = false;
    public int delayFrames;
    public static Random random;
    public AnimatedSprite fontSprite;
    public long splashStartTime;
    public int paintCount;
    public static int screenW;
    public static int screenH;
    public boolean skipPaint;
    public int sceneType;
    public int screenid;
    public int subIndex;
    public int previousScreen;
    public boolean blackout;
    public int actId;
    public boolean disabled;
    public int charSpace;
    private byte[] timeString = new byte[5];
    public int gameMode;
    private boolean[] settings;
    public int phase;
    public int winMargin;
    public int winStreak;
    public boolean lastWon;
    public boolean winBonus;
    public boolean captureRequested = false;
    public boolean offscreenMode = false;
    public Image cachedImage;
    public Graphics backGraphics;
    public int loadStepsLeft;
    public long promptTime;

    private void conditionHack(int type) {
        stopCurrentSound();
        reset();
        if (type == 0) {
            if (this.winPlayed0) {
                return;
            }

            this.winPlayed0 = true;
            applyBlendToMesh(this.meshCameraTrack, 0, 68);
            this.resetSlots();
            float[] translate = this.heroTranslate;
            this.heroTranslate[3] = 0.0F;
            translate[2] = 0.0F;
            translate[1] = 0.0F;
            translate[0] = 0.0F;
            this.meshRightHero.setTranslation(0.0F, 0.0F, 0.0F);
        } else if (type == 1) {
            if (this.winPlayed1) {
                return;
            }

            this.winPlayed1 = true;
            applyBlendToMesh(this.meshTitleLogo, 1, 68);
            this.resetSlots();
            float[] translate = this.heroTranslate;
            this.heroTranslate[3] = 0.0F;
            translate[2] = 0.0F;
            translate[1] = 0.0F;
            translate[0] = 0.0F;
            this.meshLeftHero.setTranslation(0.0F, 0.0F, 0.0F);
        }

        this.conditions[44] = 0;
        this.conditions[100] = 0;
        this.conditions[42] = 0;
        this.conditions[45] = 0;
        this.conditions[101] = 0;
        this.conditions[43] = 0;
        this.meshRightHero.setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
        this.meshLeftHero.setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
        this.cameraHero.setTranslation(0.0F, 0.0F, 0.0F);
        this.cameraHero.setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
        this.meshAnimator.setFrames(this.camAnim);
        this.animCurrentTrack = 0;
        if (this.animTrack == null) {
            this.animTrack = new int[5];
            this.animTrack[0] = 212;
            this.animTrack[2] = 213;
            this.animTrack[3] = 214;
            this.animTrack[4] = 186;
        }

        int heroId = type == 0 ? this.leftHeroId : this.rightHeroId;
        int track = 215;
        if (heroId < 0) {
            heroId = this.getHeroTier(heroId);
        }

        // per-hero victory animation track
        if (heroId == 7) {
            track = 215;
        } else if (heroId == 2) {
            track = 219;
        } else if (heroId == 9) {
            track = 217;
        } else if (heroId == 8) {
            track = 218;
        } else if (heroId == 0) {
            track = 216;
        } else if (heroId == 10) {
            track = 220;
        } else if (heroId == 1) {
            track = 222;
        } else if (heroId == 5) {
            track = 221;
        } else if (heroId == 4) {
            track = 223;
        } else if (heroId == 3) {
            track = 224;
        } else if (heroId == 6) {
            track = 225;
        }

        this.animTrack[1] = track;
        this.camAnim[0] = this.animTrack[this.animCurrentTrack];
        this.meshAnimator.update(this.camAnim, 1);
    }

    private void nextAnim(int side) {
        boolean finished = false;
        if (this.animCurrentTrack >= 5) {
            finished = true;
            this.animCurrentTrack = 4;
        }

        this.heroAction = 1;
        this.rightHeroIndex = 0;
        this.rightHeroIndex2 = 1;
        this.rightHeroIndex = side == 0 ? 0 : 1;
        this.rightHeroIndex2 = side == 1 ? 0 : 1;
        if (finished || this.animCurrentTrack >= 5 || (engine.keyFlags & GameEngine.layerMask0) > 0) {
            if (side == 0) {
                dirty2 = true;
                setScreen(sceneType, 393);
            } else if (side == 1) {
                setScreen(sceneType, 398);
            }
            engine.keyFlags = 0;
        }

        if (this.meshAnimator.isFinished(0)) {
            ++this.animCurrentTrack;
            if (this.animCurrentTrack < 5) {
                this.camAnim[0] = this.animTrack[this.animCurrentTrack];
                if (this.screenid == 388) {
                    if (this.animCurrentTrack == 1 || this.animCurrentTrack == 2) {
                        this.meshRightHero.setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
                    }
                } else if (this.animCurrentTrack == 1 || this.animCurrentTrack == 2) {
                    this.meshLeftHero.setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
                }
            }
        }

        this.meshAnimator.setFrames(this.camAnim);
        this.meshAnimator.setPlaying(0, false);
    }

    private void updateGame2() {
        this.titleDistY = (this.titleDistY * 9 + (GameEngine.currentTick - GameEngine.lastTick)) / 10;
        // pre-round countdown, one step per second
        if (this.countdown > 0) {
            if (System.currentTimeMillis() - this.lastCountdownTime > 1000L) {
                --this.countdown;
                this.lastCountdownTime = System.currentTimeMillis();
                if (this.soundEnabled && this.isSoundReady() && this.countdown < 4) {
                    this.stopCurrentSound();
                }
            }

            if (this.countdown <= 0 && this.soundEnabled) {
                if (this.isSoundReady()) {
                    this.stopCurrentSound();
                }

                this.playSound(94);
            }

            if (this.countdown == 0 && this.hasTimeLimit) {
                this.timerStart = GameEngine.currentTick;
                this.timerElapsed = 0;
            }
            return;
        }
        if (!GameEngine.timersEnabled) {
            GameEngine.resetTimers(true);
            DeviceConfig.status = 0;
        } else if (this.winnerIndex != -1) {
            if (this.winTime + (this.winStep + 1) * 1000 < GameEngine.currentTick) {
                ++this.winStep;
                if (this.winStep == 1) {
                    this.triggerEvent(this.winnerIndex, (this.winnerIndex + 1) % 2, 135);
                }

                if (this.winStep < 10) {
                    this.setMode(2, this.checkboxCheckedItem2);
                } else if (this.winStep == 11) {
                    if (this.winnerIndex == 0) {
                        ++this.winStreak;
                        this.lastWon = true;
                        this.winMargin = this.conditions[27] - this.conditions[26];
                        this.winMargin = this.winMargin < 0 ? 0 : this.winMargin;
                    } else {
                        this.winStreak = 0;
                        this.lastWon = false;
                        this.winMargin = 0;
                        this.winBonus = false;
                    }

                    this.origin_y[this.winnerIndex] = readBitsUnsigned(this.conditions[211] * 57, this.heroesIdList, 589854) - 1;
                    this.origin_y[(this.winnerIndex + 1) % 2] = readBitsUnsigned(this.conditions[211] * 57, this.heroesIdList, 589863) - 1;
                    this.finishRound(this.winnerIndex);
                }
            }
        } else if (this.conditions[214] > -1 && this.conditions[213] == 1 && this.drawTime + (this.conditions[214] + 1) * 3000 < GameEngine.currentTick) {
            this.conditions[214]++;
            if (this.conditions[214] == 11) {
                this.origin_y[0] = readBitsUnsigned(this.conditions[211] * 57, this.heroesIdList, 589854) - 1;
                this.origin_y[1] = readBitsUnsigned(this.conditions[211] * 57, this.heroesIdList, 589863) - 1;
                this.finishRound(-1);
            }
        }

        if (this.hasTimeLimit) {
            int elapsed;
            if ((elapsed = GameEngine.currentTick - this.timerStart) > this.timeLimit) {
                int total0 = this.base[0] + this.modifier[0];
                int total1 = this.base[1] + this.modifier[1];
                int offset = this.levelIndex * 57;
                if (total0 > total1) {
                    this.origin_y[0] = readBitsUnsigned(offset, this.heroesIdList, 589854) - 1;
                    this.origin_y[1] = readBitsUnsigned(offset, this.heroesIdList, 589863) - 1;
                    this.finishRound(0);
                } else if (total1 > total0) {
                    this.origin_y[1] = readBitsUnsigned(offset, this.heroesIdList, 589854) - 1;
                    this.origin_y[0] = readBitsUnsigned(offset, this.heroesIdList, 589863) - 1;
                    this.finishRound(1);
                } else {
                    this.origin_y[0] = readBitsUnsigned(offset, this.heroesIdList, 589872) - 1;
                    this.origin_y[1] = readBitsUnsigned(offset, this.heroesIdList, 589872) - 1;
                    this.finishRound(0);
                }

                this.timerStart = GameEngine.currentTick;
            } else {
                this.conditions[219] = this.timeLimit - elapsed;
            }

            // refresh the remaining time text ("m:ss") once per second
            if (this.timerStart + this.timerElapsed + 1000 < GameEngine.currentTick) {
                this.timerElapsed += 1000;
                this.dirty = true;
                int seconds;
                int secondOnes = (seconds = this.conditions[219] / 1000) % 10;
                int rest;
                int secondTens = (rest = seconds - secondOnes) % 60 / 10;
                int minutes;
                int minuteOnes = (minutes = (rest - secondTens * 10) / 60) % 10;
                int minuteTens = (minutes - minuteOnes) / 10;
                this.timeString[0] = (byte) (minuteTens > 0 ? 48 + minuteTens : 32);
                this.timeString[1] = (byte) (48 + minuteOnes);
                this.timeString[2] = 58;
                this.timeString[3] = (byte) (48 + secondTens);
                this.timeString[4] = (byte) (48 + secondOnes);
            }
        }

        this.updateSlots();

        for (int side = 0; side < 2; ++side) {
            if (this.conditions[142 + side] + 5000 < GameEngine.currentTick) {
                this.conditions[148 + side] = 0;
            } else {
                this.conditions[148 + side] = 1;
            }
        }

        if (GameEngine.currentTick > this.tickLast2 + 5000) {
            this.tickLast2 = GameEngine.currentTick;

            for (int side = 0; side < 2; ++side) {
                this.hang(side);
                this.step33(side);
                this.voodoo(side);
            }
        }

        for (int side = 0; side < 2; ++side) {
            if (this.conditions[60 + side] > 0 && this.conditions[62 + side] + this.conditions[164 + side] * 250 < GameEngine.currentTick) {
                ++this.conditions[164 + side];
                this.adjustHealth(-7, side);
            }
        }

        for (int side = 0; side < 2; ++side) {
            if (this.conditions[30 + side] > 0 && GameEngine.currentTick > this.conditions[90 + side]) {
                this.conditions[30 + side] = 0;
            }

            if (this.conditions[24 + side] < 250 && this.conditions[58 + side] == 0) {
                this.conditions[58 + side] = 1;
                if (this.conditions[56 + side] != 1) {
                    this.clearCommands(side);
                    this.queueCommand(side, this.conditions[56 + side] == 2 ? 55 : 56, 2, false);
                }
            } else if (this.conditions[24 + side] >= 250 && this.conditions[58 + side] == 1) {
                this.conditions[58 + side] = 0;
            }
        }

        this.updateTurn();

        for (int side = 0; side < 2; ++side) {
            if (this.conditions[38 + side] == 8 && GameEngine.currentTick > this.conditions[162 + side] && this.conditions[126 + side] == 0) {
                this.conditions[162] = Integer.MAX_VALUE;
                this.conditions[163] = Integer.MAX_VALUE;
                this.clearCommands(side);
                if (this.conditions[28 + side] == 2 && this.conditions[72 + side] != 0) {
                    this.queueCommand(side, 126, 2, false);
                } else {
                    this.queueCommand(side, 127, 2, false);
                }
            }
        }

        this.updateBars();
        this.tickBars();
        int frameIndex;
        if (this.selectedHero != -1 && this.titleFog && (frameIndex = this.meshAnimator.getCurrentFrame(this.selectedHero == 0 ? this.rightHeroIndex : this.rightHeroIndex2)) != this.currentFrame) {
            this.currentFrame = frameIndex;
        }

        this.camAnim[this.rightHeroIndex] = this.pickAnimation(0, 1);
        this.camAnim[this.rightHeroIndex2] = this.pickAnimation(1, 0);
        if (this.gameMode == 0 && this.settings[6]) {
            int health0 = this.conditions[26];
            int health1 = this.conditions[27];
            if (health0 <= 500) {
                this.cleared = true;
                this.roundState = 2;
                if (this.conditions[126] == 0 && this.conditions[127] == 0 && !this.checkboxCheckedItem) {
                    this.finishRound(1);
                    this.conditions[26] = 501;
                    this.winStreak = 0;
                    this.lastWon = false;
                    this.winMargin = 0;
                    this.winBonus = false;
                    return;
                }
            } else if (health1 <= 500) {
                this.cleared = true;
                this.cleared = true;
                this.roundState = 2;
                if (this.conditions[126] == 0 && this.conditions[127] == 0 && !this.checkboxCheckedItem) {
                    this.finishRound(0);
                    this.conditions[27] = 501;
                    ++this.winStreak;
                    this.lastWon = true;
                    this.winMargin = this.conditions[27] - this.conditions[26];
                    this.winMargin = this.winMargin < 0 ? 0 : this.winMargin;
                }
            }
        }
    }

    public final void update2() {
        if (this.screenid == 510) {
            this.charSpace = 3;
        }

        if (this.delayFrames > 0) {
            --this.delayFrames;
        }

        this.skipPaint = false;
        if (this.isSoundReady() && !this.soundEnabled) {
            this.stopSounds();
        }

        try {
            if (this.actId != -1 || this.disabled) {
                this.tickState();
            }

            if (this.sceneType == 1) {
                if (this.screenid == 180 && System.currentTimeMillis() - this.promptTime >= 3000L) {
                    this.steer(GameEngine.keyFire);
                }

                if (this.actId == 19) {
                    if ((engine.keyFlags & 2) > 0) {
                        engine.canvas.keyPressed(GameEngine.keyDown);
                    } else if ((engine.keyFlags & 1) > 0) {
                        engine.canvas.keyPressed(GameEngine.keyUp);
                    }
                }

                if (this.delayFrames == 0 && !this.isSoundReady() && this.soundEnabled && this.screenid != 65) {
                    this.playSound(98);
                }
            } else if (this.actId != 19 && this.actId != 328) {
                if (this.sceneType == 0) {
                    if (this.screenid != 0 && this.screenid == 18 && this.screenTimeOut()) {
                        this.setScreen(1, 44);
                    }
                } else if (this.sceneType == 6) {
                    if (this.screenid == 388) {
                        this.nextAnim(0);
                    } else if (this.screenid == 393) {
                        this.nextAnim(1);
                    }

                    if (this.gameMode == 0) {
                        this.update();
                    } else if (this.gameMode == 1) {
                        if (this.screenid == 398) {
                            this.updateGame2();
                        } else if (this.screenid == 403) {
                            this.checkTimeout();
                        }
                    }
                } else if (this.sceneType == 8) {
                    if (this.screenid == 555 && !this.disabled && !this.blackout) {
                        this.stopCurrentSound();
                        this.updateFrame();
                    }
                } else if (this.sceneType == 9 && !this.disabled && !this.blackout) {
                    this.stopCurrentSound();
                    this.updateFrame();
                } else if (this.sceneType == 2) {
                    if (this.screenid == 217 && (this.keyDown || GameEngine.elapsedMillis() - this.splashStartTime > 2000L)) {
                        engine.exit();
                    }
                } else if (this.sceneType == 7 && this.delayFrames == 0 && !this.isSoundReady() && this.soundEnabled && this.screenid != 408) {
                    this.playSound(98);
                }
            } else if ((engine.keyFlags & 2) > 0) {
                engine.canvas.keyPressed(GameEngine.keyDown);
            } else if ((engine.keyFlags & 1) > 0) {
                engine.canvas.keyPressed(GameEngine.keyUp);
            }

            if (this.blackout) {
                this.checkWait();
            }
        } catch (Exception ex) {
        }

    }

    private static int randomBelow(int bound) {
        int value;
        if ((value = Math.abs(random.nextInt())) > Integer.MAX_VALUE / bound * bound) {
            return value % bound * bound / (Integer.MAX_VALUE - Integer.MAX_VALUE / bound * bound);
        }

        return value % bound;
    }

    private static void fill(Graphics graphics, int color) {
        graphics.setColor(color);
        graphics.fillRect(0, 0, screenW, screenH);
    }

    public final void render(Graphics graphics) {
        if (this.skipPaint) {
            return;
        }

        ++this.paintCount;
        Graphics screenGraphics = graphics;
        if (this.captureRequested || this.offscreenMode) {
            graphics = this.backGraphics;
        }

        if (this.sceneType == 0) {
            fill(graphics, 0);
            if (this.background != null) {
                graphics.drawImage(this.background, engine.centerX, engine.centerY, 3);
            }

            if (this.screenid != 0 && this.screenid == 18) {
                this.drawProgress(graphics);
            }
        } else if (this.sceneType == 2) {
            if (this.screenid == 217) {
                fill(graphics, -1);
                if (this.background != null) {
                    graphics.drawImage(this.background, engine.centerX, engine.centerY, 3);
                    this.drawStyledText(graphics, this.fontSprite, this.bitData, 0, this.fadeLevel, engine.centerX, engine.centerY - 45, 3);
                    this.drawStyledText(graphics, this.fontSprite, this.dataBuffer2, 0, this.labelWidthB, engine.centerX, engine.centerY + 45, 3);
                }
            }
        } else if (this.sceneType == 6) {
            if (this.screenid == 383) {
                fill(graphics, 0);
                this.renderPreviewScene(graphics);
            }

            if (this.screenid == 388) {
                this.renderWorld(graphics);
            } else if (this.screenid == 393) {
                this.renderWorld(graphics);
            }

            if (this.gameMode == 0) {
                this.drawFrame(graphics);
            } else if (this.gameMode == 1) {
                if (this.screenid == 398) {
                    this.renderHud(graphics);
                } else if (this.screenid == 403) {
                    this.paintIntro(graphics);
                }
            }
        } else if (this.sceneType == 9) {
            this.drawProgress(graphics);
        } else if (this.sceneType == 8) {
            fill(graphics, 0);
            if (this.screenid == 555) {
                this.drawProgress(graphics);
            } else if (this.screenid == 495) {
                fill(graphics, 0);
                this.paintOverlay(graphics);
            } else if (this.screenid == 531) {
                fill(graphics, 0);
                this.paintOverlay(graphics);
            } else {
                this.paintOverlay2(graphics);
            }
        } else if (this.sceneType == 3 || this.sceneType == 10) {
            this.stopCurrentSound();
            fill(graphics, 0);
            if (this.cachedImage == null) {
                this.requestCapture();
                if (this.previousScreen == 398) {
                    this.setCameraFov(1);
                    this.backGraphics.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
                } else {
                    this.setCameraFov(2);
                    this.backGraphics.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
                }

                if (this.previousScreen == 403) {
                    this.renderSceneView(this.backGraphics, this.phase);
                } else if (this.previousScreen == 388) {
                    this.renderScene(this.backGraphics);
                    this.updateScene2();
                    this.endFrame();
                } else if (this.previousScreen == 393) {
                    this.renderScene(this.backGraphics);
                    this.updateScene2();
                    this.endFrame();
                } else if (this.previousScreen == 378) {
                    this.drawScene(this.backGraphics);
                } else if (this.previousScreen == 398 || this.previousScreen == 403) {
                    if (this.previousScreen == 398) {
                        this.setCameraFov(1);
                        this.backGraphics.setClip(0, this.hudTop, GameEngine.screenWidth, GameEngine.screenHeight - this.hudTop);
                        this.renderScene(this.backGraphics);
                        this.meshAnimator.active = false;
                        boolean effects = this.showEffects;
                        this.showEffects = false;
                        this.updateGame();
                        this.showEffects = effects;
                        this.meshAnimator.active = true;
                        this.endFrame();
                    } else if (this.previousScreen == 403) {
                        this.paintIntro(this.backGraphics);
                    }
                }

                this.backGraphics.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
                if (this.previousScreen == 398) {
                    this.paintBars(this.backGraphics);
                    this.paintIcons(this.backGraphics);
                }
            } else {
                graphics.drawImage(this.cachedImage, 0, 0, 20);
            }
        } else if (this.sceneType == 5) {
            fill(graphics, 0);
            this.paintOverlay(graphics);
            if (this.screenid == 350 && this.subIndex < 2) {
                this.drawPage(graphics, this.subIndex);
            }
        } else if (this.sceneType == 1) {
            fill(graphics, 0);
            if (this.background == null) {
                this.background = (Image) engine.getResource(30);
            }

            if (this.actId != 19) {
                graphics.drawImage(this.background, engine.centerX, engine.centerY, 3);
            }

            if (this.cachedImage != null) {
                graphics.drawImage(this.cachedImage, 0, 0, 0);
            } else {
                this.mainCamera.setTranslation(0.0F, 4.0F, 0.0F);
                this.paint(graphics);
                this.mainCamera.setOrientation(this.animAngle, 0.0F, 1.0F, 0.0F);
                this.animAngle += 0.5F;
                if (this.animAngle > 180.0F) {
                    this.animAngle -= 360.0F;
                }
            }

            if (this.screenid != 151 && this.screenid == 180) {
                this.drawSegment(graphics, this.fontSprite, 266, engine.centerX, engine.centerY, 3);
            }
        } else if (this.sceneType == 7) {
            fill(graphics, 0);
            if (this.screenid == 413) {
                this.renderPreviewScene(graphics);
            } else if (this.screenid == 424 || this.screenid == 429) {
                this.renderPreviewScene(graphics);
            } else if (this.screenid == 408) {
                if (this.cachedImage != null) {
                    graphics.drawImage(this.cachedImage, 0, 0, 0);
                } else {
                    this.screenid = this.previousScreen;
                    this.renderPreviewScene(graphics);
                    this.screenid = 408;
                }

                this.drawScreen(graphics, 469);
            } else {
                this.renderPreviewScene(graphics);
                this.drawScreen(graphics, 394);
            }
        }

        if (this.loadStepsLeft > 0) {
            this.updateAnimation();
            if (this.actId == 69 || this.screenid == 448) {
                graphics.setColor(16777215);
                int left = 0;
                graphics.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
                graphics.fillRect(left, GameEngine.screenHeight - 5, 60 + (GameEngine.screenWidth - 60) * (6 - this.loadStepsLeft) / 6, 5);
            }
        }

        if (this.captureRequested) {
            graphics = screenGraphics;
            screenGraphics.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
            this.captureSnapshot();
        }

        if (this.actId != -1 || this.disabled) {
            this.drawScreen(graphics, this.actId);
        }

        if (this.blackout) {
            fill(graphics, 0);
        }

        if (this.sceneType == 6 && this.screenid != 383) {
            if (this.screenid == 383) {
                Image image = (Image) engine.resources[137];
                graphics.drawImage(image, 0, GameEngine.screenHeight - image.getHeight(), 0);
            }

            Image image = (Image) engine.resources[159];
            graphics.drawImage(image, GameEngine.screenWidth - image.getWidth() - 3, GameEngine.screenHeight - image.getHeight() - 3, 0);
        }

    }

    public final void translateNode(int meshId, float panX, float panY, float panZ, float rotX, float rotY, float rotZ) {
        Transformable target = null;
        int hero = -1;
        if (meshId == 6) {
            if ((target = this.meshAnimator.currentTrack == this.rightHeroIndex ? this.meshRightHero : this.meshLeftHero) != null) {
                hero = this.meshAnimator.currentTrack == this.rightHeroIndex ? 0 : 1;
                if (this.screenid != 388 && this.screenid != 393) {
                    // move along the hero's own axes
                    target.getCompositeTransform(this.tmpTransform);
                    this.v4[0] = panX;
                    this.v4[1] = panY;
                    this.v4[2] = panZ;
                    this.tmpTransform.transform(this.v4);
                    panX = this.v4[0];
                    panY = this.v4[1];
                    panZ = this.v4[2];
                }
            }
        } else if (meshId == 5 || meshId == 4) {
            target = this.cameraHero;
        }

        if (target != null) {
            if (hero >= 0) {
                if (this.screenid == 388 || this.screenid == 393) {
                    this.heroTranslate[0] += panX;
                    this.heroTranslate[1] += panY;
                    this.heroTranslate[2] += panZ;
                    this.heroTranslate[3] += rotY;
                    return;
                }

                float moveX = panX * 250.0F;
                float moveZ = panZ * 250.0F;
                float moveY = panY * 250.0F;
                if (!this.heroesIsPlayer[hero] && this.heroAction == -1) {
                    if (moveX > 0.0F) {
                        this.moveAxisZ(hero, this.conditions[38 + hero], this.conditions[28 + hero], (int) moveX, true);
                    } else if (moveX < 0.0F) {
                        this.moveAxisY(hero, this.conditions[38 + hero], this.conditions[28 + hero], (int) (-moveX), true);
                    }

                    if (moveZ > 0.0F) {
                        this.clampOffset(hero, this.conditions[38 + hero], this.conditions[28 + hero], (int) moveZ, true);
                    } else if (moveZ < 0.0F) {
                        this.moveAxisX(hero, this.conditions[38 + hero], this.conditions[28 + hero], (int) (-moveZ), true);
                    }

                    if (moveY != 0.0F && this.camAnim[hero] == 109) {
                        this.conditions[100 + hero] += (int) moveY;
                    }
                } else {
                    this.conditions[42 + hero] += (int) moveX;
                    this.conditions[100 + hero] += (int) moveY;
                    this.conditions[44 + hero] += (int) moveZ;
                }

                if (rotY != 0.0F) {
                    if (hero == 0) {
                        this.lightAngleX = rotY;
                        return;
                    }
                    this.lightAngleY = rotY;
                    return;
                }
            } else {
                this.v3[0] = panX;
                this.v3[1] = panY;
                this.v3[2] = panZ;
                this.v3[3] = 0.0F;
                if (this.screenid != 388 && this.screenid != 393) {
                    (this.meshAnimator.currentTrack == this.rightHeroIndex ? this.meshRightHero : this.meshLeftHero).getCompositeTransform(this.tmpTransform);
                } else {
                    this.tmpTransform.setIdentity();
                }

                this.tmpTransform.transform(this.v3);
                this.panPixels[0] += this.v3[0];
                this.panPixels[1] += this.v3[1];
                this.panPixels[2] += this.v3[2];
                this.camAngle[0] += rotX;
                this.camAngle[1] += rotY;
                this.camAngle[2] += rotZ;
            }
        }

    }
}
