// Stand-in for the interface of Realm's generated proxies (see io.realm.Realm), which this
// in-memory store never makes: stored objects are the classes themselves.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
