// Stand-in for Realm's query results (see io.realm.Realm): live, each read runs the query again.
package io.realm;

import java.util.AbstractList;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final String fieldName;
    private final Object value;

    RealmResults(Realm realm, Class<E> clazz, String fieldName, Object value) {
        this.realm = realm;
        this.clazz = clazz;
        this.fieldName = fieldName;
        this.value = value;
    }

    @Override
    public E get(int index) {
        // Still readable after close, unlike Realm's results, which then throw.
        return realm.find(clazz, fieldName, value).get(index);
    }

    @Override
    public int size() {
        return realm.find(clazz, fieldName, value).size();
    }
}
