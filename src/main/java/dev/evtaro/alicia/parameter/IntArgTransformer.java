/*
 * Parses whole numbers for int and Integer parameters.
 */
package dev.evtaro.alicia.parameter;

import dev.evtaro.alicia.CommandContext;

/**
 * The built-in transformer of whole numbers.
 */
public class IntArgTransformer implements ArgTransformer<Integer> {

    @Override
    public Class[] type() {
        // Both classes are listed because Alicia looks transformers up by the exact parameter
        // type.
        return new Class[]{int.class, Integer.class};
    }

    @Override
    public Integer transform(CommandContext commandContext, String source) {
        try {
            // Text outside the int range, decimals or letters, such as 3000000000 or 1.5, goes to
            // fail.
            return Integer.parseInt(source);
        } catch (NumberFormatException e) {
            return this.fail(source + " is not a number!");
        }
    }
}
