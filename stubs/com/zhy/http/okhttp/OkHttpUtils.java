/*
 * Posts a string body asynchronously through one shared OkHttp client, handing the parsed reply or
 * failure to a callback.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Replacement for okhttputils (com.zhy.http.okhttp), which no registry serves: a string POST over
 * OkHttp, run on OkHttp's own thread.
 */
public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Always JSON here; okhttputils' postString defaults to plain text unless given a media type.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static class PostStringBuilder {
        private String url;
        private String content;

        public PostStringBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostStringBuilder content(String content) {
            this.content = content;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(new Request.Builder().url(url).post(RequestBody.create(JSON, content)).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * A reply other than 2xx, or a failure to parse it, goes to onError like a network failure.
         */
        public void execute(final Callback callback) {
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onError(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (Response body = response) {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        callback.onResponse(callback.parseNetworkResponse(response));
                    } catch (Exception e) {
                        callback.onError(call, e);
                    }
                }
            });
        }
    }
}
