package com.fendavel.dsoplannerfree;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the sky chart rests on: horizontal coordinates, stereographic projection, precession, matrix inverse. */
@RunWith(RobolectricTestRunner.class)
public class SkyRulesTest {

    @Test
    public void horizontalCoordinatesAndProjection() {
        CelestialPoint.setObserverLatitude(50);
        CelestialPoint.setLocalSiderealTime(6);
        CelestialPoint.altAzMode = true;
        // on the meridian: dec 0 culminates due south at 90 - 50 = 40 degrees
        CelestialPoint south = new CelestialPoint(6, 0);
        assertEquals(40, south.currentAltitude(), 1e-6);
        assertEquals(180, south.getAzimuth(), 1e-6);
        // six hours before culmination it rises due east
        CelestialPoint east = new CelestialPoint(12, 0);
        assertEquals(0, east.currentAltitude(), 1e-6);
        assertEquals(90, east.getAzimuth(), 1e-6);

        // chart centred on the southern point with a 10 degree field on a 1000 px wide view
        CelestialPoint.setWidth(1000);
        CelestialPoint.setHeight(800);
        CelestialPoint.setFov(10);
        CelestialPoint.setPanAndRoll(180, 40);
        CelestialPoint.orientation = 0;
        CelestialPoint.direction = 1;
        south.invalidate();
        south.update();
        south.updatePixelPosition();
        assertEquals(500, south.getPixelX(), 0.5);
        assertEquals(400, south.getPixelY(), 0.5);
        // a point half a field higher lands at the top edge of the centre column (y = 400 - 500)
        CelestialPoint higher = new CelestialPoint(6, 5);
        higher.update();
        higher.updatePixelPosition();
        assertEquals(500, higher.getPixelX(), 0.5);
        assertEquals(-100, higher.getPixelY(), 3);
        // east of south (earlier hour angle) is to the left; mirroring puts it right
        CelestialPoint left = new CelestialPoint(6.2, 0);
        left.update();
        left.updatePixelPosition();
        assertTrue(left.getPixelX() < 500);
        CelestialPoint.direction = -1;
        left.updatePixelPosition();
        assertTrue(left.getPixelX() > 500);
        CelestialPoint.direction = 1;
        assertEquals(10, CelestialPoint.getHorizontalFov(), 0.01);
    }

    @Test
    public void precessionFromJ2000AndBack() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(2050, Calendar.JANUARY, 1, 12, 0, 0);
        DoublePair now = StringDecoder.toCurrentEpoch(0, 0, c);
        // about 3.07 s of RA and 20 arcsec of declination per year
        assertEquals(50 * 3.075 / 3600, now.ra, 0.001);
        assertEquals(50 * 20.04 / 3600, now.dec, 0.002);
        DoublePair back = StringDecoder.precess(now.ra, now.dec, c);
        assertEquals(0, back.ra > 12 ? back.ra - 24 : back.ra, 1e-6);
        assertEquals(0, back.dec, 1e-6);
    }

    @Test
    public void matrixInverseUndoesTransform() {
        Matrix3 m = new Matrix3(new Vector3(2, 1, 0), new Vector3(0, 1, 3), new Vector3(1, 0, 1));
        Vec3 v = new Vec3(1, -2, 0.5);
        Vec3 back = m.inverse().transform(m.transform(v));
        assertEquals(0, back.distanceTo(v), 1e-12);
    }
}
