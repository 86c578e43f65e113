// Stand-in for Realm (its AAR needs Android native libraries that cannot run on the JVM): an
// in-memory store, one per file name, holding the stored objects themselves, keyed by their
// @PrimaryKey field; queries give live results.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Map<String, Map<Class<?>, Map<Object, RealmObject>>> FILES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final Map<Class<?>, Map<Object, RealmObject>> tables;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration) {
        synchronized (FILES) {
            Map<Class<?>, Map<Object, RealmObject>> file = FILES.get(configuration.name);
            if (file == null) {
                file = new HashMap<>();
                FILES.put(configuration.name, file);
            }
            tables = file;
        }
    }

    public static void init(Context context) {
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        // Each call makes a new instance over the shared store, unlike Realm, which reuses and
        // reference-counts one instance per thread and configuration.
        return new Realm(configuration);
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(defaultConfiguration);
    }

    public void beginTransaction() {
        // Only a flag here, with no write lock; unlike Realm, beginning while already in a
        // transaction does not throw.
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    /**
     * Empty here; in Realm, closing makes later use of the instance and its results throw.
     */
    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Stores the object's values under its primary key: into the stored object with that key,
     * else into a new stored object, which is returned.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        try {
            synchronized (FILES) {
                Map<Object, RealmObject> table = table(object.getClass());
                // A class with no @PrimaryKey field gets a fresh key here, so each call adds a
                // row; Realm throws IllegalArgumentException for such a class.
                Object key = new Object();
                for (Field field : fields(object.getClass())) {
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        key = field.get(object);
                    }
                }
                @SuppressWarnings("unchecked")
                E stored = (E) table.get(key);
                if (stored == null) {
                    stored = (E) object.getClass().getDeclaredConstructor().newInstance();
                    table.put(key, stored);
                }
                for (Field field : fields(object.getClass())) {
                    field.set(stored, field.get(object));
                }
                return stored;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private Map<Object, RealmObject> table(Class<?> clazz) {
        Map<Object, RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(clazz, table);
        }
        return table;
    }

    /**
     * The stored objects of a class whose field holds the value, in the order they were stored.
     */
    <E extends RealmObject> List<E> find(Class<E> clazz, String fieldName, Object value) {
        List<E> found = new ArrayList<>();
        try {
            synchronized (FILES) {
                Field field = fieldName == null ? null : field(clazz, fieldName);
                for (RealmObject object : table(clazz).values()) {
                    Object held = field == null ? null : field.get(object);
                    if (field == null || (held == null ? value == null : held.equals(value))) {
                        found.add(clazz.cast(object));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return found;
    }

    private static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "'");
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
