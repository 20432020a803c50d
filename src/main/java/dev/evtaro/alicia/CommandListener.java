/*
 * Called once for each registered command, with its root labels, so the command can be wired up.
 */
package dev.evtaro.alicia;

/**
 * Handed each command registered with {@link Alicia}, to hook it into the platform.
 */
public interface CommandListener {

    void onRegister(Alicia alicia, BaseCommand command, String[] labels);
}
