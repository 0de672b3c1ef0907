/*
 * Holds a fixed table of 96 floats laid out as two sets of four rows by four columns of
 * three-component entries. The instance initializer fills the table, and reads locate an entry by
 * computing its flat offset. Indices not assigned in the initializer keep Java's default of 0.0F.
 */
package unnamed;

public final class VertexTable {
    /**
     * The field is public and mutable, so callers can change entries after construction, and
     * getPoint and getPointX will see those changes.
     */
    public float[] values = new float[96];

    {
        values[0] = 19.0F;
        values[3] = 19.0F;
        values[6] = 7.136884F;
        values[7] = 0.663857F;
        values[8] = 27.118956F;
        values[9] = -0.467223F;
        values[10] = 1.945655F;
        values[11] = 12.195832F;
        values[12] = 201.0F;
        values[15] = 198.0F;
        values[18] = 7.136884F;
        values[19] = 0.663857F;
        values[20] = 27.118956F;
        values[21] = -0.467223F;
        values[22] = 1.945655F;
        values[23] = 12.195832F;
        values[24] = 198.0F;
        values[27] = 201.0F;
        values[30] = 4.080079F;
        values[31] = 8.306698F;
        values[32] = 0.663244F;
        values[33] = -0.740394F;
        values[34] = 1.464997F;
        values[35] = 12.972347F;
        values[36] = 19.0F;
        values[39] = 19.0F;
        values[42] = 20.803553F;
        values[43] = 5.80308F;
        values[44] = 17.083603F;
        values[45] = -0.858901F;
        values[46] = 0.88785F;
        values[47] = 12.158271F;
        values[48] = 19.0F;
        values[51] = 19.0F;
        values[54] = 7.807064F;
        values[55] = 4.791303F;
        values[56] = -0.255011F;
        values[57] = -2.77767F;
        values[58] = 3.958001F;
        values[59] = 1.007018F;
        values[60] = 201.0F;
        values[63] = 19.0F;
        values[66] = 7.807064F;
        values[67] = 4.791303F;
        values[68] = -0.255011F;
        values[69] = -2.77767F;
        values[70] = 3.958001F;
        values[71] = 1.007018F;
        values[72] = 19.0F;
        values[75] = 201.0F;
        values[78] = -3.010527F;
        values[79] = 5.958402F;
        values[80] = 11.096322F;
        values[81] = -2.402374F;
        values[82] = 3.667416F;
        values[83] = 0.140955F;
        values[84] = 19.0F;
        values[87] = 19.0F;
        values[90] = 8.419286F;
        values[91] = 6.542719F;
        values[92] = 8.470455F;
        values[93] = -1.787531F;
        values[94] = 3.974698F;
        values[95] = 1.433443F;
    }

    // copies the three components of one entry into out
    public final void getPoint(int set, int row, int column, float out[]) {
        // The offset is set*48 + row*12 + column*3, so set 1, row 2, column 3 starts at 48 + 24 +
        // 9 = 57 and copies values[57], values[58] and values[59]. No range check is made: an
        // offset past 95, or an out array shorter than three, throws
        // ArrayIndexOutOfBoundsException.
        out[0] = values[set * 3 * 4 * 4 + 12 * row + column * 3 + 0];
        out[1] = values[set * 3 * 4 * 4 + 12 * row + column * 3 + 1];
        out[2] = values[set * 3 * 4 * 4 + 12 * row + column * 3 + 2];
    }

    public final int getPointX(int set, int row, int column) {
        // The cast truncates toward zero, so a stored -0.467223F comes out as 0 and 19.0F as 19.
        return (int)values[set * 3 * 4 * 4 + 12 * row + column * 3 + 0];
    }
}
