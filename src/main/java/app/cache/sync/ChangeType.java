/*
 * Kinds of cache change passed to applyChanges and notifyChanges, such as REMOVE.
 */
package app.cache.sync;

public enum ChangeType {
    INSERT,
    UPDATE,
    REMOVE,
    MOVE,
    CLEAR;

    private ChangeType() {
    }
}
