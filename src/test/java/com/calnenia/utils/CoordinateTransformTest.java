package com.calnenia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.model.LatLng;

import org.junit.Test;

/** WGS-84 → GCJ-02 → BD-09, the chain the map screens put every GPS position through. */
public class CoordinateTransformTest {

    /**
     * 1e-6 degrees is about 0.1 m.
     */
    private static final double EPS = 1e-6;

    @Test
    public void knownPointsInChina() {
        // Beijing, WGS-84 → GCJ-02 (published reference values of the GCJ-02 algorithm)
        LatLng gcj = CoordinateTransform.deltaOffset(39.915, 116.404);
        assertEquals(39.91640428150164, gcj.latitude, EPS);
        assertEquals(116.41024449916938, gcj.longitude, EPS);
        LatLng gcj2 = CoordinateTransform.deltaOffset(39.90445824169115, 116.21444326466906);
        assertEquals(39.90569596220289, gcj2.latitude, EPS);
        assertEquals(116.22051284252636, gcj2.longitude, EPS);

        // GCJ-02 → BD-09
        LatLng bd = CoordinateTransform.gcj02ToBd09(39.915, 116.404);
        assertEquals(39.92133699351021, bd.latitude, EPS);
        assertEquals(116.41036949371029, bd.longitude, EPS);
    }

    @Test
    public void outsideChinaIsNotOffset() {
        // London, Sydney, San Francisco: latitude/longitude come back as given
        double[][] points = {{51.5074, -0.1278}, {-33.8688, 151.2093}, {37.7749, -122.4194}, {60.0, 100.0}};
        for (double[] p : points) {
            assertTrue(CoordinateTransform.outOfChina(p[0], p[1]));
            LatLng out = CoordinateTransform.deltaOffset(p[0], p[1]);
            // A delta of 0.0: points outside come back exactly as given.
            assertEquals(p[0], out.latitude, 0.0);
            assertEquals(p[1], out.longitude, 0.0);
        }
        // Shanghai is inside, and is offset by some hundreds of metres
        assertFalse(CoordinateTransform.outOfChina(31.2304, 121.4737));
        LatLng sh = CoordinateTransform.deltaOffset(31.2304, 121.4737);
        // In degrees: 0.001 to 0.01 is about 110 m to 1.1 km.
        double moved = Math.hypot(sh.latitude - 31.2304, sh.longitude - 121.4737);
        assertTrue("offset " + moved, moved > 0.001 && moved < 0.01);
    }
}
