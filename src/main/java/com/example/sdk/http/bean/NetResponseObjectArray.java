/*
 * Fixes the envelope's data to a Page holding a list, so one generic type describes a paged
 * response. The list stays null when absent.
 */
package com.example.sdk.http.bean;

import java.util.List;

/**
 * The envelope of a page: its data holds the page's list, {"rs":200,"data":{"list":[...]}}.
 */
public class NetResponseObjectArray<T> extends NetResponseObject<NetResponseObjectArray.Page<T>> {

    public static class Page<T> {
        public List<T> list;

        public List<T> getList() {
            return list;
        }

        public void setList(List<T> list) {
            this.list = list;
        }
    }
}
