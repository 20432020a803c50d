/*
 * Marks a subcommand parameter filled from the next raw argument; value names it in usage lines,
 * and a non-empty defaultValue both fills it and shows it in brackets.
 */
package dev.evtaro.alicia.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A parameter that takes the next raw argument; an empty defaultValue makes it required.
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Arg {

    String value();

    String defaultValue() default "";

    /**
     * The name of a {@link Completion} method of the same command to complete from, instead of
     * the transformer.
     */
    String completion() default "";
}
