package observers;

/** The type app.barcode.gs1.TaskWrapper is handed on as; it calls no member of it. */
public interface Observer {
}
