/*
 * Mutable box for one value of type T, null until setValue.
 */
package com.branoro.holder;

public class ValueHolder<T> {
    private T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
