/*
 * Draws either a straight line or a circle onto the SkyGridRenderer it wraps, clipped to the
 * canvas area from 0 to maxX and 0 to maxY. draw chooses between the two by isCircle. A line goes
 * straight to drawSegment, while a circle is split into four quarter arcs that drawArc traces
 * point by point, using solveY and solveX to keep each point on the circle. The shape fields are
 * plain package fields read at draw time, so they must be set before draw is called.
 */
package com.fendavel.dsoplannerfree;

public class ConicPlotter {
    final SkyGridRenderer canvas;
    boolean isCircle;
    double centerX;
    double centerY;
    double radius;
    double lineA;
    double lineB;
    double offset;
    boolean offsetSet;

    public ConicPlotter(SkyGridRenderer gridRenderer) {
        this.canvas = gridRenderer;
        this.offsetSet = false;
    }

    public void setOffset(double d) {
        this.offset = d;
        this.offsetSet = true;
    }

    // y on the circle for the given x; quadrants 1 and 2 take the lower root
    private double solveY(double d, int kind) {
        // When |d - centerX| is larger than radius, the discriminant is negative and Math.sqrt
        // yields NaN.
        double discriminant = radius * radius - ((d - centerX) * (d - centerX));

        double result;
        if (kind == 1 || kind == 2) {
            result = centerY - Math.sqrt(discriminant);
        } else {
            result = centerY + Math.sqrt(discriminant);
        }
        return result;
    }

    // x on the circle for the given y; quadrants 2 and 4 take the right root
    private double solveX(double d, int kind) {
        double discriminant = radius * radius - (d - centerY) * (d - centerY);

        double result;

        if (kind == 2 || kind == 4) {
            result = centerX + Math.sqrt(discriminant);
        } else {
            result = centerX - Math.sqrt(discriminant);
        }

        return result;
    }

    /**
     * Traces one quarter of the circle inside the box startX..endX, startY..endY, and returns at
     * once if that box lies wholly left of, right of, above or below the canvas.
     */
    private void drawArc(double startX, double startY, double endX, double endY, int kind) {
        if (startX > canvas.maxX || endX < 0.0d) {
            return;
        }

        double x = startX;
        if (x < 0.0d) {
            x = 0.0d;
        }

        if (endX >= ((double) canvas.maxX)) {
            double clampedEndX = canvas.maxX;
        }

        if (startY > canvas.maxY || endY < 0.0d) {
            return;
        }

        if (endY >= ((double) canvas.maxY)) {
            double clampedEndY = canvas.maxY;
        }
        // Each step is a 25th of the canvas size, so a 500-pixel-wide canvas gives 20-pixel steps
        // in x.
        double step = ((double) canvas.maxX) / 25.0d;
        double stepY = ((double) canvas.maxY) / 25.0d;
        double currentY = solveY(x, kind);
        // When stepping vertically, kinds 1 and 4 move toward smaller y and kinds 2 and 3 toward
        // larger y; kind 1, for example, starts at the leftmost point and climbs the left side.
        int dirY = kind != 1 && kind != 4 ? 1 : -1;
        int stepN = 0;

        // steps along y where the arc is steep and along x where it is flat
        do {
            if (Math.abs(x - centerX) > Math.abs(currentY - centerY)) {
                double nextY = currentY + dirY * stepY;
                double nextX = solveX(nextY, kind);

                // A segment is drawn if either end lies inside the canvas, so pieces that cross an
                // edge still appear.
                if (isInBounds(x, currentY) || isInBounds(nextX, nextY)) {
                    canvas.drawSegment(x, currentY, nextX, nextY);
                }

                currentY = nextY;
                x = nextX;
            } else {
                double nextX = x + step;
                double nextY = solveY(nextX, kind);

                if (isInBounds(x, currentY) || isInBounds(nextX, nextY)) {
                    canvas.drawSegment(x, currentY, nextX, nextY);
                }

                currentY = nextY;
                x = nextX;
            }

            // The walk stops after 501 passes, or as soon as the point leaves this quarter's
            // bounding box.
            stepN++;
        } while (stepN <= 500 && !(x < startX) && !(x > endX) && !(currentY < startY) && !(currentY > endY));
    }

    private boolean isInBounds(double d, double d2) {
        // The bounds are strict, so a point exactly on an edge counts as outside.
        if (d > 0.0d && d < canvas.maxX && d2 > 0.0d && d2 < canvas.maxY) {
            return true;
        }
        return false;
    }

    private void drawLine() {
        // A lineB of zero draws the horizontal line y = lineA across the full width.
        if (this.lineB == 0.0d) {
            canvas.drawSegment(0.0d, this.lineA, canvas.maxX, this.lineA);
        } else {
            // Otherwise the line y = lineA + lineB·x is drawn between where it crosses y = 0 and y
            // = maxY; lineA 10, lineB 2 and maxY 100 give x from -5 to 45.
            canvas.drawSegment(-this.lineA / this.lineB, 0.0d, (((double) canvas.maxY) - this.lineA) / this.lineB, (double) canvas.maxY);
        }
    }

    public void draw() {
        if (!this.isCircle) {
            drawLine();
            return;
        }
        // Kinds 1 and 2 are the upper half (smaller y) and kinds 3 and 4 the lower half, with the
        // odd kinds left of centerX and the even kinds right of it.
        drawArc(this.centerX - this.radius, this.centerY - this.radius, this.centerX, this.centerY, 1);
        drawArc(this.centerX, this.centerY - this.radius, this.centerX + this.radius, this.centerY, 2);
        drawArc(this.centerX - this.radius, this.centerY, this.centerX, this.centerY + this.radius, 3);
        drawArc(this.centerX, this.centerY, this.centerX + this.radius, this.centerY + this.radius, 4);
    }

    @Override
    public String toString() {
        // The label prefix comes from SkyView and differs for circles and lines.
        if (this.isCircle) {
            return SkyView.circleLabel + "x=" + this.centerX + " y=" + this.centerY + " r=" + this.radius;
        }
        return SkyView.defaultTitle + "a=" + this.lineA + " b=" + this.lineB;
    }
}
