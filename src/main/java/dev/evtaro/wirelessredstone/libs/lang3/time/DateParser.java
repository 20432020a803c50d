package dev.evtaro.wirelessredstone.libs.lang3.time;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p>Interface for date/time parsing routines.</p>
 *
 * <p>Usage of implementations of this interface is similar to that of {@link java.text.SimpleDateFormat}.</p>
 *
 * <p>Note that this is a different interface than {@code org.apache.commons.lang3.time.DateFormat}, which matches the signature of
 * {@link java.text.SimpleDateFormat} and therefore does not inherit from {@link java.text.Format}.</p>
 *
 */
// CHECKSTYLE:OFF
public interface DateParser {
// CHECKSTYLE:ON

    /**
     * Parses a formatted date string according to the format.
     * Updates the Calendar with parsed fields.
     * Upon success, the ParsePosition index is updated to indicate how much of the source text was consumed.
     * Not all source text needs to be consumed.
     * Upon parse failure, ParsePosition error index is updated to the offset of the source text which does not match the supplied format.
     *
     * @param source The text to parse.
     * @param pos On input, the position in the source to start parsing, on output, updated position.
     * @param calendar The calendar to parse the date into.
     * @return true, if source has been parsed (pos parsePosition is updated); otherwise false (and pos errorIndex is updated)
     */
    boolean parse(String source, ParsePosition pos, Calendar calendar);

    /**
     * Parses a string to produce a {@link Date}.
     *
     * @param source A {@code String}, part of which should be parsed.
     * @param pos A {@link ParsePosition} object with index and error index information as described above.
     * @return A {@code Date} parsed from the string. In case of error, returns null.
     * @see #parseObject(String, java.text.ParsePosition)
     */
    Date parse(String source, ParsePosition pos);

    /**
     * Parses text from the beginning of the given string to produce a date.
     * The method may not use the entire text of the given string.
     *
     * See the {@link #parse(String, ParsePosition)} method for more information on date parsing.
     *
     * @param source A {@code String} whose beginning should be parsed.
     * @return A {@code java.util.Date} parsed from the string.
     * @throws ParseException Thrown if the beginning of the specified string cannot be parsed.
     * @see java.text.DateFormat#parseObject(String)
     */
    Date parse(String source) throws ParseException;

    /**
     * Parses a string to produce a date-time type {@link Object}
     *
     * @param source The string source to parse.
     * @param pos The current parse position.
     * @return The parsed {@link Object} or null.
     */
    Object parseObject(String source, ParsePosition pos);

    /**
     * Parses a string to produce a date-time type {@link Object}
     *
     * @param source The string source to parse.
     * @return The parsed {@link Object} or null.
     * @throws ParseException See {@link java.text.Format#parseObject(String)}.
     */
    Object parseObject(String source) throws ParseException;

    /**
     * Gets the pattern used by this parser.
     *
     * @return The pattern, {@link java.text.SimpleDateFormat} compatible.
     * @see java.text.SimpleDateFormat
     */
    String getPattern();

    /**
     * Gets the time zone.
     *
     * @return The time zone used by this parser.
     */
    TimeZone getTimeZone();

    /**
     * Gets the locale.
     *
     * @return The locale used by this parser.
     */
    Locale getLocale();

}
