/*
 * Creates a new FilterCache.Builder with its mode field preset to the given clear mode; create
 * simply delegates to newBuilder.
 */
package app.apply;

import app.settings.FilterCache;

public final class BuilderFactory {

    public static <T> FilterCache.Builder newBuilder(FilterCache.ClearMode clearMode) {

        FilterCache.Builder builder = new FilterCache.Builder();
        builder.mode = clearMode;
        return (FilterCache.Builder)builder;
    }

    public static FilterCache.Builder create(FilterCache.ClearMode clearMode) {
        return newBuilder(clearMode);
    }

}
