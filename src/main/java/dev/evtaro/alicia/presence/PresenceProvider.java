/*
 * Receives the outcome whenever Alicia refuses a line: no permission, a transformer's failure
 * reason, or the usage lines to show.
 */
package dev.evtaro.alicia.presence;

import dev.evtaro.alicia.CommandContext;

import java.util.List;

/**
 * Carries the outcomes of a command line that did not run to its sender.
 */
public interface PresenceProvider {

    void noPermission(CommandContext context);

    void invalidArgument(CommandContext context, String reason);

    /**
     * @param usages each a subcommand with its arguments, such as "set &lt;type&gt; [delay]"
     */
    void usage(CommandContext context, List<String> usages);
}
