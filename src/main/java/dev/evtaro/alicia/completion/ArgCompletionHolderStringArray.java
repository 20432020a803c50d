/*
 * Adapts a command object's method that returns a String array into a named completion source,
 * invoking it through a MethodHandle with or without the command context, depending on
 * hasParameter. The array is exposed as a collection by wrapping it rather than copying it.
 */
package dev.evtaro.alicia.completion;

import dev.evtaro.alicia.BaseCommand;
import dev.evtaro.alicia.CommandContext;
import dev.evtaro.alicia.argument.ArgCompletionHolder;

import java.lang.invoke.MethodHandle;
import java.util.Arrays;
import java.util.Collection;

public class ArgCompletionHolderStringArray implements ArgCompletionHolder {
    private final MethodHandle methodHandle;
    private final BaseCommand baseCommand;
    private final boolean hasParameter;
    private final String name;

    @Override
    public Collection<String> apply(CommandContext commandContext) {
        try {
            if (hasParameter) {
                // Arrays.asList gives a fixed-size list backed by the returned array, so adding or
                // removing throws UnsupportedOperationException, and a null array fails with
                // NullPointerException, which is rethrown below.
                return Arrays.asList((String[]) this.methodHandle.invoke(this.baseCommand, commandContext));
            } else {
                return Arrays.asList((String[]) this.methodHandle.invoke(this.baseCommand));
            }
        } catch (Throwable e) {
            // Rethrows the invoked method's own exception, checked or unchecked, without wrapping
            // it.
            throw sneakyThrow(e);
        }
    }

    @Override
    public String name() {
        return this.name;
    }

    public ArgCompletionHolderStringArray(MethodHandle methodHandle, BaseCommand baseCommand, boolean hasParameter,
            String name) {
        this.methodHandle = methodHandle;
        this.baseCommand = baseCommand;
        this.hasParameter = hasParameter;
        this.name = name;
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
