/*
 * Maps entity classes to tables and runs their SQL either on a SQLCipher file opened with the
 * configured key, or, for a dummy instance, through the CPCoreDatabase provider, using query for
 * reads and call with METHOD_EXEC for writes. create keeps one instance per database name, and the
 * constructor opens the file and records the schema version. Each entity operation builds its SQL
 * from TableUtils' column map, binds every value as a string, and ends in execQuery or exec.
 * Tables known to exist are cached in mTables, so repeated inserts skip the sqlite_master lookup.
 */
package jd.cdyjy.jimcore.db;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jd.cdyjy.jimcore.core.dblib.cp.CPCoreDatabase;
import jd.cdyjy.jimcore.core.dblib.exception.DbException;
import jd.cdyjy.jimcore.core.dblib.sqlite.Selector;
import jd.cdyjy.jimcore.core.dblib.sqlite.WhereBuilder;
import jd.cdyjy.jimcore.core.dblib.table.TableUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The IM core's small ORM over the keyed (SQLCipher) database: tables from entity classes (see
 * TableUtils), save/update/find/count/delete of entities, and raw SQL. In the core process it opens
 * the file itself; a dummy instance (other processes, CP_MODE) sends every statement to the core
 * process's CPCoreDatabase provider instead.
 */
public class DbUtils {
    private static final String TAG = DbUtils.class.getSimpleName();

    /** true while statements go through the ContentProvider (no database of our own) */
    public static boolean CP_MODE = false;

    /**
     * Instances keyed by database name; all dummy configs share one key and so share one instance.
     */
    private static final HashMap<String, DbUtils> sDaoMap = new HashMap<>();

    private final DaoConfig mConfig;
    /**
     * Tables known to exist, filled by createTableIfNotExist and tableExists, and never removed
     * within this class.
     */
    private final Set<String> mTables = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Null for a dummy instance; every method tests it to choose between direct access and the
     * provider.
     */
    private SQLiteDatabase mDatabase;
    private boolean mDebug;

    private DbUtils(DaoConfig config) {
        mConfig = config;
        // A dummy only switches the process-wide CP_MODE on. Otherwise the native SQLCipher
        // libraries are loaded before the file is opened, and the file is created if it does not
        // exist.
        if (config.isDummy()) {
            CP_MODE = true;
        } else {
            SQLiteDatabase.loadLibs(config.getContext());
            mDatabase = SQLiteDatabase.openOrCreateDatabase(config.getContext().getDatabasePath(config.getDbName()),
                    config.getDbKey(), null);
            // A new file reports version 0, so the upgrade listener runs only for an existing file
            // whose stored version differs from the configured one. For example, stored 3 and
            // configured 4 calls onUpgrade(this, 3, 4). In either case the configured version is
            // written afterwards.
            int oldVersion = mDatabase.getVersion();
            if (oldVersion != config.getDbVersion()) {
                if (oldVersion != 0 && config.getDbUpgradeListener() != null) {
                    config.getDbUpgradeListener().onUpgrade(this, oldVersion, config.getDbVersion());
                }
                mDatabase.setVersion(config.getDbVersion());
            }
        }
    }

    public static synchronized DbUtils create(DaoConfig config) {
        // A second config with an already used name returns the cached instance, so that config's
        // key, version and listener have no effect.
        String key = config.isDummy() ? "" : config.getDbName();
        DbUtils dao = sDaoMap.get(key);
        if (dao == null) {
            dao = new DbUtils(config);
            sDaoMap.put(key, dao);
        }
        return dao;
    }

    public DbUtils configDebug(boolean debug) {
        mDebug = debug;
        return this;
    }

    /** The opened database; null for a dummy instance. */
    public SQLiteDatabase getDatabase() {
        return mDatabase;
    }

    // ---------------------------------------------------------------- raw SQL

    /** Runs a query; null when it fails. */
    public Cursor execQuery(String sql) {
        return execQuery(sql, null);
    }

    /**
     * In direct mode the SQL runs as rawQuery with bound args; in provider mode it is passed as
     * the selection and the args as selectionArgs. Any exception is logged and turned into null,
     * so callers must check for null.
     */
    public Cursor execQuery(String sql, String[] args) {
        debugSql(sql);
        try {
            if (mDatabase != null) {
                return mDatabase.rawQuery(sql, args);
            }
            return resolver().query(CPCoreDatabase.CONTENT_URI, null, sql, args, null);
        } catch (Exception e) {
            LogUtils.e(TAG, "execQuery: " + e.toString());
            return null;
        }
    }

    /** Runs a statement; false when it fails. */
    public boolean execNonQuery(String sql) {
        // Any exception from exec, including an error reported by the provider, becomes false.
        try {
            exec(sql, null);
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "execNonQuery: " + e.toString());
            return false;
        }
    }

    /** Runs a statement with bound values; for an INSERT gives the new row id. */
    public long exec(String sql, String[] args) {
        debugSql(sql);
        if (mDatabase != null) {
            mDatabase.execSQL(sql, args == null ? new Object[0] : args);
            // Only a statement that begins with INSERT, in any letter case, asks for a row id;
            // every other statement returns 0, and so does an INSERT preceded by whitespace.
            if (!sql.regionMatches(true, 0, "INSERT", 0, 6)) {
                return 0;
            }
            // last_insert_rowid belongs to the connection, so it is read on the same database
            // right after the insert.
            Cursor cursor = mDatabase.rawQuery("SELECT last_insert_rowid()", null);
            try {
                return cursor.moveToFirst() ? cursor.getLong(0) : 0;
            } finally {
                closeQuietly(cursor);
            }
        }
        // On the provider path the args travel in a Bundle, and the reply carries either an error
        // text or the row id. A missing reply, or one with an error, is thrown as an SQLException
        // holding the error text, or the SQL when there is no reply.
        Bundle extras = new Bundle();
        extras.putStringArray(CPCoreDatabase.KEY_ARGS, args);
        Bundle result = resolver().call(CPCoreDatabase.CONTENT_URI, CPCoreDatabase.METHOD_EXEC, sql, extras);
        if (result == null || result.containsKey(CPCoreDatabase.KEY_ERROR)) {
            throw new SQLException(result == null ? sql : result.getString(CPCoreDatabase.KEY_ERROR));
        }
        return result.getLong(CPCoreDatabase.KEY_ROW_ID);
    }

    private ContentResolver resolver() {
        return mConfig.getContext().getContentResolver();
    }

    private void debugSql(String sql) {
        if (mDebug) {
            LogUtils.d(TAG, sql);
        }
    }

    // ---------------------------------------------------------------- transactions

    public void beginTransaction() {
        // Without an own database the transaction calls do nothing, so through the provider each
        // statement is applied on its own.
        if (mDatabase != null) {
            mDatabase.beginTransaction();
        }
    }

    public void setTransactionSuccessful() {
        if (mDatabase != null) {
            mDatabase.setTransactionSuccessful();
        }
    }

    public void endTransaction() {
        if (mDatabase != null) {
            mDatabase.endTransaction();
        }
    }

    // ---------------------------------------------------------------- tables

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        String table = TableUtils.getTableName(entityType);
        // An existing table is left as it is, so columns added to the entity later are not added
        // by this method.
        if (tableExists(table)) {
            mTables.add(table);
            return;
        }
        // Each column name is quoted. "id" becomes INTEGER PRIMARY KEY AUTOINCREMENT and every
        // other column gets the type TableUtils maps from its field type. The trailing comma is
        // then replaced by the closing parenthesis, so columns id and mypin give ("id" INTEGER
        // PRIMARY KEY AUTOINCREMENT,"mypin" <type>).
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        for (Map.Entry<String, Field> column : TableUtils.getColumns(entityType).entrySet()) {
            sql.append('"').append(column.getKey()).append("\" ");
            sql.append("id".equals(column.getKey()) ? "INTEGER PRIMARY KEY AUTOINCREMENT"
                    : TableUtils.getSqlType(column.getValue().getType())).append(',');
        }
        sql.setCharAt(sql.length() - 1, ')');
        try {
            exec(sql.toString(), null);
            // The table is cached before the extra statements run, so a failure in them still
            // leaves it counted as existing.
            mTables.add(table);
            String after = TableUtils.getExecAfterTableCreated(entityType);
            if (after != null) {
                // The extra statements are split on every ';' and blank pieces are skipped; a
                // semicolon inside a quoted literal would split that statement too.
                for (String statement : after.split(";")) {
                    if (statement.trim().length() > 0) {
                        exec(statement, null);
                    }
                }
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private boolean tableExists(String table) {
        if (mTables.contains(table)) {
            return true;
        }
        // A failed lookup returns a null cursor, which counts as "no such table".
        Cursor cursor = execQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            closeQuietly(cursor);
        }
    }

    // ---------------------------------------------------------------- entities

    /** Inserts the entity, leaving its id as it is. */
    public void save(Object entity) throws DbException {
        // The row id that insert returns is discarded here.
        insert(entity);
    }

    /** Inserts the entity and sets its id to the new row's. */
    public boolean saveBindingId(Object entity) throws DbException {
        // In direct mode the id is last_insert_rowid. Through the provider it is whatever the
        // reply carries, and 0 gives false.
        long id = insert(entity);
        setId(entity, id);
        return id > 0;
    }

    /** Inserts the entities in one transaction; false (and nothing stored) when one fails. */
    public boolean exeInsertBatchOperaton(List<?> entities) {
        // Each insert can create its table inside the same transaction.
        beginTransaction();
        try {
            for (Object entity : entities) {
                insert(entity);
            }
            setTransactionSuccessful();
            return true;
        } catch (DbException e) {
            return false;
        } finally {
            endTransaction();
        }
    }

    /** Inserts the entity, creating its table first when needed. */
    private long insert(Object entity) throws DbException {
        // The table is created first, so saving an entity whose table does not exist yet still
        // works.
        createTableIfNotExist(entity.getClass());
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<String> args = new ArrayList<>();
        for (Map.Entry<String, Field> column : TableUtils.getColumns(entity.getClass()).entrySet()) {
            String value = getValue(entity, column.getValue());
            // An id of 0 or null is left out so that SQLite assigns one through AUTOINCREMENT; any
            // other id is inserted as given. For example, an entity with id 0 and mypin "a" gives
            // INSERT INTO t ("mypin") VALUES (?) with args ["a"].
            if ("id".equals(column.getKey()) && ("0".equals(value) || value == null)) {
                continue;
            }
            names.append(names.length() > 0 ? "," : "").append('"').append(column.getKey()).append('"');
            marks.append(marks.length() > 0 ? ",?" : "?");
            args.add(value);
        }
        try {
            return exec("INSERT INTO " + TableUtils.getTableName(entity.getClass()) + " (" + names + ") VALUES (" + marks + ")",
                    args.toArray(new String[0]));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Writes every column of the entity to its row (by id). */
    public void update(Object entity) throws DbException {
        // Every non-id column is written, nulls included, and the id is bound last for WHERE id=?.
        // An entity whose id is null matches no row, so nothing changes and no error is raised.
        StringBuilder sets = new StringBuilder();
        List<String> args = new ArrayList<>();
        String id = null;
        for (Map.Entry<String, Field> column : TableUtils.getColumns(entity.getClass()).entrySet()) {
            if ("id".equals(column.getKey())) {
                id = getValue(entity, column.getValue());
                continue;
            }
            sets.append(sets.length() > 0 ? "," : "").append('"').append(column.getKey()).append("\"=?");
            args.add(getValue(entity, column.getValue()));
        }
        args.add(id);
        try {
            exec("UPDATE " + TableUtils.getTableName(entity.getClass()) + " SET " + sets + " WHERE id=?",
                    args.toArray(new String[0]));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    /**
     * limit(1) is applied to the caller's selector before the query, and null is returned when no
     * row matches.
     */
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> found = findAll(selector.limit(1));
        return found.isEmpty() ? null : found.get(0);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        List<T> result = new ArrayList<>();
        // A missing table gives an empty list rather than an error.
        if (!tableExists(TableUtils.getTableName(selector.getEntityType()))) {
            return result;
        }
        Cursor cursor = execQuery(selector.toSql("*"), selector.getArgs());
        // Here a failed query is raised as a DbException, unlike execQuery, which returns null.
        if (cursor == null) {
            throw new DbException(new SQLException(selector.toSql("*")));
        }
        try {
            Map<String, Field> columns = TableUtils.getColumns(selector.getEntityType());
            // Each row is built through the entity's no-arg constructor. Columns that are absent
            // from the result or NULL keep the field's initial value, so TbMySetting.listenMode
            // stays 2.
            while (cursor.moveToNext()) {
                Object entity = selector.getEntityType().newInstance();
                for (Map.Entry<String, Field> column : columns.entrySet()) {
                    int index = cursor.getColumnIndex(column.getKey());
                    if (index >= 0 && !cursor.isNull(index)) {
                        setValue(entity, column.getValue(), cursor, index);
                    }
                }
                result.add((T) entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            closeQuietly(cursor);
        }
        return result;
    }

    public long count(Selector selector) throws DbException {
        // A missing table counts as 0 rows.
        if (!tableExists(TableUtils.getTableName(selector.getEntityType()))) {
            return 0;
        }
        Cursor cursor = execQuery(selector.toSql("COUNT(*)"), selector.getArgs());
        if (cursor == null) {
            throw new DbException(new SQLException(selector.toSql("COUNT(*)")));
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            closeQuietly(cursor);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        try {
            // The WhereBuilder's text goes into the SQL and its values are bound. Unlike insert,
            // this does not create the table, so deleting from a missing table fails as a
            // DbException.
            exec("DELETE FROM " + TableUtils.getTableName(entityType) + " WHERE " + where, where.getArgs());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        try {
            exec("DELETE FROM " + TableUtils.getTableName(entityType), null);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /**
     * Values are bound as strings: booleans become "1" or "0", null stays null, anything else goes
     * through String.valueOf, and an inaccessible field reads as null.
     */
    private static String getValue(Object entity, Field field) {
        try {
            Object value = field.get(entity);
            if (value instanceof Boolean) {
                return (Boolean) value ? "1" : "0";
            }
            return value == null ? null : String.valueOf(value);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    /**
     * Fields of types not listed here are left unset.
     */
    private static void setValue(Object entity, Field field, Cursor cursor, int index) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(entity, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(entity, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(entity, cursor.getLong(index));
        } else if (type == short.class || type == Short.class) {
            field.set(entity, cursor.getShort(index));
        } else if (type == byte.class || type == Byte.class) {
            // Bytes are stored as integers and read back by narrowing the int.
            field.set(entity, (byte) cursor.getInt(index));
        } else if (type == boolean.class || type == Boolean.class) {
            // Any non-zero stored value reads as true.
            field.set(entity, cursor.getInt(index) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(entity, cursor.getFloat(index));
        } else if (type == double.class || type == Double.class) {
            field.set(entity, cursor.getDouble(index));
        } else if (type == byte[].class) {
            field.set(entity, cursor.getBlob(index));
        }
    }

    private static void setId(Object entity, long id) {
        // Nothing happens when the entity has no "id" column.
        Field field = TableUtils.getColumns(entity.getClass()).get("id");
        if (field != null) {
            try {
                Class<?> type = field.getType();
                // An int or Integer id gets the row id narrowed to int; any other id field is
                // given the long value.
                field.set(entity, type == int.class || type == Integer.class ? (Object) (int) id : (Object) id);
            } catch (IllegalAccessException e) {
                LogUtils.e(TAG, e.toString());
            }
        }
    }

    // ---------------------------------------------------------------- closing

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable e) {
                // ignore
            }
        }
    }

    /**
     * The instance is removed from the cache before the database closes, so a later create with
     * the same name opens a new instance.
     */
    public void close() {
        synchronized (DbUtils.class) {
            sDaoMap.values().remove(this);
        }
        if (mDatabase != null) {
            mDatabase.close();
        }
    }

    // ---------------------------------------------------------------- configuration

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    /**
     * Defaults are the name "database.db", version 1, no key, not a dummy and no upgrade listener.
     */
    public static class DaoConfig {
        private final Context mContext;
        private String mDbName = "database.db";
        private int mDbVersion = 1;
        private String mDbKey;
        private boolean mDummy;
        private DbUpgradeListener mDbUpgradeListener;

        public DaoConfig(Context context) {
            // The application context is kept whenever there is one, so the config does not hold
            // on to the caller's own context.
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Context getContext() {
            return mContext;
        }

        public String getDbName() {
            return mDbName;
        }

        public void setDbName(String dbName) {
            mDbName = dbName;
        }

        public int getDbVersion() {
            return mDbVersion;
        }

        public void setDbVersion(int dbVersion) {
            mDbVersion = dbVersion;
        }

        public String getDbKey() {
            return mDbKey;
        }

        public void setDbKey(String dbKey) {
            mDbKey = dbKey;
        }

        public boolean isDummy() {
            return mDummy;
        }

        public void setDummy(boolean dummy) {
            mDummy = dummy;
        }

        public DbUpgradeListener getDbUpgradeListener() {
            return mDbUpgradeListener;
        }

        public void setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            mDbUpgradeListener = dbUpgradeListener;
        }
    }
}
