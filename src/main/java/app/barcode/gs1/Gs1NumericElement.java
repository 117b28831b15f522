package app.barcode.gs1;

/** A decoded piece of a GS1 field; number is the bit position just after it. */
public abstract class Gs1NumericElement {

    public final int number;

    public Gs1NumericElement(int number) {
        this.number = number;
    }
}
