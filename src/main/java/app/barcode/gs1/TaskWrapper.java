/*
 * Observer that stores either a Gs1Source or a ConsumerHolder in the shared source field, chosen
 * by the constructor, together with an enabled flag.
 */
package app.barcode.gs1;

import observers.Observer;

import consumers.ConsumerHolder;

public final class TaskWrapper implements Observer {
    public final boolean enabled;
    public final Object source;

    public TaskWrapper(Gs1Source source, boolean enabled) {
        this.enabled = enabled;
        this.source = source;
    }

    public TaskWrapper(ConsumerHolder consumerHolder, boolean enabled) {
        this.source = consumerHolder;
        this.enabled = enabled;
    }
}
