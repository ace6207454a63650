package jd.cdyjy.jimcore.core.dblib.sqlite;

import jd.cdyjy.jimcore.core.dblib.table.TableUtils;

/**
 * A SELECT on the table of an entity class, with an optional WHERE (which may carry an ORDER BY
 * given through expr) and LIMIT.
 */
public class Selector {

    private final Class<?> mEntityType;
    private WhereBuilder mWhere;
    private int mLimit;

    private Selector(Class<?> entityType) {
        mEntityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(WhereBuilder where) {
        mWhere = where;
        return this;
    }

    public Selector expr(String expr) {
        if (mWhere == null) {
            mWhere = new WhereBuilder();
        }
        mWhere.expr(expr);
        return this;
    }

    public Selector limit(int limit) {
        mLimit = limit;
        return this;
    }

    public Class<?> getEntityType() {
        return mEntityType;
    }

    public String[] getArgs() {
        return mWhere == null ? null : mWhere.getArgs();
    }

    /** The statement with the given column list, e.g. "*" or "COUNT(*)". */
    public String toSql(String columns) {
        StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM ")
                .append(TableUtils.getTableName(mEntityType));
        if (mWhere != null && mWhere.toString().trim().length() > 0) {
            sql.append(" WHERE ").append(mWhere.toString());
        }
        if (mLimit > 0) {
            sql.append(" LIMIT ").append(mLimit);
        }
        return sql.toString();
    }
}
