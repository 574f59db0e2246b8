/*
 * Copies a collection into an array; reads and iteration use that array.
 */
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.Collection;
import java.util.RandomAccess;

/** Stand-in for the Play Billing library's immutable list. */
public final class ImmutableList extends AbstractList<Object> implements RandomAccess {
    private final Object[] items;

    private ImmutableList(Object[] items) {
        this.items = items;
    }

    /** An immutable copy of {@code collection}. */
    public static ImmutableList copyOf(Collection<?> collection) {
        return new ImmutableList(collection.toArray());
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }

    @Override
    public ImmutableListIterator iterator() {
        return new ImmutableListIterator(this);
    }
}
