/*
 * Walks the list by index, throwing once past its size.
 */
package com.google.android.gms.internal.play_billing;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Stand-in for the Play Billing library's iterator over its immutable list. */
public final class ImmutableListIterator implements Iterator<Object> {
    private final ImmutableList list;
    private int next;

    ImmutableListIterator(ImmutableList list) {
        this.list = list;
    }

    @Override
    public boolean hasNext() {
        return next < list.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return list.get(next++);
    }
}
