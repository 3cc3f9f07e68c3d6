/*
 * Holds the ad placement ids, the ad unit ids and the loading dialog's font asset path as plain
 * static strings that the screens read.
 */
package com.obmetra.globle.photomusicplayer;

/**
 * Ad unit ids the screens load, and the asset path of the font of the loading dialog.
 */
public class WorldGlobalHelper {

    /**
     * These fields are public and not final, so any code can replace an id at run time, and later
     * reads see the new value.
     */
    public static String fb_native_id = "fb_native_placement";
    public static String fb_interstitial_id = "fb_interstitial_placement";
    public static String fb_banner_id = "fb_banner_placement";
    public static String fb_native_banner_id = "fb_native_banner_placement";
    public static String ad_mob_native_ad_id = "admob_native_unit";
    public static String ad_mob_interstitial_ad_id = "admob_interstitial_unit";
    public static String roboto_font_path = "fonts/Roboto-Regular.ttf";
}
