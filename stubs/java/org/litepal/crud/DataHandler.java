// Stand-in for LitePal: DataHandler (maps a model's simple fields to the columns of a table named after the class, created on first use).
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import org.litepal.LitePal;
import org.litepal.exceptions.LitePalSupportException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataHandler {

    private static final List<Class<?>> TYPES = Arrays.<Class<?>>asList(String.class, int.class, Integer.class,
            long.class, Long.class, short.class, Short.class, float.class, Float.class, double.class, Double.class,
            boolean.class, Boolean.class);
    private static final Map<Class<?>, List<Field>> COLUMNS = new HashMap<>();
    private static final Set<Class<?>> CREATED = new HashSet<>();

    public static synchronized String table(Class<?> modelClass) {
        String name = modelClass.getSimpleName();
        if (!CREATED.contains(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name)
                    .append("\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                Class<?> type = field.getType();
                boolean real = type == float.class || type == Float.class || type == double.class || type == Double.class;
                sql.append(", \"").append(field.getName()).append("\" ")
                        .append(type == String.class ? "TEXT" : real ? "REAL" : "INTEGER");
            }
            LitePal.getDatabase().execSQL(sql.append(')').toString());
            CREATED.add(modelClass);
        }
        return name;
    }

    public static ContentValues values(LitePalSupport model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                Object value = field.get(model);
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else {
                    values.put(name, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new LitePalSupportException(e.getMessage(), e);
        }
        return values;
    }

    public static <T> T read(Cursor cursor, Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : columns(modelClass)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index) && !field.getType().isPrimitive()) {
                    continue;
                }
                Class<?> type = field.getType();
                Object value;
                if (type == String.class) {
                    value = cursor.getString(index);
                } else if (type == boolean.class || type == Boolean.class) {
                    value = cursor.getInt(index) != 0;
                } else if (type == int.class || type == Integer.class) {
                    value = cursor.getInt(index);
                } else if (type == long.class || type == Long.class) {
                    value = cursor.getLong(index);
                } else if (type == short.class || type == Short.class) {
                    value = cursor.getShort(index);
                } else if (type == float.class || type == Float.class) {
                    value = cursor.getFloat(index);
                } else {
                    value = cursor.getDouble(index);
                }
                field.set(model, value);
            }
            setId((LitePalSupport) model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            return model;
        } catch (ReflectiveOperationException e) {
            throw new LitePalSupportException(e.getMessage(), e);
        }
    }

    static void setId(LitePalSupport model, long id) {
        model.baseObjId = id;
        for (Class<?> c = model.getClass(); c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (isId(field) && (field.getType() == long.class || field.getType() == int.class)) {
                    try {
                        field.setAccessible(true);
                        field.set(model, field.getType() == long.class ? (Object) id : (Object) (int) id);
                    } catch (IllegalAccessException e) {
                        throw new LitePalSupportException(e.getMessage(), e);
                    }
                }
            }
        }
    }

    public static String[] tail(String[] conditions) {
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static boolean isId(Field field) {
        return field.getName().equalsIgnoreCase("id") || field.getName().equalsIgnoreCase("_id");
    }

    private static synchronized List<Field> columns(Class<?> modelClass) {
        List<Field> columns = COLUMNS.get(modelClass);
        if (columns == null) {
            columns = new ArrayList<>();
            for (Class<?> c = modelClass; c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                            && !isId(field) && TYPES.contains(field.getType())) {
                        field.setAccessible(true);
                        columns.add(field);
                    }
                }
            }
            COLUMNS.put(modelClass, columns);
        }
        return columns;
    }
}
