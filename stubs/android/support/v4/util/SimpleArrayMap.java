// Stand-in for the support library's SimpleArrayMap (not served; Glide needs it): a map kept in
// insertion order, reached by key or by index.
package android.support.v4.util;

import java.util.ArrayList;
import java.util.List;

public class SimpleArrayMap<K, V> {

    final List<K> keys = new ArrayList<>();
    final List<V> values = new ArrayList<>();

    public int size() {
        return keys.size();
    }

    public boolean isEmpty() {
        return keys.isEmpty();
    }

    public void clear() {
        keys.clear();
        values.clear();
    }

    public int indexOfKey(Object key) {
        return keys.indexOf(key);
    }

    public boolean containsKey(Object key) {
        return keys.contains(key);
    }

    public V get(Object key) {
        int index = keys.indexOf(key);
        return index < 0 ? null : values.get(index);
    }

    public K keyAt(int index) {
        return keys.get(index);
    }

    public V valueAt(int index) {
        return values.get(index);
    }

    public V setValueAt(int index, V value) {
        return values.set(index, value);
    }

    public V put(K key, V value) {
        int index = keys.indexOf(key);
        if (index >= 0) {
            return values.set(index, value);
        }
        keys.add(key);
        values.add(value);
        return null;
    }

    public void putAll(SimpleArrayMap<? extends K, ? extends V> map) {
        for (int i = 0; i < map.size(); i++) {
            put(map.keyAt(i), map.valueAt(i));
        }
    }

    public V remove(Object key) {
        int index = keys.indexOf(key);
        return index < 0 ? null : removeAt(index);
    }

    public V removeAt(int index) {
        keys.remove(index);
        return values.remove(index);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SimpleArrayMap)) {
            return false;
        }
        SimpleArrayMap<?, ?> map = (SimpleArrayMap<?, ?>) other;
        if (map.size() != size()) {
            return false;
        }
        for (int i = 0; i < size(); i++) {
            int index = map.indexOfKey(keys.get(i));
            if (index < 0 || !java.util.Objects.equals(map.valueAt(index), values.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (int i = 0; i < size(); i++) {
            hash += java.util.Objects.hashCode(keys.get(i)) ^ java.util.Objects.hashCode(values.get(i));
        }
        return hash;
    }
}
