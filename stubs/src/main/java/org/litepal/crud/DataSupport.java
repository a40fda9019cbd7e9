// Replacement for the LitePal ORM (org.litepal.crud.DataSupport), which no registry serves. Written from the app's
// calls: each subclass is a SQLite table of the same name in the app's "litepal.db", with an "id" key and a column
// for each of its own fields; rows are read back into new instances through the no-argument constructor.
package org.litepal.crud;

import android.app.AppGlobals;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class DataSupport {
    private static SQLiteDatabase db;
    private static final Set<Class<?>> created = new HashSet<>();

    private long baseObjId;

    /** Inserts this object, or updates its row when it was saved or read before. */
    public synchronized boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(getClass())) {
                Object v = f.get(this);
                if (v != null) values.put(f.getName(), String.valueOf(v instanceof Boolean ? (Boolean) v ? 1 : 0 : v));
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        SQLiteDatabase db = table(getClass());
        if (baseObjId > 0 && db.update(name(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        baseObjId = db.insert(name(getClass()), null, values);
        return baseObjId > 0;
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return where().findFirst(modelClass);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return table(modelClass).update(name(modelClass), values, "id = ?", new String[]{String.valueOf(id)});
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return table(modelClass).update(name(modelClass), values, clause(conditions), args(conditions));
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return table(modelClass).delete(name(modelClass), clause(conditions), args(conditions));
    }

    static <T> List<T> find(Class<T> modelClass, String[] conditions, String limit) {
        List<T> list = new ArrayList<>();
        try (Cursor c = table(modelClass).query(name(modelClass), null, clause(conditions), args(conditions), null, null, "id", limit)) {
            while (c.moveToNext()) {
                T row = modelClass.getDeclaredConstructor().newInstance();
                for (Field f : fields(modelClass)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) continue;
                    Class<?> t = f.getType();
                    f.set(row, t == int.class || t == Integer.class ? (Object) c.getInt(i)
                            : t == long.class || t == Long.class ? (Object) c.getLong(i)
                            : t == double.class || t == Double.class ? (Object) c.getDouble(i)
                            : t == float.class || t == Float.class ? (Object) c.getFloat(i)
                            : t == boolean.class || t == Boolean.class ? (Object) (c.getInt(i) != 0)
                            : c.getString(i));
                }
                ((DataSupport) row).baseObjId = c.getLong(c.getColumnIndex("id"));
                list.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String name(Class<?> c) {
        return c.getSimpleName().toLowerCase();
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Field f : c.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isSynthetic()) continue;
            f.setAccessible(true);
            list.add(f);
        }
        return list;
    }

    private static synchronized SQLiteDatabase table(Class<?> c) {
        if (db == null || !db.isOpen()) {
            // The database name is fixed here and no version is kept, unlike LitePal, which takes
            // the name and version from litepal.xml and upgrades tables when the version rises.
            db = AppGlobals.getInitialApplication().openOrCreateDatabase("litepal.db", 0, null);
            created.clear();
        }
        if (created.add(c)) {
            // Because of IF NOT EXISTS, a field added to a model after its table exists gets no
            // column here, while LitePal adds such columns during its upgrade.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name(c) + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(c)) {
                Class<?> t = f.getType();
                sql.append(", ").append(f.getName()).append(t == String.class ? " TEXT"
                        : t == double.class || t == float.class || t == Double.class || t == Float.class ? " REAL" : " INTEGER");
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }
}
