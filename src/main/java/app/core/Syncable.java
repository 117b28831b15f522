package app.core;

/** The type app.session.Channel extends; the session files call no member of it. */
public interface Syncable {
}
