package com.bravevan.anstr.sunrisesunset;

/**
 * <p>Calculates sunrise and sunset.</p>
 */
class Calculator {


    private static final double FULL_CIRCLE_DEGREES = 360;
    private static final double MILLISECONDS_PER_HOUR = 1000 * 3600;


    /**
     * Calculates sunrise or sunset in a given location with given date and zenith
     *
     * @param dayInYear    day in year to calculate sunrise for
     * @param latitude     latitude for location to calculate sunrise for
     * @param longitude    longitude for location to calculate sunrise for
     * @param state        if it should calculate sunrise or sunset
     * @param timeZone     Timezone to calculate for as offset from UTC in milliseconds
     * @param zenithOffset which zenith to be used when calculating sunrise and sunset from, see Zenith.java
     * @return -1 if there is no sunrise/sunset,
     * otherwise the time of sunrise or sunset in hours, a decimal number
     */
    static double calculateSunRise(
            int dayInYear,
            float latitude,
            float longitude,
            SunState state,
            long timeZone,
            double zenithOffset) {

        // convert the longitude to hour value and calculate an approximate time
        double lngHour = longitude / 15.0;

        // Approximate time of the event as a fractional day. Sunrise is estimated at 6h local and
        // sunset at 18h local, shifted by longitude. For example, longitude 10 gives lngHour
        // 0.6667, so the sunrise t is dayInYear + 0.2222.
        double t = (state == SunState.SUNRISE) ?
                (dayInYear + ((6 - lngHour) / 24.0)) :
                (dayInYear + ((18 - lngHour) / 24.0));

        //  calculate the Sun's mean anomaly
        double m = (0.9856 * t) - 3.289;

        // calculate the Sun's true longitude
        double l = m + (1.916 * sin(m)) + (0.020 * sin(2 * m)) + 282.634;
        l = adjustAngle(l);

        // calculate the Sun's right ascension
        double ra = (57.29577951308232 * Math.atan(0.91764 * tan(l)));
        // adjust ra so in same quadrant as l
        double lQuadrant = (Math.floor((l / 90.0)) * 90);
        // atan only returns -90..90, so ra is moved into the same 90-degree quadrant as l. For
        // example, l = 100 gives ra ≈ -79.12; that is quadrant -90 against 90, so ra becomes
        // 100.88.
        double raQuadrant = (Math.floor((ra / 90.0)) * 90);
        ra = ra + (lQuadrant - raQuadrant);
        // ra is now in degrees, but it should be converted to hours

        //convert right ascension to hours
        ra = ra / 15;

        // calculate the Sun's declination
        double sinDec = 0.39782 * sin(l);
        // asin returns radians, but the cos helper expects degrees, hence the conversion.
        double cosDec = cos((57.29577951308232 * Math.asin(sinDec)));

        //  calculate the Sun's local hour angle
        double cosH = (cos(zenithOffset) -
                (sinDec * sin(latitude))) / (cosDec * cos(latitude));

        // -1 is the sentinel that MainActivity compares against exactly, for both sunrise and
        // sunset.
        if (cosH > 1) {
            // sun never rises
            return -1;
        }
        if (cosH < -1) {
            // sun never sets
            return -1;
        }

        double hourAngle;
        if (state == SunState.SUNRISE) {
            // Sunrise takes the hour angle on the morning side, 360 minus acos, so it lands before
            // solar noon.
            hourAngle = 360 - (57.29577951308232 * Math.acos(cosH));
        } else { // sunset
            hourAngle = 57.29577951308232 * Math.acos(cosH);
        }

        // convert the local hour angle to hours
        hourAngle = hourAngle / 15;

        // calculate local time of rising/setting
        double hours = hourAngle + ra - (0.06571 * t) - 6.622;
        // Wraps into the 0..24 range. adjust keeps an exact 24.0 unchanged, so 24.0 can be
        // returned.
        double time = adjust((hours - lngHour), 24.0);

        // convert from UTC to the given timezone, kept within 0-24 hours
        // The value is in hours (decimal), not milliseconds.
        return adjust(time + (timeZone / MILLISECONDS_PER_HOUR), 24.0);
    }

    private static double adjustAngle(double value) {
        return adjust(value, FULL_CIRCLE_DEGREES); // 360.0
    }

    private static double sin(double angle) {
        return Math.sin(Math.toRadians(angle));
    }

    private static double cos(double angle) {
        return Math.cos(Math.toRadians(angle));
    }

    private static double tan(double angle) {
        return Math.tan(Math.toRadians(angle));
    }

    /**
     * Loops until value lies in 0..limit. Both ends are inclusive, since exactly limit is left as
     * is. NaN passes through unchanged.
     */
    private static double adjust(double value, double limit) {

        while (value < 0f) {
            value += limit;
        }
        while (value > limit) {
            value -= limit;
        }
        return value;
    }
}
