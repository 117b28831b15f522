package app.factory;

/** What FirstProvider builds, a new one on each get; its callers use no member of it. */
public final class FirstDependency {
}
