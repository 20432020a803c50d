package dev.evtaro.wirelessredstone.libs.lang3.time;

import java.text.FieldPosition;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p>Interface for printing datetime objects.</p>
 *
 * <p>Note that this is a different interface than {@code org.apache.commons.lang3.time.DateFormat}, which matches the signature of
 * {@link java.text.SimpleDateFormat} and therefore does not inherit from {@link java.text.Format}.</p>
 *
 */
// CHECKSTYLE:OFF
public interface DatePrinter {
// CHECKSTYLE:ON

    /**
     * Formats a millisecond {@code long} value.
     *
     * @param millis the millisecond value to format.
     * @return the formatted string.
     */
    String format(long millis);

    /**
     * Formats a {@link java.util.Date} object.
     *
     * @param date the date to format.
     * @return the formatted string.
     */
    String format(Date date);

    /**
     * Formats a {@link java.util.Calendar} object.
     *
     * @param calendar the calendar to format.
     * @return the formatted string.
     */
    String format(Calendar calendar);

    /**
     * Formats a millisecond {@code long} value.
     *
     * @param millis the millisecond value to format.
     * @param buf the buffer to append to.
     * @return the buffer passed in.
     * @deprecated Use {@link #format(long, Appendable)}.
     */
    @Deprecated
    StringBuffer format(long millis, StringBuffer buf);

    /**
     * Formats a {@link java.util.Date} object.
     *
     * @param date the date to format.
     * @param buf the buffer to append to.
     * @return the buffer passed in.
     * @deprecated Use {@link #format(Date, Appendable)}.
     */
    @Deprecated
    StringBuffer format(Date date, StringBuffer buf);

    /**
     * Formats a {@link java.util.Calendar} object.
     *
     * @param calendar the calendar to format.
     * @param buf the buffer to append to.
     * @return the buffer passed in.
     * @deprecated Use {@link #format(Calendar, Appendable)}.
     */
    @Deprecated
    StringBuffer format(Calendar calendar, StringBuffer buf);

    /**
     * Formats a millisecond {@code long} value.
     * @param millis The millisecond value to format.
     * @param buf The buffer to format into.
     * @param <B> the Appendable class type, usually StringBuilder or StringBuffer.
     * @return The specified buffer.
     */
    <B extends Appendable> B format(long millis, B buf);

    /**
     * Formats a {@link java.util.Date} object.
     *
     * @param date The date to format.
     * @param buf The buffer to format into.
     * @param <B> the Appendable class type, usually StringBuilder or StringBuffer.
     * @return The specified string buffer.
     */
    <B extends Appendable> B format(Date date, B buf);

    /**
     * Formats a {@link java.util.Calendar} object.
     *
     * @param calendar The calendar to format.
     * @param buf The buffer to format into.
     * @param <B> the Appendable class type, usually StringBuilder or StringBuffer.
     * @return The specified string buffer.
     */
    <B extends Appendable> B format(Calendar calendar, B buf);

    /**
     * Gets the time zone used by this printer.
     *
     * @return The zone.
     */
    TimeZone getTimeZone();

    /**
     * Gets the locale used by this printer.
     *
     * @return The locale.
     */
    Locale getLocale();

    /**
     * Gets the pattern used by this printer.
     *
     * @return The pattern, {@link java.text.SimpleDateFormat} compatible.
     * @see java.text.SimpleDateFormat
     */
    String getPattern();

    /**
     * Formats a date/time object into the supplied buffer.
     *
     * @param obj the object to format.
     * @param toAppendTo the buffer to append to.
     * @param pos the field position.
     * @return the buffer passed in.
     * @see java.text.SimpleDateFormat#format(Object, StringBuffer, FieldPosition)
     */
    StringBuffer format(Object obj, StringBuffer toAppendTo,
            FieldPosition pos);
}
