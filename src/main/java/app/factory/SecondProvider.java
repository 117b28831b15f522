/*
 * Supplies a new SecondDependency on each get() call, through the single shared provider in
 * Instance.INSTANCE.
 */
package app.factory;

public final class SecondProvider implements com.google.android.datatransport.runtime.dagger.internal.Factory {
    @Override
    public Object get() {
        return new SecondDependency();
    }

    public static final class Instance {
        public static final SecondProvider INSTANCE = new SecondProvider();
    }
}
