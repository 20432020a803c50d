package dev.evtaro.wirelessredstone.libs.lang3.reflect;

import java.lang.reflect.Type;

/**
 * Provides an abstraction of an object that knows its type.
 *
 * @param <T> the type of the objects
 */
@FunctionalInterface
public interface Typed<T> {

    /**
     * Returns the type of the object.
     *
     * @return the type of the object.
     */
    Type getType();

}
