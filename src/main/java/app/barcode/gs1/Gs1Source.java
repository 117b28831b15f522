package app.barcode.gs1;

/** One of the two things a TaskWrapper holds as its source; no member of it is called. */
public interface Gs1Source {
}
