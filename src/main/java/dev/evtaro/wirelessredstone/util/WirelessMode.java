/*
 * Lists three modes, NORMAL, CLOCK and DELAY, with no behaviour here.
 */
package dev.evtaro.wirelessredstone.util;

public enum WirelessMode {

    NORMAL,
    CLOCK,
    DELAY
}
