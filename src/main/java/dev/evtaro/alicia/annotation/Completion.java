/*
 * Names a completion method so that an Arg's completion can refer to it; within one command,
 * methods sharing a name overwrite each other.
 */
package dev.evtaro.alicia.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A method returning List&lt;String&gt; or String[], taking nothing or the CommandContext, whose
 * result completes the arguments that name it.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Completion {

    String value();
}
