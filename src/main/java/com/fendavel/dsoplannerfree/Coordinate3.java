package com.fendavel.dsoplannerfree;

/**
 * A download target (RA in hours, Dec and size) tied to one DownloadService instance.
 */
class Coordinate3 {

    final DownloadService outer;
    
    double ra, dec, size;

    public Coordinate3(DownloadService outer, double x, double y, double z) {
        this.outer = outer;
        this.ra = x;
        this.dec = y;
        this.size = z;
    }
    
}
