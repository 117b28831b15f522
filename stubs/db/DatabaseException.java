// Stand-in for the Sendbird chat SDK (not served here): a failure of its local cache database.
package db;

public class DatabaseException extends RuntimeException {
    public DatabaseException(Throwable cause) {
        super(cause);
    }
}
