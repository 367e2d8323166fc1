/*
 * A line segment between two bright stars, drawn on the sky canvas. The start star's coordinates
 * are copied into this point itself, while the end star is held as a separate HrStar copy. Both
 * stars are looked up in AppState.brightStars after their indexes are mapped through
 * HrData.unadjustedIndex. Drawing refreshes the pixel positions of both ends before it measures
 * the on-screen length.
 */
package com.fendavel.dsoplannerfree;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.Serializable;

public class ConnectedLine extends CelestialPoint implements Serializable {
    private static String defaultValue = "0";
    /**
     * Second end of the line; invalidate and draw update it along with this point.
     */
    CelestialPoint endPoint;
    private int startIndex;
    private int endIndex;

    public ConnectedLine(int index1, int index2) {
        super(0.0d, 0.0d);
        HrStar startPoint = AppState.brightStars[HrData.unadjustedIndex(index1)];
        // If no star is stored at that slot, the start stays at 0,0 from the super call.
        if (startPoint != null) {
            this.rightAscension = startPoint.rightAscension;
            this.declination = startPoint.declination;
        }
        this.startIndex = index1;
        this.endIndex = index2;
        this.endPoint = new HrStar(AppState.brightStars[HrData.unadjustedIndex(index2)]);
    }

    /**
     * Copy constructor: it takes the source's coordinates but builds a fresh end star from the
     * array instead of sharing the source's end point.
     */
    public ConnectedLine(ConnectedLine source) {
        super(source.rightAscension, source.declination);
        this.startIndex = source.getStartIndex();
        this.endIndex = source.getEndIndex();
        this.endPoint = new HrStar(AppState.brightStars[HrData.unadjustedIndex(endIndex)]);
    }


    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    @Override
    public void invalidate() {
        // Invalidation is passed on to the end point so both ends are handled together.
        super.invalidate();
        endPoint.invalidate();
    }

    @Override
    public void draw(Canvas canvas, Paint target) {
        update();
        updatePixelPosition();
        endPoint.update();
        endPoint.updatePixelPosition();
        float xStart = getPixelX();
        float yStart = getPixelY();
        float xEnd = endPoint.getPixelX();
        float yEnd = endPoint.getPixelY();
        // lines whose ends are too far apart on screen are skipped
        if ((xStart - xEnd) * (xStart - xEnd) + (yStart - yEnd) * (yStart - yEnd)
                < CelestialPoint.getWidth() * CelestialPoint.getHeight() * 10) {
            canvas.drawLine(getPixelX(), getPixelY(), endPoint.getPixelX(), endPoint.getPixelY(), target);
        }
    }
}
