/*
 * Posts a string body through OkHttpUtils and passes the outcome to an optional HttpResponseCall.
 * parseNetworkResponse turns the response body into a String, which the library then hands to
 * onResponse. Network failures arrive in onError instead.
 */
package com.calsanex.oppo_ad.util;

import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Fire-and-forget JSON POST to the stats endpoint: URL, or the system property oppo_ad.stats_url.
 */
public class HttpUtils {
    final static String URL ="https://stats.example/erge_api.php?act=add_userlog";
    private static final String TAG="OPPOAD-HttpUtils";
    /**
     * onResponse receives the body String produced by parseNetworkResponse.
     */
    public static interface HttpResponseCall{
        public void onResponse(Object response) ;
        public void onError(Exception e);
    }
    /**
     * callback may be null, as Analytics passes it, so both handlers check it before relaying.
     */
    public static void post(String content, HttpResponseCall callback) {
        try{

            OkHttpUtils.postString()
                    .url(System.getProperty("oppo_ad.stats_url", URL))
                    .content(content)
                    .build()
                    .execute(new Callback() {
                @Override
                public void onError(Call call, Exception e) {
                    Log.e(TAG, "onError: ", e);
                    if( callback!=null){
                        callback.onError(e);
                    }
                }

                @Override
                public void onResponse(Object response) {
                    Log.d(TAG, "sendCollectInfo onResponse: " + response.toString());
                    if( callback!=null){
                        callback.onResponse(response);
                    }
                }

            @Override
            public Object parseNetworkResponse(Response response) throws Exception {
                return response.body().string();
            }
        });
        }catch (Exception e){
            // Catches exceptions thrown while building or starting the request; failures during
            // the request itself arrive in onError.
            Log.e(TAG, "post: api:"+ URL ,e);
        }
    }
}
