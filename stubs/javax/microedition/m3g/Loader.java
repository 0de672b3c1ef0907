// Stand-in for JSR 184 (M3G) javax.microedition.m3g.Loader: no M3G package is served, and it is a renderer;
// it reads the objects of an uncompressed .m3g file that the game's code uses (Group, Mesh, SkinnedMesh with
// its skeleton), links them, and returns the roots. Other objects are read past and left out.
package javax.microedition.m3g;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.microemu.MIDletBridge;

public class Loader {
    private static final byte[] IDENTIFIER = {(byte) 0xAB, 0x4A, 0x53, 0x52, 0x31, 0x38, 0x34, (byte) 0xBB, 0x0D, 0x0A, 0x1A, 0x0A};

    private byte[] data;
    private int pos;

    public static Object3D[] load(String name) throws IOException {
        // the phone reads the file from the running MIDlet's jar
        InputStream in = MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
        if (in == null) {
            throw new IOException(name);
        }
        DataInputStream stream = new DataInputStream(in);
        byte[] id = new byte[12];
        stream.readFully(id);
        for (int i = 0; i < 12; i++) {
            if (id[i] != IDENTIFIER[i]) {
                throw new IOException("not an M3G file: " + name);
            }
        }
        Loader loader = new Loader();
        Vector objects = new Vector();
        Vector links = new Vector();
        objects.addElement(null);
        int scheme;
        while ((scheme = stream.read()) != -1) {
            loader.data = new byte[8];
            stream.readFully(loader.data);
            loader.pos = 0;
            int total = loader.readInt();
            // Compressed sections throw an IOException here, whereas JSR 184 inflates
            // zlib-compressed sections.
            if (scheme != 0) {
                throw new IOException("compressed M3G sections are not read: " + name);
            }
            loader.data = new byte[total - 13];
            loader.pos = 0;
            stream.readFully(loader.data);
            stream.readInt();
            while (loader.pos < loader.data.length) {
                int type = loader.data[loader.pos++];
                int length = loader.readInt();
                int end = loader.pos + length;
                objects.addElement(loader.readObject(type, links));
                loader.pos = end;
            }
        }
        stream.close();
        // links hold (object, its references...) in the order they were read
        boolean[] referenced = new boolean[objects.size()];
        for (int i = 0; i < links.size(); i += 2) {
            Object3D owner = (Object3D) links.elementAt(i);
            int[] refs = (int[]) links.elementAt(i + 1);
            for (int r = 0; r < refs.length; r++) {
                referenced[refs[r]] = true;
                Object3D target = (Object3D) objects.elementAt(refs[r]);
                if (owner instanceof SkinnedMesh && r == 0) {
                    ((SkinnedMesh) owner).skeleton = (Group) target;
                    ((Group) target).parent = (Node) owner;
                } else if (owner instanceof Group && target instanceof Node) {
                    ((Group) owner).addChild((Node) target);
                }
            }
        }
        Vector roots = new Vector();
        for (int i = 1; i < objects.size(); i++) {
            if (objects.elementAt(i) != null && !referenced[i]) {
                roots.addElement(objects.elementAt(i));
            }
        }
        Object3D[] result = new Object3D[roots.size()];
        roots.copyInto(result);
        return result;
    }

    private Object3D readObject(int type, Vector links) {
        Node node;
        if (type == 9) {
            node = new Group();
        } else if (type == 14) {
            node = new Mesh();
        } else if (type == 16) {
            node = new SkinnedMesh();
        } else {
            // Any type other than 9, 14 or 16 yields null and is left out of the roots, whereas
            // JSR 184 builds every object type the file holds.
            return null;
        }
        node.setUserID(readInt());
        int tracks = readInt();
        // Animation tracks are skipped here, and submesh appearances are skipped below, so loaded
        // nodes have no tracks and meshes keep a null appearance, unlike JSR 184.
        pos += 4 * tracks;
        int parameters = readInt();
        for (int i = 0; i < parameters; i++) {
            readInt();
            int length = readInt();
            pos += length;
        }
        if (data[pos++] != 0) {
            node.setTranslation(readFloat(), readFloat(), readFloat());
            node.setScale(readFloat(), readFloat(), readFloat());
            node.setOrientation(readFloat(), readFloat(), readFloat(), readFloat());
        }
        if (data[pos++] != 0) {
            float[] matrix = new float[16];
            for (int i = 0; i < 16; i++) {
                matrix[i] = readFloat();
            }
            Transform transform = new Transform();
            transform.set(matrix);
            node.setTransform(transform);
        }
        pos += 7;
        int[] refs;
        if (type == 9) {
            refs = new int[readInt()];
            for (int i = 0; i < refs.length; i++) {
                refs[i] = readInt();
            }
        } else {
            readInt();
            int submeshes = readInt();
            pos += 8 * submeshes;
            refs = new int[type == 16 ? 1 : 0];
            if (type == 16) {
                refs[0] = readInt();
            }
        }
        links.addElement(node);
        links.addElement(refs);
        return node;
    }

    private int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value |= (data[pos++] & 0xFF) << (8 * i);
        }
        return value;
    }

    private float readFloat() {
        return Float.intBitsToFloat(readInt());
    }
}
