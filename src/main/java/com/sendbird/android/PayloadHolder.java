/*
 * Mutable box whose value ProgressDispatchTask reads as the progress handler to notify.
 */
package com.sendbird.android;

public class PayloadHolder implements ApiClient.ResponseHandler {
    public Object value;
}
