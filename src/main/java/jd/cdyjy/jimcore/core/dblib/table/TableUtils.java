package jd.cdyjy.jimcore.core.dblib.table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import jd.cdyjy.jimcore.core.dblib.annotation.Column;
import jd.cdyjy.jimcore.core.dblib.annotation.Table;
import jd.cdyjy.jimcore.core.dblib.annotation.Transient;

/**
 * Maps an entity class to its table: the name from @Table, and as columns every instance field of
 * a storable type (text, numbers, booleans, bytes) that is neither transient nor @Transient, named
 * by @Column or else by the field. Superclass fields come first, so "id" leads.
 */
public class TableUtils {

    private static final ConcurrentHashMap<Class<?>, LinkedHashMap<String, Field>> sColumns = new ConcurrentHashMap<>();

    public static String getTableName(Class<?> entityType) {
        Table table = entityType.getAnnotation(Table.class);
        return table != null ? table.name() : entityType.getSimpleName();
    }

    public static String getExecAfterTableCreated(Class<?> entityType) {
        Table table = entityType.getAnnotation(Table.class);
        return table != null ? table.execAfterTableCreated() : null;
    }

    /** column name -> field, in table order */
    public static LinkedHashMap<String, Field> getColumns(Class<?> entityType) {
        LinkedHashMap<String, Field> columns = sColumns.get(entityType);
        if (columns == null) {
            List<Class<?>> chain = new ArrayList<>();
            for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
                chain.add(0, c);
            }
            columns = new LinkedHashMap<>();
            for (Class<?> c : chain) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                            || field.isAnnotationPresent(Transient.class) || getSqlType(field.getType()) == null) {
                        continue;
                    }
                    Column column = field.getAnnotation(Column.class);
                    field.setAccessible(true);
                    columns.put(column != null ? column.column() : field.getName(), field);
                }
            }
            sColumns.put(entityType, columns);
        }
        return columns;
    }

    /** The SQLite type of a storable field type, or null when the type is not stored. */
    public static String getSqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        } else if (type == byte[].class) {
            return "BLOB";
        }
        return null;
    }
}
