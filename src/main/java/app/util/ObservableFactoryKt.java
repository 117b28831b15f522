package app.util;

import app.error.ModelException;

public final class ObservableFactoryKt {
    /**
     * Each call builds a new EmptyModelException and passes it to toObservable.
     */
    public static sb.h_2 newSource() {
        return CoreUtilsKt.toObservable(new ModelException.EmptyModelException());
    }
}
