package com.fendavel.dsoplannerfree;

/**
 * A mutable x, y, z triple tied to one DownloadService instance.
 */
class Coordinate3 {

    final DownloadService outer;
    
    double x, y, z;

    public Coordinate3(DownloadService outer, double x, double y, double z) {
        this.outer = outer;
        this.x = x;
        this.y = y;
        this.z = z;
    }
    
}
