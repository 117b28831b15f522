/*
 * Unchecked exception whose constructors hand a message, a cause, or both to RuntimeException.
 */
package app.exception;

public class AppRuntimeException extends RuntimeException {
    public AppRuntimeException(String message, int i) {
        super(message);
    }

    public AppRuntimeException(Throwable th, int i) {
        super(th);
    }

    public AppRuntimeException(String str, Throwable th) {
        super(str, th);
    }
}
