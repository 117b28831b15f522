/*
 * Holder interface for the four direction values PREV, NEXT, BOTH and NONE.
 */
package app.cache.sync;

public interface MessageDirections {
    enum Direction {
        PREV,
        NEXT,
        BOTH,
        NONE
    }
}
