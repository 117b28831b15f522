package app.util;

import top.defaults.drawabletoolbox.DrawableBuilder;

public final class BuilderFactory {
   public static DrawableBuilder create() {
      DrawableBuilder builder = new DrawableBuilder();
      // Callers receive the builder only after rectangle() has been applied.
      builder.rectangle();
      return builder;
   }

   /** The gallery cells' name for create(). */
   public static DrawableBuilder newDrawableBuilder() {
      return create();
   }
}
