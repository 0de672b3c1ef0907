package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.Transformable;

// engine scene
public final class GameScene {
  public Display2 canvas;

  public int mode;
  public Image background2;

  public boolean paused2 = false;
  public boolean paused3 = false;
  public boolean active3 = false;
  public boolean needsRedraw;

  public short phase3 = 0;
  public int cursorX;
  public int columnCount2;
  public int animStep;
  public Image logoImage2;

  public int[] anchorRows = { 4, 9, 14, 19 };
  public int activeSlot;
  public int activeSlotB;
  public int columnCount;
  public int selectedValue;
  /** Runtime state values, addressed by fixed offsets. */
  public int[] state;
  /** Per-script start words into indexMap. */
  public int[] counters;
  /** Bit-packed rule scripts. */
  public int[] indexMap;

  public static final int[] sizeSteps = { 6, 8, 12, 18, 26 };
  /** Per-entry pick weights. */
  public int[] meshSlotX = new int[12];
  /** Per-entry result ids. */
  public int[] drawXs = new int[12];
  /** Per-entry command targets. */
  public int[] cachedOffsets = new int[12];

  /** Per-entry command kinds. */
  public int[] kinds = new int[12];

  /** Per-entry flags. */
  public boolean[] flags = new boolean[12];

  /** Rule argument entry indices. */
  public int[] args = new int[4];

  public int[] offsets;

  /** Bit-packed list table. */
  public int[] menuItems;
  public int[] columnWidths;
  public int cacheIndex;

  public int[] glyphOffsets;
  public int cacheCount;

  public int[] cellValues;

  public int[] heights;

  public boolean[] active = new boolean[2];

  /** timing bar pixel width. */
  public static int barFullWidth;
  public int hudOffset;

  public int[] barStartX = new int[2];
  public int[] barEndX = new int[2];
  public int[] barHoldStart = new int[2];
  public int[] barHoldEnd = new int[2];
  public int[] barMarkerX = new int[2];
  public boolean[] barReversed = new boolean[2];

  public Mesh leftMesh;

  public Mesh rightMesh;

  public Mesh armMesh;

  public Mesh ballMesh;

  public Mesh floorMesh;

  public int frameLimit;
  public int cameraIndex;

  public int activeSlots = 2;
  public int cameraPreset = 0;
  public Mesh[] carMeshes;

  /** Optional extra mesh, or null. */
  public Mesh currentMesh;
  public Mesh[] characterMeshes;
  public Mesh[] animatedMeshes;

  public boolean cameraFlipped;
  public Transform tmpTransform;
  public int animTick = 0;
  public int animLength = 48;
  public Graphics3D graphics3D = Graphics3D.getInstance();
  public MeshAnimator animator;
  public int leftIndex = 0;
  public int rightIndex = 1;
  public int boneCount;
  public int[] animIds = new int[2];
  public float[] baseOffset = new float[4];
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
  public boolean[] hasTarget = new boolean[2];
  public int sceneType;
  public int screenId;
  public int altCode;
  public int current2;
  private int cursorValue;
  public boolean paused = false;
  public Image cachedImage;
  public int activeSaveSlot;
  public int drawFlags = 0;
  public int gameState = 0;

  public Group effectGroup;
  public int baseX;

  private void updateScene2() {

    animator.update(animIds, 1);
    if (!cameraFlipped) {
      updateCameraFollow();
      camX = cursorA;
      camY = cursorB;
      camZ = cursorC;
      hudMarginLeft = cursorD;
      hudSpacing = cursorE;
      hudFrame = cursorF;

      updateCamera();
    }

    try {
      renderParts();

      int meshIndex = (screenId == 393
          || sceneType == 3 && altCode == 393) ? 1 : 0;
      final Mesh mesh = meshIndex == 0 ? leftMesh : rightMesh;
      if (boneCount == 0) {
        final Mesh target = mesh;
        target.translate(baseOffset[0], baseOffset[1], baseOffset[2]);
        target.postRotate(baseOffset[3], 0, 1, 0);
      }
      renderMesh(mesh);

      if (screenId == 388) {
        if (containsReservedSlot(activeSlot)) {
          renderMarker(0);
        }
      } else if (containsReservedSlot(activeSlotB)) {
        renderMarker(1);
      }

      spawnTargets();
      renderTargets();

      if (boneCount == 4) {
        final Mesh target = mesh;
        ((Transformable) target).setOrientation(0, 0, 1, 0);
      }

      if (boneCount != 0) {
        final Mesh target = mesh;
        target.translate(baseOffset[0], baseOffset[1], baseOffset[2]);
        target.postRotate(baseOffset[3], 0, 1, 0);
      }

      baseOffset[3] = baseOffset[2] = baseOffset[1] = baseOffset[0] = 0;

    } catch (Throwable ignored) {
    }
  }

  private void renderParts() {

    if (screenId != 398) {
      animTick++;
      if (animTick >= animLength) {
        animTick = 0;
      }
    }

    if (screenId != 398 && sceneType != 7) {
      for (int i = 0; i <= 7; i++) {
        characterMeshes[i].getCompositeTransform(tmpTransform);
        graphics3D.render(characterMeshes[i], tmpTransform);
      }
      carMeshes[cameraIndex].getCompositeTransform(tmpTransform);
      graphics3D.render(carMeshes[cameraIndex], tmpTransform);

      if (currentMesh != null) {
        currentMesh.getCompositeTransform(tmpTransform);
        graphics3D.render(currentMesh, tmpTransform);
      }

      if (cameraPreset >= activeSlots) {
        cameraPreset = 0;
        ++cameraIndex;
        if (cameraIndex >= frameLimit) {
          cameraIndex = 0;
        }
      }
      ++cameraPreset;

      armMesh.getCompositeTransform(tmpTransform);
      graphics3D.render(armMesh, tmpTransform);
    }
    floorMesh.getCompositeTransform(tmpTransform);
    graphics3D.render(floorMesh, tmpTransform);

    if (screenId != 398) {
      advanceAnimation();
      ((Object3D) effectGroup).animate(
          (int) ((animTick * 1000f) / 24));
      renderGroup(effectGroup);
      if (sceneType != 6 && !paused) {
        spawnTargets();
        renderTargets();
      }
    } else {
      animatedMeshes[0].getCompositeTransform(tmpTransform);
      graphics3D.render(animatedMeshes[0], tmpTransform);
      animatedMeshes[1].getCompositeTransform(tmpTransform);
      graphics3D.render(animatedMeshes[1], tmpTransform);

      animatedMeshes[6].getCompositeTransform(tmpTransform);
      graphics3D.render(animatedMeshes[6], tmpTransform);
      animatedMeshes[7].getCompositeTransform(tmpTransform);
      graphics3D.render(animatedMeshes[7], tmpTransform);
    }
  }

  private void paint(final Graphics graphics) {
    clearScreen(graphics);
    renderParts();
    endFrame();
  }

  private void paintOverlay(final Graphics graphics) {
    if (cachedImage != null) {
      graphics.drawImage(cachedImage, 0, 0, 0);
      return;
    }
    if (leftMesh != null) {
      leftMesh.setTranslation(0, 0, 0);
      leftMesh.setOrientation(0, 0, 1, 0);
      leftIndex = 0;
      rightIndex = 1;
      int frame = 208;
      animator.setPlaying(leftIndex, true);

      if (screenId == 541 || screenId == 548) {
        if (screenId == 548 || screenId == 541) {
          if (baseX != 0) {
            if (baseX == 1) {
              if (current2 == 0) {
                drawFlags = 206;
              } else if (current2 == 1) {
                drawFlags = 211;
              } else if (current2 == 2) {
                drawFlags = 210;
              } else if (current2 == 3) {
                drawFlags = 209;
              } else if (current2 == 4) {
                drawFlags = 204;
              } else if (current2 == 5) {
                drawFlags = 205;
              }
            }
          } else {
            if (current2 == 0) {
              drawFlags = 206;
            } else if (current2 == 1) {
              drawFlags = 207;
            } else if (current2 == 2) {
              drawFlags = 206;
            } else if (current2 == 3) {
              drawFlags = 211;
            }
          }
        }
        frame = drawFlags;
        if (animator.frameTimer[leftIndex] > 1) {
          animator.setPlaying(leftIndex, false);
          animator.frameTimer[leftIndex] = 1;
        }
      }
      animIds[leftIndex] = frame;
      animator.update(animIds, 1);

      updateCamera();
    }

    setCameraFov(2);

    clearScreen(graphics);
    if (ballMesh != null) {
      ballMesh.getCompositeTransform(tmpTransform);
      graphics3D.render(ballMesh, tmpTransform);
    }
    if (leftMesh != null) {
      if (!hasTexture(0)
          || screenId == 300 && selectedValue != cursorValue
          && screenId == 300
          || ((cursorValue >= 0 && activeSaveSlot >= 0) || screenId == 448)
          && (screenId != 448 || current2 == 0)) {
        // nothing
      } else {
        if (screenId == 329 || screenId == 320
            || screenId == 334 || screenId == 311) {
          if (selectedValue == cursorValue) {
            renderMesh(leftMesh);
          }
        } else {
          renderMesh(leftMesh);
        }
      }
    }
    endFrame();
  }

  private boolean prepare() {
    if (gameState == 0) {
      applyBuildFlags();
      setEnabledBit(59, false);
      onPhaseChange(1);
      setNextState(2);
    }
    paused2 = updateFrame();
    return paused2;
  }

  private static void readInts(final int[] values,
      final DataInputStream stream, final int from, final int to) {
    for (int i = from; i < to; ++i) {
      try {
        values[i] = stream.readInt();
      } catch (final IOException e) {
      }
    }
  }

  private DataInputStream openResource(final String name) {
    final InputStream resourceAsStream = this.getClass()
        .getResourceAsStream(name);
    return new DataInputStream(resourceAsStream);
  }

  /** Reads a field whose width is in the high 16 bits and bit offset in the low 16 bits of packed. */
  private static int readBits(final int offset, final int[] data,
      final int packed, final boolean signed) {
    final int width = packed >>> 16;
    final int raw = readBitRange(data, offset + (packed & 0xFFFF), width);
    if (!signed) {
      return raw;
    }
    int signBit = width - 1;
    final int magnitude = raw & (1 << signBit) - 1;
    signBit = raw & 1 << signBit;
    if (signBit > 0) {
      return -magnitude;
    }
    return magnitude;
  }

  private static int readBitsUnsigned(final int offset, final int[] data,
      final int packed) {
    return readBits(offset, data, packed, false);
  }

  /** Reads count bits starting at bitPos, most significant bit first. */
  private static int readBitRange(final int[] data, final int bitPos,
      final int count) {
    if (count == 0) {
      return 0;
    }
    final int wordIndex = bitPos >>> 5;
    final int bitInWord = bitPos - (wordIndex << 5);
    int spill = 0;
    int nextBits = 0;
    int remaining = count;
    if (remaining + bitInWord > 32) {
      spill = remaining + bitInWord - 32;
      remaining -= spill;
      nextBits = data[wordIndex + 1] >>> 32 - spill;
    }
    return data[wordIndex] << bitInWord >>> 32 - remaining << spill
        | nextBits;
  }

  private void allocState() {
    state = new int[278];
  }

  private void readPrimaryTables(final DataInputStream stream) {
    counters = new int[162];
    indexMap = new int[4674];
    readInts(counters, stream, 0, 162);
    readInts(indexMap, stream, 0, 4674);

  }

  private void processLoop(final int slot, final int code,
      int index) {
    while (index > -1) {
      index = pickEntry(index, slot, code);
    }
  }

  private boolean tryApply(final int side, final int unit) {
    if (side == 1 && paused) {
      return false;
    }
    final int step = sizeSteps[state[40 + unit]] + 2 * state[227];
    int rate;
    final int amount = ((rate = state[150 + unit]) < 2 ? 100
        : (5714 * rate * rate - 21714 * rate + 1072000)
        / 10000)
            * step;
    final int value = state[24 + side];
    setSlotTiming(side, amount * (value > 700 ? 100
        : (92698 * value + 38790500) / 1000000) / 100);
    if (state[130 + side] > 0) {
      return true;
    }
    return false;
  }

  private void applyDecay(final int side) {
    final int value = state[24 + side];
    setSlotTiming(side, (-100 * value * value + 162991 * value
        + 14712400)
        / 1000000 * (4 * state[227] + 85));
  }

  private void setSlotTiming(final int side, final int rate) {
    final int roll = Display2.randomBelow(40);
    final int width = barEndX[side] - barStartX[side];
    final int holdWidth = barHoldEnd[side] - barHoldStart[side];
    int offset;
    if (roll == 39) {
      offset = 0;
    } else {
      offset = FixedMath.multiply(holdWidth * 7000 / (4 * rate) << 16,
          speedTable[roll]) >> 16;
      offset *= Display2.randomBelow(2) == 0 ? -1 : 1;
    }
    if (Math.abs(offset) < width >>> 1) {
      barReversed[side] = true;
      state[134 + side] = 1;
      if (Math.abs(offset) < holdWidth >>> 1) {
        state[130 + side] = 1;
        state[132 + side] = Math.abs(offset);
      } else {
        state[130 + side] = 0;
        state[132 + side] = width >>> 1;
      }
      barMarkerX[side] = ((width >>> 1) + state[132 + side])
          * barFullWidth / width;
    } else {
      barReversed[side] = false;
      state[130 + side] = 0;
      state[134 + side] = 1;
      barMarkerX[side] = barFullWidth - 1;
    }
  }

  private boolean applyWeightedRate(final int side) {

    final int value = state[26 + side];
    final int rate = (245 * value * value + 40491 * value
        + 6132860
        + 14328 * state[24 + side]
        + 522388)
        / 1000000 * (100 + (state[225] - 1) * 12);
    setSlotTiming(side, (4 * state[227] + 85) * rate / 100);
    if (state[130 + side] > 0) {
      return true;
    }
    return false;
  }

  /** Evaluates the packed rule script at index and returns the next script index, or -1. */
  private int pickEntry(final int index, final int slot,
      final int code) {
    int bitPos = readBitRange(counters, index * 12, 12) * 32
        + 0;
    final int entryCount = readBitRange(indexMap, bitPos, 4);
    bitPos += 4;
    final int ruleCount = readBitRange(indexMap, bitPos, 5);
    bitPos += 5;
    final int isSecond = slot == 1 ? 1 : 0;
    for (int i = 0; i < entryCount; ++i) {
      meshSlotX[i] = readBitRange(indexMap, bitPos + 9, 4);
      drawXs[i] = readBitRange(indexMap, bitPos + 0, 9) - 1;
      cachedOffsets[i] = readBitRange(indexMap, bitPos + 15, 9)
          - 1;
      kinds[i] = readBitRange(indexMap, bitPos + 13, 2);
      flags[i] = readBitRange(indexMap, bitPos + 24, 1) > 0;
      bitPos += 25;
    }
    for (int k = 0; k < ruleCount; ++k) {
      final int amount = readBitRange(indexMap, bitPos, 4);
      bitPos += 4;
      int left = readBitRange(indexMap, bitPos, 8);
      bitPos += 8;
      int right = readBitRange(indexMap, bitPos, 22);
      bitPos += 22;
      final int leftLiteral = readBitRange(indexMap, bitPos, 1) > 0 ? 1
          : 0;
      ++bitPos;
      if (leftLiteral == 0) {
        final int leftSel = readBitRange(indexMap, bitPos, 2);
        final int useAltLeft = (isSecond != 0 && leftSel == 1
            || isSecond == 0 && leftSel == 2) ? 1
                : 0;
        bitPos += 2;
        left = state[left + (useAltLeft != 0 ? 1 : 0)];
      } else {
        bitPos += 2;
      }
      final int rightLiteral = readBitRange(indexMap, bitPos, 1) > 0 ? 1
          : 0;
      ++bitPos;
      if (rightLiteral == 0) {
        final int rightSel = readBitRange(indexMap, bitPos, 2);
        final int useAltRight = (isSecond != 0 && rightSel == 1
            || isSecond == 0 && rightSel == 2) ? 1
                : 0;
        bitPos += 2;
        right = state[right + (useAltRight != 0 ? 1 : 0)];
      } else {
        bitPos += 2;
      }
      final int op = readBitRange(indexMap, bitPos, 4);
      bitPos += 4;
      final int mode = readBitRange(indexMap, bitPos, 2);
      bitPos += 2;
      final int opCode = readBitRange(indexMap, bitPos, 3);
      bitPos += 3;
      final int count = readBitRange(indexMap, bitPos, 3);
      bitPos += 3;
      for (int argIndex = 0; argIndex < count; ++argIndex) {
        args[argIndex] = readBitRange(indexMap, bitPos, 4);
        bitPos += 4;
      }
      int result = -3;
      if (op == 2) {
        if (left == right) {
          result = applyOp(mode, opCode, meshSlotX, entryCount, args, count, amount);
        }
      } else if (op == 3) {
        if (left != right) {
          result = applyOp(mode, opCode, meshSlotX, entryCount, args, count, amount);
        }
      } else if (op == 9) {
        if (Math.abs(left) != Math.abs(right)) {
          result = applyOp(mode, opCode, meshSlotX, entryCount, args, count, amount);
        }
      } else if (op == 0) {
        if (left > right) {
          result = applyOp(mode, opCode, meshSlotX, entryCount, args, count, amount);
        }
      } else if (op == 7) {
        if (Math.abs(left) >= right) {
          result = applyOp(mode, opCode, meshSlotX, entryCount, args, count, amount);
        }
      } else if (op == 1) {
        if (left < right) {
          result = applyOp(mode, opCode, meshSlotX, entryCount, args, count, amount);
        }
      } else if (op == 8) {
        if (left >= right) {
          result = applyOp(mode, opCode, meshSlotX, entryCount, args, count, amount);
        }
      } else if (op == 10) {
        if (left <= right) {
          result = applyOp(mode, opCode, meshSlotX, entryCount, args, count, amount);
        }
      } else if (op == 4) {
        if ((left & right) > 0) {
          result = applyOp(mode, opCode, meshSlotX, entryCount, args, count, left - right);
        }
      } else if (op == 5) {
        if ((left & right) == 0) {
          result = applyOp(mode, opCode, meshSlotX, entryCount, args, count, left - right);
        }
      } else if (op == 6 && (Display2.currentTick - left)
          / 50 > right) {
        result = applyOp(mode, opCode, meshSlotX, entryCount, args, count, amount);
      }
      if (result == -1) {
        if (state[146 + slot] > -1) {
          state[146 + slot] = -1;
          state[68 + slot] = 2147463647;
        }
        return -1;
      }
      if (result == -2) {
        state[138 + slot] = -1;
        state[64 + slot] = Integer.MAX_VALUE;
        state[112 + slot] = 0;
        state[76 + slot] = 0;
        hasTarget[slot] = false;
        return -1;
      }
      if (result > -1) {
        if (cachedOffsets[result] > -1) {
          if (flags[result]) {
            queueCommand(code, cachedOffsets[result],
                kinds[result], true);
          } else {
            if (kinds[result] == 1
                && cachedOffsets[result] == index) {
              if (state[146 + slot] == -1) {
                state[68 + slot] = Display2.currentTick;
                state[146 + slot] = index;
              }
            } else if (state[146 + slot] > -1) {
              state[146 + slot] = -1;
              state[68 + slot] = 2147463647;
            }
            queueCommand(slot, cachedOffsets[result],
                kinds[result], true);
          }
        }
        return drawXs[result];
      }
    }

    int total = 0;


    for (int i = 0; i < entryCount; ++i) {
      if (meshSlotX[i] > 0) {
        total += meshSlotX[i];
      }
    }
    if (total < 1) {
      return -1;
    }
    final int pick = Display2.randomBelow(total);
    int chosen = -1;
    for (int i = entryCount - 1; i >= 0 && chosen == -1; --i) {
      if (meshSlotX[i] > 0) {
        total -= meshSlotX[i];
        if (pick >= total) {
          chosen = i;
        }
      }
    }
    if (cachedOffsets[chosen] > -1) {
      if (flags[chosen]) {
        queueCommand(code, cachedOffsets[chosen], kinds[chosen], true);
      } else {
        if (kinds[chosen] == 1
            && cachedOffsets[chosen] == index) {
          if (state[146 + slot] == -1) {
            state[68 + slot] = Display2.currentTick;
            state[146 + slot] = index;
          }
        } else if (state[146 + slot] > -1) {
          state[146 + slot] = -1;
          state[68 + slot] = 2147463647;
        }
        queueCommand(slot, cachedOffsets[chosen],
            kinds[chosen], true);
      }
    } else if (state[146 + slot] > -1) {
      state[146 + slot] = -1;
      state[68 + slot] = 2147463647;
    }
    return drawXs[chosen];
  }

  private static int applyOp(final int mode, final int code,
      final int[] values, final int valueCount, final int[] ids,
      final int idCount, final int amount) {
    if (code == 1) {
      return -1;
    }
    if (code == 2) {
      return -2;
    }
    if (code == 4) {
      return ids[0];
    }
    if (code == 5) {
      int k = 0;
      for (int v = 0; v < valueCount; ++v) {
        if (ids[k] != v) {
          values[v] = Integer.MIN_VALUE;
        } else if (k < idCount) {
          ++k;
        }
      }
    } else if (code == 3) {
      for (int i = 0; i < idCount; ++i) {
        values[ids[i]] = Integer.MIN_VALUE;
      }
    }
    for (int k = 0; k < idCount; ++k) {
      final int v = ids[k];
      if (mode == 0) {
        values[v] += amount;
      } else if (mode == 1) {
        values[v] -= amount;
      }
    }
    return -3;
  }

  private void readTableB(final DataInputStream stream) {
    menuItems = new int[62];
    readInts(menuItems, stream, 0, 62);
  }

  private void readTableC(final DataInputStream stream) {
    heights = new int[3];
    readInts(heights, stream, 0, 3);
    cellValues = new int[15];
    readInts(cellValues, stream, 0, 15);
  }

  private void readTableD(final DataInputStream stream) {
    offsets = new int[1956];
    readInts(offsets, stream, 0, 1956);
  }

  private void buildLists() {
    int firstIdx = -1;
    int secondIdx = -1;
    final int firstVal = state[38];
    final int secondVal = state[39];
    int bitIndex = 0;
    int mask = 1;
    while (mask <= 512 && (firstIdx < 0 || secondIdx < 0)) {
      if (mask == firstVal) {
        firstIdx = bitIndex;
      }
      if (mask == secondVal) {
        secondIdx = bitIndex;
      }
      mask <<= 1;
      ++bitIndex;
    }
    if (firstIdx == -1) {
      cacheIndex = 0;
      columnWidths = new int[cacheIndex];
    } else {
      final int countFirst = readBitRange(menuItems, firstIdx * 8, 8);
      final int offsetA = (countFirst + 10) * 8;
      int out = 0;
      int sharedCount;
      int offsetB;
      if (secondIdx > -1) {
        offsetB = readBitRange(menuItems, (countFirst + secondIdx) * 8, 8)
            * 8;
        if (offsetB == 0) {
          sharedCount = 0;
        } else {
          sharedCount = readBitRange(menuItems, offsetB, 8);
        }
      } else {
        sharedCount = 0;
        offsetB = 0;
      }
      final int ownCount = readBitRange(menuItems, offsetA, 8);
      cacheIndex = sharedCount + ownCount;
      columnWidths = new int[cacheIndex];
      int s;
      for (s = 0; s < sharedCount; ++s) {
        columnWidths[out++] = readBitRange(menuItems, offsetB + (s + 1) * 8, 8);

      }
      for (int o = 0; o < ownCount; ++o) {
        columnWidths[out++] = readBitRange(menuItems, offsetA + (o + 1) * 8, 8);

      }
    }
    if (secondIdx == -1) {
      cacheCount = 0;
      glyphOffsets = new int[cacheCount];
      return;
    }
    final int countSecond = readBitRange(menuItems, secondIdx * 8, 8);
    final int offsetA = (countSecond + 10) * 8;
    int out = 0;
    int sharedCount;
    int offsetB;
    if (firstIdx > -1) {
      offsetB = readBitRange(menuItems, (countSecond + firstIdx) * 8, 8)
          * 8;
      if (offsetB == 0) {
        sharedCount = 0;
      } else {
        sharedCount = readBitRange(menuItems, offsetB, 8);
      }
    } else {
      sharedCount = 0;
      offsetB = 0;
    }
    final int ownCount = readBitRange(menuItems, offsetA, 8);
    cacheCount = sharedCount + ownCount;
    glyphOffsets = new int[cacheCount];
    int s;
    for (s = 0; s < sharedCount; ++s) {
      glyphOffsets[out++] = readBitRange(menuItems, offsetB + (s + 1) * 8, 8);

    }
    for (int o = 0; o < ownCount; ++o) {
      glyphOffsets[out++] = readBitRange(menuItems, offsetA + (o + 1) * 8, 8);

    }
  }

  private void resetSlot2(final int side) {
    final int slotValue = state[118 + side];
    dispatchEvent(side, (side + 1) % 2, slotValue, false);
    updateTurn(side, (side + 1) % 2, slotValue, false);
    if ((state[38 + side] & 0xbe11) > 0) {
      moveAxisY(side, state[38 + side], state[28 + side],
          0, true);
      moveAxisZ(side, state[38 + side], state[28 + side],
          0, true);
      moveAxisX(side, state[38 + side], state[28 + side],
          0, true);
      clampOffset(side, state[38 + side], state[28 + side],
          0, true);
      updateTranslation(side);
    }
    active[side] = false;
    state[126 + side] = 0;
    state[128 + side] = -1;
  }
}
