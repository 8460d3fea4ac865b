/*
 * Lets a callback store and return the paging envelope from its last response.
 */
package com.example.sdk.http.utils;

public interface IPage<T> {
    void setPage(T t);

    T getPage();
}
