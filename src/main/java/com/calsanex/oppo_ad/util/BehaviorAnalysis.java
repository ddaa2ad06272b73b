/*
 * Forwards ad show, click and end events by reflection to a monitoring class that does not have to
 * be on the classpath. Each wrapper passes the exact parameter types to call, which resolves and
 * invokes the method and swallows any failure.
 */
package com.calsanex.oppo_ad.util;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;

public class BehaviorAnalysis {
    private static final String TT_ANALYSIS_CLASS = "com.calsanex.libs.ttmonitor.DataAnalysis";

    /**
     * Looks up a public method with exactly these parameter types and invokes it on a new no-arg
     * instance on every call. A missing class, a missing method or a thrown exception is logged
     * and yields null.
     */
    public static Object call(String className, String methodName,Class<?>[] parameterTypes, Object... args)  {
         try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod(methodName, parameterTypes);
            return method.invoke(clazz.newInstance(), args);
        }catch(Exception e){
            Log.d("ReflectionCall", "ERR: BehaviorAnalysis className :" + className+" m:"+methodName);
            return null;
        }
    }

    public static void onAdShowEnd(String adType, String platform, String id, String status, HashMap<String, Object> params){
        // The target method must declare HashMap, not Map, because getMethod matches parameter
        // types exactly.
        call(TT_ANALYSIS_CLASS, "onAdShowEnd", new Class[]{String.class, String.class, String.class, String.class, HashMap.class}, adType, platform, id, status, params);
    }

    public static void onAdButtonClick(String adType, String platform, String id, HashMap<String, Object> params){
        call(TT_ANALYSIS_CLASS, "onAdButtonClick", new Class[]{String.class, String.class, String.class, HashMap.class}, adType, platform, id, params);
    }

    public static void onAdShow(String adType, String platform, String id, HashMap<String, Object> params){
        call(TT_ANALYSIS_CLASS, "onAdShow", new Class[]{String.class, String.class, String.class, HashMap.class}, adType, platform, id, params);
    }
}
