package app.factory;

/**
 * Each get call builds a new FirstDependency. INSTANCE shares only the provider, not the
 * dependency.
 */
public final class FirstProvider implements oc.a_2 {
    @Override
    public Object get() {
        return new FirstDependency();
    }

    public static final class Instance {
        public static final FirstProvider INSTANCE = new FirstProvider();
    }
}
