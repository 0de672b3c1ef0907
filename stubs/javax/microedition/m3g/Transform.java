// Stand-in for JSR 184 (M3G) javax.microedition.m3g.Transform: no M3G package is served, and it is a renderer;
// a 4x4 row-major matrix that starts as the identity, with the products the game reads back.
package javax.microedition.m3g;

public class Transform {
    float[] matrix = new float[16];

    public Transform() {
        setIdentity();
    }

    public void setIdentity() {
        for (int i = 0; i < 16; i++) {
            matrix[i] = i % 5 == 0 ? 1 : 0;
        }
    }

    public void set(float[] m) {
        System.arraycopy(m, 0, matrix, 0, 16);
    }

    public void get(float[] m) {
        System.arraycopy(matrix, 0, m, 0, 16);
    }

    void postMultiply(float[] m) {
        float[] r = new float[16];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                float s = 0;
                for (int k = 0; k < 4; k++) {
                    s += matrix[i * 4 + k] * m[k * 4 + j];
                }
                r[i * 4 + j] = s;
            }
        }
        matrix = r;
    }

    public void postRotate(float angle, float ax, float ay, float az) {
        postMultiply(Transformable.rotation(Transformable.quaternion(angle, ax, ay, az)));
    }

    // transforms each (x, y, z, w) in place
    public void transform(float[] vectors) {
        for (int v = 0; v + 3 < vectors.length; v += 4) {
            float[] r = new float[4];
            for (int i = 0; i < 4; i++) {
                r[i] = matrix[i * 4] * vectors[v] + matrix[i * 4 + 1] * vectors[v + 1]
                        + matrix[i * 4 + 2] * vectors[v + 2] + matrix[i * 4 + 3] * vectors[v + 3];
            }
            System.arraycopy(r, 0, vectors, v, 4);
        }
    }
}
