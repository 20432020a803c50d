package dev.evtaro.alicia.parameter;

import dev.evtaro.alicia.CommandContext;
import dev.evtaro.alicia.exception.ArgTransformException;

import java.util.Collections;
import java.util.List;

/**
 * Converts one raw argument string into a T and offers completions for it.
 */
public interface ArgTransformer<T> {

    /**
     * Parameter type
     *
     * @return Class of type
     */
    Class[] type();

    /**
     * Used to transform the argument in the {@link dev.evtaro.alicia.CommandContext}
     *
     * @param commandContext the command context
     * @param source the argument for that slot
     * @return the transformed argument
     * @throws ArgTransformException if the transformer cannot return the correct object
     */
    T transform(CommandContext commandContext, String source) throws ArgTransformException;

    /**
     * Convenience method to throw {@link ArgTransformException}
     *
     * @return nothing
     */
    default T fail(String reason) {
        // Always throws; the T return type only lets transform write "return fail(...)".
        throw new ArgTransformException(reason);
    }

    /**
     * Used for tab completion
     *
     * @param commandContext the command context
     * @param source string used
     * @return list of suggestions
     * @throws ArgTransformException if the transformer throws an error
     */
    default List<String> tabComplete(CommandContext commandContext, String source) throws ArgTransformException {
        // By default a transformer offers no suggestions.
        return Collections.emptyList();
    }
}
