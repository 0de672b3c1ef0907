/*
 * Parses a binary table resource into flat int arrays, and the constructor does all the reading.
 * It keeps one header word per frame in headerValues. It reads a variable number of groups of
 * packed cell words and flattens them into cellData, with start offsets in groupStarts, then reads
 * a trailing list of ints into tableValues. While reading cells it also keeps the width and height
 * of the largest-area cell, which SpriteSheet uses to size its canvas when it renders frames one
 * by one.
 */
package unnamed;

public final class FrameTable {
    public int[] tableValues = null;
    
    public int[] headerValues = null;
    
    public int[] cellData = null;
    
    public int[] groupStarts;
    
    public int maxWidth;
    
    public int maxHeight;
    
    public FrameTable(String path) {
        byte[] b = GameEngine.readResourceBytes(path);
        int pos = 0;
        pos += 4;
        pos++;
        pos++;
        pos++;
        // The first seven bytes are skipped; the frame count sits at byte 7 as an unsigned short,
        // so pos reaches 9 before the header words.
        int frameCount = GameEngine.readUnsignedShort(b, 7);
        pos += 2;
        headerValues = new int[frameCount];
        {
            int i;
            for (i = 0; i < frameCount; i++) {
                headerValues[i] = GameEngine.readInt(b, pos);
                pos += 4;
            }
        }
        short numGroups = GameEngine.readShort(b, pos);
        pos += 2;
        // The group count is stored as a signed short, so a negative value is shifted back into
        // 0..65535; groupStarts gets one extra slot for the end sentinel.
        int unsignedGroups = numGroups < 0 ? numGroups + 65536 : numGroups;
        groupStarts = new int[unsignedGroups + 1];
        int[][] groups = new int[unsignedGroups][];
        int k = 0;
        int totalCells = 0;
        maxHeight = 0;
        maxWidth = 0;
        for (int i = 0; i < unsignedGroups; i++) {
            int cellsInGroup = b[pos];
            pos++;
            cellsInGroup = cellsInGroup < 0 ? cellsInGroup + 256 : cellsInGroup;
            int[] group = new int[cellsInGroup];
            {
                for (k = 0; k < cellsInGroup; k++) {
                    totalCells++;
                    int val = GameEngine.readInt(b, pos);
                    // Width is bits 7-13 and height bits 0-6; e.g. val 652 gives w 5, h 12, area
                    // 60. Only a strictly larger area replaces the current max, so ties keep the
                    // first.
                    int w = (val & 16256) >> 7;
                    int h = val & 127;
                    w = w < 0 ? w + 128 : w;
                    h = h < 0 ? h + 128 : h;
                    if (w * h > maxHeight * maxWidth) {
                        maxHeight = h;
                        maxWidth = w;
                    }
                    group[k] = val;
                    pos += 4;
                }
            }
            groups[i] = group;
        }
        {
            int counter = 0;
            cellData = new int[totalCells];
            // Groups are copied in order; groupStarts[i] is where group i begins, and the last
            // slot holds the total, so group i's length is groupStarts[i+1] - groupStarts[i].
            for (int i = 0, l = groups.length; i < l; i++) {
                groupStarts[i] = counter;
                {
                    for (int j = 0, m = groups[i].length; j < m; j++) {
                        cellData[counter] = groups[i][j];
                        counter++;
                    }
                }
            }
            groupStarts[groupStarts.length - 1] = counter;
        }
        int paletteCount = GameEngine.readShort(b, pos);
        pos += 2;
        paletteCount = paletteCount < 0 ? paletteCount + 65536 : paletteCount;
        tableValues = new int[paletteCount];
        {
            int i;
            for (i = 0; i < paletteCount; i++) {
                tableValues[i] = GameEngine.readInt(b, pos);
                pos += 4;
            }
        }
        System.gc();
    }
}
