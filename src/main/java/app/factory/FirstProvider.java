/*
 * Supplies a new FirstDependency on each get() call, through one shared provider held in
 * Instance.INSTANCE.
 */
package app.factory;

public final class FirstProvider implements com.google.android.datatransport.runtime.dagger.internal.Factory {
    @Override
    public Object get() {
        return new FirstDependency();
    }

    public static final class Instance {
        public static final FirstProvider INSTANCE = new FirstProvider();
    }
}
