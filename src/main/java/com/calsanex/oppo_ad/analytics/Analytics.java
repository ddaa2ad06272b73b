/*
 * Sends ad events as JSON records to the stats endpoint through HttpUtils.post. setExtraArgs
 * stores app_id, version and the enabledAnalytics switch in the shared extra map. Each addAdEvent
 * overload checks that switch, builds the record with createPostData and posts it without a
 * callback.
 */
package com.calsanex.oppo_ad.analytics;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calsanex.oppo_ad.OPPOAdHeloer;
import com.calsanex.oppo_ad.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class Analytics {
    static String TAG = "OPPOAD-Analytics";
    static boolean enabled = true;
    /**
     * Filled only by setExtraArgs; until it is called, app_id and version are sent as null and
     * events stay enabled.
     */
    static HashMap<String,Object> extra=new HashMap<String,Object>();
    public static void setExtraArgs(String _extra){
        JSONObject obj= JSON.parseObject(_extra);
        extra.put("app_id",obj.get("app_id"));
        extra.put("version",obj.get("version"));
        extra.put("enabledAnalytics",obj.get("enabledAnalytics"));
        Log.w(TAG,"enabledAnalytics: "+extra.get("enabledAnalytics"));
    }

    static boolean isEnabled(){
        // A missing flag means enabled; a present value is cast to boolean, so enabledAnalytics
        // must be a JSON boolean.
        return extra.get("enabledAnalytics")!=null?(boolean)extra.get("enabledAnalytics") :true;
    }
    static String createPostData(YAdAction adAction, YAdType adType,String scene,String err ){
        Map<String, Object> postParams = new HashMap<String,Object>();
        postParams.put("app_id",extra.get("app_id"));
        postParams.put("version",extra.get("version"));
        // Every record carries log_type 2 and the enums' wire strings; for example, Show with
        // Splash gives ad_event show and ad_type splash.
        postParams.put("log_type",2);
        postParams.put("userid",OPPOAdHeloer.adUserid);
        postParams.put("scene",scene);
        postParams.put("ad_type",adType.toString());
        postParams.put("ad_event",adAction.toString());
        postParams.put("ad_err_msg",err);
        return JSON.toJSONString(postParams);
    }

    public static void addAdEvent(YAdAction adAction, YAdType adType,String scene,String errorDes  ) {
        if( !isEnabled()) return;
        String requestJson=createPostData(adAction,adType,scene,errorDes);
        HttpUtils.post(requestJson,null);
        Log.w(TAG,"Analytics addAdEvent: "+requestJson);
    }
    public static void addAdEvent(YAdAction adAction, YAdType adType,String scene ) {
        if( !isEnabled()) return;
        String requestJson=createPostData(adAction,adType,scene,"");
        HttpUtils.post( requestJson,null);
        Log.w(TAG,"Analytics addAdEvent: "+requestJson);
    }
    static String checkErrorDesLength(String errorDes){
        int maxLength=200;
        // For a 250-character description the first 200 characters are kept; shorter ones pass
        // through unchanged.
        if( errorDes.length()>maxLength){
            return errorDes.substring(0,maxLength);
        }else
        return errorDes;
    }

    public static void addAdEvent(YAdAction adAction, YAdType adType,String scene, HashMap<String, Object> errorDes) {
        if( !isEnabled()) return;
        // errorDes must be non-null because toString is called on it. Only this overload
        // truncates, and the String overload sends its text as is.
        String requestJson=createPostData(adAction,adType,scene,checkErrorDesLength(errorDes.toString()));
        HttpUtils.post(requestJson,null);
        Log.w(TAG,"Analytics addAdEvent: "+requestJson);
    }
}
