// Stand-in for JSR 184 (M3G) javax.microedition.m3g.Image2D: no M3G package is served, and it is a renderer;
// an image that holds no pixels.
package javax.microedition.m3g;

public class Image2D extends Object3D {
    /**
     * A null image passes here, unlike M3G, which throws.
     */
    public Image2D(int format, Object image) {
    }
}
