/*
 * Contract with one method, getItemsCount, returning an int count.
 */
package com.minotia.deportes.android.adapters;

public interface ICountable {
    public int getItemsCount();
}
