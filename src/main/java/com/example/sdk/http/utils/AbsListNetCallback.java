/*
 * Base for callbacks whose success value is a list. It keeps the latest array envelope through
 * IPage and holds a page size. The setter overrides only narrow the return type, so chained calls
 * keep this class. The lifecycle hooks are empty, so subclasses override just the ones they need.
 */
package com.example.sdk.http.utils;

import com.example.sdk.http.bean.NetResponseObjectArray;

import java.lang.reflect.Type;
import java.util.List;

public abstract class AbsListNetCallback<T> extends AbsNetCallBack<List<T>> implements IPage<NetResponseObjectArray<T>> {

    /**
     * Stays null until setPage is called.
     */
    public NetResponseObjectArray<T> page;

    /**
     * Zero unless a constructor that takes a size was used.
     */
    public int pageSize;

    @Override
    public AbsListNetCallback<T> setInt1(int int1) {
        super.setInt1(int1);
        return this;
    }

    @Override
    public AbsListNetCallback<T> setInt2(int int2) {
        super.setInt2(int2);
        return this;
    }

    @Override
    public AbsListNetCallback<T> setObj(Object obj) {
        super.setObj(obj);
        return this;
    }

    public AbsListNetCallback(int pageSize) {
        // Passes a null Type, so this constructor gives the base no explicit type.
        this(null);
        this.pageSize = pageSize;
    }

    public AbsListNetCallback(Type type) {
        super(type);
    }

    public AbsListNetCallback(Type type, int pageSize) {
        super(type);
        this.pageSize = pageSize;
    }

    public AbsListNetCallback(Type type, Object obj, int pageSize) {
        super(type);
        this.obj = obj;
        this.pageSize = pageSize;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onError(Throwable e, String responseBody) {

    }

    @Override
    public NetResponseObjectArray<T> getPage() {
        return page;
    }

    @Override
    public void setPage(NetResponseObjectArray<T> page) {
        this.page = page;
    }
}
