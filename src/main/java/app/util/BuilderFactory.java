package app.util;

import te.b_2;

public final class BuilderFactory {
   public static b_2 create() {
      b_2 builder = new b_2();
      // Callers receive the builder only after c() has been applied.
      builder.c();
      return builder;
   }
}
