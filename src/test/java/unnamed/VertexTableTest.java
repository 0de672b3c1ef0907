/*
 * Checks that VertexTable gives back exact stored coordinates for three indices (set, row and
 * column, as the test name has them), both as a float triple and as an integer x.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VertexTableTest {

    @Test
    public void pointsAreAddressedBySetRowAndColumn() {
        VertexTable table = new VertexTable();
        float[] point = new float[3];
        table.getPoint(0, 0, 2, point);
        // A delta of 0 demands an exact float match.
        assertEquals(7.136884F, point[0], 0);
        assertEquals(27.118956F, point[2], 0);
        table.getPoint(1, 3, 2, point);
        assertEquals(8.419286F, point[0], 0);
        assertEquals(201, table.getPointX(1, 1, 0));
        assertEquals(198, table.getPointX(0, 1, 1));
    }
}
