/*
 * Reasons carried with cache removals and updates; insertions pass NONE.
 */
package app.cache.sync;

public enum RemoveReason {
    NONE,

    UPDATE_RESEND_FAILED,
    REMOVE_RESEND_SUCCEEDED,
    REMOVE_RETENTION_EXPIRED,
    REMOVE_EXCEEDED_MAX_COUNT,
    REMOVE_MANUAL_ACTION,
    REMOVE_UNKNOWN,
}
