// Stand-in for Realm's query (see io.realm.Realm): one field equal to one value.
package io.realm;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private String fieldName;
    private Object value;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        // A second equalTo replaces the first here, unlike Realm, which joins chained conditions
        // with AND.
        this.fieldName = fieldName;
        this.value = value;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, fieldName, value);
    }
}
