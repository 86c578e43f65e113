// Stand-in for the support library's ArrayMap (not served; Glide needs it): SimpleArrayMap as a
// java.util.Map. Its entry, key and value views are copies.
package android.support.v4.util;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ArrayMap<K, V> extends SimpleArrayMap<K, V> implements Map<K, V> {

    private Map<K, V> copy() {
        Map<K, V> map = new LinkedHashMap<>();
        for (int i = 0; i < size(); i++) {
            map.put(keyAt(i), valueAt(i));
        }
        return map;
    }

    @Override
    public boolean containsValue(Object value) {
        return values.contains(value);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        for (Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Set<K> keySet() {
        return copy().keySet();
    }

    @Override
    public Collection<V> values() {
        return copy().values();
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return copy().entrySet();
    }
}
