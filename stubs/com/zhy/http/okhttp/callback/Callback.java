package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Replacement for okhttputils (com.zhy.http.okhttp), which no registry serves: what a request
 * hands its reply or its failure to.
 */
public abstract class Callback {
    public abstract Object parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(Object response);
}
