/*
 * Tells Calculator.calculateSunRise which event to compute; any value other than SUNRISE is
 * computed as sunset.
 */
package com.bravevan.anstr.sunrisesunset;

public enum SunState {
    SUNSET,
    SUNRISE
}
