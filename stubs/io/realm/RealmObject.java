// Stand-in for Realm's base class of stored objects (see io.realm.Realm).
package io.realm;

/**
 * Has none of Realm's instance methods, such as isValid or deleteFromRealm.
 */
public abstract class RealmObject {
}
