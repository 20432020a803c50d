/*
 * Labels for Alicia: on the class, the root labels, the first of which keys registration; on a
 * method, subcommand labels matched ignoring case, behind an optional permission node.
 */
package dev.evtaro.alicia.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a command class, its root labels; on a method, a subcommand's labels and the permission
 * node it needs.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Command {

    String[] value();

    String permissionNode() default "";
}
