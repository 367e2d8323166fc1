/*
 * Draws a coordinate grid over the sky chart canvas: circles of constant latitude and meridians of
 * constant longitude are projected to screen pixels, fitted as circles or straight lines, clipped
 * at the screen border and labelled where they meet an edge. drawGrid is the entry point; it asks
 * buildGridCells which latitude circles and meridian indices are visible, widening the meridian
 * spacing until fewer than 20 remain, then draws the circles through drawCurveShape and the
 * meridians through drawArcBetween. By default points are CustomPoint objects built from degree
 * pairs; enableEquatorialMode, which must run before drawGrid, switches to CelestialPoint objects
 * whose first coordinate is degrees divided by 15. One Path buffer, two scratch points and the
 * list of placed labels are shared by all calls, so each drawing step must finish with them before
 * the next one starts.
 */
package com.fendavel.dsoplannerfree;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

class SkyGridRenderer {
    final SkyView view;
    Canvas canvas;
    Paint linePaint;
    Paint textPaint;
    boolean showLabels;
    /**
     * Screen width and height read once at construction; findIntersections clips every curve
     * against the rectangle from 0 to these values.
     */
    final double maxX;
    final double maxY;
    /**
     * Gap in pixels between a border label and the edge it sits on, three times the current star
     * size.
     */
    float labelMargin;
    final int gridLimit;
    CelestialPoint northPole;
    CelestialPoint southPole;
    /**
     * primaryPole and secondaryPole alias northPole and southPole; drawArcBetween tests them to
     * decide where a meridian converges.
     */
    CelestialPoint primaryPole;
    CelestialPoint secondaryPole;
    boolean equatorialMode;
    /**
     * Latitude and longitude of the view centre in degrees, in the same system as the grid being
     * drawn.
     */
    double centerLat;
    double centerLon;
    Calendar calendar;
    /**
     * Spacing of the latitude circles, fixed by the field of view; gridStep is 360 divided by
     * gridDivisions.
     */
    int gridDivisions;
    double gridStep;
    /**
     * Added to latitude labels in the default mode; set only by drawGrid when the field of view is
     * below 10.1.
     */
    double rotationOffset;
    /**
     * Added to meridian labels in the default mode; drawGrid keeps it within 2 degrees of zero.
     */
    double azimuthOffset;
    /**
     * Meridian count and spacing; they start equal to gridDivisions and gridStep, and drawGrid
     * widens the spacing while too many meridians are visible.
     */
    int gridCount;
    double currentStep;
    int labelCounter;
    /**
     * Reused by resetPath, so a path built from it must be drawn before the next drawLineBetween
     * or rotated label resets it.
     */
    private Path pathBuffer;
    /**
     * Reused by drawSegment, drawArcFromTo and buildArcPath for interior sample points; a result
     * is valid only until the next toScratch call.
     */
    private CelestialPoint scratchPoint;
    private CustomPoint scratchHorizon;
    /**
     * Border points of labels already drawn; isLabelBlocked checks new labels against them to keep
     * spacing.
     */
    private List placedLabels;

    /**
     * Captures the current view state (size, centre, field of view, star size, calendar) and picks
     * the grid density, so a new renderer is needed after the view changes.
     */
    public SkyGridRenderer(SkyView view, Canvas canvas, Paint linePaint, boolean showLabels) {
        this.view = view;
        this.labelCounter = 0;
        this.pathBuffer = new Path();
        this.scratchPoint = new CelestialPoint(0.0d, 0.0d);
        this.scratchHorizon = new CustomPoint(0.0d, 0.0d, "");
        this.placedLabels = new ArrayList();
        this.maxX = (double) CelestialPoint.getWidth();
        this.maxY = (double) CelestialPoint.getHeight();
        this.gridLimit = 20;
        this.canvas = canvas;
        this.linePaint = linePaint;
        // Text paint copies the line paint but fills, so glyphs are solid even when lines are
        // stroked.
        this.textPaint = new Paint(linePaint);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.showLabels = showLabels;
        this.equatorialMode = false;
        this.centerLat = CelestialPoint.getRollAngle();
        this.centerLon = CelestialPoint.getPan();
        this.labelMargin = CelestialPoint.computeStarSize() * 3.0f;
        this.calendar = StringDecoder.currentCalendar(view.getContext());
        // On a landscape screen the field of view is scaled by height over width, so density
        // follows the shorter side.
        double computedFovLevel = CelestialPoint.getFov();
        if (this.maxY < this.maxX) {
            computedFovLevel = computedFovLevel * this.maxY / this.maxX;
        }
        // Buckets the effective field of view into a level; for example 12 degrees on a 1920 by
        // 1080 screen gives 12 × 1080 / 1920 = 6.75, which falls in the 5 bucket.
        int fovLevel = computedFovLevel >= 20.0 ? 20 : computedFovLevel >= 10.0 ? 10 : computedFovLevel >= 5.0 ? 5 : computedFovLevel >= 2.0 ? 2 : computedFovLevel >= 1.0d ? 1 : computedFovLevel >= 0.5d ? 0 : computedFovLevel >= 0.25d ? -1 : computedFovLevel >= 0.12d ? -2 : computedFovLevel >= 0.06d ? -3 : computedFovLevel >= 0.03d ? -4 : computedFovLevel >= 0.015d ? -5 : -100;
        // equatorialMode is always false at this point, so the constructor builds CustomPoint
        // poles; enableEquatorialMode rebuilds them.
        this.northPole = this.equatorialMode ? new CelestialPoint(0.0d, 90.0d) : new CustomPoint(0.0d, 90.0d, "");
        // Each point needs update followed by updatePixelPosition before its pixel coordinates are
        // read; every point in this class follows that order.
        this.northPole.update();
        this.northPole.updatePixelPosition();
        this.southPole = this.equatorialMode ? new CelestialPoint(0.0d, -90.0d) : new CustomPoint(0.0d, -90.0d, "");
        this.southPole.update();
        this.southPole.updatePixelPosition();
        this.primaryPole = this.northPole;
        this.secondaryPole = this.southPole;
        // Each finer level doubles the divisions; level 20, and any level not listed, takes the
        // default of 30.
        switch (fovLevel) {
            case -5:
                this.gridDivisions = 30720;
                break;
            case -4:
                this.gridDivisions = 15360;
                break;
            case -3:
                this.gridDivisions = 7680;
                break;
            case -2:
                this.gridDivisions = 3840;
                break;
            case -1:
                this.gridDivisions = 1920;
                break;
            case 0:
                this.gridDivisions = 960;
                break;
            case 1:
                this.gridDivisions = 480;
                break;
            case 2:
                this.gridDivisions = 240;
                break;
            case 5:
                this.gridDivisions = 120;
                break;
            case 10:
                this.gridDivisions = 60;
                break;
            default:
                this.gridDivisions = 30;
                break;
        }
        // For the 6.75 degree example, level 5 gives 120 divisions and a 3 degree latitude
        // spacing.
        this.gridStep = 360.0f / ((float) this.gridDivisions);
        this.gridCount = this.gridDivisions;
        this.currentStep = this.gridStep;
    }

    /**
     * Switches to the equatorial grid; the centre comes from computeAltitude and computeAzimuth of
     * the pan and roll angles, with the second multiplied by 15 to turn hours into degrees, and
     * the poles are rebuilt as CelestialPoint objects.
     */
    public void enableEquatorialMode() {
        this.equatorialMode = true;
        this.centerLat = CelestialPoint.computeAltitude(CelestialPoint.getPan(), CelestialPoint.getRollAngle());
        this.centerLon = CelestialPoint.computeAzimuth(CelestialPoint.getPan(), CelestialPoint.getRollAngle()) * 15.0d;
        this.northPole = this.equatorialMode ? new CelestialPoint(0.0d, 90.0d) : new CustomPoint(0.0d, 90.0d, "");
        this.northPole.update();
        this.northPole.updatePixelPosition();
        this.southPole = this.equatorialMode ? new CelestialPoint(0.0d, -90.0d) : new CustomPoint(0.0d, -90.0d, "");
        this.southPole.update();
        this.southPole.updatePixelPosition();
        this.primaryPole = this.northPole;
        this.secondaryPole = this.southPole;
    }

    /**
     * Clears and returns the shared path, so any path obtained earlier is emptied too.
     */
    private Path resetPath() {
        this.pathBuffer.reset();
        return this.pathBuffer;
    }

    /**
     * Loads the scratch point with an equatorial position, narrowed to float, and invalidates its
     * cached projection so the caller's update recomputes it.
     */
    private CelestialPoint toScratchPoint(double ra, double dec) {
        this.scratchPoint.rightAscension = (float) ra;
        this.scratchPoint.declination = (float) dec;
        this.scratchPoint.invalidate();
        return this.scratchPoint;
    }

    /**
     * Loads the scratch CustomPoint with an azimuth and altitude; right ascension and declination
     * are zeroed so that only the angle pair defines the point.
     */
    private CelestialPoint toScratchHorizon(double az, double alt) {
        this.scratchHorizon.rightAscension = 0.0f;
        this.scratchHorizon.declination = 0.0f;
        this.scratchHorizon.azimuth = az;
        this.scratchHorizon.altitude = alt;
        this.scratchHorizon.invalidate();
        return this.scratchHorizon;
    }

    /**
     * Returns the meridian indices to draw as the first set and the latitude circles to draw as
     * the second set.
     */
    private DualSetHolder buildGridCells() {
        // With either pole on screen every meridian passes through the view, so every latitude
        // circle in the band also gets every meridian index.
        boolean poleVisible = isPointInView(this.northPole) || isPointInView(this.southPole);
        // Latitude band is the centre latitude plus or minus twice the field of view, clamped to
        // the range -90 to 90.
        double d = this.centerLat - (CelestialPoint.getFov() * 2.0d);
        double latLow = d < -90.0d ? -90.0d : d;
        double d2 = this.centerLat + (CelestialPoint.getFov() * 2.0d);
        double latHigh = d2 > 90.0d ? 90.0d : d2;
        Set keys = new HashSet();
        Set lines = new HashSet();
        List latitudes = gridValuesBetween(latLow, latHigh);
        // No grid latitude inside the band means no circle is drawn, and every meridian is kept.
        if (latitudes.size() == 0) {
            keys.addAll(allGridIndices());
            return new DualSetHolder(this, keys, lines);
        }
        for (Double latValue : (List<Double>) latitudes) {
            double lat = latValue;
            CelestialPoint pointA;
            // Three points on the same latitude, at the centre longitude and 90 and 190 degrees
            // east of it, project onto one screen circle and fix it.
            if (this.equatorialMode) {
                pointA = new CelestialPoint(this.centerLon / 15.0d, lat);
            } else {
                pointA = new CustomPoint(this.centerLon, lat, "");
            }
            pointA.update();
            pointA.updatePixelPosition();
            CelestialPoint pointB;
            if (this.equatorialMode) {
                pointB = new CelestialPoint((this.centerLon + 90.0d) / 15.0d, lat);
            } else {
                pointB = new CustomPoint(this.centerLon + 90.0d, lat, "");
            }
            pointB.update();
            pointB.updatePixelPosition();
            CelestialPoint pointC;
            if (this.equatorialMode) {
                pointC = new CelestialPoint((this.centerLon + 190.0d) / 15.0d, lat);
            } else {
                pointC = new CustomPoint(this.centerLon + 190.0d, lat, "");
            }
            pointC.update();
            pointC.updatePixelPosition();
            ConicPlotter circle = circleThroughPoints(pointA, pointB, pointC);
            // The latitude is stored on the curve so drawArcLabels can print it.
            circle.setOffset(lat);
            ArrayList iSections = findIntersections(circle);
            for (CoordPair pt : (ArrayList<CoordPair>) iSections) {
            }
            if (poleVisible) {
                keys.addAll(allGridIndices());
                lines.add(circle);
                continue;
            }
            // No border crossing means the circle is entirely on screen or entirely off it; one of
            // its points decides which.
            if (iSections.size() == 0) {
                if (isPointInView(pointA)) {
                    keys.addAll(allGridIndices());
                    lines.add(circle);
                }
                continue;
            }
            // More than two crossings keep the circle but add no meridian indices for it.
            if (iSections.size() > 2) {
                lines.add(circle);
            }
            // Exactly two crossings are turned back into sky coordinates; in equatorial mode the
            // first value is in hours and is multiplied by 15.
            if (iSections.size() == 2) {
                CoordPair point1 = this.equatorialMode ? CelestialPoint.convertCoordinates((CoordPair) iSections.get(0)) : CustomPoint.toScreen(((CoordPair) iSections.get(0)).first, ((CoordPair) iSections.get(0)).second);
                if (this.equatorialMode) {
                    point1.first = 15.0d * point1.first;
                }
                CoordPair point2 = this.equatorialMode ? CelestialPoint.convertCoordinates((CoordPair) iSections.get(1)) : CustomPoint.toScreen(((CoordPair) iSections.get(1)).first, ((CoordPair) iSections.get(1)).second);
                if (this.equatorialMode) {
                    point2.first = 15.0d * point2.first;
                }
                lines.add(circle);
                // Only the meridians between the longitudes where this circle leaves the screen
                // are kept for it.
                keys.addAll(gridIndicesAlong(point1.first, point2.first, lat));
            }
        }
        return new DualSetHolder(this, keys, lines);
    }

    public void drawGrid() {
        // Sky projection here uses the table-based trigonometry; the previous one is put back at
        // the end.
        ValueTransform saved = CelestialPoint.activeTrig;
        CelestialPoint.activeTrig = CelestialPoint.tableTrig;
        int attempts = 0;
        boolean done = false;
        DualSetHolder cells = null;
        // Coarsen the meridian spacing until few enough meridians remain
        do {
            cells = buildGridCells();
            if (((Set) cells.first).size() < 20) {
                done = true;
            } else {
                // Example: 120 meridians becomes 100 (120 / 1.2), then 83, rounded up to the even
                // 84, giving a spacing of about 4.29 degrees; latitude spacing is not changed.
                this.gridCount = (int) (((double) this.gridCount) / 1.2d);
                if (this.gridCount % 2 == 1) {
                    this.gridCount++;
                }
                this.currentStep = 360.0f / ((float) this.gridCount);
            }
            attempts++;
            if (done) {
                break;
            }
        } while (attempts < 40);
        // In the default mode at small fields of view, the view centre is converted to horizontal
        // coordinates and back, and the differences between the round trip and the pan and roll
        // angles become the label offsets.
        if (!this.equatorialMode && CelestialPoint.getFov() < 10.1d) {
            CoordPair horizontal = CelestialPoint.equatorialToHorizontal(CelestialPoint.getPan(), CelestialPoint.getRollAngle());
            DoublePair nd = StringDecoder.horizontalToEquatorial(horizontal.first, horizontal.second, this.calendar);
            CelestialPoint pt = new CelestialPoint(nd.ra, nd.dec);
            double skyRotation = pt.currentAltitude();
            // Example: pan 359.5 and round-trip azimuth 0.5 give -359, which the next steps turn
            // into 1; an offset still beyond 2 degrees after adding or subtracting 360 is set to
            // zero.
            this.azimuthOffset = wrapAngle(pt.getAzimuth()) - wrapAngle(CelestialPoint.getPan());
            if (Math.abs(this.azimuthOffset) > 2.0d) {
                if (this.azimuthOffset < 0.0d) {
                    this.azimuthOffset += 360.0d;
                    if (Math.abs(this.azimuthOffset) > 2.0d) {
                        this.azimuthOffset = 0.0d;
                    }
                } else if (this.azimuthOffset > 0.0d) {
                    this.azimuthOffset -= 360.0d;
                    if (Math.abs(this.azimuthOffset) > 2.0d) {
                        this.azimuthOffset = 0.0d;
                    }
                }
            }
            this.rotationOffset = skyRotation - CelestialPoint.getRollAngle();
        }
        // Latitude circles are drawn with labels before the meridians, so their labels claim edge
        // positions first.
        for (ConicPlotter line : (Set<ConicPlotter>) cells.second) {
            drawCurveShape(line, true);
        }
        // Below 5.1 degrees a meridian is drawn as the straight tangent at the centre latitude
        // instead of a fitted circle.
        boolean coarse = CelestialPoint.getFov() < 5.1d;
        boolean farOut = false;
        // Close to a pole at these fields of view every meridian is drawn, whatever buildGridCells
        // selected; fields of view are compared exactly with 30, 20, 10 and 5.
        if (CelestialPoint.getFov() == 30.0d && Math.abs(this.centerLat) > 60.0d) {
            farOut = true;
        }
        if (CelestialPoint.getFov() == 20.0d && Math.abs(this.centerLat) > 60.0d) {
            farOut = true;
        } else if (CelestialPoint.getFov() == 10.0d && Math.abs(this.centerLat) > 70.0d) {
            farOut = true;
        } else if (CelestialPoint.getFov() == 5.0d && Math.abs(this.centerLat) > 80.0d) {
            farOut = true;
        } else if (CelestialPoint.getFov() < 5.0d && Math.abs(this.centerLat) > 85.0d) {
            farOut = true;
        }
        if (farOut) {
            cells.first = new HashSet();
            ((Set) cells.first).addAll(allGridIndices());
        }
        for (ModKey mkey : (Set<ModKey>) cells.first) {
            CelestialPoint pointBottom;
            // Meridian longitude in degrees is the index times the widened spacing.
            double lon = mkey.value * this.currentStep;
            boolean nearNP = this.centerLat > 89.0d;
            boolean nearSP = this.centerLat < -89.0d;
            if (this.equatorialMode) {
                pointBottom = new CelestialPoint(lon / 15.0d, -90.0d);
            } else {
                pointBottom = new CustomPoint(lon, -90.0d, "");
            }
            // With the centre within one degree of the north pole, the south pole is almost
            // opposite the view, so the bottom fit point moves to -45; the top point moves to 45
            // likewise near the south pole.
            if (nearNP) {
                if (this.equatorialMode) {
                    pointBottom = new CelestialPoint(lon / 15.0d, -45.0d);
                } else {
                    pointBottom = new CustomPoint(lon, -45.0d, "");
                }
            }
            pointBottom.update();
            pointBottom.updatePixelPosition();
            CelestialPoint pointTop;
            if (this.equatorialMode) {
                pointTop = new CelestialPoint(lon / 15.0d, 90.0d);
            } else {
                pointTop = new CustomPoint(lon, 90.0d, "");
            }
            if (nearSP) {
                if (this.equatorialMode) {
                    pointTop = new CelestialPoint(lon / 15.0d, 45.0d);
                } else {
                    pointTop = new CustomPoint(lon, 45.0d, "");
                }
            }
            pointTop.update();
            pointTop.updatePixelPosition();
            CelestialPoint pointC;
            if (this.equatorialMode) {
                pointC = new CelestialPoint(lon / 15.0d, 0.0d);
            } else {
                pointC = new CustomPoint(lon, 0.0d, "");
            }
            pointC.update();
            pointC.updatePixelPosition();
            ConicPlotter line2;
            if (coarse) {
                CelestialPoint centerPt;
                if (this.equatorialMode) {
                    centerPt = new CelestialPoint(lon / 15.0d, this.centerLat);
                } else {
                    centerPt = new CustomPoint(lon, this.centerLat, "");
                }
                centerPt.update();
                centerPt.updatePixelPosition();
                line2 = tangentLineAt(centerPt);
            } else if (CelestialPoint.getPan() > 0.0d) {
                line2 = circleThroughPoints(pointTop, pointC, pointBottom);
            } else {
                line2 = circleThroughPoints(pointBottom, pointC, pointTop);
            }
            ArrayList iSections = findIntersections(line2);
            // More than two crossings are reduced to the two farthest apart; below 91 degrees the
            // meridian is skipped if that pair cannot be formed.
            if (iSections.size() > 2) {
                ArrayList farthest = SkyView.farthestPair(iSections);
                if (CelestialPoint.getFov() < 91.0d && farthest.size() != 2) {
                    continue;
                }
                drawArcBetween(mkey.value * this.currentStep, line2, (CoordPair) farthest.get(0), (CoordPair) farthest.get(1));
            }
            if (iSections.size() == 2) {
                drawArcBetween(mkey.value * this.currentStep, line2, (CoordPair) iSections.get(0), (CoordPair) iSections.get(1));
            }
            // Above 91 degrees, a meridian with fewer than two border crossings is drawn whole.
            if (iSections.size() < 2 && CelestialPoint.getFov() > 91.0d) {
                line2.draw();
            }
        }
        CelestialPoint.activeTrig = saved;
    }

    /**
     * Prints a meridian label at a border point: in equatorial mode the longitude in hours, split
     * by toSexagesimal into a whole field and a rounded field with the finest part folded in as
     * sixtieths; otherwise degrees with azimuthOffset added, for example 5.4 printing as 005, or
     * as 5.4 below 2.1 degrees.
     */
    private void drawCoordinateLabel(CoordPair labelPos, double lon) {
        if (this.showLabels) {
            String formatStr = "%03.0f";
            if (CelestialPoint.getFov() < 2.1d) {
                formatStr = "%03.1f";
            }
            if (this.equatorialMode) {
                com.fendavel.dsoplannerfree.codec.IntTriple parts = StringDecoder.toSexagesimal(wrapAngle(lon) / 15.0d);
                Locale locale = Locale.US;
                String str = "%02d %02.0f";
                Object[] objArr = new Object[2];
                objArr[0] = parts.third;
                objArr[1] = Float.valueOf(parts.second + (parts.first / 60.0f));
                drawLabelText(labelPos, String.format(locale, str, objArr));
                return;
            }
            drawLabelText(labelPos, String.format(formatStr, Double.valueOf(wrapAngle(lon + this.azimuthOffset))));
        }
    }

    /**
     * Draws one meridian between its two border crossings and labels both ends; l is the meridian
     * longitude in degrees. A pole on screen makes both halves run to the pole, straight or
     * sampled in pieces above 31 degrees; otherwise the ends are joined directly.
     */
    private void drawArcBetween(double l, ConicPlotter line, CoordPair pt1, CoordPair pt2) {
        // At 91 degrees and above the whole conic is drawn first and the steps below add only
        // labels and extra pieces.
        boolean drawCurves = CelestialPoint.getFov() < 91.0d;
        if (!drawCurves) {
            line.draw();
        }
        if (pt1 != null && pt2 != null) {
            CoordPair point1;
            CoordPair point2;
            if (this.equatorialMode) {
                point1 = CelestialPoint.convertCoordinates(pt1);
                point1.first = 15.0d * point1.first;
            } else {
                point1 = CustomPoint.toScreenPoint(pt1);
            }
            if (this.equatorialMode) {
                point2 = CelestialPoint.convertCoordinates(pt2);
                point2.first = 15.0d * point2.first;
            } else {
                point2 = CustomPoint.toScreenPoint(pt2);
            }
            // Pieces per sampled half: 4, or 16 when the rounded field of view is 60 or more.
            int segments = 4;
            if (Math.round(CelestialPoint.getFov()) >= 60L) {
                segments = 16;
            }
            if (isPointInView(this.primaryPole)) {
                drawCoordinateLabel(pt1, point1.first);
                drawCoordinateLabel(pt2, point2.first);
                if (drawCurves) {
                    CoordPair pole = new CoordPair(this.primaryPole.getPixelX(), this.primaryPole.getPixelY());
                    if (CelestialPoint.getFov() > 31.0d) {
                        drawSegment(l, pt1, pole, point1, new CoordPair(0.0d, 90.0d), segments);
                        drawSegment(l, pt2, pole, point2, new CoordPair(0.0d, 90.0d), segments);
                        return;
                    }
                    drawLineBetween(pt1, pole);
                    drawLineBetween(pt2, pole);
                }
            } else if (isPointInView(this.secondaryPole)) {
                drawCoordinateLabel(pt1, point1.first);
                drawCoordinateLabel(pt2, point2.first);
                if (drawCurves) {
                    CoordPair pole = new CoordPair(this.secondaryPole.getPixelX(), this.secondaryPole.getPixelY());
                    if (CelestialPoint.getFov() > 31.0d) {
                        drawSegment(l, pt1, pole, point1, new CoordPair(0.0d, -90.0d), segments);
                        drawSegment(l, pt2, pole, point2, new CoordPair(0.0d, -90.0d), segments);
                        return;
                    }
                    drawLineBetween(pt1, pole);
                    drawLineBetween(pt2, pole);
                }
            } else {
                // Label with the meridian or its opposite, whichever lies nearer the view centre
                double direct = Math.min(wrapAngle(l - this.centerLon), wrapAngle((360.0d - l) + this.centerLon));
                // Example with angles wrapped into 0..360: meridian 10 and centre 200 give direct
                // 170 and flipped 10, so the label shows 190.
                double flipped = Math.min(wrapAngle((180.0d + l) - this.centerLon), wrapAngle(360.0d - ((180.0d + l) - this.centerLon)));
                double labelAngle = flipped < direct ? wrapAngle(180.0d + l) : wrapAngle(l);
                drawCoordinateLabel(pt1, labelAngle);
                drawCoordinateLabel(pt2, labelAngle);
                if (!drawCurves) {
                    return;
                }
                if (CelestialPoint.getFov() < 11.0d) {
                    drawLineBetween(pt1, pt2);
                } else if (Math.abs(point1.first - point2.first) > 175.0d) {
                    double distPrimary = ((pt1.first - this.primaryPole.projectedX) * (pt1.first - this.primaryPole.projectedX))
                            + ((pt1.second - this.primaryPole.projectedY) * (pt1.second - this.primaryPole.projectedY));
                    double distSecondary = ((pt1.first - this.secondaryPole.projectedX) * (pt1.first - this.secondaryPole.projectedX))
                            + ((pt1.second - this.secondaryPole.projectedY) * (pt1.second - this.secondaryPole.projectedY));
                    CoordPair pole = new CoordPair(this.primaryPole.getPixelX(), this.primaryPole.getPixelY());
                    if (distSecondary > distPrimary) {
                        if (CelestialPoint.getFov() > 31.0d) {
                            drawSegment(l, pt1, pole, point1, new CoordPair(0.0d, 90.0d), segments);
                            drawSegment(l, pt2, pole, point2, new CoordPair(0.0d, 90.0d), segments);
                            return;
                        }
                        drawLineBetween(pt1, pole);
                        drawLineBetween(pt2, pole);
                        return;
                    }
                    CoordPair otherPole = new CoordPair(this.secondaryPole.getPixelX(), this.secondaryPole.getPixelY());
                    if (CelestialPoint.getFov() > 31.0d) {
                        drawSegment(l, pt1, otherPole, point1, new CoordPair(0.0d, -90.0d), segments);
                        drawSegment(l, pt2, otherPole, point2, new CoordPair(0.0d, -90.0d), segments);
                        return;
                    }
                    drawLineBetween(pt1, otherPole);
                    drawLineBetween(pt2, otherPole);
                } else {
                    drawSegment(l, pt1, pt2, point1, point2, segments);
                }
            }
        }
    }

    /**
     * Draws a meridian from pt1 to pt2 in numSegments straight pieces; interior points lie on
     * longitude l at latitudes stepped evenly from cpt1 to cpt2, and the ends are the given screen
     * points exactly. cpt1 and cpt2 are wrapped in place.
     */
    private void drawSegment(double l, CoordPair pt1, CoordPair pt2, CoordPair cpt1, CoordPair cpt2, int numSegments) {
        cpt1.first = wrapAngle(cpt1.first);
        // When the start lies on the opposite half of the meridian, within 3 degrees of l + 180,
        // sampling uses the start's longitude: for example l 10 and start 191 gives |181 − 180| =
        // 1, so l becomes 191.
        if (Math.abs(Math.abs(cpt1.first - l) - 180.0d) < 3.0d) {
            l = cpt1.first;
        }
        cpt2.first = wrapAngle(cpt2.first);
        // Example: latitudes 20 and 90 in 4 pieces give a step of 17.5, so interior points sit at
        // 37.5, 55 and 72.5.
        double dec = (cpt2.second - cpt1.second) / ((double) numSegments);
        int step = 0;
        CoordPair ptStart = pt1;
        while (true) {
            step++;
            CoordPair ptEnd;
            CelestialPoint p1;
            if (step == numSegments) {
                ptEnd = pt2;
            } else {
                if (this.equatorialMode) {
                    p1 = toScratchPoint(l / 15.0d, cpt1.second + (((double) step) * dec));
                } else {
                    p1 = toScratchHorizon(l, cpt1.second + (((double) step) * dec));
                }
                p1.update();
                p1.updatePixelPosition();
                ptEnd = new CoordPair(p1.getPixelX(), p1.getPixelY());
            }
            drawLineBetween(ptStart, ptEnd);
            if (step >= numSegments) {
                return;
            }
            ptStart = ptEnd;
        }
    }

    /**
     * Draws the curve, with its labels unless the longitude is exactly zero; the point arguments
     * do not affect the result.
     */
    public void drawCurveWithLabels(double lon, ConicPlotter curve, CoordPair pt0, CoordPair pt1, CoordPair l0, CoordPair l1) {
        if (lon == 0.0d) {
            drawCurveShape(curve, false);
        } else {
            drawCurveShape(curve, true);
        }
    }

    /**
     * Builds a fresh Path for each call, so unlike drawLineBetween it does not disturb the shared
     * buffer.
     */
    void drawSegment(double x1, double y1, double x2, double y2) {
        Path path = new Path();
        path.moveTo((float) x1, (float) y1);
        path.lineTo((float) x2, (float) y2);
        this.canvas.drawPath(path, this.linePaint);
    }

    private void drawLineBetween(CoordPair p1, CoordPair p2) {
        Path path = resetPath();
        path.moveTo((float) p1.first, (float) p1.second);
        path.lineTo((float) p2.first, (float) p2.second);
        this.canvas.drawPath(path, this.linePaint);
    }

    /**
     * Labels a latitude curve at up to two border points, the farthest pair when there are more;
     * the value is the stored latitude, plus rotationOffset in the default mode, signed, for
     * example +30, or +30.0 below 2.1 degrees.
     */
    private void drawArcLabels(ConicPlotter line, ArrayList iSections) {
        if (this.showLabels) {
            ArrayList labelPoints = iSections.size() > 2 ? SkyView.farthestPair(iSections) : iSections;
            String zenithFmt = CelestialPoint.getFov() < 2.1d ? "%+1.1f" : "%+1.0f";
            for (CoordPair labelPos : (ArrayList<CoordPair>) labelPoints) {
                double lon = line.offset;
                if (!this.equatorialMode) {
                    lon += this.rotationOffset;
                }
                // Curves whose offset was never set are drawn without labels.
                if (line.offsetSet) {
                    drawLabelText(labelPos, String.format(zenithFmt, Double.valueOf(lon)));
                }
            }
        }
    }

    /**
     * Draws a latitude curve. A circle is drawn whole unless it has exactly two border crossings
     * and a radius above 2000 pixels, in which case only the visible arc is sampled by
     * drawArcFromTo; a line is drawn between its two crossings, and with any other count the empty
     * path draws nothing.
     */
    public void drawCurveShape(ConicPlotter line, boolean showLabels) {
        Path path = resetPath();
        if (line.isCircle) {
            path.addCircle((float) line.centerX, (float) line.centerY, (float) line.radius, Path.Direction.CW);
            ArrayList iSections = findIntersections(line);
            if (iSections.size() == 2 && line.radius > 2000.0d) {
                drawArcFromTo(line, (CoordPair) iSections.get(0), (CoordPair) iSections.get(1));
            } else {
                // Drawing happens before any label, because a rotated label resets the shared
                // path.
                this.canvas.drawPath(path, this.linePaint);
            }
            if (showLabels) {
                drawArcLabels(line, iSections);
            }
            return;
        }
        ArrayList iSections = findIntersections(line);
        for (CoordPair cursect : (ArrayList<CoordPair>) iSections) {
        }
        if (iSections.size() == 2) {
            path.moveTo((float) ((CoordPair) iSections.get(0)).first, (float) ((CoordPair) iSections.get(0)).second);
            path.lineTo((float) ((CoordPair) iSections.get(1)).first, (float) ((CoordPair) iSections.get(1)).second);
        }
        this.canvas.drawPath(path, this.linePaint);
        if (showLabels) {
            drawArcLabels(line, iSections);
        }
    }

    // A label is blocked by the corner overlays or when it lies too close to an already placed one
    private boolean isLabelBlocked(CoordPair pt) {
        // Labels sit exactly on a border, so exact comparisons with 0, the width and the height
        // identify the edge.
        if (pt.second == 0.0d && pt.first < SkyView.topLeftTextWidth) {
            return true;
        }
        if (pt.first == 0.0d && pt.second < SkyView.topLeftTextHeight) {
            return true;
        }
        if (pt.first > (CelestialPoint.getWidth() - SkyView.topRightTextWidth) - this.labelMargin && pt.second < SkyView.topRightTextHeight) {
            return true;
        }
        // Compared with the squared distance, so the limit is a squared pixel radius: a star size
        // of 2 gives 400, about 20 pixels.
        double exclusionRadius = CelestialPoint.computeStarSize() * 200.0f;
        double edgeExclusionRadius = CelestialPoint.getFov() > 2.1d ? (double) (CelestialPoint.computeStarSize() * 2000.0f) : CelestialPoint.computeStarSize() * 3000.0f;
        Iterator it = this.placedLabels.iterator();
        while (it.hasNext()) {
            CoordPair other = (CoordPair) it.next();
            double radSq = ((other.first - pt.first) * (other.first - pt.first)) + ((other.second - pt.second) * (other.second - pt.second));
            // Once any stored label lies on the top or bottom edge, the larger edge radius applies
            // to it and to every label checked after it in this loop.
            if (other.second == 0.0d || other.second == ((double) CelestialPoint.getHeight())) {
                exclusionRadius = edgeExclusionRadius;
            }
            if (radSq < exclusionRadius) {
                return true;
            }
        }
        return false;
    }

    private void recordLabel(CoordPair pt) {
        this.placedLabels.add(pt);
    }

    /**
     * Draws a label at a border point unless it is blocked, nudging it inward by the margin and by
     * the text's rotated width and height so it stays on screen, and records the unshifted point
     * for later spacing checks.
     */
    public void drawLabelText(CoordPair pt, String str) {
        if (!isLabelBlocked(pt)) {
            float pixelX = (float) pt.first;
            float pixelY = (float) pt.second;
            // Width and height are measured with the line paint, while the text is drawn with its
            // filled copy.
            float strWidth = this.linePaint.measureText(str);
            float rotation = (float) wrapAngle((double) CelestialPoint.getScreenRotation());
            Paint.FontMetrics fm = this.linePaint.getFontMetrics();
            float strHeight = fm.descent - fm.ascent;
            if (pt.first == 0.0d) {
                pixelX += this.labelMargin;
                pixelY -= this.labelMargin;
                // On the left edge, rotations between 90 and 270 degrees push the text right by
                // its width times the sine of the rotation minus 90; at 180 that is the full
                // width.
                if (rotation > 90.0f && rotation < 270.0f) {
                    pixelX = (float) (((double) pixelX) + (((double) strWidth) * Math.sin(((double) (rotation - 90.0f)) * this.view.degToRad)));
                }
                if (rotation > 180.0f && rotation < 360.0f) {
                    pixelX = (float) (((double) pixelX) + (((double) strHeight) * Math.sin(((double) (rotation - 180.0f)) * this.view.degToRad)));
                }
            } else if (pt.first == ((double) CelestialPoint.getWidth())) {
                pixelY -= this.labelMargin;
                // On the right edge, near-upright rotations pull the text left; at rotation 0 the
                // sine of 90 is 1, so the text ends at the edge.
                if (rotation > 270.0f || rotation < 90.0f) {
                    pixelX = (float) (((double) pixelX) - (((double) strWidth) * Math.sin(((double) (90.0f + rotation)) * this.view.degToRad)));
                }
                if (rotation > 0.0f && rotation < 180.0f) {
                    pixelX = (float) (((double) pixelX) - (((double) strHeight) * Math.sin(((double) rotation) * this.view.degToRad)));
                }
            } else if (pt.second == 0.0d) {
                pixelX += this.labelMargin;
                if (rotation > 180.0f) {
                    pixelY = (float) (((double) pixelY) + (Math.sin(((double) (rotation - 180.0f)) * this.view.degToRad) * ((double) strWidth)));
                }
                // On the top edge at rotation 0 the baseline moves down by the full text height so
                // the glyphs are not cut off.
                if (rotation > 270.0f || rotation < 90.0f) {
                    pixelY = (float) (((double) pixelY) + (Math.sin(((double) (90.0f + rotation)) * this.view.degToRad) * ((double) strHeight)));
                }
            } else if (pt.second == ((double) CelestialPoint.getHeight())) {
                pixelX += this.labelMargin;
                if (rotation > 0.0f && rotation < 180.0f) {
                    pixelY = (float) (((double) pixelY) - (Math.sin(((double) rotation) * this.view.degToRad) * ((double) strWidth)));
                }
                if (rotation > 90.0f && rotation < 270.0f) {
                    pixelY = (float) (((double) pixelY) - (Math.sin(((double) (rotation - 90.0f)) * this.view.degToRad) * ((double) strHeight)));
                }
            }
            if (CelestialPoint.getScreenRotation() == 0.0d) {
                this.canvas.drawText(str, pixelX, pixelY, this.textPaint);
            } else {
                // A rotated screen draws the text along a path from StringDecoder, built in the
                // shared buffer.
                Path path = StringDecoder.createOffsetPath(pixelX, pixelY, resetPath());
                this.canvas.drawTextOnPath(str, path, 0.0f, 0.0f, this.textPaint);
            }
            recordLabel(pt);
        }
    }

    /**
     * Draws the visible arc of a latitude circle as 16 straight pieces between two border points,
     * sampling interior points at the circle's latitude and longitudes stepped the shorter way
     * round; above 180 degrees the whole curve is drawn instead.
     */
    public void drawArcFromTo(ConicPlotter line, CoordPair pt1, CoordPair pt2) {
        if (CelestialPoint.getFov() > 180.0d) {
            line.draw();
            return;
        }
        CoordPair point1;
        CoordPair point2;
        if (this.equatorialMode) {
            point1 = CelestialPoint.convertCoordinates(pt1);
            point1.first *= 15.0d;
        } else {
            point1 = CustomPoint.toScreenPoint(pt1);
        }
        if (this.equatorialMode) {
            point2 = CelestialPoint.convertCoordinates(pt2);
            point2.first *= 15.0d;
        } else {
            point2 = CustomPoint.toScreenPoint(pt2);
        }
        double startAngle = wrapAngle(point1.first);
        double endAngle = wrapAngle(point2.first);
        double aLow = Math.min(startAngle, endAngle);
        double aHigh = Math.max(startAngle, endAngle);
        // switched is true when pt1 has the lower angle, so drawing runs from pt1 to pt2;
        // otherwise it runs from pt2 to pt1.
        boolean switched = !(Math.abs(endAngle - aLow) < 0.001d);
        // Step along the shorter way round the circle
        double aStep = aHigh - aLow < (360.0d - aHigh) + aLow ? (aHigh - aLow) / 16.0d : -((360.0d - aHigh) + aLow) / 16.0d;
        CoordPair ptStart = switched ? pt1 : pt2;
        CoordPair ptEnd;
        int i = 0;
        CelestialPoint p1;
        do {
            i++;
            // The last piece ends on the exact border point rather than a sampled one.
            if (i == 16) {
                if (switched) {
                    ptEnd = pt2;
                } else {
                    ptEnd = pt1;
                }
            } else {
                if (this.equatorialMode) {
                    p1 = toScratchPoint((aLow + (((double) i) * aStep)) / 15.0d, point1.second);
                } else {
                    p1 = toScratchHorizon(aLow + (((double) i) * aStep), point1.second);
                }
                p1.update();
                p1.updatePixelPosition();
                ptEnd = new CoordPair(p1.getPixelX(), p1.getPixelY());
            }
            drawLineBetween(ptStart, ptEnd);
            ptStart = ptEnd;
        } while (i < 16);
    }

    /**
     * Builds the same 16-piece arc as drawArcFromTo into a new Path without drawing it, and
     * returns the path with the switched flag so the caller knows which end it starts from.
     */
    public Pair buildArcPath(ConicPlotter line, CoordPair pt1, CoordPair pt2) {
        Path path = new Path();
        CoordPair point1;
        CoordPair point2;
        if (this.equatorialMode) {
            point1 = CelestialPoint.convertCoordinates(pt1);
            point1.first *= 15.0d;
        } else {
            point1 = CustomPoint.toScreenPoint(pt1);
        }
        if (this.equatorialMode) {
            point2 = CelestialPoint.convertCoordinates(pt2);
            point2.first *= 15.0d;
        } else {
            point2 = CustomPoint.toScreenPoint(pt2);
        }
        double startAngle = wrapAngle(point1.first);
        double endAngle = wrapAngle(point2.first);
        double aLow = Math.min(startAngle, endAngle);
        double aHigh = Math.max(startAngle, endAngle);
        boolean switched = !(Math.abs(endAngle - aLow) < 0.001d);
        double aStep = aHigh - aLow < (360.0d - aHigh) + aLow ? (aHigh - aLow) / 16.0d : -((360.0d - aHigh) + aLow) / 16.0d;
        CoordPair ptStart = switched ? pt1 : pt2;
        path.moveTo((float) ptStart.first, (float) ptStart.second);
        CelestialPoint p1;
        CoordPair ptEnd;
        int i = 0;
        do {
            i++;
            if (i == 16) {
                if (switched) {
                    ptEnd = pt2;
                } else {
                    ptEnd = pt1;
                }
            } else {
                if (this.equatorialMode) {
                    p1 = toScratchPoint((aLow + (((double) i) * aStep)) / 15.0d, point1.second);
                } else {
                    p1 = toScratchHorizon(aLow + (((double) i) * aStep), point1.second);
                }
                p1.update();
                p1.updatePixelPosition();
                ptEnd = new CoordPair(p1.getPixelX(), p1.getPixelY());
            }
            path.lineTo((float) ptEnd.first, (float) ptEnd.second);
        } while (i < 16);
        return new Pair(path, switched);
    }

    // Points where the curve crosses the screen borders
    ArrayList findIntersections(ConicPlotter line) {
        ArrayList result = new ArrayList();
        if (line.isCircle) {
            double t = (line.radius * line.radius) - (line.centerX * line.centerX);
            if (t > 0.0d) {
                result.add(new CoordPair(0.0d, line.centerY - Math.sqrt(t)));
                result.add(new CoordPair(0.0d, Math.sqrt(t) + line.centerY));
            }
            t = (line.radius * line.radius) - ((this.maxX - line.centerX) * (this.maxX - line.centerX));
            if (t > 0.0d) {
                result.add(new CoordPair(this.maxX, line.centerY - Math.sqrt(t)));
                result.add(new CoordPair(this.maxX, Math.sqrt(t) + line.centerY));
            }
            t = (line.radius * line.radius) - (line.centerY * line.centerY);
            if (t > 0.0d) {
                result.add(new CoordPair(line.centerX - Math.sqrt(t), 0.0d));
                result.add(new CoordPair(Math.sqrt(t) + line.centerX, 0.0d));
            }
            t = (line.radius * line.radius) - ((this.maxY - line.centerY) * (this.maxY - line.centerY));
            if (t > 0.0d) {
                result.add(new CoordPair(line.centerX - Math.sqrt(t), this.maxY));
                result.add(new CoordPair(Math.sqrt(t) + line.centerX, this.maxY));
            }
        } else {
            result.add(new CoordPair(0.0d, line.lineA));
            result.add(new CoordPair(this.maxX, line.lineA + (line.lineB * this.maxX)));
            // A zero slope makes these divisions infinite or NaN, and the view test below removes
            // such points.
            result.add(new CoordPair((-line.lineA) / line.lineB, 0.0d));
            result.add(new CoordPair((this.maxY - line.lineA) / line.lineB, this.maxY));
            for (CoordPair isect : (ArrayList<CoordPair>) result) {
            }
        }
        Iterator it = result.iterator();
        while (it.hasNext()) {
            if (!isInView((CoordPair) it.next())) {
                it.remove();
            }
        }
        return result;
    }

    private boolean isInView(CoordPair p) {
        return p.first >= 0.0d && p.first <= this.maxX && p.second >= 0.0d && p.second <= this.maxY;
    }

    public boolean isPointInView(CelestialPoint p) {
        return isInView(new CoordPair(p.getPixelX(), p.getPixelY()));
    }

    /**
     * Multiples of gridStep within the range; for example with step 3, from -10 to 20 gives -9
     * through 18, while a positive lower bound that is an exact multiple, such as 9, is left out.
     */
    private List gridValuesBetween(double dLow, double dHigh) {
        List vals = new ArrayList();
        double d = dLow / this.gridStep;
        int j0 = (int) d;
        if (dLow > 0.0d) {
            j0++;
        }
        d = dHigh / this.gridStep;
        int j1 = (int) d - 1;
        if (dHigh > 0.0d) {
            j1++;
        }
        for (int j = j0; j <= j1; j++) {
            vals.add(Double.valueOf(this.gridStep * ((double) j)));
        }
        return vals;
    }

    /**
     * Indices 0 to gridCount − 1, which is every meridian at the current spacing.
     */
    private List allGridIndices() {
        List keys = new ArrayList();
        for (int j = 0; j < this.gridCount; j++) {
            keys.add(new ModKey(this, j));
        }
        return keys;
    }

    /**
     * Meridian indices covering the longitude span of a latitude circle between a1 and a2; the
     * circle's point at the midpoint longitude decides whether the on-screen span lies between
     * them or wraps through zero.
     */
    private List gridIndicesAlong(double a1, double a2, double lat) {
        List keys = new ArrayList();
        a1 = wrapAngle(a1);
        a2 = wrapAngle(a2);
        double t = a1;
        if (t > a2) {
            a1 = a2;
            a2 = t;
        }
        CelestialPoint midPt = this.equatorialMode ? new CelestialPoint((a1 + a2) / 2.0d / 15.0d, lat) : new CustomPoint((a1 + a2) / 2.0d, lat, "");
        midPt.update();
        midPt.updatePixelPosition();
        // Example with a 6 degree step: 13 and 40 give indices 3 to 7, meaning 18 to 42 degrees.
        int j0 = (int) (a1 / this.currentStep) + 1;
        int j1 = (int) (a2 / this.currentStep) + 1;
        if (isPointInView(midPt)) {
            for (int j = j0; j <= j1; j++) {
                keys.add(new ModKey(this, j));
            }
        } else {
            // The visible part wraps through 0/360 degrees
            double aEnd = 360.0d + (this.currentStep * ((double) j0));
            // Example: 13 and 340 with a 6 degree step give indices 57 to 62, meaning 342 to 372
            // degrees; indices above gridCount are passed to ModKey unchanged.
            for (double aStart = this.currentStep * ((double) j1); aStart < aEnd; aStart += this.currentStep) {
                keys.add(new ModKey(this, j1));
                j1++;
            }
        }
        return keys;
    }

    private double wrapAngle(double angle) {
        return StringDecoder.normalizeDegrees(angle);
    }

    /**
     * Straight line through p and a point 0.1 degree further along its latitude (or 0.1 back when
     * that would pass 90), stored as y = lineA + lineB·x; in the default mode p must be a
     * CustomPoint. Example: pixels (100, 200) and (102, 190) give slope -5 and intercept 700.
     */
    public ConicPlotter tangentLineAt(CelestialPoint p) {
        CustomPoint horPt = null;
        if (!this.equatorialMode) {
            horPt = (CustomPoint) p;
        }
        double lat2 = this.equatorialMode ? p.declination + 0.1d : horPt.altitude + 0.1d;
        if (lat2 > 90.0d) {
            lat2 = this.equatorialMode ? p.declination - 0.1d : horPt.altitude - 0.1d;
        }
        CelestialPoint p2 = this.equatorialMode ? new CelestialPoint(p.rightAscension, lat2) : new CustomPoint(horPt.azimuth, lat2, "");
        p2.update();
        p2.updatePixelPosition();
        ConicPlotter line;
        if (p2.pixelX != p.pixelX) {
            double a = (p.pixelY - p2.pixelY) / (p.pixelX - p2.pixelX);
            double b = p.pixelY - (p.pixelX * a);
            line = new ConicPlotter(this);
            line.lineA = b;
            line.lineB = a;
            line.isCircle = false;
            return line;
        }
        line = new ConicPlotter(this);
        // When both points share a pixel x the line is vertical, approximated by a slope of
        // 100000000.
        line.lineB = 100000000.0d;
        line.lineA = p.pixelY - (line.lineB * p.pixelX);
        line.isCircle = false;
        return line;
    }

    /**
     * Circle through three projected points, or a line through the first when the two chord slopes
     * differ by less than 0.01. The centre is where the perpendicular bisectors meet; example:
     * (0,0), (1,1), (2,0) give slopes 1 and -1, centre (1, 0) and radius 1. Computation is in
     * float.
     */
    public ConicPlotter circleThroughPoints(CelestialPoint p1, CelestialPoint p2, CelestialPoint p3) {
        float x1 = (float) p1.getPixelX();
        float y1 = (float) p1.getPixelY();
        float x2 = (float) p2.getPixelX();
        float y2 = (float) p2.getPixelY();
        float x3 = (float) p3.getPixelX();
        float y3 = (float) p3.getPixelY();
        float midX;
        float midY;
        float farX;
        float farY;
        // Avoid a vertical chord for the first slope
        if (Math.abs(x1 - x2) < 1.0E-4d) {
            midX = x3;
            midY = y3;
            farX = x2;
            farY = y2;
        } else {
            midX = x2;
            midY = y2;
            farX = x3;
            farY = y3;
        }
        float a = (midY - y1) / (midX - x1);
        float b = (farY - midY) / (farX - midX);
        ConicPlotter line;
        if (Math.abs(a - b) < 0.01d) {
            line = new ConicPlotter(this);
            line.isCircle = false;
            line.lineA = y1 - (a * x1);
            line.lineB = a;
            return line;
        }
        line = new ConicPlotter(this);
        line.isCircle = true;
        line.centerX = (((y1 - farY) * (a * b)) + ((x1 + midX) * b) - ((farX + midX) * a)) / (2.0f * (b - a));
        line.centerY = ((-1.0f / a) * (line.centerX - ((midX + x1) / 2.0f))) + ((midY + y1) / 2.0f);
        line.radius = (float) Math.sqrt(((line.centerX - x1) * (line.centerX - x1)) + ((line.centerY - y1) * (line.centerY - y1)));
        return line;
    }
}
