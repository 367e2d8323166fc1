/*
 * Straight chart line whose start is the inherited CelestialPoint position and whose end is a
 * separate CelestialPoint. invalidate marks both ends stale; draw reprojects only the end, so the
 * start's pixel position must already be current when drawing.
 */
package com.fendavel.dsoplannerfree;

import android.graphics.Canvas;
import android.graphics.Paint;

// Line between two sky positions
public class SkyLine extends CelestialPoint {

    // Endpoint of the line
    CelestialPoint endPoint;
    // Line type indicator
    byte lineType;
    // Set by markDone()
    boolean done = false;

    /**
     * Arguments give both right ascensions first and then both declinations, not (ra, dec) pairs.
     */
    public SkyLine(double ra1, double ra2, double dec1, double dec2, byte lineType) {
        super(ra1, dec1);
        this.endPoint = new CelestialPoint(ra2, dec2);
        this.lineType = lineType;
    }

    public void markDone() {
        this.done = true;
    }

    public boolean isDone() {
        return done;
    }

    /**
     * The byte is sign-extended, so stored values above 127 come back negative.
     */
    public int getLineType() {
        return lineType;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        endPoint.invalidate();
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        endPoint.update();
        endPoint.updatePixelPosition();
        canvas.drawLine(getPixelX(), getPixelY(),
                endPoint.getPixelX(), endPoint.getPixelY(), paint);
    }
}
