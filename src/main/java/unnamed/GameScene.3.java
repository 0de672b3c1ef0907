package unnamed;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Texture2D;

public final class GameScene {
   public Display2 display;
   public int level;
   public Image background;
   public boolean needsRedraw = false;
   public boolean showOverlay = false;
   public boolean locked = false;
   public boolean finished;
   public boolean[] slotFlags;
   public int originX;
   public int originY;
   public int viewWidth;
   public int viewHeight;
   public short tick = 0;
   public int selectedIndex = -1;
   public boolean[] blink = {false, false};
   public int frameCount;
   public int[] stepMarks = {4, 9, 14, 19};
   public Image iconImage;
   public Image barImage;
   public Image frameImage;
   public int animCounter = 0;
   public Texture2D[] textures = new Texture2D[6];
   public int[] state;
   public int[] offsets;
   public boolean[] active = new boolean[2];
   public int[] buttonX = new int[2];
   public int[] cameraSlotsB = new int[2];
   public int[] approach = new int[2];
   // Per-side command stack; state[122 + side] is its stack pointer.
   public int[] commandTypes;
   public static final int limitX;
   public static final int KIND_COL;
   public static final int KIND_SPAN;
   public static final int KIND_ICON;
   public int focusIndex = -1;
   public Mesh mesh;
   public int speed = 2;
   public MeshAnimator animator;
   public int leftIndex = 0;
   public int rightIndex = 1;
   public int[] animIds = new int[2];
   public int pendingAction = -1;
   public boolean[] hudToggles = new boolean[2];
   public int phase;
   public boolean[] hasTarget = new boolean[2];
   public boolean paused = false;

   private void updateTurn(int side, int slot, int kind, boolean turnStart) {
      int turnAction = readBitsUnsigned(kind * 326, offsets, 131143);
      boolean linked = readBitsUnsigned(kind * 326, offsets, 65661) > 0;
      if (turnAction == 1 && turnStart) {
         this.focusIndex = side;
         this.state[154 + slot] = -1;
         this.state[152 + slot] = -1;
         this.state[156 + slot] = -1;
         if (readBitsUnsigned(kind * 326, offsets, 65635) == 0) {
            this.state[112 + slot] = 0;
         }

         this.clearBar(slot);
         if (!this.paused) {
            this.clearCommands(slot);
         }

         this.hasTarget[slot] = false;
         if (linked && this.pendingAction == -1) {
            this.pendingAction = (side + 1) * 2;
         }
      } else if (turnAction == 2 && !turnStart && this.focusIndex == side) {
         this.focusIndex = -1;
         if (this.pendingAction == (side + 1) * 2) {
            this.pendingAction = -1;
         }
      } else if (turnAction == 0 && linked) {
         if (turnStart && this.pendingAction == -1) {
            this.pendingAction = side;
         } else if (this.pendingAction == side) {
            this.pendingAction = -1;
         }
      }

   }

   private void dispatchEvent(int slot1, int slot2, int kind, boolean eventStart) {
      int eventAction = readBitsUnsigned(kind * 326, offsets, 524292) - 1;
      boolean onStart = readBitsUnsigned(kind * 326, offsets, 65548) > 0;
      if (eventAction > -1) {
         if (eventStart && onStart) {
            if (eventAction == 221) {
               this.releaseSlot(slot2);
            } else {
               this.processLoop(slot2, slot1, eventAction);
            }
         } else if (!eventStart && !onStart) {
            if (eventAction == 221) {
               this.releaseSlot(slot1);
            } else {
               this.processLoop(slot1, slot2, eventAction);
            }
         }
      }

   }

   private void resetSlot3(int slot) {
      if ((this.state[38 + slot] & 0xbe11) > 0) {
         this.moveAxisY(slot, this.state[38 + slot], this.state[28 + slot], 0, true);
         this.moveAxisX(slot, this.state[38 + slot], this.state[28 + slot], 0, true);
         this.clampOffset(slot, this.state[38 + slot], this.state[28 + slot], 0, true);
         this.moveAxisZ(slot, this.state[38 + slot], this.state[28 + slot], 0, true);
         this.updateTranslation(slot);
      }

      this.active[slot] = false;
      this.state[126 + slot] = 0;
      this.state[128 + slot] = -1;
   }

   private void pushValue(int slot, int value) {
      this.commandTypes[this.state[122 + slot]] = value;
      this.state[122 + slot] = this.state[122 + slot] + 1;
   }

   private int popValue(int slot) {
      this.state[122 + slot] = this.state[122 + slot] - 1;
      return this.commandTypes[this.state[122 + slot]];
   }

   private boolean isStackAligned(int slot) {
      return this.state[122 + slot] % 5 == 0;
   }

   private void advanceSlot(int slot, boolean resetAnimation) {
      int command = this.popValue(slot);
      int other = (slot + 1) % 2;
      this.applyAttackEffectsMode(slot, command);
      int kind = this.state[118 + slot];
      this.updateTurn(slot, other, kind, false);
      this.dispatchEvent(slot, other, kind, false);
      if (readBitsUnsigned(this.state[118 + slot] * 326, offsets, 65610) > 0) {
         this.approach[slot] = 1;
         this.buttonX[slot] = this.state[42 + other] - this.state[42 + slot];
         this.cameraSlotsB[slot] = this.state[44 + other] - this.state[44 + slot];
         if (this.state[223] > this.state[16 + slot]) {
            int scale = FixedMath.divide(this.state[16 + slot] << 16, this.state[223] << 16);
            this.buttonX[slot] = FixedMath.multiply(scale, this.buttonX[slot] << 16) >> 16;
            this.cameraSlotsB[slot] = FixedMath.multiply(scale, this.cameraSlotsB[slot] << 16) >> 16;
            int targetX = this.state[42 + slot] + this.buttonX[slot];
            int targetY = this.state[44 + slot] + this.cameraSlotsB[slot];
            if (Math.abs(targetX) <= KIND_SPAN && Math.abs(targetY) <= KIND_ICON) {
               this.applyAttackEffectsMode(slot, command & ~0x3ff0 | 0x830);
               kind = this.state[118 + slot];
               targetX = targetX < -limitX ? -limitX : targetX;
               targetX = targetX > limitX ? limitX : targetX;
               targetY = targetY < -KIND_COL ? -KIND_COL : targetY;
               targetY = targetY > KIND_COL ? KIND_COL : targetY;
               this.buttonX[slot] = targetX - this.state[42 + slot];
               this.cameraSlotsB[slot] = targetY - this.state[44 + slot];
            } else {
               this.applyAttackEffectsMode(slot, command & ~0x3ff0 | 0x840);
               kind = this.state[118 + slot];
            }
         }
      }

      if (kind == 129) {
         this.approach[slot] = 0;
      }

      this.applyEffects(kind, slot, (slot + 1) % 2);
      if (resetAnimation) {
         int frame = this.animator.getTrackOffset(slot == 0 ? this.leftIndex : this.rightIndex);
         this.state[154 + slot] -= frame;
         this.state[152 + slot] -= frame;
         this.state[156 + slot] -= frame;
      }

      this.applyTurnEffects(this.state[118 + slot] * 326, slot, other, 1);
   }

   private boolean tryStartMove(int side, int turnStart) {
      boolean forced;
      int kind = this.state[118 + side];
      boolean selfOnly = readBitsUnsigned(kind * 326, offsets, 65635) > 0;
      boolean combo = readBitsUnsigned(kind * 326, offsets, 65609) > 0;
      int skipMove = this.state[126 + side];
      int turnAction = this.state[126 + turnStart];
      boolean instant = readBitsUnsigned(kind * 326, offsets, 65551) > 0;
      boolean locking = readBitsUnsigned(kind * 326, offsets, 65553) > 0;
      if (kind == 37) {
         if (this.state[22 + turnStart] < 1000) {
            this.selectedIndex = -1;
         }

         this.blink[side] = false;
         this.animCounter = this.animator.getCurrentFrame(this.focusIndex == 0 ? this.leftIndex : this.rightIndex);
      }

      if (skipMove == 3) {
         forced = true;
         skipMove = 0;
      } else {
         forced = false;
      }

      if (skipMove != 0) {
         return false;
      } else {
         if (!this.canApply(kind, side, turnStart)) {
            return this.tryIdleMove(side, kind);
         } else {
            if (instant) {
               if (selfOnly || turnAction < 2) {
                  this.resetSlot3Move(kind, side);
                  this.applyEffects(kind, side, turnStart);
                  this.applyTurnEffects(kind * 326, side, turnStart, 1);
                  this.scoreEvent(kind, side, turnStart);
                  if (!selfOnly) {
                     this.applyAttackEffects(kind, turnStart, side);
                     this.resolveAttack(kind, side, turnStart);
                     this.finishCommand(turnStart);
                     this.clearCommands(turnStart);
                     this.hasTarget[turnStart] = false;
                  }

                  this.dispatchEvent(side, turnStart, kind, false);
                  this.dispatchEvent(side, turnStart, kind, true);
                  this.updateTurn(side, turnStart, kind, true);
                  this.updateTurn(side, turnStart, kind, false);
                  if ((this.state[38 + side] & 0xbe11) > 0) {
                     this.moveAxisY(side, this.state[38 + side], this.state[28 + side], 0, true);
                     this.moveAxisZ(side, this.state[38 + side], this.state[28 + side], 0, true);
                     this.moveAxisX(side, this.state[38 + side], this.state[28 + side], 0, true);
                     this.clampOffset(side, this.state[38 + side], this.state[28 + side], 0, true);
                     this.updateTranslation(side);
                  }

                  this.active[side] = false;
                  this.state[126 + side] = 0;
                  this.state[128 + side] = -1;
                  this.state[114 + side] = -1;
                  this.state[116 + side] = 0;
                  this.state[118 + side] = -1;
                  if (this.state[120 + side] % 20 == 0) {
                     this.state[124 + side] = 0;
                  } else {
                     this.state[124 + side] = 1;
                  }

                  return false;
               }

               return this.tryIdleMove(side, kind);
            } else {
               boolean resolved;
               if (!selfOnly && (combo || locking) && (turnAction == 2 || turnAction == 4)) {
                  return this.tryIdleMove(side, kind);
               } else if (!(resolved = this.resolveCollision(side, turnStart, kind, combo, selfOnly, forced)) && this.state[156 + side] == 0 && (turnAction == 2 || turnAction == 4)) {
                  return this.tryIdleMove(side, kind);
               } else {
                  this.active[side] = readBitsUnsigned(kind * 326, offsets, 65664) > 0;
                  if (!resolved) {
                     this.active[turnStart] = this.active[side];
                     this.hudToggles[side] = !this.active[side];
                     this.hudToggles[turnStart] = !this.active[turnStart];
                  } else {
                     this.hudToggles[side] = !this.active[side];
                  }

                  this.updateTurn(side, turnStart, kind, true);
                  this.state[126 + side] = 1;
                  this.state[158 + side] = resolved ? 1 : 0;
                  if (!forced && !resolved && (this.state[156 + side] > 0 || turnAction < 2) && this.state[152 + side] > -1) {
                     this.state[128 + side] = 1;
                     this.initBar(kind, turnStart, this.state[152 + side]);
                     if (turnStart == 0 && this.phase == 1) {
                        this.tryApply(turnStart, side);
                     } else if (turnStart == 1 && this.phase != 2) {
                        this.tryApply(turnStart, side);
                     }
                  }

                  if (this.state[140 + side] == kind) {
                     this.state[150 + side] = this.state[150 + side] + 1;
                  } else {
                     this.state[150 + side] = 1;
                     this.state[140 + side] = kind;
                  }

                  if (combo && !resolved && !forced) {
                     this.state[126 + turnStart] = 3;
                  } else if (locking) {
                     this.state[126 + side] = resolved ? 4 : 2;
                     if (!resolved && this.state[126 + turnStart] != 4) {
                        this.state[126 + turnStart] = 2;
                     }
                  }

                  if (readBitsUnsigned(kind * 326, offsets, 65665) == 1) {
                     this.startSpawning();
                  }

                  this.applyTurnEffects(kind * 326, side, turnStart, 1);
                  this.applyResult(side, turnStart, true);
                  return true;
               }
            }
         }
      }
   }

   private boolean resolveCollision(int side, int turnStart, int kind, boolean combo, boolean allowCommand, boolean forced) {
      int advanceLeft = -1;
      int advanceRight = -1;
      int advanceBack = -1;
      int totalOffset = 0;
      int rightTime;
      int backTime;
      int leftTime;
      if (combo) {
         this.processLoop(side, turnStart, readBitsUnsigned(kind * 326, offsets, 524292) - 1);
         int animSlot = side == 0 ? this.leftIndex : this.rightIndex;
         int savedAnim = this.animIds[animSlot];
         int current;
         do {
            this.popCommand(side);
            current = this.state[118 + side];
            int moveAction = this.state[114 + side];
            this.pushValue(side, moveAction);
            if (forced) {
               this.pushValue(turnStart, moveAction & ~0xf | 4);
            }

            this.animIds[animSlot] = readBitsUnsigned(current * 326, offsets, 524371) - 1;
            this.animator.setFrames(this.animIds);
            totalOffset += this.animator.getTrackOffset(animSlot);
            int left = readBitsUnsigned(current * 326, offsets, 262251) - 1;
            advanceLeft = advanceLeft == -1 && left > -1 ? left : advanceLeft;
            int back = readBitsUnsigned(current * 326, offsets, 196719) - 1;
            advanceBack = advanceBack == -1 && back > -1 ? back : advanceBack;
            int right = readBitsUnsigned(current * 326, offsets, 458852) - 1;
            advanceRight = advanceRight == -1 && right > -1 ? right : advanceRight;
            if (left > -1) {
               advanceLeft = totalOffset - advanceLeft;
            }

            if (right > -1) {
               advanceRight = totalOffset - advanceRight;
            }

            if (back > -1) {
               advanceBack = totalOffset - advanceBack;
            }
         } while (readBitsUnsigned(current * 326, offsets, 65609) > 0);

         rightTime = allowCommand ? 0 : totalOffset - advanceRight;
         backTime = !allowCommand && !forced ? (advanceBack > -1 ? totalOffset - advanceBack : -1) : -1;
         leftTime = allowCommand ? 0 : totalOffset - advanceLeft;
         this.animIds[animSlot] = savedAnim;
         this.advanceSlot(side, false);
         if (forced) {
            this.advanceSlot(turnStart, false);
         }
      } else if (!allowCommand && this.state[126 + turnStart] == 4) {
         allowCommand = true;
         rightTime = -1;
         leftTime = -1;
         backTime = -1;
      } else {
         rightTime = readBitsUnsigned(kind * 326, offsets, 458852) - 1;
         leftTime = readBitsUnsigned(kind * 326, offsets, 262251) - 1;
         backTime = readBitsUnsigned(kind * 326, offsets, 196719) - 1;
      }

      if (backTime > -1) {
         int required;
         if ((required = readBitsUnsigned(kind * 326, offsets, 65821)) != 0 && required != this.state[56 + turnStart]) {
            backTime = -1;
         }

         if (this.state[30 + turnStart] == 1 || this.state[60 + turnStart] == 1) {
            backTime = -1;
         }
      }

      if (this.focusIndex != -1) {
         backTime = -1;
      }

      this.state[156 + side] = leftTime;
      this.state[152 + side] = backTime;
      this.state[154 + side] = rightTime;
      return allowCommand;
   }

   private boolean tryIdleMove(int side, int kind) {
      this.finishCommand(side);
      this.clearCommands(side);
      this.state[122 + side] = side * 5;
      this.hasTarget[side] = false;
      int variant;
      int reaction;
      if (Display2.currentMode == 1) {
         variant = readBitsUnsigned(kind * 326, offsets, 65860);
         reaction = readBitsUnsigned(kind * 326, offsets, 196927);
      } else {
         variant = readBitsUnsigned(kind * 326, offsets, 65851);
         reaction = readBitsUnsigned(kind * 326, offsets, 196918);
      }

      boolean react = false;
      if (reaction == 5) {
         this.state[82 + side] = 1;
         react = true;
      } else if (reaction == 4) {
         this.state[82 + side] = (variant & 1) == 0 ? 2 : 3;
         react = false;
      }

      if (react) {
         this.startReaction(side, 0, 1, false);
         return true;
      } else {
         return false;
      }
   }

   private int clearSlot(int side) {
      this.state[60 + side] = 0;
      this.state[62 + side] = 2147463647;
      this.state[164 + side] = 0;
      this.state[126 + side] = 2;
      this.state[128 + side] = 0;
      this.hasTarget[side] = false;
      return 2;
   }

   private int resetCooldown(int side) {
      this.state[128 + side] = 0;
      return 2;
   }

   private int markIdle(int side) {
      this.state[128 + side] = 0;
      return 2;
   }

   private void applyResult(int side, int turnStart, boolean flipped) {
      int commandQueue = flipped ? 0 : this.getPlayerQueue(side);
      int kind = this.state[118 + side];
      int offset = kind * 326;
      boolean forceMove = (this.state[114 + side] & 0x100000) > 0;
      boolean merged = false;
      if (this.isPlayerReady(side) && !forceMove) {
         this.applyTurnEffects(offset, side, turnStart, 7);
         if (!this.attackUnit(side, turnStart, kind)) {
            return;
         }

         commandQueue = 0;
         kind = this.state[118 + side];
         offset = kind * 326;
      }

      if (commandQueue == this.state[152 + side] && !forceMove) {
         if (merged = this.mergeUnits(side, turnStart, kind)) {
            this.applyTurnEffects(offset, side, turnStart, 2);
         }

         this.state[152 + side] = -1;
      }

      if (!merged) {
         if (commandQueue == this.state[156 + side]) {
            if (this.tryMove(side, turnStart, kind)) {
               this.applyTurnEffects(offset, side, turnStart, 4);
            }

            this.state[156 + side] = -1;
         }

         if (commandQueue == this.state[154 + side]) {
            if (this.resolveHit(side, turnStart, kind)) {
               this.applyTurnEffects(offset, side, turnStart, 5);
            }

            this.state[154 + side] = -1;
         }

      }
   }

   private void playCue(int code) {
      if (code == 4) {
         this.stopCurrentSound();
         playSound(97);
      }

      if (!isSoundReady()) {
         if (code != 0) {
            if (code == 1) {
               playSound(96);
            } else if (code == 2) {
               playSound(95);
            } else if (code == 3) {
               playSound(97);
            } else if (code == 5) {
               playSound(97);
            }

         }
      }
   }
}
