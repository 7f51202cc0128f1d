/*
 * Checks Calculator.calculateSunRise, which takes day of year, latitude, longitude, sunrise or
 * sunset, a zone offset in milliseconds and a zenith, and answers in hours within 0.05 h. Tokyo on
 * day 173 checks that the result wraps into the given zone; Longyearbyen on day 355, in polar
 * night, must give -1 for both events.
 */
package com.bravevan.anstr.sunrisesunset;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CalculatorTest {

    private static final long HOUR_MILLIS = 3600 * 1000;

    @Test
    public void knownSunriseAndSunsetWrapIntoTheGivenZone() {
        // Tokyo, 21 June: sunrise 19:25 UTC the day before, 4:25 in UTC+9
        assertEquals(19.42, Calculator.calculateSunRise(173, 35.68f, 139.69f, SunState.SUNRISE,
                0, Zenith.OFFICIAL), 0.05);
        // 19.42 h plus 9 h is 28.42, which wraps past 24 to 4.42.
        assertEquals(4.42, Calculator.calculateSunRise(173, 35.68f, 139.69f, SunState.SUNRISE,
                9 * HOUR_MILLIS, Zenith.OFFICIAL), 0.05);
        assertEquals(19.0, Calculator.calculateSunRise(173, 35.68f, 139.69f, SunState.SUNSET,
                9 * HOUR_MILLIS, Zenith.OFFICIAL), 0.05);
    }

    @Test
    public void polarNightGivesMinusOne() {
        // Longyearbyen, 21 December: the sun never rises
        assertEquals(-1, Calculator.calculateSunRise(355, 78.22f, 15.65f, SunState.SUNRISE,
                0, Zenith.OFFICIAL), 0);
        assertEquals(-1, Calculator.calculateSunRise(355, 78.22f, 15.65f, SunState.SUNSET,
                0, Zenith.OFFICIAL), 0);
    }
}
