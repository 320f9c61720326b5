/*
 * Generic callback taking a single value of type T through adapterEvent.
 */
package com.landator.base;

public interface BaseAdapterEvent<T> {
    public void adapterEvent(T t);
}
