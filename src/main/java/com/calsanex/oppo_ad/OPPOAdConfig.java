/*
 * Holds the placement id strings for each ad format. Every field defaults to an empty string, and
 * each constructor fills only the fields it takes.
 */
package com.calsanex.oppo_ad;

class OPPOAdConfig {
    public String banner                    = "";
    public String interstitial              = "";
    public String splash                    = "";
    public String splashlan                 = "";
    public String rewardvideo               = "";
    public String rewardvideo_land          = "";
    public String nativeleft                = "";
    public String nativeright               = "";

    public OPPOAdConfig(){}
    /**
     * Arguments map vid to rewardvideo and sid to splash, not in field order; the native ids and
     * rewardvideo_land stay empty.
     */
    public OPPOAdConfig(String bannerid,String inid,String vid, String sid, String splanid)
    {
        banner           = bannerid;
        interstitial     = inid;
        rewardvideo      = vid;
        splash           = sid;
        splashlan        = splanid;
    }
    /**
     * Fills all eight ids; video_land comes last and sets rewardvideo_land.
     */
    public OPPOAdConfig(String bannerid,String inid,String vid, String sid, String splanid,String nativel,String nativer,String video_land)
    {
        banner           = bannerid;
        interstitial     = inid;
        rewardvideo      = vid;
        splash           = sid;
        splashlan        = splanid;
        nativeleft       = nativel;
        nativeright      = nativer;
        rewardvideo_land = video_land;
    }
}
