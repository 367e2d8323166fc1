/*
 * Holds a 2x2 matrix of doubles that can be inverted and applied to a coordinate pair.
 */
package com.fendavel.dsoplannerfree;

/*
 * class Matrix2x2 - 2x2 matrix
 */

class Matrix2x2 {

    double m00, m01, m10, m11;  // matrix elements

    public Matrix2x2(double a, double b, double c, double d)
    {
        m00 = a;
        m01 = b;
        m10 = c;
        m11 = d;
    }

    private double determinant()
    {
        return m00 * m11 - m10 * m01;
    }

    public Matrix2x2 inverse()
    {
        double d;           // determinant
        double a, b, c, e;  // new matrix elements

        d = determinant();
        a = m11 / d;
        b = -m10 / d;
        c = -m01 / d;
        e = m00 / d;
        // Passing c before b puts -m01/d in m01 and -m10/d in m10; e.g. [[2,1],[1,1]] has d=1 and
        // gives [[1,-1],[-1,2]]. A zero determinant throws nothing, because double division gives
        // infinite or NaN elements.
        return new Matrix2x2(a, c, b, e);
    }

    public CoordPair transform(CoordPair p)
    {
        // Multiplies the matrix by the column vector (first, second).
        return new CoordPair(m00 * p.first + m01 * p.second,
                m10 * p.first + m11 * p.second);
    }

    @Override
    public String toString() {
        return "" + m00 + " " + m01 + " " + m10 + " " + m11;
    }

}
