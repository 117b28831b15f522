package app.util;

import app.error.ElementException;
import sb.h_2;

public final class ObservableFactory {
   public static h_2 create() {
      // A new exception instance is created on every call.
      return CoreUtilsKt.toObservable(new ElementException.ParseObjectException());
   }
}
