// Stand-in for the support library's SimpleArrayMap (not served; Glide's options are kept in
// one): a map kept in insertion order with access by index.
package android.support.v4.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Keeps entries in insertion order in two parallel lists searched one by one; the support library
 * orders entries by key hash, so keyAt and valueAt indices differ from it.
 */
public class SimpleArrayMap<K, V> {

    final List<K> keys = new ArrayList<>();
    final List<V> values = new ArrayList<>();

    public int indexOfKey(Object key) {
        return keys.indexOf(key);
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public V get(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? values.get(index) : null;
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
        int index = indexOfKey(key);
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
        int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    public V removeAt(int index) {
        keys.remove(index);
        return values.remove(index);
    }

    public void clear() {
        keys.clear();
        values.clear();
    }

    public int size() {
        return keys.size();
    }

    public boolean isEmpty() {
        return keys.isEmpty();
    }

    /**
     * Equal when both hold the same keys with equal values, in any order.
     */
    @Override
    public boolean equals(Object object) {
        // Unlike the library's map, a java.util.Map is never equal to this one.
        if (!(object instanceof SimpleArrayMap)) {
            return false;
        }
        SimpleArrayMap<?, ?> other = (SimpleArrayMap<?, ?>) object;
        if (other.size() != size()) {
            return false;
        }
        for (int i = 0; i < size(); i++) {
            if (!other.containsKey(keyAt(i)) || !Objects.equals(valueAt(i), other.get(keyAt(i)))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (int i = 0; i < size(); i++) {
            hash += Objects.hashCode(keyAt(i)) ^ Objects.hashCode(valueAt(i));
        }
        return hash;
    }
}
