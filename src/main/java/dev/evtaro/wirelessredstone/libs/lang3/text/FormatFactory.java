package dev.evtaro.wirelessredstone.libs.lang3.text;

import java.text.Format;
import java.util.Locale;

/**
 * A factory for creating Format objects.
 * @deprecated Do not use. There is no replacement.
 */
@Deprecated
public interface FormatFactory {
    /**
     * Creates a format
     *
     * @param formatType  The format type string, one of "number", "date",
     *                    "time", or "choice"
     * @param formatDescription  The format description, used to determine the
     *                           style for the format type
     * @param locale  The locale to use
     * @return The format
     */
    Format getFormat(String formatType, String formatDescription, Locale locale);
}
