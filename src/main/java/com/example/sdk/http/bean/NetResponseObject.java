/*
 * Generic server envelope with public fields for JSON binding. isNetOk checks only rs; error and
 * data are left for the caller to read.
 */
package com.example.sdk.http.bean;

/**
 * The server's envelope: {"rs":200,"error":"","data":...}. rs 200 means the request succeeded.
 */
public class NetResponseObject<T> {
    public int rs;
    public String error;
    public T data;

    public int getRs() {
        return rs;
    }

    public String getError() {
        return error;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Any other rs counts as a failure, including 0 when the field was never set.
     */
    public boolean isNetOk() {
        return rs == 200;
    }

    /**
     * Called once a successful response is ready; a response type may override it. The base does
     * nothing.
     */
    public void whenSucdoOthers(NetResponseObject<T> response) {
    }
}
