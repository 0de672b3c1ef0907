// Stand-in for JSR 184 (M3G) javax.microedition.m3g.Mesh: no M3G package is served, and it is a renderer;
// a mesh of one submesh that keeps its appearance and draws nothing.
package javax.microedition.m3g;

public class Mesh extends Node {
    private Appearance[] appearances = new Appearance[1];

    public int getSubmeshCount() {
        return appearances.length;
    }

    public Appearance getAppearance(int index) {
        return appearances[index];
    }

    public void setAppearance(int index, Appearance appearance) {
        appearances[index] = appearance;
    }
}
