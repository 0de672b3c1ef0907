// Stand-in for JSR 184 (M3G) javax.microedition.m3g.Loader: no M3G package is served, and it is a renderer;
// it builds the objects of a .m3g file.
package javax.microedition.m3g;

import java.io.IOException;

public class Loader {
    public static Object3D[] load(String name) throws IOException {
        throw new IOException(name);
    }
}
