/*
 * Supplies an Observable that emits nothing and fails at once with EmptyModelException.
 */
package app.util;

import app.error.ModelException;

public final class ObservableFactoryKt {
    public static <T> io.reactivex.rxjava3.core.Observable<T> newSource() {
        return CoreUtilsKt.toObservable(new ModelException.EmptyModelException());
    }
}
