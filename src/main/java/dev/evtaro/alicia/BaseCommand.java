package dev.evtaro.alicia;

/**
 * The base class of a command class: the class carries the root labels in its {@link
 * dev.evtaro.alicia.annotation.Command}, each annotated method is a subcommand.
 */
public abstract class BaseCommand {
}
