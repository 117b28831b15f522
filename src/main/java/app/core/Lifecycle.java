package app.core;

/** The type app.session.Session extends; the session files call no member of it. */
public interface Lifecycle {
}
