package consumers;

/** One of the two things an app.barcode.gs1.TaskWrapper holds as its source; no member of it is called. */
public interface ConsumerHolder {
}
