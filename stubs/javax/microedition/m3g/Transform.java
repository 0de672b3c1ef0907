// Stand-in for JSR 184 (M3G) javax.microedition.m3g.Transform: no M3G package is served, and it is a renderer;
// a 4x4 row-major matrix that starts as the identity.
package javax.microedition.m3g;

public class Transform {
    private float[] matrix = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    public void set(float[] m) {
        System.arraycopy(m, 0, matrix, 0, 16);
    }

    public void get(float[] m) {
        System.arraycopy(matrix, 0, m, 0, 16);
    }
}
