/*
 * Holds one view request: the centre in horizontal and equatorial coordinates, field of view,
 * height, width and three flags. toString lists every field by name.
 */
package com.fendavel.dsoplannerfree;

class PointRequest {
    double azCenter;
    double altCenter;
    double raCenter;
    double decCenter;
    double fov;
    double height;
    double width;
    boolean raiseNewPointFlag;
    boolean newFov;
    boolean clearCache;

    public String toString() {
        return "UploadRec [azCenter=" + this.azCenter + ", altCenter=" + this.altCenter + ", raCenter=" + this.raCenter + ", decCenter=" + this.decCenter + ", FOV=" + this.fov + ", height=" + this.height + ", width=" + this.width + ", raiseNewPointFlag=" + this.raiseNewPointFlag + ", newFOV=" + this.newFov + ", clearcache=" + this.clearCache + "]";
    }
}
