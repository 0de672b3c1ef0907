/*
 * Provides integer arithmetic on 16.16 fixed-point values, where the upper 16 bits are the signed
 * integer part and the lower 16 bits the fraction. The square roots use Newton iteration, and
 * sine, cosine and arcsine are polynomials built on multiply and divide. The file also has an ARGB
 * box blur and helpers for M3G scene graphs. lookAt and lookAtFixed turn the offset between two
 * nodes into three perpendicular axes, convert them to a quaternion and apply it as an axis-angle
 * orientation through acos and the float/fixed conversions, while angleBetween measures one
 * transform axis against a vector through asin. These three methods share private static scratch
 * arrays, so their calls must not overlap across threads.
 */
package unnamed;

import javax.microedition.m3g.AnimationController;
import javax.microedition.m3g.AnimationTrack;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.Transform;

/**
 * 16.16 fixed-point math helpers plus a few M3G scene utilities.
 */
public final class FixedMath {

    /**
     * World up axis, copied into the up elements of the basis at the start of each lookAt.
     */
    private static float[] up = {0, 1, 0};
    /**
     * Scratch buffers shared by lookAt and angleBetween, with posA and posB used only by lookAt;
     * every call overwrites them.
     */
    private static float[] matrix = new float[16];
    private static float[] dir = new float[3];
    private static float[] quat = new float[4];
    private static float[] posA = new float[3];
    private static float[] posB = new float[3];

    /**
     * Fixed-point counterparts used by lookAtFixed; upFixed holds up as 0, 65536, 0.
     */
    private static int[] upFixed = { 0, FixedMath.fromInt(1), 0 };
    private static int[] matrixFixed = new int[16];
    private static int[] dirFixed = new int[3];
    private static int[] quatFixed = new int[4];
    private static int[] posAFixed = new int[3];
    private static int[] posBFixed = new int[3];
    public static final float[] z = { 0, 0, 1 };

    static {
        // Tables built here but never used.
        int[] factorials = {65536, 65536, 131072, 393216, 1572864, 7864320, 47185920, 330301440, -1652555776};
        float[] x = { 1, 0, 0 };
        float[] y = { 0, 1, 0 };
        float[] nx = { -1, 0, 0 };
        float[] ny = { 0, -1, 0 };
        float[] nz = { 0, 0, -1 };
    }

    /**
     * Scales out[offset..offset+length) to unit Euclidean length in place; an all-zero range
     * divides 0 by 0 and turns every element into NaN, which lookAt checks for before building a
     * quaternion.
     */
    private static void normalize (final float[] out, int offset, int length) {
        float m = 0.0f;
        for (int i = offset; i < offset + length; ++i) {
            float a = out[i];
            m += a * a;
        }
        m = (float)Math.sqrt(m);
        for (int i = offset; i < offset + length; ++i) {
            out[i] /= m;
        }
    }

    /**
     * The arithmetically shifted high half is the signed integer part and the low half is added as
     * a non-negative fraction over 0xffff, which also works for negatives: 0xffff8000 gives -1 +
     * 32768/65535, about -0.5.
     */
    public static float toFloat (int fixed) {
        return (((fixed & 0xffff0000) >> 16) + (fixed & 0x0000ffff) / (float)0xffff);
    }

    /**
     * Converts the magnitude and reapplies the sign afterwards, so the fraction bits come from a
     * positive value; -1.5 becomes -(65536 | 32767) = -98303. Magnitudes of 32768 or more do not
     * fit the integer half.
     */
    private static int toFixed (float value) {
        int sign = value < 0.0f ? -1 : 1;
        value = Math.abs(value);
        return ((int)value << 16 | (int)((value - (int)value) * 0xffff)) * sign;
    }

    /**
     * Shifting the numerator up 32 bits in a long keeps 16 extra fraction bits, which the final
     * shift by 16 leaves as a 16.16 quotient: divide(65536, 131072) = 2^48 / 2^17 >> 16 = 32768,
     * i.e. 0.5. A zero denominator throws ArithmeticException.
     */
    public static int divide (int numerator, int denominator) {
        return (int)((((long)numerator << 32) / (long)denominator) >> 16);
    }

    /**
     * The 64-bit product carries 32 fraction bits, and shifting by 16 restores 16.16:
     * multiply(196608, 32768) = 98304, i.e. 3 × 0.5 = 1.5. Results beyond the int range wrap in
     * the cast.
     */
    public static int multiply (int a, int b) {
        return (int)(((long)a * (long)b) >> 16);
    }

    /**
     * Only integers in -32768..32767 survive the shift; larger values lose their high bits.
     */
    public static int fromInt (int intValue) {
        return intValue << 16;
    }

    /**
     * The arithmetic shift floors toward negative infinity, so toInt(-32768), which is -0.5,
     * returns -1 rather than 0.
     */
    public static int toInt (int fixed) {
        return fixed >> 16;
    }

    /**
     * Multiplies by 0x00b40000 as a fixed-point factor, then divides by 0x0003243f using the same
     * 32-bit headroom as divide; cos and sin use the same pair of constants in the opposite order.
     */
    public static int toDegrees (int radians) {
        return (int)(((((long)radians * (long)0x00b40000 >> 16) << 32) / 0x0003243f) >> 16);
    }

    // Input is a fixed-point angle in degrees, wrapped into [0, 360).
    public static int cos (int angle) {
        // fromInt(2) * 180 equals fromInt(360) = 23592960, and the two loops bring any input into
        // that range by repeated subtraction or addition.
        while (angle >= fromInt( 2 ) * 180) {
            angle -= fromInt( 2 ) * 180;
        }
        while (angle < 0) {
            angle += fromInt( 2 ) * 180;
        }
        // Integer quadrant 0..3, taken as the integer part of angle / fromInt(90); an input of
        // fromInt(90) gives 65536 >> 16 = 1.
        int quad = (divide(angle, fromInt( 2 ) * 45) >> 16);
        // Leaves the offset within the quadrant, kept as remainder because quadrants 1 and 3 are
        // answered by sin of this offset instead of by the polynomial below.
        angle -= quad * 90 << 16;
        int remainder = angle;
        // Converts the offset with the same constants sin uses before its range checks and
        // polynomial.
        angle = (int)(((((long)angle * (long)0x0003243f >> 16) << 32) / 0x00b40000) >> 16);
        int sign = 1;
        if (angle > 102943 && angle <= 205887)
         {
            angle = 205887 - angle;
            sign = -1;
        }
        if (angle > 102943 && angle <= 308830)
         {
            angle = angle - 205887;
            sign = -1;
        }
        if (angle > 308830) {
            angle = (int)(fromInt( 2 ) * (long)205887) - angle;
        }
        // Even polynomial in the square of the reduced value; at 0 it yields exactly 65536, so
        // cos(0) is 1.0.
        int sq = (int)(((long)angle * (long)angle) >> 16);
        angle = (int)(((((long)(((sq * (long)2328 >> 16) - (long)0x00007f27) * sq) >> 16) + fromInt( 1 )) * sign));
        // Maps the first-quadrant result to the full circle: quadrant 2 negates it, and quadrants
        // 1 and 3 replace it with minus and plus sin(remainder). For cos(fromInt(90)), quad is 1
        // and remainder is 0, so the result is -sin(0) = 0.
        switch(quad) {

        case 0:
            break;
        case 1:
            angle = -1 * sin(remainder);
            break;
        case 2:
            angle = -angle;
            break;
        case 3:
            angle = sin(remainder);
            break;
        }
        return angle;
    }

    // Input is a fixed-point angle in degrees, wrapped into [0, 360).
    public static int sin (int angle) {
        while (angle >= fromInt( 2 ) * 180) {
            angle -= fromInt( 2 ) * 180;
        }
        while (angle < 0) {
            angle += fromInt( 2 ) * 180;
        }
        // The three branches below fold the converted value onto the low range: the first mirrors
        // it and keeps the sign, and the upper two negate the result.
        angle = (int)(((((long)angle * (long)0x0003243f >> 16) << 32) / 0x00b40000) >> 16);
        int sign = 1;
        if (angle > 102943 && angle <= 205887)
         {
            angle = 205887 - angle;
        }
        else if (angle > 205887 && angle <= 308830)
         {
            angle = angle - 205887;
            sign = -1;
        }
        else if (angle > 308830) {
            // Multiplying by fromInt(2) doubles 205887 to 411774, so this mirrors the last range
            // back down.
            angle = multiply(fromInt( 2 ), 205887) - angle;
            sign = -1;
        }
        // Odd polynomial: the reduced value times a correction in its square, so sin(0) and
        // sin(fromInt(360)) both return 0.
        int sq = (int)(((long)angle * (long)angle) >> 16);
        angle = (int)((((((sq * (long)0x000001f2 >> 16) - (long)0x00002a82) * sq) >> 16) + (long)0x00010000) * angle >> 16);
        return angle * sign;
    }

    /**
     * Newton iteration on a 16.16 value, starting from (input + 1.0) / 2, with eight fixed steps
     * and no convergence test; sqrt(fromInt(4)) goes 163840, 134348, and so on toward 131072. With
     * input 0 the guess halves each step and ends at 128, not 0.
     */
    public static int sqrt (int input) {
        int x = (input + fromInt( 1 )) >> 1;
        for (int i = 0; i < 8; ++i) {
            x = (x + (int)((((long)input << 32) / x) >> 16)) >> 1;
        }
        return x;
    }

    /**
     * Runs the same Newton loop as sqrt, but the final shift by 8 yields the square root of the
     * raw int: 25 converges to 1280, which is the square root of 25/65536 in 16.16, and 1280 >> 8
     * = 5.
     */
    public static int sqrtShifted (int input) {
        int x = (input +  fromInt(1)) >> 1;
        for (int s = 0; s < 8; ++s) {
            x = (x + (int)((((long)input) << 32) / x >> 16)) >> 1;
        }
        return x >> 8;
    }

    /**
     * Shifting each component by 8 before squaring and by 16 after leaves sq as the plain sum x² +
     * y² + z². The loop treats that sum as a 16.16 value and the final shift by 8 gives the
     * integer length, so (3, 4, 0) yields sq 25, g near 1280 and a result of 5.
     */
    public static int length (short x, short y, short z) {
        long sq = ((((long)(x << 8) * (long)(x << 8)) >> 16)) + ((((long)(y << 8) * (long)(y << 8)) >> 16)) + (((long)(z << 8) * (long)(z << 8)) >> 16);
        long g = (sq + fromInt( 1 )) >> 1;
        for (int i = 0; i < 8; ++i) {
            g = (g + (((sq << 32) / g) >> 16)) >> 1;
        }
        return (int)(g >> 8);
    }

    /**
     * Works on the magnitude and negates at the end, so asin(-v) = -asin(v). The result is a
     * constant minus a cubic in x times sqrt(1 - x); asin(0) yields 102943 - 102939 = 4.
     */
    public static int asin (int fixed) {
        boolean neg = false;
        if (fixed < 0) {
            fixed = -1 * fixed;
            neg = true;
        }
        int oneMinusX = fromInt( 1 ) - fixed;
        // Inline copy of sqrt's Newton loop on 1 - |x|; at |x| = 1.0 it ends at 128 rather than 0,
        // so asin(65536) returns 102943 - 181 = 102762.
        int g = (oneMinusX + fromInt( 1 )) >> 1;
        for (int i = 0; i < 8; ++i) {
            g = (g + (int)((((long)oneMinusX << 32) / g) >> 16)) >> 1;
        }
        int temp = (int)(102943L - (((((((-1228L * fixed >> 16) + 4866L) * fixed >> 16) - 13901L) * fixed >> 16) + 102939L) * g >> 16));
        return neg ? -temp : temp;
    }

    /**
     * Uses the same cubic times sqrt(1 - |x|) as asin but without the subtraction, and reflects
     * negative inputs as 205887 minus the positive result; acos(0) gives 102939 and acos(65536)
     * gives 181.
     */
    private static int acos (int fixed) {
        boolean neg = false;
        if (fixed < 0) {
            fixed = -1 * fixed;
            neg = true;
        }
        int oneMinusX = fromInt( 1 ) - fixed;
        int g = (oneMinusX + fromInt( 1 )) >> 1;
        for (int j = 0; j < 8; j++) {
            g = (g + (int)((((long)oneMinusX << 32) / g) >> 16)) >> 1;
        }
        int temp = (int)(((((((-1228L * fixed >> 16) + 4866L) * fixed >> 16) - 13901L) * fixed >> 16) + 102939L) * g >> 16);
        return neg ?
         205887 - temp : temp;
    }

    /**
     * Fixed-point counterpart of normalize. The squares are summed in an int, so the sum must stay
     * within the 16.16 range, and because sqrt(0) is 128, a zero vector stays zero instead of
     * dividing by zero.
     */
    private static void normalizeFixed (final int[] out, int offset, int length) {
        int m = 0;
        for (int i = offset; i < offset + length; ++i) {
            int a = out[i];
            m += multiply(a, a);
        }
        m = sqrt(m);
        for (int i = offset; i < offset + length; ++i) {
            out[i] = divide(out[i], m);
        }
    }

    /**
     * Each iteration runs two transposing passes, the second with width and height swapped, so the
     * image ends back in src in its original layout while dest serves as scratch. Both arrays need
     * width * height entries, and src is overwritten.
     */
    public static void boxBlur(final int[] src, final int[] dest, final int width, final int height, final int blurRadius, final int iterations)
     {
        for (int i = 0; i < iterations; ++i) {
            blurPass(src, dest, width, height, blurRadius);
            blurPass(dest, src, height, width, blurRadius);
        }
    }

    // Blurs each row horizontally and writes the result transposed into dest.
    private static void blurPass(final int[] src, final int[] dest, final int width, final int height, final int blurRadius)
     {
        int rowStart = 0;
        int dx = 0;
        final int diameter = blurRadius * 2 + 1;
        final int max = width - 1;
        // Lookup table for channel sum / diameter. A window holds diameter values of at most 255,
        // so every sum stays below diameter * 256; with radius 1 the diameter is 3, and a sum of
        // 255 + 255 + 0 = 510 maps to 170.
        int[] divideTable = new int[diameter << 8];
        for (int j = 0; j < divideTable.length; ++j)
         {
            divideTable[j] = j / diameter;
        }
        for (int y = 0; y < height; ++y)
         {
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            // Primes the running sums for x = 0, clamping positions outside 0..max, so edge pixels
            // are counted repeatedly.
            for (int i = -blurRadius; i <= blurRadius; ++i)
             {
                int x = i;
                if (x < 0) {
                    x = 0;
                } else if (x > max) {
                    x = max;
                }
                final int value = src[x + rowStart];
                a += value >>> 24 & 0xff;
                r += (value >>> 16 & 0xff);
                g += (value >>> 8 & 0xff);
                b += (value >>> 0 & 0xff);
            }
            // Output pixel (x, y) goes to index x * height + y, because dydx starts at the row
            // number and steps by height.
            for (int x = 0, dydx = dx; x < width; ++x, dydx += height)
             {
                dest[dydx] = divideTable[a] << 24 | divideTable[r] << 16 | divideTable[g] << 8 | divideTable[b];
                // Slides the window one step by adding the pixel entering at x + radius + 1 and
                // removing the one leaving at x - radius, both clamped to the row, so each sum
                // updates in constant time.
                int k = x + blurRadius + 1;
                if (k > max) {
                    k = max;
                }
                int w = x - blurRadius;
                if (w < 0) {
                    w = 0;
                }
                final int color1 = src[k + rowStart];
                final int color2 = src[w + rowStart];
                a += (color1 >> 24 & 0xff) - (color2 >> 24 & 0xff);
                // Subtracting the masked channels before shifting keeps the difference exact,
                // since both values are multiples of 65536.
                r += ((color1 & 0xff0000) - (color2 & 0xff0000)) >> 16;
                g += ((color1 & 0xff00) - (color2 & 0xff00)) >> 8;
                b += ((color1 & 0xff) - (color2 & 0xff) >> 0);
            }
            dx += 1;
            rowStart += width;
        }
    }

    // Copies the animation tracks of source onto dest, then recurses into children matched by user ID.
    public static void copyAnimations(final Group source, final Group dest, final AnimationController controller) {
        // A null on either side ends this branch without copying anything.
        if (source == null || dest == null) {
            return;
        }
        final int trackCount = source.getAnimationTrackCount();
        if(trackCount > 0) {
            for(int t = 0; t < trackCount; t++) {
                final AnimationTrack at = source.getAnimationTrack(t);
                // The copy shares the source track's keyframe sequence and target property but is
                // driven by the given controller.
                final AnimationTrack bt = new AnimationTrack(at.getKeyframeSequence(), at.getTargetProperty());
                bt.setController(controller);
                dest.addAnimationTrack(bt);
            }
            source.getAnimationTrackCount();
        }
        // Only Group children are visited. Each is matched by user ID through find on the top of
        // dest's hierarchy, so the match may lie anywhere in that tree and not only among dest's
        // children, and a child with no match is skipped together with its subtree.
        final Group root = getRoot(dest);
        if (root != null) {
            final int clen = source.getChildCount();
            for (int i = 0; i < clen; i++) {
                if (!(source.getChild(i) instanceof Group)) {
                    continue;
                }
                final Group ga = (Group) source.getChild(i);
                Group gb = (Group) root.find(ga.getUserID());
                if(gb != null) {
                    copyAnimations(ga, gb, controller);
                }
            }
        }
    }

    /**
     * Climbs parents until there are none; if a parent cannot be cast to Group, the climb stops at
     * the last Group reached. A null argument returns null.
     */
    private static Group getRoot(final Group group) {
        Group r = group;
        Group current = group;
        while (current != null && current.getParent() != null) {
            try {
                r = current = (Group) current.getParent();
            } catch (final Exception e) {
                break;
            }
        }
        return r;
    }

    /**
     * Elements 8..10 of matrix hold the facing axis, negated for a camera because M3G cameras look
     * down -Z, while 0..2 hold the right axis and 4..6 the up axis. For non-cameras the vertical
     * offset is dropped, so the node only turns about the vertical.
     */
    public static void lookAt (final Node node, final Node target, boolean isCamera) {
        target.getTranslation(posA);
        node.getTranslation(posB);
        matrix[3] = matrix[7] = matrix[11] = 0.0f;
        dir[0] = posA[0] - posB[0];
        dir[1] = isCamera ? posA[1] - posB[1] : 0.0f;
        dir[2] = posA[2] - posB[2];
        normalize(dir, 0, 3);
        matrix[4] = up[0];
        matrix[5] = up[1];
        matrix[6] = up[2];
        matrix[8] = dir[0] * ( (isCamera) ? -1 : 1);
        matrix[9] = dir[1] * ( (isCamera) ? -1 : 1);
        matrix[10] = dir[2] * ( (isCamera) ? -1 : 1);
        // Right is up × forward, normalized; up is then rebuilt as forward × right, and right is
        // recomputed from the new up, giving three perpendicular unit axes.
        matrix[0] = matrix[5] * matrix[10] - matrix[6] * matrix[9];
        matrix[1] = matrix[6] * matrix[8] - matrix[4] * matrix[10];
        matrix[2] = matrix[4] * matrix[9] - matrix[5] * matrix[8];
        dir[0] = matrix[0];
        dir[1] = matrix[1];
        dir[2] = matrix[2];
        normalize(dir, 0, 3);
        matrix[0] = dir[0];
        matrix[1] = dir[1];
        matrix[2] = dir[2];
        matrix[4] = matrix[9] * matrix[2] - matrix[10] * matrix[1];
        matrix[5] = matrix[10] * matrix[0] - matrix[8] * matrix[2];
        matrix[6] = matrix[8] * matrix[1] - matrix[9] * matrix[0];
        // Elements 3 and 7 were set to zero, so normalizing four elements here and below equals
        // normalizing the three axis components.
        normalize(matrix, 4, 4);
        matrix[0] = matrix[5] * matrix[10] - matrix[6] * matrix[9];
        matrix[1] = matrix[6] * matrix[8] - matrix[4] * matrix[10];
        matrix[2] = matrix[4] * matrix[9] - matrix[5] * matrix[8];
        normalize(matrix, 0, 4);

        // Resets to identity first, so when the target shares the node's position, the NaN from
        // normalizing a zero vector returns with the node left unrotated.
        node.setOrientation(0, 1, 1, 1);
        if (Float.isNaN(matrix[0]+matrix[5]+matrix[10]+1)){ return; }
        // Trace-based matrix-to-quaternion conversion with quat[0] as the scalar part; when the
        // trace term is not positive, the branch keyed on the largest diagonal element is used
        // instead.
        float t = matrix[0]+matrix[5]+matrix[10]+1;
        if(t > 0) {
            float s = 0.5f/(float)Math.sqrt(t);
            quat[0] = 0.25f/s;
            quat[1] = -(matrix[9] - matrix[6]) * s;
            quat[2] = -(matrix[2] - matrix[8]) * s;
            quat[3] = -(matrix[4] - matrix[1]) * s;
        }

        else {
            if (matrix[0] > matrix[5]
                    && matrix[0] > matrix[10]) {
                float s = (float)Math.sqrt(1.0f + matrix[0] - matrix[5] - matrix[10]) * 2.0f;
                quat[1] = -0.25f * s;
                quat[2] = -(matrix[1] + matrix[4]) / s;
                quat[3] = -(matrix[2] + matrix[8]) / s;
                quat[0] = (matrix[6] - matrix[9]) / s;
            } else if (matrix[5] > matrix[10]) {
                float s = (float)Math.sqrt(1.0 + matrix[5] - matrix[0] - matrix[10]) * 2.0f;
                quat[1] = -(matrix[1] + matrix[4]) / s;
                quat[2] = -0.25f * s;
                quat[3] = -(matrix[6] + matrix[9]) / s;
                quat[0] = (matrix[2] - matrix[8]) / s;
            }
            else {
                float s = (float)Math.sqrt(1.0f + matrix[10] - matrix[0] - matrix[5]) * 2.0f;
                quat[1] = -(matrix[2] + matrix[8]) / s;
                quat[2] = -(matrix[6] + matrix[9]) / s;
                quat[3] = -0.25f * s;
                quat[0] = (matrix[1] - matrix[4]) / s;

            }
        }

        // Turns -0.0 into 0.0, since abs of -0.0 compares equal to 0.
        if(Math.abs(quat[1]) == 0) quat[1] = 0;
        if(Math.abs(quat[2]) == 0) quat[2] = 0;
        if(Math.abs(quat[3]) == 0) quat[3] = 0;
        if(Math.abs(quat[0]) == 0) quat[0] = 0;

        normalize(quat, 0, 4);

        // The angle is twice acos of the scalar part, in degrees via 360 / PI, computed through
        // the fixed-point acos. For a non-camera node at the origin with the target at (0, 0, 5),
        // the basis is the identity, quat is (1, 0, 0, 0), acos gives 181 and the angle comes out
        // near 0.32; because the axis is zero, setOrientation is skipped.
        float angle = (float)(360.0*(FixedMath.toFloat(FixedMath.acos(FixedMath.toFixed(quat[0])))) / Math.PI);
        angle = Float.isNaN(angle) ? 0 : angle;
        if (angle > 0 && (quat[1] != 0 || quat[2] != 0 || quat[3] != 0)) {
            try {
                node.setOrientation(angle, quat[1], quat[2], quat[3]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fixed-point version of lookAt: it reads translations through the float dir buffer and
     * toFixed, then runs the same basis and quaternion steps with multiply, divide and
     * normalizeFixed. It does not reset the orientation first, so when the final check fails the
     * node keeps its previous rotation.
     */
    public static void lookAtFixed (final Node node, final Node target, final boolean isCamera) {
        target.getTranslation(dir);
        for(int ct = 0; ct < 3; ct++) posAFixed[ct] = FixedMath.toFixed(dir[ct]);
        node.getTranslation(dir);
        for(int ct = 0; ct < 3; ct++) posBFixed[ct] = FixedMath.toFixed(dir[ct]);
			
		matrixFixed[3] = matrixFixed[7] = matrixFixed[11] = 0;
        dirFixed[0] = posAFixed[0] - posBFixed[0];
        dirFixed[1] = isCamera ? posAFixed[1] - posBFixed[1] : 0;
        dirFixed[2] = posAFixed[2] - posBFixed[2];
        normalizeFixed(dirFixed, 0, 3);
        matrixFixed[4] = upFixed[0];
        matrixFixed[5] = upFixed[1];
        matrixFixed[6] = upFixed[2];
        matrixFixed[8] = dirFixed[0] * ( (isCamera) ? -1 : 1);
        matrixFixed[9] = dirFixed[1] * ( (isCamera) ? -1 : 1);
        matrixFixed[10] = dirFixed[2] * ( (isCamera) ? -1 : 1);
        matrixFixed[0] = multiply(matrixFixed[5], matrixFixed[10]) - multiply(matrixFixed[6], matrixFixed[9]);
        matrixFixed[1] = multiply(matrixFixed[6], matrixFixed[8]) - multiply(matrixFixed[4], matrixFixed[10]);
        matrixFixed[2] = multiply(matrixFixed[4], matrixFixed[9]) - multiply(matrixFixed[5], matrixFixed[8]);
        dirFixed[0] = matrixFixed[0];
        dirFixed[1] = matrixFixed[1];
        dirFixed[2] = matrixFixed[2];
        normalizeFixed(dirFixed, 0, 3);
        matrixFixed[0] = dirFixed[0];
        matrixFixed[1] = dirFixed[1];
        matrixFixed[2] = dirFixed[2];
        matrixFixed[4] = multiply(matrixFixed[9], matrixFixed[2]) - multiply(matrixFixed[10], matrixFixed[1]);
        matrixFixed[5] = multiply(matrixFixed[10], matrixFixed[0]) - multiply(matrixFixed[8], matrixFixed[2]);
        matrixFixed[6] = multiply(matrixFixed[8], matrixFixed[1]) - multiply(matrixFixed[9], matrixFixed[0]);
        normalizeFixed(matrixFixed, 4, 4);
        matrixFixed[0] = multiply(matrixFixed[5], matrixFixed[10]) - multiply(matrixFixed[6], matrixFixed[9]);
        matrixFixed[1] = multiply(matrixFixed[6], matrixFixed[8]) - multiply(matrixFixed[4], matrixFixed[10]);
        matrixFixed[2] = multiply(matrixFixed[4], matrixFixed[9]) - multiply(matrixFixed[5], matrixFixed[8]);
        normalizeFixed(matrixFixed,0, 4);

        int t = (matrixFixed[0] + matrixFixed[5] + matrixFixed[10] + 65536);
        if(t > 0) {
            // divide(65536, 131072) is 0.5, so s = 0.5 / sqrt(t) and quatFixed[0] = 0.25 / s, as
            // in the float version.
            int s = divide(divide(65536,65536*2),sqrt(t));
            quatFixed[0] = divide(divide(65536,65536*4),s);
            quatFixed[1] = multiply(-(matrixFixed[9] - matrixFixed[6]), s );
            quatFixed[2] = multiply(-(matrixFixed[2] - matrixFixed[8]), s );
            quatFixed[3] = multiply(-(matrixFixed[4] - matrixFixed[1]), s );
        }

        else {
            if (matrixFixed[0] > matrixFixed[5] && matrixFixed[0] > matrixFixed[10]) {
                int s = multiply(sqrt(65536 + matrixFixed[0] - matrixFixed[5] - matrixFixed[10]),65536*2);
                quatFixed[1] = multiply(-(divide(65536, 65536*4)), s);
                quatFixed[2] = divide(-(matrixFixed[1] + matrixFixed[4]), s);
                quatFixed[3] = divide(-(matrixFixed[2] + matrixFixed[8]), s);
                quatFixed[0] = divide((matrixFixed[6] - matrixFixed[9]), s);
            } else if (matrixFixed[5] > matrixFixed[10]) {
                int s = multiply(sqrt(65536 + matrixFixed[5] - matrixFixed[0] - matrixFixed[10]),65536*2);
                quatFixed[1] = divide( -(matrixFixed[1] + matrixFixed[4]), s);
                quatFixed[2] = multiply(-(divide(65536, 65536*4)), s);
                quatFixed[3] = divide(-(matrixFixed[6] + matrixFixed[9]), s);
                quatFixed[0] = divide((matrixFixed[2] - matrixFixed[8]), s);
            }
            else {
                int s = multiply(sqrt(65536 + matrixFixed[10] - matrixFixed[0] - matrixFixed[5]),65536*2);
                quatFixed[1] = divide(-(matrixFixed[2] + matrixFixed[8]), s);
                quatFixed[2] = divide(-(matrixFixed[6] + matrixFixed[9]), s);
                quatFixed[3] = multiply(-(divide(65536, 65536*4)), s);
                quatFixed[0] = divide((matrixFixed[1] - matrixFixed[4]), s);

            }
        }

        if(Math.abs(quatFixed[1]) == 0) quatFixed[1] = 0;
        if(Math.abs(quatFixed[2]) == 0) quatFixed[2] = 0;
        if(Math.abs(quatFixed[3]) == 0) quatFixed[3] = 0;
        if(Math.abs(quatFixed[0]) == 0) quatFixed[0] = 0;

        normalizeFixed(quatFixed, 0, 4);

        // Twice acos in degrees: multiplies by fromInt(360) and divides by 0x0003243f, the divisor
        // toDegrees also uses; the axis is converted back to float for setOrientation.
        int angle = divide(multiply(fromInt( 2 )*180, acos(quatFixed[0])), 0x0003243f);
        if (angle > 0 && (quatFixed[1] != 0 || quatFixed[2] != 0 || quatFixed[3] != 0)) {
            node.setOrientation( FixedMath.toFloat(angle), FixedMath.toFloat( quatFixed[1]), FixedMath.toFloat( quatFixed[2]), FixedMath.toFloat(quatFixed[3]));
        }
    }

    /**
     * The dot product of one axis of transform with position is divided by that axis's length,
     * passed through asin, subtracted from 102943 and converted to degrees, and one cross-product
     * component chooses the sign. The length of position is not divided out, and matrix and dir
     * are shared with lookAt.
     */
    public static float angleBetween (Transform transform, int direction, float[] position) {

        float angle = 0.0f;
        float dotprod = 0.0f;
        float dot = 0.0f;
        float clen = 0.0f;
        int axisOffset = -1;

        // Transform.get fills matrix row-major. The low two bits of direction pick the row:
        // neither bit set gives offset 0, bit 0 gives 4, and bit 1 alone gives 8.
        transform.get(matrix);

        if ((direction & 3) == 0) {
            axisOffset = 0;
        } else if ((direction & 1) > 0) {
            axisOffset = 4;
        } else if ((direction & 2) > 0) {
            axisOffset = 8;
        }
        dir[0] = matrix[axisOffset + 0];
        dir[1] = matrix[axisOffset + 1];
        dir[2] = matrix[axisOffset + 2];

        clen = (float)Math.sqrt(dir[0] * dir[0] + dir[1] * dir[1] + dir[2] * dir[2]);
        for (int i = 0; i < 3; i ++ ) {
            dotprod += dir[i] * position[i];
        }
        dot = dotprod;
        float len = clen * (float)1;

        // A zero-length row returns 0 before the division.
        if (len == 0) {
            return 0;
        }
        // With the identity transform, direction 0 and position (0, 1, 0), the dot is 0 and
        // asin(0) is 4, so 102939 converts to about 1.5707 and then to about 90.0 degrees; the
        // sign term 1·1 − 0·0 is positive, so the result stays positive.
        angle = (float)(FixedMath.toFloat(102943 - FixedMath.asin(FixedMath.toFixed(dot / len))) * 180 / Math.PI);

        float sign = 0.0f;
        // Only directions 0 or 4, 1 or 5, and 2 or 6 choose a cross-product component; any other
        // value leaves sign at 0, so the angle is returned unsigned.
        if (direction == 0 || direction == 4)
         {
            sign = dir[0] * position[1] - dir[1] * position[0];
        }
        else if (direction == 1 || direction == 5)
         {
            sign = dir[1] * position[2] - dir[2] * position[1];
        }
        else if (direction == 2 || direction == 6)
         {
            sign = dir[2] * position[0] - dir[0] * position[2];
        }
        if (sign < 0) {
            angle *= -1;
        }
        return angle;
    }
}
