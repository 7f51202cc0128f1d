package com.bravevan.anstr.sunrisesunset;

/**
 * Zenith values in degrees
 */
class Zenith {
    /**
     * Degrees from straight up, passed as zenithOffset. MainActivity uses only OFFICIAL.
     */
    static final double OFFICIAL = 90.8333; // Upper limb, since bottom limb is not visible
    static final double CIVIL = 96; // Civil dawn, no artifical lightning required
    static final double NAUTICAL = 102; // Nautical dawn, still occasionally possible to measure altitude
    static final double ASTRONOMICAL = 108; // Astronomical dawn, the sky is completely black
}
