/*
 * Defines a Realm table keyed by a boxed Integer id, with one name column and a toString for
 * logging.
 */
package com.zenvafen.app.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class TestTable extends RealmObject {

    /**
     * Integer rather than int, so the key can be null; Realm allows at most one row with a null
     * key.
     */
    @PrimaryKey
    private Integer id;

    private String name;

    public TestTable() {

    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "TestTable{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
