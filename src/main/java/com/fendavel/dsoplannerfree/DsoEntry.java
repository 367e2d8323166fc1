package com.fendavel.dsoplannerfree;

/**
 * A camera sensor of the eyepiece list: its frame size, which SkyView draws as a rectangle. The
 * sizes carry the list's offset of 2000.
 */
public class DsoEntry {
    double frameWidth;
    double frameHeight;
    private final String name;

    public DsoEntry(String name, double frameWidth, double frameHeight) {
        this.name = name;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    public String getName() {
        return name;
    }
}
