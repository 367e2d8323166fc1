/*
 * Adds a major axis, a minor axis in arcminutes and a position angle to a SkyObject and carries
 * them through the stream constructor, payload, toString and the property map. draw culls by
 * screen bounds and isInView, then either outlines the object at its true size, rotated to its
 * position angle, or draws a fixed-size symbol chosen by type and scaled by the search scale and
 * star size, and finally may draw a label. The drawing helpers share one static Path, RectF and
 * Matrix that each getter resets, so a shape must be drawn before the next getter call and drawing
 * calls must not interleave across threads.
 */
package com.fendavel.dsoplannerfree;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

// Catalog object with an angular size: draws a symbol for its type or,
// when zoomed in far enough, an outline of its size and orientation
public abstract class SkyObjectSymbol extends SkyObject {

    // Major axis in arcminutes
    double majorArcmin = 0.0;
    // Minor axis in arcminutes
    double minorArcmin = 0.0;
    // Position angle of the major axis in degrees
    double positionAngle = 0.0;
    /**
     * Chooses which label setting draw consults; markHighlighted sets it and nothing in this class
     * clears it.
     */
    boolean highlighted = false;

    /**
     * Both strings are decoded once when the class loads and are used only by toString.
     */
    private static final String fieldSeparator = StringDecoder.decode("T/F,", 27);
    private static final String prefix2 = StringDecoder.decode("IsEk*;k;t7%kuE|3cH", 66);

    public SkyObjectSymbol(double ra, double dec, int objType, int objSubtype,
            int catalogNum, int constId, double majArcmin, double minArcmin,
            double magnitude, double posAngle) {
        // The superclass takes magnitude before the type fields, so the arguments are reordered
        // here.
        super(ra, dec, magnitude, objType, objSubtype, catalogNum, constId);
        this.majorArcmin = majArcmin;
        this.minorArcmin = minArcmin;
        this.positionAngle = posAngle;
    }

    public SkyObjectSymbol(DataInputStream in) throws IOException {
        super(in);
        // The three doubles follow the superclass fields in the same order payload writes them;
        // changing one side breaks reading of the other.
        majorArcmin = in.readDouble();
        minorArcmin = in.readDouble();
        positionAngle = in.readDouble();
    }

    @Override
    public String toString() {
        // The position angle is not part of the text.
        return super.toString() + prefix2 + majorArcmin + fieldSeparator + minorArcmin + "]";
    }

    @Override
    public boolean hasDimensions() {
        return true;
    }

    /**
     * draw skips the object when this returns false, unless StringDecoder.showAllObjects() is
     * true.
     */
    public abstract boolean isInView();

    /** Deep-sky objects can always be picked on the chart. */
    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public double getMajorArcmin() {
        return majorArcmin;
    }

    @Override
    public double getMinorArcmin() {
        return minorArcmin;
    }

    public double getPositionAngle() {
        return positionAngle;
    }

    public void markHighlighted() {
        highlighted = true;
    }

    @Override
    public byte[] payload() {
        // The result is the superclass bytes followed by 24 bytes, three doubles as
        // DataOutputStream writes them; null is returned if writing fails.
        byte[] baseBytes = super.payload();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(12);
        DataOutputStream out = new DataOutputStream(buffer);
        byte[] result = null;
        try {
            out.writeDouble(majorArcmin);
            out.writeDouble(minorArcmin);
            out.writeDouble(positionAngle);
        } catch (IOException e) {
            return result;
        }
        byte[] diaryEntryBytes = buffer.toByteArray();
        result = new byte[baseBytes.length + diaryEntryBytes.length];
        System.arraycopy(baseBytes, 0, result, 0, baseBytes.length);
        // The source offset works out to 0 and the length to diaryEntryBytes.length, so all
        // appended bytes land right after the base bytes.
        System.arraycopy(diaryEntryBytes, baseBytes.length - baseBytes.length, result, baseBytes.length, result.length - baseBytes.length);
        return result;
    }

    @Override
    public Map attributes() {
        // Delegates, so attributes and toPropertyMap always return the same contents.
        return toPropertyMap();
    }

    @Override
    public HashMap toPropertyMap() {
        HashMap props = super.toPropertyMap();
        // Locale.US keeps a '.' decimal separator on every device locale; six decimals, e.g. 12.5
        // becomes "12.500000", and NaN prints as "NaN".
        props.put(AppConstants.KEY_MAJOR, String.format(Locale.US, "%.6f", majorArcmin));
        props.put(AppConstants.KEY_MINOR, String.format(Locale.US, "%.6f", minorArcmin));
        props.put(AppConstants.KEY_ANGLE, String.format(Locale.US, "%.6f", positionAngle));
        return props;
    }

    private static Path sharedPath = new Path();

    protected static Path getSharedPath() {
        // rewind clears the contours so each caller starts with an empty path; any path handed out
        // earlier is emptied too.
        sharedPath.rewind();
        return sharedPath;
    }

    private static RectF sharedRect = new RectF(0.0F, 0.0F, 0.0F, 0.0F);

    protected static RectF setSharedRect(float left, float top, float right, float bottom) {
        // Overwrites the single shared rectangle, so an earlier returned RectF changes as well.
        sharedRect.set(left, top, right, bottom);
        return sharedRect;
    }

    private static Matrix sharedMatrix = new Matrix();

    protected static Matrix getSharedMatrix() {
        // Back to identity so no earlier rotation carries over.
        sharedMatrix.reset();
        return sharedMatrix;
    }

    /**
     * 2 px on, 4 px off, phase 1; used for the outlines of types 6 and 7.
     */
    private static PathEffect dashEffect = new DashPathEffect(new float[] { 2.0F, 4.0F }, 1.0F);

    static PathEffect getDashEffect() {
        return dashEffect;
    }

    /**
     * 1 px on, 2 px off, phase 1; used for the dashed-circle symbol.
     */
    private static PathEffect dotEffect = new DashPathEffect(new float[] { 1.0F, 2.0F }, 1.0F);

    protected static PathEffect getDotEffect() {
        return dotEffect;
    }

    private CelestialPoint scratchPoint = new CelestialPoint(0.0, 0.0);

    protected CelestialPoint projectPoint(double ra, double dec) {
        // Coordinates are narrowed to float, and the same instance is returned each call, so a
        // second call changes the first result.
        scratchPoint.rightAscension = (float) ra;
        scratchPoint.declination = (float) dec;
        scratchPoint.invalidate();
        return scratchPoint;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Cull objects outside the visible area
        if (!CelestialPoint.isInBoundsWithMargin(getPixelX(), getPixelY(),
                (float) (Math.max(majorArcmin, minorArcmin) / 60.0 *
                        CelestialPoint.getWidth() / CelestialPoint.getFov() / 2.0))) {
            // Example: width 1000, FOV 10 and a 30 arcmin major axis give a margin of
            // 30/60*1000/10/2 = 25 px around the centre.
            return;
        }
        if (!StringDecoder.showAllObjects() && !isInView()) {
            return;
        }

        // Size of the object on screen
        double pixelDiameter = CelestialPoint.getWidth() / CelestialPoint.getFov() / 2.0 * Math.max(majorArcmin, minorArcmin) / 60.0;

        // Types 12 and 13 never get an outline and always use their symbol.
        boolean isNebula = (type == 13 || type == 12);
        // Without both axes the outline has no size, so the symbol is used.
        boolean noSize = (Double.isNaN(majorArcmin) || Double.isNaN(minorArcmin));
        // Example: with outline minimum size, search scale and star size all 1 the threshold is 12
        // px, so the 25 px object above is outlined when the FOV is within the search FOV and
        // search is enabled.
        boolean shouldDrawOutline = !isNebula && !noSize &&
                CelestialPoint.getFov() <= AppSettings.getSearchFov() &&
                AppSettings.isSearchEnabled() &&
                pixelDiameter > AppSettings.getOutlineMinSize() * AppSettings.getSearchScale() * 12.0F *
                        CelestialPoint.computeStarSize();

        // The stroke is halved only for the outline and restored so later objects keep the
        // original width.
        if (shouldDrawOutline) {
            // Thin outline of the actual morphology
            float origWidth = paint.getStrokeWidth();
            paint.setStrokeWidth(origWidth / 2.0F);
            drawOutline(canvas, paint);
            paint.setStrokeWidth(origWidth);
        } else {
            // Standard symbol based on object type
            switch (type) {
                // Several types share a shape: 3, 4, 5, 9 and 17 draw a square, 6 and 7 a dotted
                // circle, 12 and 18 a sunburst, and 10 plus any unlisted type a plus.
                case 9:
                    drawPentagon(canvas, paint);
                    break;
                case 8:
                    drawTriangle(canvas, paint);
                    break;
                case 10:
                    drawPlus(canvas, paint);
                    break;
                case 6:
                    drawDashedCircle(canvas, paint);
                    break;
                case 7:
                    drawDashedCircle(canvas, paint);
                    break;
                case 3:
                    drawPentagon(canvas, paint);
                    break;
                case 1:
                    drawCrossCircle(canvas, paint);
                    break;
                case 12:
                    drawSunburst(canvas, paint);
                    break;
                case 13:
                    drawCrossedCircle(canvas, paint);
                    break;
                case 11:
                    drawCircleWithBar(canvas, paint);
                    break;
                case 16:
                    drawCircle(canvas, paint);
                    break;
                case 4:
                    drawPentagon(canvas, paint);
                    break;
                case 5:
                    drawPentagon(canvas, paint);
                    break;
                case 2:
                    drawRotatedEllipse(canvas, paint);
                    break;
                case 18:
                    drawSunburst(canvas, paint);
                    break;
                case 14:
                    drawBarsAndDot(canvas, paint);
                    break;
                case 17:
                    drawPentagon(canvas, paint);
                    break;
                default:
                    drawPlus(canvas, paint);
                    break;
            }
        }

        // Draw label
        boolean showLabel = (AppSettings.isObjectLabel() && !highlighted) ||
                (AppSettings.isObjectLabelLayer() && highlighted);
        // Unhighlighted objects follow isObjectLabel and highlighted ones isObjectLabelLayer.
        if (showLabel) {
            drawLabel(canvas, paint);
        }
    }

    protected void drawOutline(Canvas canvas, Paint paint) {
        // Same pixels-per-degree scale draw uses for culling and sizing.
        double pixPerDeg = CelestialPoint.getWidth() / CelestialPoint.getFov() / 2.0;
        Path path = getSharedPath();

        // Compute local north direction using a displaced reference point
        CelestialPoint refPt = new CelestialPoint(rightAscension, declination + 0.1);
        // A fresh point 0.1 degree further in declination is projected so the screen direction of
        // north from the object can be measured.
        refPt.update();
        refPt.updatePixelPosition();
        // North direction on screen in radians
        double northAngleRad = Math.atan2(refPt.getPixelY() - getPixelY(),
                refPt.getPixelX() - getPixelX());
        double posAngle = positionAngle;
        // A missing position angle is treated as 0, so the shape lines up with screen north.
        if (Double.isNaN(posAngle)) {
            posAngle = 0.0;
        }
        float displayAngle;
        // The sense in which the position angle is applied flips with CelestialPoint.direction.
        if (CelestialPoint.direction == 1) {
            // Angles are in degrees. Example: north at 90 on screen and a position angle of 30
            // give 60 when direction is 1 and 120 otherwise.
            displayAngle = (float) (northAngleRad * 180.0 / Math.PI - posAngle);
        } else {
            displayAngle = (float) (posAngle + northAngleRad * 180.0 / Math.PI);
        }

        // Pixel dimensions of the object
        double pxMajor = majorArcmin * pixPerDeg / 60.0;
        double pxMinor = minorArcmin * pixPerDeg / 60.0;
        // Top-left / bottom-right in pixel space
        double left = getPixelX() - pxMajor;
        double right = getPixelX() + pxMajor;
        double top = getPixelY() - pxMinor;
        double bottom = getPixelY() + pxMinor;
        // The major axis lies along screen x before rotation. Example: pixPerDeg 50 and a 6 arcmin
        // major axis give pxMajor 5, a 10 px wide box.
        RectF bounds = setSharedRect((float) left, (float) top, (float) right, (float) bottom);

        // Same type set that drawPentagon serves as a symbol.
        if (type == 5 || type == 17 || type == 4 || type == 3 || type == 9) {
            // Draw as rectangle
            path.addRect(bounds, Path.Direction.CW);
        } else {
            // Draw as oval
            path.addOval(bounds, Path.Direction.CW);
        }

        // The crosshair is added before the rotation so it turns with the oval, matching the type
        // 1 symbol.
        if (type == 1) {
            // Add cross hairs
            path.moveTo((float) left, getPixelY());
            path.lineTo((float) right, getPixelY());
            path.moveTo(getPixelX(), (float) top);
            path.lineTo(getPixelX(), (float) bottom);
        }

        // Rotate to position angle
        Matrix rotateMatrix = getSharedMatrix();
        // Rotating about the object's own pixel position keeps the shape centred on it.
        rotateMatrix.setRotate(displayAngle, getPixelX(), getPixelY());
        path.transform(rotateMatrix);

        if (type == 6 || type == 7) {
            // Dashed outline
            PathEffect dash = getDashEffect();
            PathEffect orig = paint.getPathEffect();
            paint.setPathEffect(dash);
            canvas.drawPath(path, paint);
            canvas.drawPath(path, paint);
            // The previous effect is restored so later paths are not dashed.
            paint.setPathEffect(orig);
        } else {
            canvas.drawPath(path, paint);
        }
    }

    public String getLabel() {
        // Its length also sizes the label's claim in SkyGrid.tryAdd.
        return getName();
    }

    /**
     * Text size is scaled by star size and drawn 7*starSize up and to the right. Style and size
     * are restored afterwards. SkyGrid.tryAdd decides whether the label is drawn at all.
     */
    protected void drawLabel(Canvas canvas, Paint paint) {
        Paint.Style origStyle = paint.getStyle();
        float origTextSize = paint.getTextSize();
        paint.setStyle(Paint.Style.FILL);
        String label = getLabel();
        // Example: text size 20 and star size 1.5 give 30 px text placed 10.5 px right and 10.5 px
        // up, since y grows downward.
        float textSize = paint.getTextSize() * CelestialPoint.computeStarSize();
        // Offset above and to the right
        float offset = 7.0F * CelestialPoint.computeStarSize();
        paint.setTextSize(textSize);
        float labelX = pixelX + offset;
        float labelY = pixelY - offset;
        boolean shouldDraw = SkyGrid.getInstance().tryAdd(this, label.length());
        if (shouldDraw) {
            // When the screen is rotated, the text follows a path from StringDecoder.createTextPath
            // instead.
            if (CelestialPoint.getScreenRotation() == 0.0) {
                canvas.drawText(label, labelX, labelY, paint);
            } else {
                canvas.drawTextOnPath(label, StringDecoder.createTextPath(labelX, labelY), 0.0F, 0.0F, paint);
            }
        }
        paint.setStyle(origStyle);
        paint.setTextSize(origTextSize);
    }

    /**
     * Draws a filled disc of radius 7 times search scale and star size, then a stroked bar
     * reaching twice the radius on each side, e.g. a radius of 7 px gives a 28 px bar.
     */
    private void drawCrossedCircle(Canvas canvas, Paint paint) {
        Paint.Style origStyle = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        Path path = getSharedPath();
        // Circle radius
        float radius = 7.0F * AppSettings.getSearchScale() * CelestialPoint.computeStarSize();
        path.addCircle(pixelX, pixelY, radius, Path.Direction.CW);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        // Rewinding drops the circle so the stroke pass draws only the bar; the paint style is
        // then restored.
        path = getSharedPath();
        path.moveTo(pixelX - 2.0F * radius, pixelY);
        path.lineTo(pixelX + 2.0F * radius, pixelY);
        canvas.drawPath(path, paint);
        paint.setStyle(origStyle);
    }

    /**
     * Draws three strokes that meet at the centre from 1.5 bar lengths to the left, the diagonals
     * starting half a bar above and below, and then a filled dot. Example: barLen 12 gives strokes
     * from 18 px left, diagonals 6 px up and down and a dot of radius 4.
     */
    private void drawBarsAndDot(Canvas canvas, Paint paint) {
        Path path = getSharedPath();
        // Bar length
        float barLen = 12.0F * AppSettings.getSearchScale() * CelestialPoint.computeStarSize();
        // Horizontal bar
        path.moveTo(pixelX - barLen * 1.5F, pixelY);
        path.lineTo(pixelX, pixelY);
        // Diagonals
        path.moveTo(pixelX - barLen * 1.5F, pixelY + barLen / 2.0F);
        path.lineTo(pixelX, pixelY);
        path.moveTo(pixelX - barLen * 1.5F, pixelY - barLen / 2.0F);
        path.lineTo(pixelX, pixelY);
        canvas.drawPath(path, paint);
        // Center dot
        path = getSharedPath();
        // The path is rewound first so only the dot is filled, and the style is restored
        // afterwards.
        path.addCircle(pixelX, pixelY, barLen / 3.0F, Path.Direction.CW);
        Paint.Style origStyle = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
        paint.setStyle(origStyle);
    }

    /**
     * The circle and the bar across its full diameter are drawn as two paths in the caller's paint
     * style.
     */
    private void drawCircleWithBar(Canvas canvas, Paint paint) {
        Path path = getSharedPath();
        // Circle radius
        float radius = 9.0F * AppSettings.getSearchScale() * CelestialPoint.computeStarSize();
        path.addCircle(pixelX, pixelY, radius, Path.Direction.CW);
        canvas.drawPath(path, paint);
        path = getSharedPath();
        path.moveTo(pixelX - radius, pixelY);
        path.lineTo(pixelX + radius, pixelY);
        canvas.drawPath(path, paint);
    }

    static final float[] sinTable2 = new float[11];
    static final float[] cosTable2 = new float[11];
    static {
        // Eleven entries at 36-degree steps, from 0 to 360, so the last entry returns to the first
        // direction and closes the star.
        for (int i = 0; i < 11; i++) {
            double radians = i * 36.0 * Math.PI / 180.0;
            sinTable2[i] = (float) Math.sin(radians);
            cosTable2[i] = (float) Math.cos(radians);
        }
    }

    /**
     * Zigzags around the centre over ten segments, from the point straight below it back to the
     * same point, alternating half and full radius. Example: search scale and star size 1 give an
     * outer radius of 9 px and an inner radius of 4.5 px.
     */
    private void drawSunburst(Canvas canvas, Paint paint) {
        Path path = getSharedPath();
        // Base radius
        float radius = 9.0F * AppSettings.getSearchScale();
        // Scaled radius
        float scaledRadius = radius * CelestialPoint.computeStarSize();
        path.moveTo(pixelX, pixelY + scaledRadius);
        for (int i = 1; i < 11; i++) {
            // Half radius for inner vertices
            float r = (i % 2 == 0) ? scaledRadius : scaledRadius / 2.0F;
            float x = pixelX + sinTable2[i] * r;
            float y = pixelY + cosTable2[i] * r;
            path.lineTo(x, y);
            // Each segment starts a new contour at the point just reached, so the segments are
            // stroked separately.
            path.moveTo(x, y);
        }
        canvas.drawPath(path, paint);
    }

    private void drawCircle(Canvas canvas, Paint paint) {
        Path path = getSharedPath();
        // Circle radius
        float radius = 9.0F * AppSettings.getSearchScale() * CelestialPoint.computeStarSize();
        // Builds its own RectF rather than using the shared one.
        path.addOval(new RectF(pixelX - radius, pixelY - radius,
                pixelX + radius, pixelY + radius), Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    /**
     * An isosceles triangle triSize wide and triSize tall around the centre; e.g. 14 px puts the
     * apex 7 px above and the base 7 px below.
     */
    private void drawTriangle(Canvas canvas, Paint paint) {
        Path path = getSharedPath();
        // Triangle size
        float triSize = 14.0F * AppSettings.getSearchScale() * CelestialPoint.computeStarSize();
        // Apex at top
        path.moveTo(pixelX, pixelY - triSize / 2.0F);
        // Bottom-left
        path.lineTo(pixelX - triSize / 2.0F, pixelY + triSize / 2.0F);
        // Bottom-right
        path.lineTo(pixelX + triSize / 2.0F, pixelY + triSize / 2.0F);
        // Close back to apex
        path.lineTo(pixelX, pixelY - triSize / 2.0F);
        canvas.drawPath(path, paint);
    }

    /**
     * Each arm spans armLen, half on each side of the centre, e.g. 7 px each way for 14.
     */
    private void drawPlus(Canvas canvas, Paint paint) {
        Path path = getSharedPath();
        // Plus arm length
        float armLen = 14.0F * AppSettings.getSearchScale() * CelestialPoint.computeStarSize();
        // Horizontal arm
        path.moveTo(pixelX - armLen / 2.0F, pixelY);
        path.lineTo(pixelX + armLen / 2.0F, pixelY);
        // Vertical arm
        path.moveTo(pixelX, pixelY - armLen / 2.0F);
        path.lineTo(pixelX, pixelY + armLen / 2.0F);
        canvas.drawPath(path, paint);
    }

    /**
     * Draws an axis-aligned square of side pentSize centred on the object, e.g. 14 px at scale and
     * star size 1; it serves types 3, 4, 5, 9 and 17.
     */
    private void drawPentagon(Canvas canvas, Paint paint) {
        Path path = getSharedPath();
        // Side length of the square
        float pentSize = 14.0F * AppSettings.getSearchScale() * CelestialPoint.computeStarSize();
        // Bottom-left
        path.moveTo(pixelX - pentSize / 2.0F, pixelY + pentSize / 2.0F);
        // Top-left
        path.lineTo(pixelX - pentSize / 2.0F, pixelY - pentSize / 2.0F);
        // Top-right
        path.lineTo(pixelX + pentSize / 2.0F, pixelY - pentSize / 2.0F);
        // Bottom-right
        path.lineTo(pixelX + pentSize / 2.0F, pixelY + pentSize / 2.0F);
        // Close back to bottom-left
        path.lineTo(pixelX - pentSize / 2.0F, pixelY + pentSize / 2.0F);
        canvas.drawPath(path, paint);
    }

    /**
     * An oval twice as wide as it is tall, 2*size by size, e.g. 24 by 12 px, turned 45 degrees
     * about the object's centre.
     */
    private void drawRotatedEllipse(Canvas canvas, Paint paint) {
        // Ellipse size
        float size = 12.0F * AppSettings.getSearchScale() * CelestialPoint.computeStarSize();
        Path path = getSharedPath();
        // Bounding rect: wide horizontally, narrow vertically
        path.addOval(setSharedRect(pixelX - size, pixelY - size / 2.0F,
                pixelX + size, pixelY + size / 2.0F), Path.Direction.CW);
        // Rotate 45 degrees
        Matrix rotateMatrix = getSharedMatrix();
        rotateMatrix.setRotate(45.0F, getPixelX(), getPixelY());
        path.transform(rotateMatrix);
        canvas.drawPath(path, paint);
    }

    /**
     * Uses the dotted effect and restores the paint's previous effect afterwards.
     */
    private void drawDashedCircle(Canvas canvas, Paint paint) {
        Path path = getSharedPath();
        // Circle radius
        float radius = 9.0F * AppSettings.getSearchScale() * CelestialPoint.computeStarSize();
        path.addCircle(pixelX, pixelY, radius, Path.Direction.CW);
        PathEffect dashEffect = getDotEffect();
        PathEffect orig = paint.getPathEffect();
        paint.setPathEffect(dashEffect);
        canvas.drawPath(path, paint);
        canvas.drawPath(path, paint);
        paint.setPathEffect(orig);
    }

    /**
     * A circle with a cross spanning its full diameter in both directions, all in one path.
     */
    private void drawCrossCircle(Canvas canvas, Paint paint) {
        Path path = getSharedPath();
        // Circle radius
        float radius = 9.0F * AppSettings.getSearchScale() * CelestialPoint.computeStarSize();
        path.addCircle(pixelX, pixelY, radius, Path.Direction.CW);
        // Horizontal cross line
        path.moveTo(pixelX - radius, pixelY);
        path.lineTo(pixelX + radius, pixelY);
        // Vertical cross line
        path.moveTo(pixelX, pixelY - radius);
        path.lineTo(pixelX, pixelY + radius);
        canvas.drawPath(path, paint);
    }
}
