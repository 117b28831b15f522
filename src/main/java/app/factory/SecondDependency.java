package app.factory;

/** What SecondProvider builds, a new one on each get; its callers use no member of it. */
public final class SecondDependency {
}
