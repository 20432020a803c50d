/*
 * Adapts a command object's method, held as a MethodHandle, that returns a List of completion
 * strings into a named completion source. apply invokes the method on the bound command and passes
 * the command context only when hasParameter is set.
 */
package dev.evtaro.alicia.completion;

import dev.evtaro.alicia.BaseCommand;
import dev.evtaro.alicia.CommandContext;
import dev.evtaro.alicia.argument.ArgCompletionHolder;

import java.lang.invoke.MethodHandle;
import java.util.Collection;
import java.util.List;

public class ArgCompletionHolderList implements ArgCompletionHolder {
    private final MethodHandle methodHandle;
    private final BaseCommand baseCommand;
    private final boolean hasParameter;
    private final String name;

    @Override
    public Collection<String> apply(CommandContext commandContext) {
        try {
            if (hasParameter) {
                // The unchecked cast relies on the handle returning a List of strings; any other
                // result type fails with ClassCastException, which is rethrown like every other
                // failure.
                return (List<String>) this.methodHandle.invoke(this.baseCommand, commandContext);
            } else {
                return (List<String>) this.methodHandle.invoke(this.baseCommand);
            }
        } catch (Throwable e) {
            // Passes on whatever the target method threw, checked or unchecked, without wrapping
            // it.
            throw sneakyThrow(e);
        }
    }

    @Override
    public String name() {
        return this.name;
    }

    public ArgCompletionHolderList(MethodHandle methodHandle, BaseCommand baseCommand, boolean hasParameter,
            String name) {
        this.methodHandle = methodHandle;
        this.baseCommand = baseCommand;
        this.hasParameter = hasParameter;
        this.name = name;
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler
        // treats the branch as ending, although this method never returns normally.
        throw (T) thrown;
    }
}
