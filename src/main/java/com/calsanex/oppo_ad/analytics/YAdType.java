/*
 * Lists ad formats, each with the string sent as ad_type and a numeric id; for example,
 * RewardVideo is sent as video.
 */
package com.calsanex.oppo_ad.analytics;

public enum YAdType {
    Undefined("undefined", 0),
    Banner("banner", 1),
    RewardVideo("video", 2),
    Interstitial("interstitial", 3),
    Native("native", 4),
    Splash("splash",5),
    Notification("notification",6),
    NativeBanner("nativebanner",7),
    NativeSplash("native_splash",8);
    private String value;
    private int id;
     YAdType(String value,int id) {
        this.value = value;
        this.id = id;
    }
    @Override
    public String toString() {
        return value;
    }

    /**
     * Matches on the numeric id, not the name, so valueOf(8) gives NativeSplash.
     */
    public static  YAdType valueOf(int id){
        for (YAdType v : YAdType.values()) { // 遍历
            if (v.id == id) { // 比较枚举变量的 id 值
                return v; // 返回对应的枚举变量
            }
        }
        // 如果找不到对应的枚举变量，返回 Undefined
        return Undefined;
    }
}
