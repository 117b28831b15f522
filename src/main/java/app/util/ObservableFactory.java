package app.util;

import app.error.ElementException;
import io.reactivex.rxjava3.core.Observable;

/**
 * Returns whatever CoreUtilsKt.toObservable makes of a new ElementException.ParseObjectException,
 * typed to any T.
 */
public final class ObservableFactory {
   public static <T> Observable<T> create() {
      return CoreUtilsKt.toObservable(new ElementException.ParseObjectException());
   }
}
