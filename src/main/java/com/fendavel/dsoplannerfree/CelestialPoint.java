/*
 * Places sky positions on a screen with a stereographic projection. Positions are given as right
 * ascension in hours and declination in degrees. All instances share static view state: observer
 * latitude, local sidereal time, equatorial center or pan and roll, field of view, screen size,
 * orientation and rotation, so callers set these before projecting. For each point, update()
 * computes plane coordinates, either around the equatorial center or, in alt-az mode, from cached
 * altitude and azimuth; updatePixelPosition() then scales them to pixels. Static helpers convert
 * equatorial to horizontal coordinates and describe the field of view.
 */
package com.fendavel.dsoplannerfree;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Calendar;
import java.util.Locale;

public class CelestialPoint {
    private static final String prefix;
    /**
     * Multiplies the size from computeStarSize; it is 0 until a caller assigns it.
     */
    public static float pixelScale;
    private static double observerLatitude;
    private static int width;
    public static float displayScale;
    private static int height;
    private static Calendar date;
    /**
     * In hours: code that pairs it with a right ascension multiplies their difference by 15 to get
     * degrees.
     */
    private static double localSiderealTime;
    private static final String separator;
    /**
     * Full horizontal field in degrees; updatePixelPosition maps it across the screen width.
     */
    private static double fov;
    private static double centerRightAscension;
    private static double centerDeclination;
    protected static double pan;
    /**
     * In alt-az mode this takes the place of the center declination, so it is the altitude the
     * view is centered on.
     */
    protected static double rollAngle;
    /**
     * Only 0 and 180 move pixel positions; any other value leaves them as they were.
     */
    static int orientation;
    /**
     * Sign applied to screen x: 1 by default, and -1 mirrors the view left to right.
     */
    static int direction;
    /**
     * When false, update() projects around the equatorial center and skips screen rotation.
     */
    public static boolean altAzMode;
    private static int displayMode;
    public static double degToRad;
    public static double radToDeg;
    public static double[] sinTable;
    public static double[] cosTable;
    public static double screenRotation;
    public static ValueTransform preciseTrig;
    public static ValueTransform tableTrig;
    public static ValueTransform activeTrig;
    protected float declination;
    protected float rightAscension;
    protected float pixelX;
    protected float pixelY;
    /**
     * Plane coordinates: a point at angular distance θ from the view center lies tan(θ/2) from
     * (0,0).
     */
    protected float projectedX;
    protected float projectedY;
    /**
     * Alt-az cache filled by update(). Azimuth is in degrees but altitude is in radians, plus the
     * cosine and sine of the altitude.
     */
    private float cachedAzimuth;
    private float cachedAltitude;
    private float cachedCosAltitude;
    private float cachedSinAltitude;
    private boolean needsRecompute = true;

    public CelestialPoint(double rightAscension, double declination) {
        this.rightAscension = (float) rightAscension;
        this.declination = (float) declination;
        double declinationRadians = degToRad * declination;
        double rightAscensionRadians = degToRad * 15.0 * rightAscension;
    }

    /**
     * Copies only the two coordinates, so the copy needs its own update() and
     * updatePixelPosition() before its pixels mean anything.
     */
    public CelestialPoint(CelestialPoint other) {
        this.rightAscension = other.rightAscension;
        this.declination = other.declination;
    }

    /**
     * Mode 2 on a screen 1080 wide and 1920 high uses max(1920, 1080) = 1920, so the size is about
     * 1.82 × pixelScale. Other modes use 0.7 × max(height, 2 × width).
     */
    public static float computeStarSize() {
        return (displayMode == 2 ? 1.0F : 0.7F) * Math.max(getHeight(), displayMode == 2 ? getWidth() : getWidth() * 2) * pixelScale / 1054.0F;
    }

    public static void setDisplayMode(int displayMode) {
        CelestialPoint.displayMode = displayMode;
    }

    /**
     * Stored in radians; getScreenRotation converts back to degrees.
     */
    public static void setScreenRotation(double degrees) {
        screenRotation = degToRad * degrees;
    }

    public static double getScreenRotation() {
        return screenRotation * radToDeg;
    }

    // Table-based sine with linear interpolation between whole degrees
    private static double fastSin(double radians) {
        double scaled = StringDecoder.normalizeDegrees(radToDeg * radians);
        // Rounding down picks the table entry, so the normalized degrees must stay below 370, the
        // table length.
        int indexInt = (int) scaled;
        double interpolation = (scaled - indexInt) * degToRad;
        double baseSin = sinTable[indexInt];
        // First-order step sin(n°+δ) ≈ sin n° + δ·cos n°, with δ in radians: 30.5° gives 0.5 +
        // 0.008727 × 0.866025 ≈ 0.507558, against a true 0.507538.
        return interpolation * cosTable[indexInt] + baseSin;
    }

    // Table-based cosine with linear interpolation between whole degrees
    private static double fastCos(double radians) {
        double scaled = StringDecoder.normalizeDegrees(radToDeg * radians);
        int indexInt = (int) scaled;
        double interpolation = (scaled - indexInt) * degToRad;
        double baseCos = cosTable[indexInt];
        double baseSin = sinTable[indexInt];
        // Uses cos(n°+δ) ≈ cos n° − δ·sin n°: 60.5° gives 0.5 − 0.008727 × 0.866025 ≈ 0.492442,
        // against a true 0.492424.
        return baseCos - interpolation * baseSin;
    }

    public static void setDate(Calendar calendar) {
        date = calendar;
    }

    /** Date and time text of the object last shown from a list (nothing reads it yet). */
    static String savedDate;

    public static void saveDate(String text) {
        savedDate = text;
    }

    /**
     * The first argument acts as an hour angle h in degrees. Adding 180° flips the sign of its
     * cosine, which cancels the sign of sin(lat − 90°) = −cos(lat). That leaves sin(alt) =
     * sin(dec)·sin(lat) + cos(dec)·cos(lat)·cos(h). With h = 0 and dec equal to the latitude, the
     * result is 90°.
     */
    public static double computeAltitude(double rightAscension, double declination) {
        double declinationRadians = degToRad * declination;
        double hourAngleRadians = -(180.0 + rightAscension) * degToRad;
        double cosDeclination = Math.cos(declinationRadians);
        double cosHourAngle = Math.cos(hourAngleRadians);
        double cosComplement = Math.cos(degToRad * (observerLatitude - 90.0));
        double sinDeclination = Math.sin(declinationRadians);
        double sinComplement = Math.sin(degToRad * (observerLatitude - 90.0));
        double sinAltitude = sinDeclination * cosComplement + cosDeclination * cosHourAngle * sinComplement;

        return Math.asin(sinAltitude) * radToDeg;
    }

    /**
     * Uses the same hour-angle setup as computeAltitude. atan2 gives radians, and 12/π turns them
     * into hours, so the result is local sidereal time plus that angle in hours.
     */
    public static double computeAzimuth(double rightAscension, double declination) {
        double declinationRadians = degToRad * declination;
        double hourAngleRadians = -(180.0 + rightAscension) * degToRad;
        double cosDecCosHA = Math.cos(declinationRadians) * Math.cos(hourAngleRadians);
        double cosDeclination = Math.cos(declinationRadians);
        double sinHACosDec = Math.sin(hourAngleRadians) * cosDeclination;
        double sinDeclination = Math.sin(declinationRadians);
        double atan2Term = Math.atan2(sinHACosDec, cosDecCosHA * Math.cos(degToRad * (observerLatitude - 90.0)) - sinDeclination * Math.sin(degToRad * (observerLatitude - 90.0)));
        double azimuth = -atan2Term * 12.0 / 3.141592653589793;
        return localSiderealTime - azimuth;
    }

    /**
     * Passes the argument through CustomPoint.toScreenPoint, then applies the
     * equatorialToHorizontal formulas to its first and second values.
     */
    public static CoordPair convertCoordinates(CoordPair coordinates) {
        CoordPair screenPoint = CustomPoint.toScreenPoint(coordinates);
        double decDegrees = screenPoint.second;
        double raDegrees = screenPoint.first;
        double decRadians = degToRad * decDegrees;
        double hourAngleRadians = -(raDegrees + 180.0) * degToRad;
        double cosDecCosHA = Math.cos(decRadians) * Math.cos(hourAngleRadians);
        double cosHACosDec = Math.cos(decRadians);
        cosHACosDec *= Math.sin(hourAngleRadians);
        double sinDec = Math.sin(decRadians);
        double tempResult = Math.atan2(cosHACosDec, Math.cos(degToRad * (observerLatitude - 90.0)) * cosDecCosHA - sinDec * Math.sin(degToRad * (observerLatitude - 90.0)));

        // π radians become 12 h, so the pair's first value is in hours measured from local
        // sidereal time, and its second is the altitude in degrees.
        double azimuthRadians = -tempResult * 12.0 / 3.141592653589793;
        double sinComp = cosDecCosHA * Math.sin(degToRad * (observerLatitude - 90.0));
        double cosComp = sinDec * Math.cos(degToRad * (observerLatitude - 90.0)) + sinComp;
        double azimuthDegrees = localSiderealTime - azimuthRadians;
        double altitudeDegrees = Math.asin(cosComp) * radToDeg;

        return new CoordPair(azimuthDegrees, altitudeDegrees);
    }

    /**
     * Gives the same pair as (computeAzimuth, computeAltitude) for these arguments while computing
     * each sine and cosine once.
     */
    public static CoordPair equatorialToHorizontal(double rightAscension, double declination) {
        double declinationRadians = degToRad * declination;
        double hourAngleRadians = -(180.0 + rightAscension) * degToRad;
        double cosDecCosHA = Math.cos(declinationRadians) * Math.cos(hourAngleRadians);
        double cosHACosDec = Math.cos(declinationRadians);
        cosHACosDec *= Math.sin(hourAngleRadians);
        double sinDec = Math.sin(declinationRadians);
        double tempResult = Math.atan2(cosHACosDec, cosDecCosHA * Math.cos(degToRad * (observerLatitude - 90.0)) - sinDec * Math.sin(degToRad * (observerLatitude - 90.0)));
        double azimuthRadians = -tempResult * 12.0 / 3.141592653589793;
        double sinComp = cosDecCosHA * Math.sin(degToRad * (observerLatitude - 90.0));
        double cosComp = sinDec * Math.cos(degToRad * (observerLatitude - 90.0)) + sinComp;
        double azimuthDegrees = localSiderealTime - azimuthRadians;
        double altitudeDegrees = Math.asin(cosComp) * radToDeg;
        return new CoordPair(azimuthDegrees, altitudeDegrees);
    }

    public double currentAltitude() {
        double result = activeTrig.sin(observerLatitude * degToRad) * activeTrig.sin(declination * degToRad) + activeTrig.cos(observerLatitude * degToRad) * activeTrig.cos(declination * degToRad) * activeTrig.cos(((localSiderealTime - rightAscension) * degToRad * 15.0));
        // asin is steep near ±1, so approximation error from activeTrig would shift the altitude a
        // lot, and a value past 1 would give NaN; the exact Math functions are used there instead.
        if (Math.abs(result) > 0.99) {
            result = Math.sin(observerLatitude * degToRad) * Math.sin(declination * degToRad) + Math.cos(observerLatitude * degToRad) * Math.cos(declination * degToRad) * Math.cos((localSiderealTime - rightAscension) * degToRad * 15.0);
        }
        return Math.asin(result) * radToDeg;
    }

    /**
     * atan2 gives −180° to 180°; negating it and adding 180 yields 0 to 360 degrees. −π/2 plus the
     * latitude in radians is the same latitude − 90° term that the static helpers use.
     */
    public double getAzimuth() {
        double declinationRadians = declination * degToRad;
        double hourAngleRadians = -(localSiderealTime - rightAscension) * degToRad * 15.0;

        double cosDecCosHAProduct = activeTrig.cos(declinationRadians) * activeTrig.cos(hourAngleRadians);
        double cosHACosDecProduct = activeTrig.cos(declinationRadians) * activeTrig.sin(hourAngleRadians);
        double sinDec = activeTrig.sin(declinationRadians);

        double hourAngleTerm = cosDecCosHAProduct * activeTrig.cos(-1.5707963267948966 + observerLatitude * degToRad);
        double decTerm = sinDec * activeTrig.sin(-1.5707963267948966 + observerLatitude * degToRad);

        double azimuthDegrees = -Math.atan2(cosHACosDecProduct, decTerm + hourAngleTerm) * radToDeg;
        return azimuthDegrees + 180.0;
    }

    // Stereographic projection around the view center
    public void update() {
        // depth is the cosine of the angular distance from the center, so the center projects to
        // (0,0). Values grow without bound as depth nears −1 on the opposite side of the sky.
        if (!altAzMode) {
            double declinationRadians = declination * degToRad;
            double centerDeclinationRadians = centerDeclination * degToRad;
            double hourAngleRadians = -(rightAscension - centerRightAscension) * degToRad * 15.0;
            double cosDecSinHA = activeTrig.cos(declinationRadians) * activeTrig.sin(hourAngleRadians);
            double sinDec = activeTrig.sin(declinationRadians);
            double cosDecCosHA = activeTrig.cos(declinationRadians) * activeTrig.cos(hourAngleRadians);
            double numeratorY = activeTrig.cos(centerDeclinationRadians) * sinDec - activeTrig.sin(centerDeclinationRadians) * cosDecCosHA;
            double depth = cosDecCosHA * activeTrig.cos(centerDeclinationRadians) + activeTrig.sin(centerDeclinationRadians) * sinDec;
            projectedX = (float) (cosDecSinHA / (1.0 + depth));
            projectedY = (float) (numeratorY / (depth + 1.0));

            return;
        }

        // The cache depends on latitude and sidereal time, not on pan, roll or rotation, so only
        // changes to the first two need invalidate().
        if (needsRecompute) {
            cachedAltitude = (float) (currentAltitude() * degToRad);
            cachedAzimuth = (float) getAzimuth();
            cachedCosAltitude = (float) activeTrig.cos(cachedAltitude);
            cachedSinAltitude = (float) activeTrig.sin(cachedAltitude);
            needsRecompute = false;
        }

        // Same projection as equatorial mode, with azimuth − pan as the longitude and rollAngle as
        // the center latitude.
        double azimuthRadians = (cachedAzimuth - pan) * degToRad;
        double cosAltSinAz = cachedCosAltitude * activeTrig.sin(azimuthRadians);
        double sinAltitude = cachedSinAltitude;
        double cosAltitude = cachedCosAltitude;
        double cosAltCosAz = activeTrig.cos(azimuthRadians) * cosAltitude;
        double rollRadians = rollAngle * degToRad;
        double numeratorY = activeTrig.cos(rollRadians) * sinAltitude - activeTrig.sin(rollRadians) * cosAltCosAz;
        double denominator = cosAltCosAz * activeTrig.cos(rollRadians) + sinAltitude * activeTrig.sin(rollRadians) + 1.0;
        projectedX = (float) (cosAltSinAz / denominator);
        projectedY = (float) (numeratorY / denominator);

        // Rotate the projected point by the screen rotation
        double rotatedX = projectedX * activeTrig.cos(screenRotation) + projectedY * activeTrig.sin(screenRotation);
        // A 90° rotation sends (1, 0) to (0, −1), a clockwise turn on screen for orientation 0.
        double rotatedY = -projectedX * activeTrig.sin(screenRotation) + projectedY * activeTrig.cos(screenRotation);
        // Both values are assigned only after both rotated values exist, because each one is
        // computed from the old x and y.
        projectedX = (float) rotatedX;
        projectedY = (float) rotatedY;
    }

    /**
     * Call after changing time or latitude; otherwise alt-az update() keeps the old altitude and
     * azimuth.
     */
    public void invalidate() {
        needsRecompute = true;
    }

    public void onTimeChanged(Calendar date) {
    }

    public void updatePixelPosition() {
        // With fov 5 and width 1000, scale ≈ 22,918. A point 1° right of center projects to
        // tan(0.5°) ≈ 0.0087266 and lands 200 px right of the middle, which is width/fov pixels
        // per degree.
        double scale = radToDeg * ((double) getWidth()) / fov * 2.0;
        switch (orientation) {
            case 0: {
                pixelX = ((float) (projectedX * scale * direction + (double) (width >> 1)));
                // Screen y grows downward, so plane y is subtracted from the middle.
                pixelY = ((float) ((double) (height >> 1) - scale * projectedY));
                break;
            }
            case 180: {
                pixelX = ((float) (-projectedX * scale * direction + (double) (width >> 1)));
                pixelY = ((float) (scale * projectedY + (double) (height >> 1)));
                break;
            }
        }
    }

    /**
     * Uses the pixel positions from each point's last updatePixelPosition().
     */
    public double distanceTo(CelestialPoint other) {
        float dx = pixelX - other.getPixelX();
        float dy = pixelY - other.getPixelY();
        return Math.sqrt(dx * dx + dy * dy);
    }

    public void draw(Canvas canvas, Paint paint) {
    }

    public static void setLocalSiderealTime(double lst) {
        localSiderealTime = lst;
    }

    public static double getLocalSiderealTime() {
        return localSiderealTime;
    }

    /**
     * After this or setLocalSiderealTime, each alt-az point needs invalidate() before update()
     * reflects the change.
     */
    public static void setObserverLatitude(double latitude) {
        observerLatitude = latitude;
    }

    public static boolean isInBounds(float x, float y) {
        return x >= 0.0F && x <= (float) width && y >= 0.0F && y <= (float) height;
    }

    /**
     * Left and top edges are open here, right and bottom closed: margin 10 with width 800 accepts
     * x in (−10, 810].
     */
    public static boolean isInBoundsWithMargin(float x, float y, float margin) {
        if (Double.isNaN(margin)) {
            return isInBounds(x, y);
        }
        return x > -margin && x <= (float) width + margin && y > -margin && y <= (float) height + margin;
    }

    public static void setCenter(double ra, double dec) {
        centerRightAscension = ra;
        centerDeclination = dec;
    }

    /**
     * Read only in alt-az mode and not cached, so new values apply at the next update() without
     * invalidate().
     */
    public static void setPanAndRoll(double panDegrees, double rollDegrees) {
        pan = panDegrees;
        rollAngle = rollDegrees;
    }

    public static void setHeight(int h) {
        height = h;
    }

    public static void setWidth(int w) {
        width = w;
    }

    public static int getHeight() {
        return height;
    }

    public static int getWidth() {
        return width;
    }

    public static void setFov(double fov) {
        CelestialPoint.fov = fov;
    }

    public static double getFov() {
        return fov;
    }

    /**
     * sin d / (1 + cos d) equals tan(d/2), the plane distance for an angle d.
     */
    private static double tanHalfAngle(double degrees) {
        double radians = 3.141592653589793 * degrees / 180.0;
        double sinHalf = Math.sin(radians);
        double cosHalf = Math.cos(radians) + 1.0;
        return sinHalf / cosHalf;
    }

    public static double getHorizontalFov() {
        // theta is the plane coordinate at the screen edge: half the width divided by
        // updatePixelPosition's scale. asin recovers α with tan(α/2) = θ only up to 90°, so the
        // check switches to 180° − angle otherwise. Fov 5 gives about 5.0°. Fov 400 gives θ ≈
        // 1.745 and asin ≈ 59.6°; the check fails, so the result is 2 × 120.4 ≈ 240.8°.
        double theta = degToRad * fov / 4.0;
        double angle = radToDeg * Math.asin(2.0 * theta / (1.0 + theta * theta));

        return Math.abs((tanHalfAngle(angle) - theta)) < 1.0E-5 ? 2.0 * angle : (180.0 - angle) * 2.0;
    }

    public static double getVerticalFov() {
        // Scales theta by height/width, so setWidth and setHeight must have been called.
        double theta = degToRad * fov / 4.0 * getHeight() / getWidth();
        double angle = radToDeg * Math.asin(2.0 * theta / (1.0 + theta * theta));

        return Math.abs((tanHalfAngle(angle) - theta)) < 1.0E-5 ? 2.0 * angle : (180.0 - angle) * 2.0;
    }

    public static String getFovDescription() {
        double horizontalFov = getHorizontalFov();
        double verticalFov = getVerticalFov();
        return formatAngle(horizontalFov) + " x " + formatAngle(verticalFov);
    }

    private static String formatAngle(double angle) {
        // The unit follows fov, not the angle: with fov 0.5, an angle of 0.5 prints as 30.0'.
        // Locale.US keeps a dot as the decimal point.
        return fov >= 1.0 ? String.format(Locale.US, "%.1f", angle) + "°" : String.format(Locale.US, "%.1f", angle * 60.0) + "'";
    }

    public static double getCenterRightAscension() {
        return centerRightAscension;
    }

    public static double getCenterDeclination() {
        return centerDeclination;
    }

    public static double getRollAngle() {
        return rollAngle;
    }

    public static double getPan() {
        return pan;
    }

    public float getPixelX() {
        return pixelX;
    }

    public float getPixelY() {
        return pixelY;
    }

    public double getRightAscension() {
        return rightAscension;
    }

    public double getDeclination() {
        return declination;
    }

    @Override
    public String toString() {
        return prefix + rightAscension + separator + declination;
    }

    static {
        separator = StringDecoder.decode("8qB~r", 90);
        prefix = StringDecoder.decode("LvaP[I^/A'", 9);
        fov = 5.0;
        centerRightAscension = 0.0;
        centerDeclination = 0.0;
        pan = 0.0;
        rollAngle = 0.0;
        orientation = 0;
        direction = 1;
        altAzMode = true;
        displayMode = 2;
        // Assigned before the table loop and screenRotation, which read it; until then it is 0.
        degToRad = 3.141592653589793 / 180.0;
        radToDeg = 1.0 / degToRad;
        sinTable = new double[370];
        cosTable = new double[370];
        screenRotation = degToRad * 0.0;
        for (int i = 0; i < 370; ++i) {
            sinTable[i] = Math.sin((double) i * degToRad);
            cosTable[i] = Math.cos((double) i * degToRad);
        }
        preciseTrig = new PreciseTrigFunctions();
        tableTrig = new TrigFunctions();
        // tableTrig (TrigFunctions, Math.sin/cos) is the default; preciseTrig reads the tables.
        activeTrig = tableTrig;
    }

    /**
     * Sine and cosine from the whole-degree tables above, interpolated.
     */
    static final class PreciseTrigFunctions implements ValueTransform {
        @Override
        public double sin(double x) {
            return fastSin(x);
        }

        @Override
        public double cos(double x) {
            return fastCos(x);
        }
    }
}
