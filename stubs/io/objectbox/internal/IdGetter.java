// Stand-in for ObjectBox's IdGetter (io.objectbox; its native store has no library for Arm here): reads an entity's id.
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
