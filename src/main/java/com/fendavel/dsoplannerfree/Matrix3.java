/*
 * 3x3 matrix held as three row vectors. transform maps a Vec3 by dotting it with each row,
 * determinant expands along the first row, and inverse builds the cofactors, divides them by the
 * determinant and transposes them into the result.
 */
package com.fendavel.dsoplannerfree;

class Matrix3 {
    Vector3 row1;
    Vector3 row2;
    Vector3 row3;

  public Matrix3() {
    row1 = new Vector3();
    row2 = new Vector3();
    row3 = new Vector3();
  }

  /**
   * The rows are stored as given, so later changes to r1, r2 or r3 change this matrix.
   */
  public Matrix3(Vector3 r1, Vector3 r2, Vector3 r3) {
    row1 = r1;
    row2 = r2;
    row3 = r3;
  }

  Vec3 transform(Vec3 v) {
    return new Vec3(row1.dot(v), row2.dot(v), row3.dot(v));
  }

  private double determinant2(double a, double b, double c, double d) {
      return a * d - b * c;
  }

  /**
   * Cofactor expansion on row1, always of this matrix. For the identity, 1·(1·1 − 0·0) − 0 + 0 =
   * 1.
   */
  double determinant(Matrix3 m) {
      return row1.x * determinant2(row2.y, row2.z, row3.y, row3.z)
             - row1.y * determinant2(row2.x, row2.z, row3.x, row3.z)
             + row1.z * determinant2(row2.x, row2.y, row3.x, row3.y);
  }
  
  Matrix3 inverse() {
      Matrix3 minor = new Matrix3();
      // When det is 0, the floating-point divisions below give infinities or NaN rather than
      // throwing.
      double det = determinant(this);

      minor.row1.x = determinant2(row2.y, row2.z, row3.y, row3.z);
      minor.row1.y = - determinant2(row2.x, row2.z, row3.x, row3.z);
      minor.row1.z = determinant2(row2.x, row2.y, row3.x, row3.y);
      minor.row2.x = - determinant2(row1.y, row1.z, row3.y, row3.z);
      minor.row2.y = determinant2(row1.x, row1.z, row3.x, row3.z);
      minor.row2.z = - determinant2(row1.x, row1.y, row3.x, row3.y);
      minor.row3.x = determinant2(row1.y, row1.z, row2.y, row2.z);
      minor.row3.y = - determinant2(row1.x, row1.z, row2.x, row2.z);
      minor.row3.z = determinant2(row1.x, row1.y, row2.x, row2.y);

      minor.row1.x /= det;
      minor.row1.y /= det;
      minor.row1.z /= det;
      minor.row2.x /= det;
      minor.row2.y /= det;
      minor.row2.z /= det;
      minor.row3.x /= det;
      minor.row3.y /= det;
      minor.row3.z /= det;

      // Each cofactor column becomes a result row, so the result is the transposed cofactor matrix
      // divided by det.
      return new Matrix3(
              new Vector3(minor.row1.x, minor.row2.x, minor.row3.x),
              new Vector3(minor.row1.y, minor.row2.y, minor.row3.y),
              new Vector3(minor.row1.z, minor.row2.z, minor.row3.z));
  }

  @Override
  public String toString() {
    return row1 + "\n" + row2 + "\n" + row3; //$NON-NLS-1$ //$NON-NLS-2$
  }
}
