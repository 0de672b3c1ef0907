// Stand-in for JSR 184 (M3G) javax.microedition.m3g.Camera: no M3G package is served, and it is a renderer;
// a camera node that projects nothing.
package javax.microedition.m3g;

public class Camera extends Node {
    /**
     * Any values pass here, unlike M3G, which throws on non-positive arguments or fovy of 180 or
     * more.
     */
    public void setPerspective(float fovy, float aspectRatio, float near, float far) {
    }
}
