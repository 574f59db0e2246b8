package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.Collection;
import java.util.RandomAccess;

/** Stand-in for the Play Billing library's immutable list. */
public final class e_2 extends AbstractList<Object> implements RandomAccess {
    private final Object[] items;

    private e_2(Object[] items) {
        this.items = items;
    }

    /** An immutable copy of {@code collection}. */
    public static e_2 q(Collection<?> collection) {
        return new e_2(collection.toArray());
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
    public c_2 iterator() {
        return new c_2(this);
    }
}
