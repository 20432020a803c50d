/*
 * Yields completions for a sender and is looked up by name from an Arg's completion.
 */
package dev.evtaro.alicia.argument;

import dev.evtaro.alicia.CommandContext;

import java.util.Collection;

/**
 * A named source of completions for an argument.
 */
public interface ArgCompletionHolder {

    Collection<String> apply(CommandContext commandContext);

    String name();
}
