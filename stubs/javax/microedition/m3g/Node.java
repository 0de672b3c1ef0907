// Stand-in for JSR 184 (M3G) javax.microedition.m3g.Node: no M3G package is served, and it is a renderer;
// a node of the scene tree that draws nothing.
package javax.microedition.m3g;

public abstract class Node extends Transformable {
    Node parent;

    public Node getParent() {
        return parent;
    }
}
