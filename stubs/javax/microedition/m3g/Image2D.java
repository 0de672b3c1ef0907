// Stand-in for JSR 184 (M3G) javax.microedition.m3g.Image2D: no M3G package is served, and it is a renderer;
// it keeps its format and size, and draws nothing.
package javax.microedition.m3g;

import javax.microedition.lcdui.Image;

public class Image2D extends Object3D {
    private int format;
    private int width;
    private int height;

    public Image2D(int format, Object image) {
        this.format = format;
        width = ((Image) image).getWidth();
        height = ((Image) image).getHeight();
    }
}
