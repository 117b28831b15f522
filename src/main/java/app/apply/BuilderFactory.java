package app.apply;

import app.settings.ClearOption;

public final class BuilderFactory {

    /**
     * Returns a new builder with only the mode assigned here; callers set everything else.
     */
    public static ClearOption.Builder newBuilder(ClearOption.ClearMode clearMode) {

        ClearOption.Builder builder = new ClearOption.Builder();
        builder.mode = clearMode;
        return (ClearOption.Builder)builder;
    }

}
