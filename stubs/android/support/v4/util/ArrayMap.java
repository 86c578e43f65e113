// Stand-in for the support library's ArrayMap (not served; Glide keeps its registries in them):
// a SimpleArrayMap that is also a java.util.Map.
package android.support.v4.util;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ArrayMap<K, V> extends SimpleArrayMap<K, V> implements Map<K, V> {

    @Override
    public boolean containsValue(Object value) {
        return values.contains(value);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Set<K> keySet() {
        // This is a copy, unlike the library's live view, so removing from it leaves the map
        // unchanged.
        return new java.util.LinkedHashSet<>(keys);
    }

    @Override
    public java.util.Collection<V> values() {
        return new java.util.ArrayList<>(values);
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return new AbstractSet<Map.Entry<K, V>>() {
            @Override
            public Iterator<Map.Entry<K, V>> iterator() {
                return new Iterator<Map.Entry<K, V>>() {
                    private int index;

                    @Override
                    public boolean hasNext() {
                        return index < ArrayMap.this.size();
                    }

                    @Override
                    public Map.Entry<K, V> next() {
                        index++;
                        // setValue on these entries throws, while the library's entries write
                        // through to the map.
                        return new AbstractMap.SimpleImmutableEntry<>(keyAt(index - 1), valueAt(index - 1));
                    }

                    @Override
                    public void remove() {
                        removeAt(--index);
                    }
                };
            }

            @Override
            public int size() {
                return ArrayMap.this.size();
            }
        };
    }
}
