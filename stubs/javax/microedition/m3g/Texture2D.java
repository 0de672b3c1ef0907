// Stand-in for JSR 184 (M3G) javax.microedition.m3g.Texture2D: no M3G package is served, and it is a renderer;
// a texture that maps nothing.
package javax.microedition.m3g;

public class Texture2D extends Transformable {
    /**
     * A null image passes here, unlike M3G, which throws NullPointerException.
     */
    public Texture2D(Image2D image) {
    }

    public void setBlending(int func) {
    }

    public void setWrapping(int wrapS, int wrapT) {
    }
}
