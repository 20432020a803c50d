/*
 * Pairs a placeholder key with the object that replaces it; instances come only from the static
 * factory o, since the constructor is private.
 */
package dev.evtaro.wirelessredstone.util.text;

/**
 * A placeholder and the value that replaces it.
 */
public final class RV {

    private final String key;
    private final Object value;

    private RV(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public static RV o(String key, Object value) {
        return new RV(key, value);
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
