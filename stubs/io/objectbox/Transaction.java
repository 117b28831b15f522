// Stand-in for ObjectBox's Transaction (io.objectbox; its native store has no library for Arm here): the store's
// in-memory tables are written under the store's lock, so a transaction only names its store.
package io.objectbox;

public class Transaction {
    final BoxStore store;

    Transaction(BoxStore store) {
        this.store = store;
    }
}
