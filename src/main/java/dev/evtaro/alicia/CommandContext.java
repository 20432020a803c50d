/*
 * Holds one line's raw arguments and hands back that same array, while subclasses supply the
 * sender's name and permission check.
 */
package dev.evtaro.alicia;

/**
 * The sender of a command line and its raw arguments, the subcommand's label first.
 */
public abstract class CommandContext {

    private final String[] args;

    public CommandContext(String[] args) {
        this.args = args;
    }

    public String[] getArgs() {
        return args;
    }

    public abstract String name();

    public abstract boolean hasPermission(String permission);
}
