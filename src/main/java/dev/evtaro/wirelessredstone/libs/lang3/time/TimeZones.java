package dev.evtaro.wirelessredstone.libs.lang3.time;

/**
 * Helps work with TimeZones.
 */
public class TimeZones {

    /**
     * The GMT time zone ID.
     */
    public static final String GMT_ID = "GMT"; //$NON-NLS-1$

    /**
     * Not meant to be instantiated.
     */
    private TimeZones() {
    }

}
