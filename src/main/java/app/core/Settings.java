package app.core;

/** The type app.session.Config extends; the session files call no member of it. */
public interface Settings {
}
