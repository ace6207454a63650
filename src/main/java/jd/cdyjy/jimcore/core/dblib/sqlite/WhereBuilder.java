/*
 * Builds the WHERE text and its list of positional arguments together, so each "?" matches the
 * value at the same index of getArgs.
 */
package jd.cdyjy.jimcore.core.dblib.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * The WHERE part of a statement. Conditions made with b()/and() take their values as bound
 * parameters; expr() appends SQL text as it is.
 */
public class WhereBuilder {

    private final StringBuilder mSql = new StringBuilder();
    private final List<String> mArgs = new ArrayList<>();

    public WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().and(columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        // Every condition after the first is joined with AND, and text added by expr also counts,
        // so an and() after an expr gets the prefix too.
        if (mSql.length() > 0) {
            mSql.append(" AND ");
        }
        // A null cannot be bound, so "=" becomes IS NULL and any other operator becomes IS NOT
        // NULL, and no argument is added.
        if (value == null) {
            mSql.append(columnName).append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
        } else {
            mSql.append(columnName).append(' ').append(op).append(" ?");
            // Booleans are bound as "1" or "0", e.g. and("read", "=", true) adds "read = ?" with
            // the argument "1".
            mArgs.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    public WhereBuilder expr(String expr) {
        mSql.append(' ').append(expr);
        return this;
    }

    public String[] getArgs() {
        return mArgs.toArray(new String[0]);
    }

    @Override
    public String toString() {
        return mSql.toString();
    }
}
