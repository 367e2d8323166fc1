package com.fendavel.dsoplannerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fendavel.dsoplannerfree.codec.IntTriple;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.Test;

/** The astronomy rules of StringDecoder and PlanetSymbol against worked examples of Meeus, "Astronomical Algorithms". */
public class AstronomyRulesTest {

    private static Calendar atJulianDay(double jd) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(Math.round((jd - 2440587.5) * 86400000.0));
        return c;
    }

    @Test
    public void julianDayAndAngles() {
        assertEquals(2436116.31, StringDecoder.makeDate(1957, 10, 4.81, 0, 0), 1e-6); // ex. 7.a
        assertEquals(2446966.0, StringDecoder.makeDate(1987, 6, 19, 12, 0), 1e-6);
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(2000, Calendar.JANUARY, 1, 12, 0, 30);
        assertEquals(2451545.0 + 30 / 86400.0, StringDecoder.toJulianDay(c), 1e-7);

        assertEquals(330.0, StringDecoder.normalizeDegrees(-30.0), 1e-9);
        assertEquals(5.0, StringDecoder.normalizeDegrees(725.0), 1e-9);
        assertEquals(23.0, StringDecoder.normalizeHours(-1.0), 1e-9);
        assertEquals(1.5, StringDecoder.normalizeHours(49.5), 1e-9);

        IntTriple s = StringDecoder.toSexagesimal(12.5125); // 12 30' 45"
        assertEquals(12, s.third);
        assertEquals(30, s.second);
        assertEquals(45, s.first);
        s = StringDecoder.toSexagesimal(-7.99999); // rounds up into the next degree, sign kept
        assertEquals(-8, s.third);
        assertEquals(0, s.second);
        assertEquals(0, s.first);

        // typed coordinates: hemisphere letter or sign, then degrees, minutes, seconds
        assertEquals(-33.87, StringDecoder.parseCoordinate(" s33 52 12"), 1e-9);
        assertEquals(151.21, StringDecoder.parseCoordinate("E151\u00b012'36\""), 1e-9);
        assertEquals(-0.5, StringDecoder.parseCoordinate("-0 30"), 1e-9);
        assertNull(StringDecoder.parseCoordinate("N"));
        assertNull(StringDecoder.parseCoordinate("1 2 3 4"));

        // ex. 17.a: Arcturus - Spica
        assertEquals(32.7930, StringDecoder.angularDistance(213.9154 / 15, 19.1825, 201.2983 / 15, -11.1614), 1e-3);
    }

    @Test
    public void horizontalCoordinatesAndPrecession() {
        // ex. 13.b: Venus from Washington, hour angle 64.352133; Meeus counts azimuth from the south
        double ra = 347.3193375 / 15.0;
        double lst = ra + 64.352133 / 15.0;
        assertEquals(15.1249, StringDecoder.computeAltitude(lst, 38.921389, ra, -6.719892), 1e-3);
        assertEquals(68.0337 + 180.0, StringDecoder.computeAzimuth(lst, 38.921389, ra, -6.719892), 1e-3);

        // ex. 21.b: theta Persei to 2028 Nov 13.19 TD (proper motion applied to the start place)
        Calendar date = atJulianDay(2462088.69);
        DoublePair p = StringDecoder.toCurrentEpoch((2 + 44 / 60.0 + 12.9747 / 3600.0), 49 + 13 / 60.0 + 39.896 / 3600.0, date);
        assertEquals(2 + 46 / 60.0 + 11.331 / 3600.0, p.ra, 2e-5);
        assertEquals(49 + 20 / 60.0 + 54.54 / 3600.0, p.dec, 2e-4);
        DoublePair back = StringDecoder.precess(p.ra, p.dec, date);
        assertEquals(2 + 44 / 60.0 + 12.9747 / 3600.0, back.ra, 1e-6);
        assertEquals(49 + 13 / 60.0 + 39.896 / 3600.0, back.dec, 1e-5);
    }

    @Test
    public void moonIlluminationAndConstellations() {
        // ex. 48.a: 1992 April 12, 0h: 0.6786 illuminated
        assertEquals(0.6786, StringDecoder.moonIllumination(atJulianDay(2448724.5)), 0.01);
        // near new moon 2000 Jan 6 18:14 UT
        assertEquals(0.0, StringDecoder.moonIllumination(atJulianDay(2451550.26)), 0.01);
        // constellation numbers in the Latin alphabetical order: Lyra 52, Orion 60, Canis Major 14
        assertEquals(52, StringDecoder.computeConstellation(18.6156, 38.7837)); // Vega
        assertEquals(60, StringDecoder.computeConstellation(5.9195, 7.4071)); // Betelgeuse
        assertEquals(14, StringDecoder.computeConstellation(6.7525, -16.7161)); // Sirius
    }
}
