/*
 * Models a numbered catalogue star for the sky chart, adding a magnitude3 tag, a packed typeCode
 * and packed component flags to SkyObject. payload writes these after the base fields in the same
 * order the stream constructor reads them. Plain drawing goes through draw, which sizes a dot by
 * magnitude with drawStarPoint and then lets drawText choose a label by field of view. Marker
 * drawing goes from drawMarkerWithLabel through drawMarker, drawLabel and buildLabel to
 * drawLabelText. Every label is drawn only if SkyGrid.tryAdd accepts it, and all static drawing
 * helpers share one Path.
 */
package com.fendavel.dsoplannerfree;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HrStar extends SkyObject {
    /**
     * Label fragments decoded once when the class loads; toString and getDisplayName join them
     * with the star's values.
     */
    private static final String PREFIX_TEXT = StringDecoder.decode("t7d7ip", 58);
    private static final String SUFFIX_TEXT = StringDecoder.decode("8xmx5n", 40);
    private static final String EXTRA_LABEL = StringDecoder.decode("gt4Z", 28);
    private static final String NUMBER_PREFIX = StringDecoder.decode("d3W", 69);
    private static final String SEPARATOR_TEXT = StringDecoder.decode("V*~5d", 43);
    private static final String SEPARATOR_END = StringDecoder.decode("N.?S", 6);
    private static final String START_TEXT = StringDecoder.decode("'}rnWR_nO", 22);
    // HR star named by number
    int flags = 0;
    /**
     * Zero means absent: getMagnitudeText then returns an empty string, getMagnitudeLabel returns
     * null, and labels fall back to other text.
     */
    short magnitude3;
    /**
     * Packs two parts: typeCode % 100 picks an entry of AppConstants.TYPE_LABELS and typeCode /
     * 100 is a group number shown after it; e.g. 203 gives index 3 and group 2, while 0 means no
     * type.
     */
    private short typeCode;

    @Override
    public Map attributes() {
        return toPropertyMap();
    }

    /**
     * Static, so one bitmap serves every instance; only loadSharedResources sets it, together with
     * lightenMode.
     */
    static private Bitmap sharedBitmap = null;

    /**
     * Decodes the bitmap resource with the given id and creates the LIGHTEN transfer mode,
     * replacing any earlier values for all instances.
     */
    public static void loadSharedResources(Resources resources, int id) {
        sharedBitmap = BitmapFactory.decodeResource(resources, id);
        lightenMode = new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN);
    }

    private static Xfermode lightenMode;
    private static Matrix matrix = new Matrix();
    /**
     * One Path reused by every static drawing helper through resetPath.
     */
    private static Path sharedPath = new Path();

    public HrStar(int id, double ra, double dec, double magnitude, int magnitude3,
                  int typeCode, int constellation) {

        // The id goes into the slot the copy constructor fills from number, and 3 into the slot it
        // fills from subtype.
        super(ra, dec, magnitude, constellation, 12, 3, id);

        this.magnitude3 = (short) magnitude3;
        this.typeCode = (short) typeCode;
    }

    /**
     * Reads the base fields, then magnitude3, typeCode and flags in the order payload writes them;
     * bytes written in any other order are misread.
     */
    public HrStar(DataInputStream dis) throws IOException {
        super(dis);
        magnitude3 = dis.readShort();
        typeCode = dis.readShort();
        flags = dis.readInt();
    }

    /**
     * Adds number, magnitude3 and typeCode as strings on top of the base map; flags are not put in
     * the map.
     */
    @Override
    public HashMap toPropertyMap() {
        HashMap map = super.toPropertyMap();
        map.put(AppConstants.KEY_NUMBER, "" + number);
        map.put(AppConstants.KEY_MAGNITUDE3, "" + magnitude3);
        map.put(AppConstants.KEY_TYPE_CODE, "" + typeCode);
        return map;
    }

    /**
     * Produces the base payload followed by 8 bytes: two shorts and one int, big-endian as
     * DataOutputStream writes them.
     */
    @Override
    public byte[] payload() {
        byte[] baseArray = super.payload();
        byte[] array = null;
        ByteArrayOutputStream bOS = new ByteArrayOutputStream();
        DataOutputStream dOS = new DataOutputStream(bOS);
        try {
            dOS.writeShort(magnitude3);
            dOS.writeShort(typeCode);
            dOS.writeInt(flags);
        } catch (IOException e) {
            // A write failure returns null rather than a partial array.
            return null;
        }
        byte[] tempArray = bOS.toByteArray();
        int length = baseArray.length + tempArray.length;
        array = new byte[length];
        System.arraycopy(baseArray, 0, array, 0, baseArray.length);
        System.arraycopy(tempArray, length - length, array, baseArray.length, length - baseArray.length);
        return array;
    }

    /**
     * Copies every field of the prototype, passing the same fixed 12 to SkyObject as the main
     * constructor.
     */
    public HrStar(HrStar prototype) {
        super(prototype.rightAscension, prototype.declination, prototype.magnitude, prototype.constellation,
                12, prototype.subtype, prototype.number);

        this.magnitude3 = prototype.magnitude3;
        this.typeCode = prototype.typeCode;
        flags = prototype.flags;
    }

    /**
     * Both labels are HR followed by the number, e.g. number 1713 gives HR1713.
     */
    @Override
    public String getFullLabel() {
        return "HR" + number;
    }

    public String getShortLabel() {
        return "HR" + number;
    }

    /**
     * Clears and returns the single shared Path, so a caller must finish drawing with it before
     * the next helper call resets it; calls must not overlap.
     */
    static private Path resetPath() {
        sharedPath.reset();
        return sharedPath;
    }

    public static boolean drawStarPoint(Canvas canvas, Paint paint, float px, float py, double mag) {
        // An off-screen point draws nothing and returns false, which callers use to skip the
        // label.
        if (!CelestialPoint.isInBounds(px, py))
            return false;

        Path path = resetPath();
        // The radius comes from FovSlider.fovToPosition(mag) and is held at a minimum of 1 pixel
        // so faint stars still show.
        float radius = FovSlider.fovToPosition(mag);
        if (radius < 1)
            radius = 1;
        path.addCircle(px, py, radius, Path.Direction.CW);
        canvas.drawPath(path, paint);

        return true;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // A label needs the dot drawn, the bright-star-label setting on, and at least one of a
        // type, a magnitude3 or flags.
        if (drawStarPoint(canvas, paint, pixelX, pixelY, magnitude) && AppSettings.isBrightStarLabel()) {
            if (typeCode > 0 || magnitude3 > 0 || flags != 0)
                drawText(canvas, paint);
        }
    }

    /**
     * With variable false draws a ten-point outline; with variable true a filled circle with a
     * horizontal bar through it; off-screen points draw nothing and return false.
     */
    public static boolean drawMarker(Canvas canvas, Paint paint, boolean variable, float px, float py) {
        if (!CelestialPoint.isInBounds(px, py))
            return false;

        if (!variable) {
            Path path = resetPath();

            // Outer radius is 9 times the search scale times the computed star size.
            float theta = 9 * AppSettings.getSearchScale();
            float radius = CelestialPoint.computeStarSize() * theta;
            float rs, rc;
            path.moveTo(px, py + radius);
            // Points 1 to 10 alternate between half the radius (odd i) and the full radius (even
            // i), with x offset by the sin-table part and y by the cos-table part at index i.
            for (int i = 1; i < 11; i++) {
                if (i % 2 == 0)
                    rs = radius;
                else
                    rs = radius / 2.0f;
                rc = rs * SkyObjectSymbol.cosTable2[i];
                rs *= SkyObjectSymbol.sinTable2[i];
                path.lineTo(px + rs, py + rc);
                // moveTo after each lineTo starts a new subpath at the same point, so the outline
                // is a chain of separate segments.
                path.moveTo(px + rs, py + rc);
            }
            canvas.drawPath(path, paint);

        } else {
            // Saves the caller's style, since the circle needs FILL and the bar STROKE; it is
            // restored at the end.
            Paint.Style style = paint.getStyle();
            paint.setStyle(Paint.Style.FILL);

            Path path = resetPath();

            // Circle radius uses 7 instead of 9; the bar then runs two radii to each side of the
            // centre.
            float theta = 7 * AppSettings.getSearchScale();
            float radius = theta * CelestialPoint.computeStarSize();

            path.addCircle(px, py, radius, Path.Direction.CW);
            canvas.drawPath(path, paint);

            paint.setStyle(Paint.Style.STROKE);
            path = resetPath();

            path.moveTo(px - 2 * radius, py);
            path.lineTo(px + radius * 2, py);
            canvas.drawPath(path, paint);

            paint.setStyle(style);
        }
        return true;
    }

    public void drawMarkerWithLabel(Canvas canvas, Paint paint) {
        // Non-zero flags select the circle-with-bar marker.
        if (!drawMarker(canvas, paint, flags != 0, getPixelX(), getPixelY()))
            return;

        if (AppSettings.isBrightStarLabel())
            drawLabel(canvas, paint);
    }

    /**
     * Places the text 7 star sizes to the right of and above the point.
     */
    public static void drawLabelText(Canvas canvas, Paint paint,
                                     float x, float y, String s, SkyObject o) {
        float offset;
        offset = 7 * CelestialPoint.computeStarSize();
        x += offset;
        y -= offset;
        // Drawn only if SkyGrid accepts this object with this text length.
        if (SkyGrid.getInstance().tryAdd(o, s.length())) {
            Paint.Style style = paint.getStyle();
            paint.setStyle(Paint.Style.FILL);
            // An unrotated screen draws plain text; otherwise the text follows a path from
            // StringDecoder.createTextPath starting at the label point.
            if (CelestialPoint.getScreenRotation() == 0)
                canvas.drawText(s, x, y, paint);
            else
                canvas.drawTextOnPath(s,
                        StringDecoder.createTextPath(x, y), 0, 0, paint);
            paint.setStyle(style);
        }
    }

    /**
     * Picks one label: the name from StringDecoder.typeLabel, else the type text, else the
     * magnitude text, else the HR label; when the separation is shown, the flag tag follows a name
     * or type, and the bare value replaces the magnitude or HR text.
     */
    private String buildLabel() {
        String starLabel = "";
        String flagTag =  "";
        String flagValuePng = "";
        float flagVal = 0;
        if (flags != 0) {
            // Formats with one decimal in Locale.US so the decimal mark stays a dot; e.g. letter B
            // with value 1.5 gives the tag B 1.5 with a double-quote mark after it, and the value
            // text 1.5 with the same mark.
            flagTag = ' ' + getFlagLetter() + ' ' + String.format(Locale.US, "%.1f", getFlagValue()) + '"';
            flagVal = getFlagValue();
            flagValuePng= ' ' + String.format(Locale.US, "%.1f", flagVal) + '"';
        }

        // A letter whose value is 0 adds nothing to the label, whatever the setting.
        boolean flagSet = flagVal != 0.0f && AppSettings.isDoubleSeparation();

        // use common name if possible
        int typeIndex = getTypeIndex();
        String name = StringDecoder.typeLabel(typeIndex, constellation, number);

        if (name != null)
            starLabel = flagSet ? name + flagTag : name;
        else {
            if (typeIndex > 0)
                starLabel = getTypeText() + (flagSet ? flagTag : "");
            else if (magnitude3 > 0) {
                starLabel = getMagnitudeText();
                // The value text replaces the magnitude text here rather than being appended to
                // it.
                if (flagSet)
                    starLabel = flagValuePng.trim();
            } else {
                if (flagSet)
                    starLabel = flagValuePng.trim();
                else
                    starLabel = getFullLabel();
            }
        }
        return starLabel;
    }

    /**
     * Always builds a label, unlike drawText; drawLabelText still decides whether it is drawn.
     */
    private void drawLabel(Canvas canvas, Paint paint) {
        String starLabel = buildLabel();
        drawLabelText(canvas, paint, getPixelX(), getPixelY(), starLabel, this);
    }

    /**
     * Chooses by field of view: a named star is always labelled; above 45.1 only typeCode 1 to 3;
     * otherwise any positive typeCode; below 20.1 a star with magnitude3; below 20 any star whose
     * label is more than its HR number. E.g. at 30, typeCode 0 with magnitude3 5 gets no label.
     */
    private void drawText(Canvas canvas, Paint paint) {
        String starLabel = null;
        String literalName = StringDecoder.typeLabel(getTypeIndex(), constellation, number);
        if (literalName != null)
            starLabel = buildLabel();
        if (starLabel == null) {
            if (CelestialPoint.getFov() > 45.1) {
                if (typeCode > 0 && typeCode < 4)
                    starLabel = buildLabel();
            } else if (typeCode > 0) // show type name
                starLabel = buildLabel();
            else if (CelestialPoint.getFov() < 20.1 && magnitude3 > 0)
                starLabel = buildLabel();
            else if (CelestialPoint.getFov() < 20) {
                // skip labels that are only the catalogue number
                starLabel = buildLabel();
                // A label equal to the plain HR number adds nothing at this scale, so it is
                // dropped.
                if (starLabel.equals(getFullLabel()))
                    starLabel = null;
            }
        }
        if (starLabel != null) {
            // Same placement as drawLabelText, but the paint style is left as the caller set it.
            float offset = 7 * CelestialPoint.computeStarSize();
            float x = pixelX + offset;
            float y = pixelY - offset;

            if (SkyGrid.getInstance().tryAdd(this, starLabel.length())) {
                if (CelestialPoint.getScreenRotation() == 0)
                    canvas.drawText(starLabel, x, y, paint);
                else
                    canvas.drawTextOnPath(starLabel,
                            StringDecoder.createTextPath(x, y), 0, 0, paint);
            }
        }
    }

    public int getMagnitude3() {
        return magnitude3;
    }

    public int getTypeIndex() {
        // Clamps typeCode % 100 to the last TYPE_LABELS index; with 10 labels, 215 would give 9
        // and 203 gives 3.
        return typeCode % 100 >= AppConstants.TYPE_LABELS.length ? AppConstants.TYPE_LABELS.length - 1 : typeCode % 100;
    }

    public int getTypeGroup() {
        // Hundreds part of typeCode; e.g. 203 gives 2.
        return typeCode / 100;
    }

    public int getId() {
        return number;
    }

    @Override
    public String toString() {
        // Joins the decoded fragments with the number, right ascension, declination, flag letter
        // and flag value.
        return START_TEXT + number + SEPARATOR_END + rightAscension +
                SEPARATOR_TEXT + declination + ' ' + getFlagLetter() + ' ' + getFlagValue();
    }

    @Override
    public boolean hasDimensions() {
        return false;
    }

    @Override
    public double getMajorArcmin() {
        return 0;
    }

    @Override
    public double getMinorArcmin() {
        return 0;
    }

    /**
     * Empty for typeCode 0; otherwise the type label followed by any non-zero group, e.g. 203
     * gives the label at index 3 then 2.
     */
    public String getTypeText() {
        String typeText;
        if (typeCode == 0)
            typeText = "";
        else {
            typeText = "" + AppConstants.TYPE_LABELS[getTypeIndex()];
            int n = getTypeGroup();
            if (n != 0)
                typeText += "" + n;
        }
        return typeText;
    }

    /**
     * Same label as getTypeText but without the group number.
     */
    public String getTypeSymbol() {
        return typeCode == 0 ? "" : "" + AppConstants.TYPE_LABELS[getTypeIndex()];
    }

    public String getMagnitudeText() {
        return magnitude3 == 0 ? "" : "" + magnitude3;
    }

    @Override
    public String getDisplayName() {
        int typeIndex = getTypeIndex();
        // First match wins: type label with its group, then three spaces and the constellation;
        // else magnitude3 and the constellation; else NUMBER_PREFIX with the number; else an empty
        // string.
        String itemName = typeIndex != 0 ? "" + AppConstants.TYPE_LABELS[typeIndex] + (getTypeGroup() > 0 ?
                getTypeGroup() : "") + "   " + getConstellation() : (magnitude3 != 0) ? "" + magnitude3 + "   " +
                getConstellation() : number != 0 ? NUMBER_PREFIX + number : "";
        return itemName;
    }

    @Override
    public String getSubtitle() {
        int typeIndex = getTypeIndex();
        // Appends, each only when present: name, type with group, magnitude3, the constellation
        // (only with a type or magnitude3), and the prefixed number.
        String detailText = StringDecoder.typeLabel(typeIndex, constellation, number);
        if (detailText == null)
            detailText = "";
        else
            detailText += "  ";
        if (typeIndex != 0)
            detailText += AppConstants.TYPE_LABELS[typeIndex] + (getTypeGroup() > 0 ?
                    getTypeGroup() : "") + ' ';
        if (magnitude3 != 0)
            detailText += magnitude3 + " ";
        if (magnitude3 != 0 || typeIndex != 0)
            detailText += " " + getConstellation() + "  ";
        if (number != 0)
            detailText += NUMBER_PREFIX + number;
        return detailText;
    }

    @Override
    public String getNotes() {
        String subtypeText = "";
        return subtypeText;
    }

    @Override
    public int getTypeCode() {
        return 5;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    public String getMagnitudeLabel() {
        // Null rather than an empty string when magnitude3 is zero.
        return magnitude3 != 0 ? magnitude3 + " " + getConstellation() : null;
    }

    public void addComponent(String key, double value) {
        // Only keys A to E set flags; any other key leaves them unchanged, and each accepted call
        // replaces the earlier component.
        if ("A".equals(key) || "B".equals(key) || "C".equals(key) || "D".equals(key) || "E".equals(key)) {
            int n = key.charAt(0) - 'A' + 1;
            int v = (int) (value * 100);
            // The letter index goes into the top byte and the value times 100, truncated, into the
            // low 24 bits; e.g. B with 1.5 gives n 2 and v 150, so flags becomes 0x02000096.
            flags = (n << 24) | v;
        }
    }

    public String getFlagLetter() {
        // Turns the top byte back into a letter: 2 gives B, and 0 gives an empty string.
        int n = flags >> 24;
        String ret = n == 0 ? "" : "" + (char) ('A' + n - 1);
        return ret;
    }

    public float getFlagValue() {
        // Low 24 bits divided by 100: 150 gives 1.5.
        return (0xffffff & flags) / 100.0f;
    }

    /** The details screen shows the detail after the catalogue label: a star's is its name. */
    @Override
    public String getDetail() {
        return getName();
    }
}
