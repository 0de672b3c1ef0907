// Stand-in for JSR 184 (M3G) javax.microedition.m3g.Texture2D: no M3G package is served, and it is a renderer;
// it keeps its image, blending and wrapping, and draws nothing.
package javax.microedition.m3g;

public class Texture2D extends Transformable {
    private Image2D image;
    private int blending = 227;
    private int wrapS = 241;
    private int wrapT = 241;

    public Texture2D(Image2D image) {
        this.image = image;
    }

    public void setBlending(int func) {
        blending = func;
    }

    public void setWrapping(int wrapS, int wrapT) {
        this.wrapS = wrapS;
        this.wrapT = wrapT;
    }
}
