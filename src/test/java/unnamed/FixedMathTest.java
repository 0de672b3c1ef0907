/*
 * Checks the static fixed-point and 3D helpers directly, without the phone: integer square root,
 * 16.16 multiply and divide, sine and cosine of degrees, the signed angle from an axis of a
 * Transform, animation copying between M3G groups by user ID, and a box blur over ARGB pixels.
 * Each test builds its inputs in place and compares them with hand-worked values, using tolerances
 * where rounding is expected.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FixedMathTest {

    @Test
    public void sqrtShiftedIsTheIntegerDistance() {
        // the fighters' distance: isqrt(dx*dx + dz*dz)
        assertEquals(5, FixedMath.sqrtShifted(3 * 3 + 4 * 4));
        assertEquals(100, FixedMath.sqrtShifted(60 * 60 + 80 * 80));
    }

    @Test
    public void multiplyAndDivideKeepSixteenFractionBits() {
        assertEquals(FixedMath.fromInt(6), FixedMath.multiply(FixedMath.fromInt(2), FixedMath.fromInt(3)));
        // Half of fromInt(1) is 32768, half of 65536, which shows that one unit is 1 << 16.
        assertEquals(32768, FixedMath.divide(FixedMath.fromInt(1), FixedMath.fromInt(2)));
        // A negative dividend keeps its sign: -9 / 3 comes back through toInt as -3.
        assertEquals(-3, FixedMath.toInt(FixedMath.divide(FixedMath.fromInt(-9), FixedMath.fromInt(3))));
    }

    @Test
    public void sinAndCosTakeDegreesInEveryQuadrant() {
        int one = FixedMath.fromInt(1);
        // The third argument is the allowed error, 64 out of the 65536 that stand for 1.
        assertEquals(0, FixedMath.sin(0), 64);
        assertEquals(one, FixedMath.sin(FixedMath.fromInt(90)), 64);
        assertEquals(-one, FixedMath.sin(FixedMath.fromInt(270)), 64);
        // -270 degrees lands where 90 does, so negative angles wrap.
        assertEquals(one, FixedMath.sin(FixedMath.fromInt(90 - 360)), 64);
        assertEquals(one, FixedMath.cos(0), 64);
        assertEquals(-one, FixedMath.cos(FixedMath.fromInt(180)), 64);
        // cos(60) is 0.5, which is 32768; the wider tolerance of 256 covers rounding at angles off
        // the axes.
        assertEquals(one / 2, FixedMath.cos(FixedMath.fromInt(60)), 256);
        // sin(300) and cos(135) = -sin(45), cos(315) = sin(45)
        assertEquals(-56756, FixedMath.sin(FixedMath.fromInt(300)), 256);
        assertEquals(-46341, FixedMath.cos(FixedMath.fromInt(135)), 256);
        assertEquals(46341, FixedMath.cos(FixedMath.fromInt(315)), 256);
    }

    @Test
    public void angleBetweenGivesTheSignedTurnFromTheForwardAxis() {
        javax.microedition.m3g.Transform facing = new javax.microedition.m3g.Transform();
        assertEquals(0, FixedMath.angleBetween(facing, 2, FixedMath.z), 0.5);
        // With an identity Transform and axis 2, +x reads as +90 and -x as -90, so the sign gives
        // the side of the turn; the opposite direction gives 180. The tolerance is 0.5 degrees.
        assertEquals(90, FixedMath.angleBetween(facing, 2, new float[] {1, 0, 0}), 0.5);
        assertEquals(-90, FixedMath.angleBetween(facing, 2, new float[] {-1, 0, 0}), 0.5);
        assertEquals(180, FixedMath.angleBetween(facing, 2, new float[] {0, 0, -1}), 0.5);
        // Axis 0 measures from another axis, and from it the y direction is also a quarter turn.
        assertEquals(90, FixedMath.angleBetween(facing, 0, new float[] {0, 1, 0}), 0.5);
    }

    @Test
    public void animationsAreCopiedToTheBonesOfTheSameIdPastOtherNodes() {
        javax.microedition.m3g.Group source = new javax.microedition.m3g.Group();
        javax.microedition.m3g.Group bone = new javax.microedition.m3g.Group();
        bone.setUserID(5);
        bone.addAnimationTrack(new javax.microedition.m3g.AnimationTrack(null, 0));
        // The Mesh placed before the bone checks that a node without the matching ID is passed
        // over rather than ending the walk.
        source.addChild(new javax.microedition.m3g.Mesh());
        source.addChild(bone);
        javax.microedition.m3g.Group dest = new javax.microedition.m3g.Group();
        javax.microedition.m3g.Group target = new javax.microedition.m3g.Group();
        target.setUserID(5);
        dest.addChild(target);
        FixedMath.copyAnimations(source, dest, new javax.microedition.m3g.AnimationController());
        // Only the node whose user ID matches, 5 on both sides, should end up with the track.
        assertEquals(1, target.getAnimationTrackCount());
    }

    @Test
    public void boxBlurSpreadsAPixelAndKeepsAFlatImage() {
        int[] flat = new int[16];
        int[] work = new int[16];
        for (int i = 0; i < 16; i++) {
            flat[i] = 0xff336699;
        }
        // Every pixel, edges included, must stay exactly 0xff336699, so averaging neither loses
        // precision nor changes the border.
        FixedMath.boxBlur(flat, work, 4, 4, 1, 1);
        for (int i = 0; i < 16; i++) {
            assertEquals(0xff336699, flat[i]);
        }

        int[] spot = new int[25];
        // 0x90 = 144 in the red channel; spread over the 3x3 window of radius 1 it becomes 144 / 9
        // = 16, which is 0x10.
        spot[12] = 0x00900000;
        FixedMath.boxBlur(spot, new int[25], 5, 5, 1, 1);
        assertEquals(0x00100000, spot[12]);
        // spot[6] is a diagonal neighbour (row 1, column 1) and gets the same share; spot[0] is
        // two steps away and stays 0.
        assertEquals(0x00100000, spot[6]);
        assertEquals(0, spot[0]);
    }
}
