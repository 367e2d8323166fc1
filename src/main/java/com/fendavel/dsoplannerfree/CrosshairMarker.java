/*
 * Sky-chart marker at a given right ascension and declination, with its constellation computed
 * from those coordinates and a decoded constant label. isVisible always returns false, but draw
 * still paints a circle with a cross through it whenever the marker's pixel position lies within
 * the screen margin.
 */
package com.fendavel.dsoplannerfree;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class CrosshairMarker extends CatalogObject {

    private static final String defaultLabel = StringDecoder.decode("LRm4RKAU_Ka", 5);

    public CrosshairMarker(double rightAscension, double declination) {
        super(8, 0, rightAscension, declination, StringDecoder.computeConstellation(rightAscension, declination), 10, "",
                0.0, 0.0, 0.0, 0.0, defaultLabel, defaultLabel, "");
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    /**
     * Draws a circle with a cross through its centre when the object is on the screen
     */
    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Takes the larger axis in arcminutes, divides by 60 to get degrees, then scales by screen
        // width over field of view; e.g. 30 arcmin on a 1000 px wide, 10 degree view gives 0.5 *
        // 100 = 50 px.
        double majorAxisPixels = Math.max(majorArcmin, minorArcmin) / 60d * CelestialPoint.getWidth() / CelestialPoint.getFov();
        // Despite its name, this holds half the axis size, and it is used only as the margin for
        // the on-screen test.
        float pixelDiameter = (float) (majorAxisPixels / 2d);

        //Only draw stuff that is on the screen
        if (CelestialPoint.isInBoundsWithMargin(getPixelX(), getPixelY(), pixelDiameter)) {

            // Copies the paint so that changing the stroke width does not alter the caller's
            // paint.
            Paint localPaint = new Paint(paint);

            Path localpath = new Path();

            localPaint.setStrokeWidth(2);

            // The drawn size does not depend on the object's axes; it scales only with the search
            // scale setting, e.g. 24 px at scale 1.
            float radius = 24 * AppSettings.getSearchScale();

            RectF rectf = new RectF(pixelX - radius, pixelY - radius, pixelX + radius, pixelY + radius);
            localpath.addOval(rectf, Path.Direction.CW);
            // Cross arms reach twice the radius, so they stick out beyond the circle on every
            // side.
            localpath.moveTo(pixelX - (radius * 2), pixelY);
            localpath.lineTo(pixelX + (radius * 2), pixelY);
            localpath.moveTo(pixelX, pixelY - (radius * 2));
            localpath.lineTo(pixelX, pixelY + (radius * 2));

            canvas.drawPath(localpath, localPaint);
        }

    }
}
