package com.fendavel.dsoplannerfree;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathEffect;

import java.io.File;

/*
 * class DssSquare - used by SkyObjectLayer
 *   Holds a position on the sky. Each position may be named or unnamed.
 */

class DssSquare implements DataSource2 {

    /**
     * The owning layer supplies the view, paint, canvas and the object list that delete() removes
     * this object from.
     */
    final SkyObjectLayer chart;
    boolean selected;
    double ra;
    double dec;
    int type;           // 2 = unnamed point, 1 = named point
    String name;

    public DssSquare(SkyObjectLayer chart, double ra, double dec) {
        selected = false;
        this.chart = chart;
        this.ra = ra;
        this.dec = dec;
        type = 2;
        name = "";
    }

    public DssSquare(SkyObjectLayer chart, double ra, double dec, String name) {
        this.chart = chart;
        selected = false;
        this.ra = ra;
        this.dec = dec;
        this.name = name;
        type = 1;
    }

    /**
     * Two objects are equal when their names match exactly and both coordinates differ by less
     * than 0.0001, so nearly coincident points with the same name compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DssSquare)) {
            return false;
        }
        DssSquare so = (DssSquare) o;
        if (name.equals(so.name) && so.sameCoordinates(this))
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public boolean isUnnamed() {
        return (type == 2);
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * Selecting redraws the view at once; deselect() does not redraw.
     */
    @Override
    public void select() {
        selected = true;
        chart.view.invalidate();
    }

    public void deselect() {
        selected = false;
    }

    /**
     * Removes queued actions and the cached image kept under this name, then drops the object from
     * the layer's list.
     */
    @Override
    public void delete()
    {
        SkyCache.removePoint(name);
        SkyCache.getInstance().removeImage(name);
        chart.objects.remove(this);
    }

    @Override
    public NamedLocation toFile()
    {
        String imageName;
        // An empty name gives an empty image name rather than the bare points directory plus a
        // separator.
        if ("".equals(name)) {
            imageName = "";
        } else {
            imageName = AppState.pointsDirPath + File.separator + name;
        }
        NamedLocation location = new NamedLocation(ra, dec, imageName);
        return location;
    }

    public void draw()
    {
        CelestialPoint pointCenter;             // center of this object's mark
        CelestialPoint pointDirection;          // a point near a reference point, offset in dec
        CelestialPoint pointProjectionZero;     // center of view
        float radius;                           // half the side of this object's mark
        float fieldAngle;                       // direction of increasing declination at this object's position
        Matrix rotation;                        // rotates object mark (a square) so its sides point +ra, +dec
        Path path;                              // the object mark
        float penThickness;                     // saved stroke width
        PathEffect pe;                          // saved path effect

        pointCenter = new CelestialPoint(ra, dec);
        pointCenter.update();
        pointCenter.updatePixelPosition();
        // The margin is a quarter of screenSize / fov; with a 1000 pixel screen and a 10 degree
        // field it is 25 pixels, so marks just off screen are still drawn.
        if (!CelestialPoint.isInBoundsWithMargin(pointCenter.getPixelX(), pointCenter.getPixelY(), (float)(0.5F * CelestialPoint.getWidth() / CelestialPoint.getFov() / 2.0))) {
            // Draw only objects in range (with margin)
            return;
        }
        pointProjectionZero = new CustomPoint(CelestialPoint.getPan(), CelestialPoint.getRollAngle(), "");

        // Calculate size from projection point zero and another
        pointDirection = chart.makeLabelPoint(CelestialPoint.getPan(), CelestialPoint.getRollAngle() + 0.25);
        pointDirection.update();
        pointDirection.updatePixelPosition();
        pointProjectionZero.update();
        pointProjectionZero.updatePixelPosition();
        // The mark's half side is the pixel length of a 0.25 offset near the view center, so it
        // scales with zoom.
        radius = (float)pointProjectionZero.distanceTo(pointDirection);
        // Above 179 degrees of field the half side is made eight times larger.
        if (CelestialPoint.getFov() > 179.0)
            radius *= 8;

        // Calculate orientation of point from pointCenter and another
        pointDirection = chart.projectPoint(pointCenter.rightAscension, pointCenter.declination + 0.001);
        pointDirection.update();
        pointDirection.updatePixelPosition();
        // Screen angle in which declination increases at this object, taken from a point 0.001
        // higher in dec; the square is rotated by this angle plus 90.
        fieldAngle = (float)(Math.atan2(pointDirection.getPixelY() - pointCenter.pixelY,
                pointDirection.getPixelX() - pointCenter.pixelX) * chart.view.radToDeg) + 90;

        // Create objects for drawing
        rotation = chart.getMatrix();
        rotation.setRotate(fieldAngle, pointCenter.getPixelX(), pointCenter.getPixelY());
        path = chart.getPath();

        // Draw marks
        path.moveTo(pointCenter.pixelX - radius, pointCenter.pixelY + radius);
        path.lineTo(pointCenter.pixelX - radius, pointCenter.pixelY - radius);
        path.lineTo(pointCenter.pixelX + radius, pointCenter.pixelY - radius);
        path.lineTo(pointCenter.pixelX + radius, pointCenter.pixelY + radius);
        path.lineTo(pointCenter.pixelX - radius, pointCenter.pixelY + radius);
        path.transform(rotation);

        // draw contour
        penThickness = chart.paint.getStrokeWidth();
        pe = chart.paint.getPathEffect();
        // Unnamed points are drawn dashed, and selected ones with a 10 pixel stroke.
        if (type == 2) {
            chart.paint.setPathEffect(chart.dashEffect);
        }
        if (selected) {
            chart.paint.setStrokeWidth(10);
        }
        chart.canvas.drawPath(path, chart.paint);

        // restore state
        chart.paint.setStrokeWidth(penThickness);
        chart.paint.setPathEffect(pe);
    }

    /*
     * public double distanceTo(double eventX, double eventY) - how far is this object from this
     *   location on the screen?
     */

    public double distanceTo(double eventX, double eventY) {
        // The position is projected on every call, so the distance follows the current view.
        CelestialPoint pointCenter;

        pointCenter = chart.projectPoint(ra, dec);
        pointCenter.update();
        pointCenter.updatePixelPosition();
        return Math.sqrt((pointCenter.getPixelX() - eventX) * (pointCenter.getPixelX() - eventX)
                + (pointCenter.getPixelY() - eventY) * (pointCenter.getPixelY() - eventY));
    }

    public boolean sameCoordinates(DssSquare so)
    {
        return (Math.abs(so.ra - ra) < 0.0001 && Math.abs(so.dec - dec) < 0.0001);
    }

}
