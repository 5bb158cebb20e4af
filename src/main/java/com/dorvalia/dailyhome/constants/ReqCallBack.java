/*
 * Callback pair for requests: onReqSuccess receives the result, onReqFailed an error text.
 */
package com.dorvalia.dailyhome.constants;

public interface ReqCallBack<T> {
    void onReqSuccess(T result);
    void onReqFailed(String errorMsg);
}
