/*
 * Callback contract through which background work hands back its result object.
 */
package com.zennolix.adapter;

public interface GetDataCallBack {
    void processResponse(Object o);
}
