package app.barcode.gs1;

/** A decoded value as Gs1Helper.readValue hands it back. */
public final class ValueWrapper<T> {

    public final T value;

    public ValueWrapper(T value) {
        this.value = value;
    }
}
