/*
 * Holds one batch row's parameters, which updateBatch binds in array order from index 1.
 */
package dev.evtaro.wirelessredstone.util.sql;

public class BatchContainer {

    private final Object[] objects;

    public BatchContainer(Object... objects) {
        this.objects = objects;
    }

    public Object[] getObjects() {
        return objects;
    }
}
