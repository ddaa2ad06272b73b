/*
 * Lists ad lifecycle events, each with the lowercase string sent as ad_event and a numeric id.
 */
package com.calsanex.oppo_ad.analytics;

public enum YAdAction {
    Undefined("undefined", 0),
    Load("load", 1),
    Show("show", 2),
    Error("error", 3),
    Clicked("click", 4),
    Close("close",5),
    Reward("reward",6),
    PlayStart("play",7),
    PlayErr("playerr",8);
    private String value;
    private int id;
    YAdAction(String value,int id) {
        this.value = value;
        this.id = id;
    }
    @Override
    public String toString() {
        return value;
    }

    /**
     * Overloads the built-in valueOf(String) to look up by numeric id: valueOf(5) gives Close and
     * valueOf(42) gives Undefined.
     */
    public static  YAdAction valueOf(int id){
        for (YAdAction v : YAdAction.values()) { // 遍历
            if (v.id == id) { // 比较枚举变量的 id 值
                return v; // 返回对应的枚举变量
            }
        }
        // 如果找不到对应的枚举变量，返回 Undefined
        return Undefined;
    }
}
