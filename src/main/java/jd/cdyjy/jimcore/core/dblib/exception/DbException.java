package jd.cdyjy.jimcore.core.dblib.exception;

/**
 * A failed database operation of DbUtils.
 */
public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
