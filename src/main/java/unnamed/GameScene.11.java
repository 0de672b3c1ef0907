package unnamed;

import java.io.DataInputStream;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Mesh;

public final class GameScene {
	public GameEngine canvas;
	public boolean hasPartner;
	public boolean isPremium;
	public int mode;
	public boolean paused3 = false;
	public boolean active3 = false;
	public boolean	needsRedraw;
	public int count4;
	public short phase3 = 0;
	public int selectedIndex = -1;
	public boolean[] blink = { false, false };
	public int auxValue;
	public Image iconImage;
	public int[]	dataBuffer;
	public Image iconImage2;
	public boolean	cleared	= false;
	public int counter = 0;
	public DataInputStream input;
	public int[] state;
	public int[] auxState;

	public static int	barFullWidth;
	public int[] barStartX = new int[2];
	public int[] barEndX = new int[2];
	public int[] barHoldStart = new int[2];
	public int[] barHoldEnd = new int[2];
	public int[] barMid = new int[2];
	public int[] barMarkerX = new int[2];
	public boolean[] barReversed = new boolean[2];
	public boolean[] barTriggered = new boolean[2];
	public static int instanceCount;

	public Mesh boardMesh;
	public int activeSlots = 2;
	public int cameraHeight = 83;
	public int phase;
	public boolean secondPlayer = false;
	public int[] targetX = new int[2];
	public int[] targetY = new int[2];
	public boolean[] hasTarget = new boolean[2];
	public boolean dirty2 = false;
	public int	sceneType;
	public int	screenId;
	public boolean paused = false;
	public int activeSaveSlot;
	public int bonus2;
	public int	drawOffsetX;

/**
 * Handles a key press.
 *
 * <p>Digit keys are first mapped to directions for the active key layout. If the timing bar
 * of the current player's slot is armed and the key matches the engine's key mask, the press
 * time is scored against the bar window. The key is finally passed on to the key action handler.
 *
 * @param key pressed key code
 */
public final void steer(int key) {
		if (key == GameEngine.keyStar && sceneType == 6) {
		setScreen(10, 565);
		}
		if (sceneType != 6 || (screenId == 383) || (screenId == 378)) {
			if (GameEngine.currentMode == 0) {
				key = key == GameEngine.key2 ? GameEngine.keyUp : key;
				key = key == GameEngine.key4 ? GameEngine.keyLeft : key;
				key = key == GameEngine.key6 ? GameEngine.keyRight : key;
				key = key == GameEngine.key8 ? GameEngine.keyDown : key;
				key = key == GameEngine.key5 ? GameEngine.keyFire : key;
				key = key == GameEngine.key1 ? GameEngine.keyAlt : key;
			} else {
				key = (key == GameEngine.key2 || key == GameEngine.key1) ? GameEngine.keyUp : key;
				key = key == GameEngine.key4 ? GameEngine.keyLeft : key;
				key = key == GameEngine.key5 ? GameEngine.keyRight : key;
				key = (key == GameEngine.key8 || key == GameEngine.key7) ? GameEngine.keyDown : key;
				key = key == GameEngine.key6 ? GameEngine.keyFire : key;
				key = key == GameEngine.key9 ? GameEngine.keyAlt : key;
			}
		}

		int s = secondPlayer ? 1 : 0, othru = (secondPlayer) ? (phase == 2 ? 1 : 0)	: ((phase == 1 && !paused) ? 0 : 1), moved = DeviceConfig
				.keyBit(key);

		if ((barTriggered[s]) && (state[134 + s] == 0)) {
			if ((GameEngine.layerMask0 & moved) > 0 && othru != 0) {
				int lastPosition;
				if (((lastPosition = GameEngine.elapsedMillis()	- instanceCount) < barEndX[s]) && (lastPosition > barStartX[s])) {
			state[134 + s] = 1;
					barReversed[s] = true;
					// the press time is pulled toward the bar middle, never past it
					int lastChange = Math.abs(barMid[s] - lastPosition)
							* cameraHeight
							/ (barEndX[s] - barStartX[s]) , nts = (int) (lastPosition > barMid[s] ? lastPosition
							- lastChange < barMid[s] ? barMid[s]	: lastPosition	- lastChange : lastPosition
							+ lastChange > barMid[s] ? barMid[s]	: lastPosition	+ lastChange)	, atCenter = Math
							.abs(nts - barMid[s]) < 40 ? 1 : 0;
					if ((nts > barHoldStart[s] && nts < barHoldEnd[s]) || atCenter != 0) {
						state[130 + s] = 1;
					} else {
						state[130 + s] = 0;
					}
					barMarkerX[s] = atCenter != 0 ? barFullWidth >>> 1
							: ((nts - barStartX[s]) * barFullWidth / (barEndX[s] - barStartX[s]));
					state[132 + s] = atCenter != 0 ? 0
							: Math.abs(nts - barMid[s]);
				}
			}

		}


		processKeyAction(key);
	}

public final void	update3()
{
		if (sceneType == 6)
{
		this.setScreen(3, 222);
}
		if (paused3)
		{
			stopCurrentSound();
}
	}

public final void restart() {
		resetScene();
}

	/**
	 * Chooses and stores the next steering target for one unit.
	 *
	 * <p>Depending on the command mode, the target can copy the selected unit's position,
	 * be pushed out of the centre block, follow the selected unit's heading, move along a
	 * row or column, head for a corner or edge, or clear or reassign the unit's command.
	 *
	 * @param slot2 unit being updated
	 * @param selectedSlot currently selected unit slot
	 * @param commandMode steering/command mode
	 * @return {@code 1} after the unit's command was cleared or its slot reassigned,
	 *     {@code 0} after a screen change, {@code 2} otherwise
	 */
	private int chooseTarget(int slot2, int selectedSlot, int commandMode) {
		int nx = 0, ny = 0, targx2 = 0, targy2 = 0, vm4 = 0;
		int ksf2 = getValue(42, slot2);
		int ownY = getValue(44, slot2);
		int ex = getValue(42, selectedSlot);
		int ey = getValue(44, selectedSlot);
		int nsf2 = getValue(38, selectedSlot);
		int left4 = 1; /* store the target at the end */
		if (commandMode == 1) { /* copies the selected unit's position */
			targx2 = ex;
			targy2 = ey;
		} else if (commandMode == 2) {
			if (bounceOffBox(slot2, ex, ey, 0, 0, 5000, 5000)) {
				int safer = targetX[slot2], safey = targetY[slot2];
				targx2 = (safer < 0 && safer > -5600 ? -3700 : safer);
				targx2 = (targx2 >= 0 && targx2 < 5600 ? 3700 : targx2);
				targy2 = (safey < 0 && safey > -5600 ? -3700 : safey);
				targy2 = (targy2 >= 0 && targy2 < 5600 ? 3700 : targy2);
				left4 = 1;
			} else {
				left4 = 0;
			}
		} else if (commandMode == 3) {
			if (state[28 + slot2] != 2 && state[54 + 169] >= 800) {
				if (bounceOffBox(slot2, ex, ey, 0, 0, 5000, 5000)) {
					int yavail = targetY[slot2], xavail = targetX[slot2];
					targx2 = (xavail < 0 && xavail > -3100 ? -3100 : xavail);
					targx2 = (targx2 >= 0 && targx2 < 3100 ? 3100 : targx2);
					targy2 = (yavail < 0 && yavail > -3100 ? -3100 : yavail);
					targy2 = (targy2 >= 0 && targy2 < 3100 ? 3100 : targy2);
					left4 = 1;
				} else {
					left4 = 0;
				}
			} else {
				int m2 = state[92 + selectedSlot];
				int sfac = FixedMath.fromInt(600);
				m2 = m2 + 180;
				ny = FixedMath.toInt(FixedMath.multiply(sfac, FixedMath.cos(FixedMath.fromInt(m2))));
				nx = FixedMath.toInt(FixedMath.multiply(sfac, FixedMath.sin(FixedMath.fromInt(m2))));
				targx2 = ex + nx;
				targy2 = ey + ny;
				if ((nsf2 & 6) == 0) {
					bounceOffBox(slot2, targx2, targy2, ex, ey, 600, 600);
					left4 = 0;
				}
			}
			if ((nsf2 & 6) > 0
					&& (state[28 + slot2] == 2 && (Math.abs(targx2) > 2500 || Math.abs(targy2) > 2500)
							|| state[28 + slot2] == 1
									&& (Math.abs(targx2) < 2500 || Math.abs(targy2) < 2500))) {
				targx2 = ex;
				targy2 = ey;
				left4 = 1;
			}
		} else if (commandMode == 4) {
			if (state[28 + slot2] != 2 && state[54 + 169] >= 800) {
				if (bounceOffBox(slot2, ex, ey, 0, 0, 5000, 5000)) {
					int yavail = targetY[slot2], xavail = targetX[slot2];
					targx2 = (xavail < 0 && xavail > -3100 ? -3100 : xavail);
					targx2 = (targx2 >= 0 && targx2 < 3100 ? 3100 : targx2);
					targy2 = (yavail < 0 && yavail > -3100 ? -3100	: yavail);
					targy2 = (targy2 >= 0 && targy2 < 3100 ? 3100	: targy2);
					left4 = 1;
				} else {
					left4 = 0;
				}
			} else {
				int m2 = state[92 + selectedSlot];
				int sfac = FixedMath.fromInt(600);
				m2 = m2 + (180 - 68);
				ny = FixedMath.toInt(FixedMath.multiply(sfac, FixedMath.cos(FixedMath.fromInt(m2))));
				nx = FixedMath.toInt(FixedMath.multiply(sfac, FixedMath.sin(FixedMath.fromInt(m2))));
				targx2 = ex + nx;
				targy2 = ey + ny;
				if ((nsf2 & 6) == 0) {
					bounceOffBox(slot2, targx2, targy2, ex, ey, 600, 600);
					left4 = 0;
				}
			}
			if ((nsf2 & 6) > 0
					&& (state[28 + slot2] == 2	&& (Math.abs(targx2) > 2500 || Math.abs(targy2) > 2500)
							|| state[28 + slot2] == 1
									&& (Math.abs(targx2) < 2500 || Math.abs(targy2) < 2500))) {
				targx2 = ex;
				targy2 = ey;
				left4 = 1;
			}
		} else if (commandMode == 5) {
			if (state[28 + slot2] != 2 && state[54 + 169] >= 800) {
				if (bounceOffBox(slot2, ex, ey, 0, 0, 5000, 5000)) {
					int yavail = targetY[slot2], xavail = targetX[slot2];
					targx2 = (xavail < 0 && xavail > -3100 ? -3100 : xavail);
					targx2 = (targx2 >= 0 && targx2 < 3100 ? 3100 : targx2);
					targy2 = (yavail < 0 && yavail > -3100 ? -3100 : yavail);
					targy2 = (targy2 >= 0 && targy2 < 3100 ? 3100 : targy2);
					left4 = 1;
				} else {
					left4 = 0;
				}
			} else {
				int m2 = state[92 + selectedSlot];
				int sfac = FixedMath.fromInt(600);
				m2 = m2 - (180 - 68);
				ny = FixedMath.toInt(FixedMath.multiply(sfac, FixedMath.cos(FixedMath.fromInt(m2))));
				nx = FixedMath.toInt(FixedMath.multiply(sfac, FixedMath.sin(FixedMath.fromInt(m2))));
				targx2 = ex + nx;
				targy2 = ey + ny;
				if ((nsf2 & 6) == 0) {
					bounceOffBox(slot2, targx2, targy2, ex, ey, 600, 600);
					left4 = 0;
				}
			}
			if ((nsf2 & 6) > 0 && (state[28 + slot2] == 2 && (Math.abs(targx2) > 2500 || Math.abs(targy2) > 2500) || 
			state[28 + slot2] == 1	&& (Math.abs(targx2) < 2500 || Math.abs(targy2) < 2500))) {
				targx2 = ex;
				targy2 = ey;
				left4 = 1;
			}
		} else if (commandMode == 12) {

			if (state[28 + slot2] != 2 && state[54 + 169] >= 800) {
				if (bounceOffBox(slot2, ex, ey, 0, 0, 5000, 5000)) {
					int yavail = targetY[slot2], xavail = targetX[slot2];
					targx2 = (xavail < 0 && xavail > -3100 ? -3100 : xavail);
					targx2 = (targx2 >= 0 && targx2 < 3100 ? 3100	: targx2);
					targy2 = (yavail < 0 && yavail > -3100 ? -3100 : yavail);
					targy2 = (targy2 >= 0 && targy2 < 3100 ? 3100 : targy2);
					left4 = 1;
				} else {
					left4 = 0;
				}
			} else {
				/* step sideways to the selected unit's heading */
				int m2 = state[92 + selectedSlot], dirs = (state[36 + selectedSlot] & state[32 + 53]) > 0 ? 90 : -90, sfac = FixedMath.fromInt(300);
				m2 = m2 + dirs;
				ny = FixedMath.toInt(FixedMath.multiply(sfac, FixedMath.cos(FixedMath.fromInt(m2))));
				nx = FixedMath.toInt(FixedMath.multiply(sfac, FixedMath.sin(FixedMath.fromInt(m2))));
				targx2 = ex + nx;
				targy2 = ey + ny;
				if (state[28 + selectedSlot] == state[1]) {
					if (targx2 < 2800 || targy2 < 2800 || targx2 > 5450	|| targy2 > 5450 || targx2 > -2800
							|| targy2 > -2800 || targx2 < -5450	|| targy2 < -5450) {
						targx2 -= nx * 4;
						targy2 -= ny * 4;
					}
				} else {
					if (targx2 > 2200 || targy2 > 2200 || targx2 < -2200 || targy2 < -2200) {
						targx2 -= nx * 4;
						targy2 -= ny * 4;
					}
				}
			}
			if ((nsf2 & 6) > 0) {
				targx2 = ex;
				targy2 = ey;
				left4 = 1;
			} else if (Math.abs(targx2) != 2500 || Math.abs(targy2) != 5750) {
				clearCommands(slot2);
				state[138 + slot2] = -1;
				state[64 + slot2] = Integer.MAX_VALUE;
				state[76 + slot2] = state[112 + slot2] = 0;
				hasTarget[slot2] = false;
				return 1;
			}
		} else if (commandMode == 9) { /* move along a row or column */
			if ((vm4 = state[32 + selectedSlot]) == 8 || vm4 == 2) {
				targx2 = ksf2; // x
				targy2 = ey; // y
			} else {
				targx2 = ex; // x
				targy2 = ownY; // y
			}
			if ((nsf2 & 6) == 0) {
				bounceOffBox(slot2, targx2, targy2, ex, ey, 600, 600);
				left4 = 0;
			}
		} else if (commandMode == 10) { /* move along a row or column to the board edge */
			if ((vm4 = state[32 + selectedSlot]) == 8 || vm4 == 2) {
				targx2 = ksf2; // x
				targy2 = (ownY < ey ? -5750 : 5750); // y
			} else {
				targx2 = ksf2 < ex ? -5750 : 5750; // x
				targy2 = ownY; // y
			}
			if ((nsf2 & 6) == 0) {
				bounceOffBox(slot2, targx2, targy2, ex, ey, 600, 600);
				left4 = 0;
			}
		} else if (commandMode == 7) { /* move to side */
			if (slot2 == 0) {
				bounceOffBox(slot2, -1250, 0, ex, ey, 600, 600);
			} else {
				bounceOffBox(slot2, 1250, 0, ex, ey, 600, 600);
			}
			left4 = 0;
		} else if (commandMode == 6) { /* follow the selected unit's heading */
			int m2 = state[92 + selectedSlot], sfac = FixedMath.fromInt(600);
			ny = FixedMath.toInt(FixedMath.multiply(sfac, FixedMath.cos(FixedMath.fromInt(m2))));
			nx = FixedMath.toInt(FixedMath.multiply(sfac, FixedMath.sin(FixedMath.fromInt(m2))));
			targx2 = ex + nx;
			targy2 = ey + ny;
			if ((nsf2 & 6) == 0) {
				bounceOffBox(slot2, targx2, targy2, ex, ey, 600, 600);
				left4 = 0;
			}
		} else if (commandMode == 8) { /* move to corner */
			targx2 = (ksf2 > 0 ? 2500 - 1 : -2500 + 1);
			targy2 = (ownY > 0 ? 2500 - 1 : -2500 + 1);
			if ((nsf2 & 6) == 0) {
				bounceOffBox(slot2, targx2, targy2, ex, ey, 600, 600);
				if (Math.abs(targetX[slot2]) != 2500 - 1
						|| Math.abs(targetY[slot2]) != 2500-1) { // pushed off the corner: drop the command
					clearCommands(slot2);
					state[138 + slot2] = -1;
					state[64 + slot2] = Integer.MAX_VALUE;
					state[76 + slot2] = state[112 + slot2] = 0;
					hasTarget[slot2] = false;
					return 1;
				} else {
					left4 = 0;
				}
			}
		} else if (commandMode == 13) {
			beginPhase(slot2);
		} else if (commandMode == 11) { // head for the nearer edge or axis
			if (state[28 + slot2] == 2) {
				if (Math.abs(ksf2) > Math.abs(ownY)) {
					targy2 = ownY;
					targx2 = (ksf2 > 0 ? 2500 : -2500);
				} else {
					targx2 = ksf2;
					targy2 = (ownY > 0 ? 2500 : -2500);
				}
			} else if (Math.abs(ksf2) > 1660 - 5 && Math.abs(ownY) > 1660) {
				if (Math.abs(ksf2) < Math.abs(ownY)) {
					targx2 = 0;
					targy2 = ownY;
				} else {
					targx2 = ksf2;
					targy2 = 0;
				}
			}
			if ((nsf2 & 6) == 0) {
				bounceOffBox(slot2, targx2, targy2, ex, ey, 600, 600);
				left4 = 0;
			}
		} else if (commandMode == 14) { // run to left, right, top or bottom edge
			if (state[72 + selectedSlot] == 8) {
				targx2 = -2500;
				targy2 = ownY;
			} else if (state[72 + selectedSlot] == 2) {
				targx2 = 2500;
				targy2 = ownY;
			} else if (state[72 + selectedSlot] == 1) {
				targx2 = ksf2;
				targy2 = -2500;
			} else if (state[72 + selectedSlot] == 4) {
				targx2 = ksf2;
				targy2 = 2500;
			}
			if ((nsf2 & 6) == 0) {
				bounceOffBox(slot2, targx2, targy2, ex, ey, 600, 600);
				left4 = 0;
			}
		} else if (commandMode == 19) { /* step away from the selected unit */
			int in_x = state[220], in_y = state[222];
			targx2 = ksf2 + (ksf2 < ex ? -in_x : +in_x);
			targy2 = ownY + (ownY < ey ? -in_y : +in_y);
		} else if (commandMode == 20) {
			/* step away from the selected unit by at least 10 */
			int in_x = state[220], in_y = state[222];
			if (in_x < 10) {
				in_x = 10;
			}
			if (in_y < 10) {
				in_y = 10;
			}
			if (state[28 + slot2] != state[28 + selectedSlot]) {
				targx2 = ksf2 + (ksf2 < ex ? -in_x : +in_x);
				targy2 = ownY + (ownY < ey ? -in_y	: +in_y);
			} else if (Math.abs(ksf2) > 2500 && Math.abs(ownY) > 2500) { // corner: target outside.
				int sides = state[34 + slot2];
				if (ksf2 > 0 && ownY > 0) {
					targx2 = (sides & 3) > 0 ? 0 : +2500 + 3250;
					targy2 = (sides & 3) > 0 ? +2500 + 3250 : 0;
				} else if (ksf2 < 0 && ownY < 0) {
					targx2 = (sides & 12) > 0 ? 0 : -2500 - 3250; // x
					targy2 = (sides & 12) > 0 ? -2500 - 3250 : 0; // y
				} else if (ksf2 > 0 && ownY < 0) {
					targx2 = (sides & 6) > 0 ? +2500 + 3250 : 0; // x
					targy2 = (sides & 6) > 0 ? 0 : -2500 - 3250; // y
				} else {
					targx2 = (sides & 9) > 0 ? -2500 - 3250 : 0; // x
					targy2 = (sides & 9) > 0 ? 0 : +2500 + 3250; // y
				}
			} else {
				targx2 = ksf2 + (ksf2 < ex ? -in_x : +in_x);
				targy2 = ownY + (ownY < ey ? -in_y	: +in_y);
			}
		} else if (commandMode == 15) {
			state[74 + slot2] = 1;
			targx2 = -2500 + (slot2 * 0);
			targy2 = -2500 + (slot2 * 0);
		} else if (commandMode == 16) {
			state[74 + slot2] = 2;
			targx2 = +2500 + (slot2 * 0);
			targy2 = -2500 + (slot2 * 0);
		} else if (commandMode == 17) {
			state[74 + slot2] = 8;
			targx2 = -2500 + (slot2 * 0);
			targy2 = +2500 + (slot2 * 0);
		} else if (commandMode == 18) {
			state[74 + slot2] = 4;
			targx2 = +2500 + (slot2 * 0);
			targy2 = +2500 + (slot2 * 0);
		} else if (commandMode == 21) {
			clearCommands(slot2);
			finishCommand(slot2);
			state[124 + slot2] = 0;
			state[122 + slot2] = slot2 * 5;
			state[138 + slot2] = -1;
			state[64 + slot2] = Integer.MAX_VALUE;
			state[112 + slot2] = 0;
			hasTarget[slot2] = false;
			left4 = 0;
			if (state[218] == 2 || slot2 == 1) {
				int l;
				// first free slot, starting from a random one
				for (l = GameEngine.randomBelow(3); state[230 + l] != -1;) {
					if (++l > 2) {
						l = 0;
					}
				}
				assignSlot(l,	slot2);
				return 1;
			} else if (state[218] == 4) {
				this.setScreen(4, 289);
				return 0;
			}
		} else if (commandMode == 22) {
			state[138 + slot2] = -1;
			state[64 + slot2] = Integer.MAX_VALUE;
			state[112 + slot2] = 0;
			hasTarget[slot2] = false;
			left4 = 0;
			releaseSlot(slot2);
		}
		if (left4 != 0) {
			hasTarget[slot2] = true;
			targetX[slot2] = targx2;
			targetY[slot2] = targy2;
		}
		return 2;
	}
	/**
	 * Tests whether a unit path should bounce off or around a center obstacle.
	 *
	 * <p>The method treats the obstacle as an axis-aligned box. It calculates intersections
	 * between the unit movement line and the four box edges, stores which edges are hit,
	 * and, when a bounce occurs, records a replacement target just outside the selected edge.
	 * Otherwise the requested target is recorded unchanged.
	 *
	 * @param slot2 unit being updated
	 * @param goalX requested X target
	 * @param goalY requested Y target
	 * @param centerX obstacle center X
	 * @param centerY obstacle center Y
	 * @param width obstacle width
	 * @param height obstacle height
	 * @return {@code true} when the requested path hits the obstacle
	 */
	private boolean bounceOffBox(int slot2, int goalX, int goalY, int centerX,
			int centerY, int width, int height) {
		int	west		= centerX - width / 2;
		int	east	= centerX + width / 2;
		int	north	= centerY - height / 2;
		int	south	= centerY + height / 2;
		int curX = state[42 + slot2], curY = state[44 + slot2];
		int tmpx = goalX, tmpy = goalY;
		boolean	hitit	= true;
		if (!((curX <= west && tmpx >= west) || (curX <= east && tmpx >= east)
				|| (curY <= north && tmpy >= north) || (curY <= south && tmpy >= south)
				|| (tmpx <= west && curX >= west) || (tmpx <= east && curX >= east)
				|| (tmpy <= north && curY >= north) || (tmpy <= south && curY >= south))) {
			hitit = false;
		} else {
			int vertcalc1, vertcalc2, horzcalc1, horzcalc2;
			int xmove = tmpx - curX, ymove = tmpy - curY;
			if (xmove == 0) { // vertical only.
				vertcalc1 = vertcalc2 = Integer.MAX_VALUE;
				horzcalc1 = horzcalc2 = curX;
			} else if (ymove == 0) {
				horzcalc1 = horzcalc2 = Integer.MAX_VALUE;
				vertcalc1 = vertcalc2 = curY;
			} else {
				int c = (tmpy - tmpx * ymove / xmove) ;
				vertcalc1 = c + west * ymove / xmove	; // y at the west edge
				vertcalc2 = c + east * ymove / xmove	; // y at the east edge
				horzcalc1 = (north - c) * xmove / ymove ; // x at the north edge
				horzcalc2 = (south - c) * xmove / ymove ; // x at the south edge
			}
			int flipit = 0;
			if (vertcalc1 > north && vertcalc1 < south && curX != goalY) {
				flipit |= 4;
			}
			if (vertcalc2 > north && vertcalc2 < south && curX != goalY) {
				flipit |= 8;
			}
			if (horzcalc1 > west && horzcalc1 < east && curX != goalX) {
				flipit |= 1;
			}
			if (horzcalc2 > west && horzcalc2 < east && curX != goalX) {
				flipit |= 2;
			}
			if (((flipit & 1) > 0) && ((flipit & 2) > 0)) {
				/* both horizontal edges hit: pick the nearer vertical side */
				int u = horzcalc1 - west, r = horzcalc2 - west;
				flipit = ((u + r) < (east - horzcalc1) + (east - horzcalc2)) ? 4 : 8;
				flipit |= (ymove > 0) ? 1 : 2;
			} else
				if (((flipit & 4) > 0) && ((flipit & 8) > 0)) {
				/* both vertical edges hit: pick the nearer horizontal side */
				int u = vertcalc1 - north, r = vertcalc2 - north;
				flipit = ((u + r) < (south - vertcalc1) + (south - vertcalc2)) ? 1	: 2;
				flipit |= (xmove > 0) ? 4 : 8;
			}
			if (flipit != 0) {
				tmpx = (centerX + (((flipit & 8) > 0) ? 1 : -1) * (width / 2));
				tmpy = (centerY + (((flipit & 2) > 0) ? 1 : -1) * (height / 2));
				if (tmpx == curX && tmpy == curY) { // same, no movement
					int u, r;
					if (curX > centerX) {
						u = (horzcalc1 - west) + (horzcalc2 - west);
					} else {
						u = (east - horzcalc1) + (east - horzcalc2);
					}
					if (curY < centerY) {
						r = (south - vertcalc1) + (south - vertcalc2);
					} else {
						r = (vertcalc1 - north) + (vertcalc2 - north);
					}
					/* Choose smaller way out */
					if (r < u) {
						tmpy = (tmpy - ((flipit & 2) > 0 ? 1	: -1) * height);
					} else {
						tmpx = (tmpx - ((flipit & 8) > 0 ? 1	: -1)	* width);
					}
				}
			} else {
				hitit = false; // ended up not hitting
				tmpx = goalX;
				tmpy = goalY;
			}
		}
		hasTarget[slot2] = true;
		targetX[slot2] = tmpx;
		targetY[slot2] = tmpy;
		return hitit;
	}
	/**
	 * Marks the scene dirty and applies scene-specific handoffs.
	 *
	 * <p>On screen 510 of scene type 8, when the active save slot matches {@code drawOffsetX},
	 * it sets {@code bonus2} to 300 and writes the eight values of {@code dataBuffer} into the
	 * save slot. On screen 242 of scene type 3, when key flag 0x40 is set, it copies the
	 * partner and premium flags into the scene state and switches the engine to {@code mode}.
	 */
	private void syncState() {
		dirty2 = true;
		if (sceneType == 8) {
			if (screenId == 0x1fe && activeSaveSlot == drawOffsetX) {

				bonus2 = 300;
				for (int i = 0; i < 8; i++) {
					setByteAt(activeSaveSlot, 0x1a + i, this.dataBuffer[i]);
				}

			}
		} else if (sceneType == 3)
		{
			if (screenId == 0xf2) {
				if ((canvas.keyFlags & 0x40) > 0) {
					this.active3 = this.paused3 = this.hasPartner;
					this.needsRedraw = this.isPremium;
					GameEngine.setMode(this.mode);
				}
			}
		}
	}
}
