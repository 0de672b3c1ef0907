// Stand-in for JSR 184 (M3G) javax.microedition.m3g.Object3D: no M3G package is served, and it is a renderer;
// it keeps the user id and animation tracks that the game reads back, and animates nothing.
package javax.microedition.m3g;

import java.util.Vector;

public abstract class Object3D {
    private int userID;
    private Vector tracks = new Vector();

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public Object3D find(int userID) {
        return this.userID == userID ? this : null;
    }

    public void addAnimationTrack(AnimationTrack track) {
        tracks.addElement(track);
    }

    public AnimationTrack getAnimationTrack(int index) {
        return (AnimationTrack) tracks.elementAt(index);
    }

    public int getAnimationTrackCount() {
        return tracks.size();
    }

    public int animate(int worldTime) {
        return 0;
    }
}
