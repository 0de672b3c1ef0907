// Stand-in for JSR 184 (M3G) javax.microedition.m3g.Graphics3D: no M3G package is served, and it is a renderer;
// binds to a lcdui Graphics and draws nothing.
package javax.microedition.m3g;

public class Graphics3D {
    private static Graphics3D instance;

    public static Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    public void bindTarget(Object target, boolean depthBuffer, int hints) {
    }

    public void releaseTarget() {
    }

    public void setCamera(Camera camera, Transform transform) {
    }

    public void clear(Background background) {
    }

    public void render(Node node, Transform transform) {
    }
}
