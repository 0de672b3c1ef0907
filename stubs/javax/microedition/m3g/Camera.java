// Stand-in for JSR 184 (M3G) javax.microedition.m3g.Camera: no M3G package is served, and it is a renderer;
// a camera node that keeps its perspective and draws nothing.
package javax.microedition.m3g;

public class Camera extends Node {
    private float[] perspective = new float[4];

    public void setPerspective(float fovy, float aspectRatio, float near, float far) {
        perspective[0] = fovy;
        perspective[1] = aspectRatio;
        perspective[2] = near;
        perspective[3] = far;
    }
}
