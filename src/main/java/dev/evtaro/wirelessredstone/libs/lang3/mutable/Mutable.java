package dev.evtaro.wirelessredstone.libs.lang3.mutable;

/**
 * <p>
 * Defines a common interface for methods accessing a mutable object
 * {@link #getValue() value}.
 * </p>
 * <p>
 * Mutable objects are normally set in one of three ways :
 * </p>
 * <ul>
 * <li>By calling a <code>setValue(T)</code> method in the object itself.</li>
 * <li>By calling a <code>setValue(T)</code> method on a subclass, ensuring the
 * subclass implements the Mutable interface.</li>
 * <li>By casting the object implementing the interface to
 * <code>Mutable&lt;T&gt;</code> and calling the method if the type of object
 * stored within the mutable has been verified.</li>
 * </ul>
 *
 * @param <T> the type of the mutable value
 *
 * @see Mutable
 */
public interface Mutable<T> {

    /**
     * Gets the value of this mutable.
     *
     * @return the stored value.
     */
    T getValue();

    /**
     * Sets the value of this mutable.
     *
     * @param val the value to set.
     */
    void setValue(T val);

}
