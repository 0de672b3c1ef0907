// Stand-in for JSR 184 (M3G) javax.microedition.m3g.Transformable: no M3G package is served, and it is a renderer;
// it keeps the translation, orientation, scale and matrix that the game reads back, and draws nothing.
package javax.microedition.m3g;

public abstract class Transformable extends Object3D {
    private float[] translation = new float[3];
    private float[] scale = {1, 1, 1};
    private float[] orientation = {0, 0, 0, 1};
    private Transform transform = new Transform();

    // unit quaternion (x, y, z, w) of a rotation by angle degrees about an axis
    static float[] quaternion(float angle, float ax, float ay, float az) {
        float length = (float) Math.sqrt(ax * ax + ay * ay + az * az);
        // A zero axis with a nonzero angle gives the identity here, whereas JSR 184
        // setOrientation, preRotate and postRotate throw IllegalArgumentException.
        if (angle == 0 || length == 0) {
            return new float[] {0, 0, 0, 1};
        }
        double half = Math.toRadians(angle) / 2;
        float s = (float) Math.sin(half) / length;
        return new float[] {ax * s, ay * s, az * s, (float) Math.cos(half)};
    }

    static float[] product(float[] a, float[] b) {
        return new float[] {
            a[3] * b[0] + a[0] * b[3] + a[1] * b[2] - a[2] * b[1],
            a[3] * b[1] - a[0] * b[2] + a[1] * b[3] + a[2] * b[0],
            a[3] * b[2] + a[0] * b[1] - a[1] * b[0] + a[2] * b[3],
            a[3] * b[3] - a[0] * b[0] - a[1] * b[1] - a[2] * b[2]};
    }

    static float[] rotation(float[] q) {
        float x = q[0], y = q[1], z = q[2], w = q[3];
        return new float[] {
            1 - 2 * (y * y + z * z), 2 * (x * y - z * w), 2 * (x * z + y * w), 0,
            2 * (x * y + z * w), 1 - 2 * (x * x + z * z), 2 * (y * z - x * w), 0,
            2 * (x * z - y * w), 2 * (y * z + x * w), 1 - 2 * (x * x + y * y), 0,
            0, 0, 0, 1};
    }

    public void setTranslation(float tx, float ty, float tz) {
        translation[0] = tx;
        translation[1] = ty;
        translation[2] = tz;
    }

    public void translate(float tx, float ty, float tz) {
        setTranslation(translation[0] + tx, translation[1] + ty, translation[2] + tz);
    }

    public void getTranslation(float[] xyz) {
        System.arraycopy(translation, 0, xyz, 0, 3);
    }

    public void setScale(float sx, float sy, float sz) {
        scale[0] = sx;
        scale[1] = sy;
        scale[2] = sz;
    }

    public void setOrientation(float angle, float ax, float ay, float az) {
        orientation = quaternion(angle, ax, ay, az);
    }

    public void preRotate(float angle, float ax, float ay, float az) {
        orientation = product(quaternion(angle, ax, ay, az), orientation);
    }

    public void postRotate(float angle, float ax, float ay, float az) {
        orientation = product(orientation, quaternion(angle, ax, ay, az));
    }

    // angle in degrees, then the axis
    public void getOrientation(float[] angleAxis) {
        float w = Math.max(-1, Math.min(1, orientation[3]));
        float s = (float) Math.sqrt(1 - w * w);
        angleAxis[0] = (float) Math.toDegrees(2 * Math.acos(w));
        for (int i = 0; i < 3; i++) {
            angleAxis[i + 1] = s == 0 ? 0 : orientation[i] / s;
        }
    }

    public void setTransform(Transform t) {
        transform.set(t == null ? new Transform().matrix : t.matrix);
    }

    // T R S M
    public void getCompositeTransform(Transform t) {
        t.setIdentity();
        t.postMultiply(new float[] {1, 0, 0, translation[0], 0, 1, 0, translation[1], 0, 0, 1, translation[2], 0, 0, 0, 1});
        t.postMultiply(rotation(orientation));
        t.postMultiply(new float[] {scale[0], 0, 0, 0, 0, scale[1], 0, 0, 0, 0, scale[2], 0, 0, 0, 0, 1});
        t.postMultiply(transform.matrix);
    }
}
