/*
 * Mutable vector of three doubles that serves as a matrix row. dot works with a Vec3.
 */
package com.fendavel.dsoplannerfree;

class Vector3 {
  double x = 0;
  double y = 0;
  double z = 0;

  public Vector3() {
  }

  public Vector3(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

 
  /**
   * Takes a Vec3, not a Vector3.
   */
  double dot(Vec3 v) {
    return x*v.x + y*v.y + z*v.z;
  }

  @Override
  public String toString() {
      // String.format uses the default locale, so the decimal separator may be a comma.
      return String.format("%.3f", x) + " " + String.format("%.3f", y) + " " + //$NON-NLS-1$ //$NON-NLS-2$
            String.format("%.3f", z); //$NON-NLS-1$
  }
}
