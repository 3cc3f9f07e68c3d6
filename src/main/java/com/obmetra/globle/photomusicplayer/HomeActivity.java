/*
 * Launch screen that runs full screen and reads the display size into static fields. Unless ads
 * have been removed, it schedules two daily alarms and goes through ad consent before loading a
 * native ad and an interstitial. It makes sure the save folder on external storage exists and that
 * a PNG copy of the launcher icon is stored there, and it puts that image into
 * AppHelper.orignalbitmap. The two buttons open MusicActivity, after storage permissions are
 * granted, or InfoActivity. The back button leads to either a library exit screen or the app's own
 * exit dialog. Ad state lives in instance fields, but the loading dialog is static so that the
 * interstitial callbacks can reach it.
 */
package com.obmetra.globle.photomusicplayer;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.obmetra.globle.photomusicplayer.firebase.EveningReceiver;
import com.obmetra.globle.photomusicplayer.firebase.MorningReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rb.exit.nativelibrary.MyExitView;

public class HomeActivity extends AppCompatActivity {

    Display display;
    /**
     * Static reference to this instance. It is passed as the activity argument to the consent
     * process and to the exit dialog.
     */
    public static Activity home_activity;
    /**
     * Screen size in pixels from the default display. It is set in onCreate and is public so other
     * classes can read it.
     */
    public static int width,height;
    RelativeLayout main_layout;
    ImageView MusicPlayer,img_setting;
    /**
     * Absolute path of the app folder on external storage, built in onCreate.
     */
    public static String save_location;
    public static File mFileTemp;
    FileOutputStream outStream;
    String temp_image_name="Pick_camera_image";
    Animation push_animation;

    LayoutInflater fb_inflater;
    LinearLayout fb_adView,fb_ad_layout;
    NativeAd nativeAd;
    @Nullable
    private AdChoicesView adChoicesView;
    LinearLayout adChoicesContainer;
    InterstitialAd fb_interstitialAd;
    /**
     * These are static so the interstitial callbacks can dismiss the dialog created in
     * LoadingDialog.
     */
    private static TextView loading_dialog_message;
    private static Dialog loading_dialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        home_activity=HomeActivity.this;
        MyExitView.init(this);

        // Daily alarms are scheduled only while REMOVE_ADS is false. Because this runs on every
        // create, each launch reschedules the same pending alarms instead of adding new ones.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            MorningTask();
            EveningTask();
        }

        AdMobConsent();

        push_animation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        display = getWindowManager().getDefaultDisplay();
        height = display.getHeight();
        width = display.getWidth();
        Bitmap orignal_bitmap= BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
        // The folder is created, including any missing parents, if it does not exist yet.
        save_location= Environment.getExternalStorageDirectory().getAbsolutePath()
                +File.separator+ AppHelper.foldername;
        File folder = new File(save_location);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(folder, temp_image_name);
        }else {
            mFileTemp= new File(folder,temp_image_name);
        }
        // On first run the launcher icon is written as a full-quality PNG and kept in memory at
        // its decoded size. Later runs decode the saved file resized to fit a square as wide as
        // the screen, so a 1080-pixel-wide screen gives at most 1080x1080.
        File original_path=new File(save_location,"Original photo"+".png");
        if(!original_path.exists()){
            try {
                outStream=new FileOutputStream(original_path);
                orignal_bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.flush();
                outStream.close();
                AppHelper.orignalbitmap=orignal_bitmap;
            } catch (Exception e) {
               // If writing fails, AppHelper.orignalbitmap is not assigned on this path.
               e.printStackTrace();
            }
        }
        else{
            AppHelper.orignalbitmap = AppHelper.getResizedBitmap(original_path.getPath(),width);
        }
        SetView();
    }

    private void SetView() {

        MusicPlayer = findViewById(R.id.img_musicplayer);
        main_layout = findViewById(R.id.main_layout);

        MusicPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                // Both storage permissions are checked on every tap. MusicActivity opens only
                // after both are granted; a denial does nothing, so the user stays on this screen.
                TedPermission.with(HomeActivity.this)
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                Intent intent = new Intent(HomeActivity.this,MusicActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            }
                        })
                        .check();
            }
        });

        img_setting = findViewById(R.id.img_setting);
        img_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                Intent intent = new Intent(HomeActivity.this, InfoActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Schedules a daily alarm at 10:00 local time that broadcasts to MorningReceiver. If 10:00 has
     * already passed today, say at 11:30, the first trigger moves to 10:00 tomorrow; at 09:00 it
     * fires today.
     */
    public void MorningTask(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND,0);

        Calendar nowDate = Calendar.getInstance();
        if(nowDate.after(calendar))
        {
            calendar.add(Calendar.DATE, 1);
        }

        Intent intent = new Intent(HomeActivity.this, MorningReceiver.class);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent. Passing that same PendingIntent to
        // setRepeating replaces the earlier alarm rather than adding a second one.
        PendingIntent mAlarmIntent = PendingIntent.getBroadcast(HomeActivity.this, 10000, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device. Repeats follow one day after the
        // first trigger.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, mAlarmIntent);

    }

    /**
     * Same scheduling as MorningTask, but at 18:00 and targeting EveningReceiver. The different
     * receiver class keeps this PendingIntent separate even though both use request code 10000.
     */
    public void EveningTask(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND,0);

        Calendar nowDate = Calendar.getInstance();
        if(nowDate.after(calendar))
        {
            calendar.add(Calendar.DATE, 1);
        }

        Intent intent = new Intent(HomeActivity.this, EveningReceiver.class);
        PendingIntent mAlarmIntent = PendingIntent.getBroadcast(HomeActivity.this, 10000, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, mAlarmIntent);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Ads load only when they have not been removed and the device is online. An EEA user who has
     * not yet given consent goes through the consent process instead, and no ad is requested here.
     * When ads are removed or the device is offline, the ad container is hidden.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (WorldGlobalClass.isOnline(HomeActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadFBNativeAd();
                        LoadFBInterstitialAd();
                    } else {
                        WorldGlobalClass.DoConsentProcess(HomeActivity.this,home_activity);
                    }
                } else {
                   LoadFBNativeAd();
                   LoadFBInterstitialAd();
                }
            }
            else {
                fb_ad_layout = findViewById(R.id.ad_layout);
                fb_ad_layout.setVisibility(View.GONE);
            }
        } else {
            fb_ad_layout = findViewById(R.id.ad_layout);
            fb_ad_layout.setVisibility(View.GONE);
        }

    }

    private void LoadFBNativeAd() {

        // The container stays hidden until an ad loads. Clearing it first stops repeated calls
        // from stacking up ad views.
        fb_ad_layout = findViewById(R.id.ad_layout);
        fb_ad_layout.setVisibility(View.GONE);
        fb_ad_layout.removeAllViews();
        fb_inflater = HomeActivity.this.getLayoutInflater();
        // Inflated with attachToRoot false so it can be added explicitly on the next line.
        fb_adView = (LinearLayout) fb_inflater.inflate(R.layout.fb_native_ad_unit, fb_ad_layout, false);
        fb_ad_layout.addView(fb_adView);
        // The listener below drives everything after this: the container appears on load, and
        // FBInflateAd fills it.
        nativeAd = new NativeAd(HomeActivity.this, WorldGlobalHelper.fb_native_id);
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                if (nativeAd != ad) {
                    return;
                }
                Log.e("Home:","Facebook Native Ad Media Download!");
            }

            @Override
            public void onError(Ad ad, AdError error) {
                Log.e("Home:","Facebook Native Ad Error!");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("Home:","Facebook Native Ad Loaded!");
                // The container is made visible before the identity checks, so it shows even when
                // the callback belongs to a different ad.
                fb_ad_layout.setVisibility(View.VISIBLE);
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                if (fb_adView == null) {
                    return;
                }
                // Clears any earlier registration before FBInflateAd registers the views again.
                nativeAd.unregisterView();
                adChoicesContainer = findViewById(R.id.ad_choices_container);
                // The AdChoices view is created only once per activity and inserted at index 0.
                // Its container is then hidden either way.
                if (adChoicesView == null && adChoicesContainer != null) {
                    adChoicesView = new AdChoicesView(HomeActivity.this, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView, 0);
                }

                adChoicesContainer.setVisibility(View.GONE);
                // Inflate Native Ad into Container
                FBInflateAd(nativeAd, fb_adView, HomeActivity.this);

                // The listener returns false, so touches are not consumed and the ad library's own
                // click handling still runs.
                nativeAd.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction()== MotionEvent.ACTION_DOWN) {
                            v.getId();
                        }

                        return false;
                    }
                });


            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("Home:","Facebook Native Ad Click!");

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.e("Home:","Facebook Native Ad Logging Impression!");
            }
        });

        // Request an ad
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.NONE);
    }

    /**
     * Fills the inflated ad layout from nativeAd and registers it for interaction. adView must
     * contain every id looked up here; a missing view comes back null and the later calls on it
     * throw.
     */
    public static void FBInflateAd(NativeAd nativeAd, View adView, Context context) {

        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);

        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);

        // Media view events are only logged.
        nativeAdMedia.setListener(new MediaViewListener() {
            @Override
            public void onVolumeChange(MediaView mediaView, float volume) {
                Log.e(toString(), "MediaViewEvent: Volume " + volume);
            }

            @Override
            public void onPause(MediaView mediaView) {
                Log.e(toString(), "MediaViewEvent: Paused");
            }

            @Override
            public void onPlay(MediaView mediaView) {
                Log.e(toString(), "MediaViewEvent: Play");
            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {
                Log.e(toString(), "MediaViewEvent: FullscreenBackground");
            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {
                Log.e(toString(), "MediaViewEvent: FullscreenForeground");

            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {
                Log.e(toString(), "MediaViewEvent: ExitFullscreen");
            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {
                Log.e(toString(), "MediaViewEvent: EnterFullscreen");
            }

            @Override
            public void onComplete(MediaView mediaView) {
                Log.e(toString(), "MediaViewEvent: Completed");
            }
        });


        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

// Setting the Text
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // The call-to-action button is made invisible, but keeps its space, when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());


        nativeAdMedia.setVisibility(View.VISIBLE);
        nativeAdSocialContext.setVisibility(View.VISIBLE);
        nativeAdTitle.setVisibility(View.VISIBLE);
        // The body text is set above but the view is hidden, so it never shows.
        nativeAdBody.setVisibility(View.GONE);
        sponsoredLabel.setVisibility(View.VISIBLE);
        // Only the call-to-action button goes into the clickable list. The media and icon views
        // are passed to registerViewForInteraction as separate arguments.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

        // Each tag marks which view holds which ad component.
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);

    }

    @Override
    protected void onDestroy() {
        // Releases the native ad's view registration and resources, and the interstitial, before
        // the activity is torn down.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        if (fb_interstitialAd != null) {
            fb_interstitialAd.destroy();
        }
        // super runs last, so the ad objects are released while the activity is still intact.
        super.onDestroy();
    }

    /**
     * Each call creates a new non-cancelable dialog and stores it in the static field, replacing
     * any earlier reference. Back presses and outside touches cannot close it; only a dismiss call
     * can.
     */
    public void LoadingDialog(String txt) {

        loading_dialog = new Dialog(HomeActivity.this, R.style.TransparentBackground);
        loading_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loading_dialog.setContentView(R.layout.dialog_loading_ad);
        loading_dialog.setCancelable(false);
        loading_dialog_message = loading_dialog.findViewById(R.id.dialog_loading_txt_message);
        Typeface face = Typeface.createFromAsset(getAssets(), WorldGlobalHelper.roboto_font_path);
        loading_dialog_message.setTypeface(face);
        loading_dialog_message.setText(txt);
        loading_dialog.show();
    }

    private void LoadFBInterstitialAd() {
        // The dialog appears before loading starts. It is dismissed on error, or just before the
        // loaded ad is shown.
        LoadingDialog("Ad Loading...");
        fb_interstitialAd = new InterstitialAd(HomeActivity.this, WorldGlobalHelper.fb_interstitial_id);
        fb_interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("FB Interstitial:", "Interstitial Display...");

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("FB Interstitial:", "Interstitial Dismiss...");
            }

            @Override
            public void onError(Ad ad, AdError error) {
                Log.e("FB Interstitial:", "Interstitial Error...");
                if (loading_dialog != null) {
                    loading_dialog.dismiss();
                }
                 }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("FB Interstitial:", "Interstitial Loaded...");
                // Returns early if the field has been cleared or the ad reports it is not ready.
                // Nothing is dismissed or shown in that case.
                if (fb_interstitialAd == null || !fb_interstitialAd.isAdLoaded()) {
                    return;
                }

                if (loading_dialog != null) {
                    loading_dialog.dismiss();
                }
                // The interstitial is shown as soon as it loads, with no user action needed.
                fb_interstitialAd.show();

            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("FB Interstitial:", "Interstitial Click...");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("FB Interstitial:", "Interstitial Logging...");
            }
        });
        fb_interstitialAd.loadAd();
    }

    @Override
    public void onBackPressed() {

        // When ads are on and the device is online, the library exit screen opens with the stored
        // consent flags and the native ad id. Otherwise the app's own exit dialog is used.
        // super.onBackPressed is never called, so the activity is not finished here.
        boolean remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS");
        if(!remove_ads){
            if(WorldGlobalClass.isOnline(HomeActivity.this)){
                MyExitView.OpenExitScreen(remove_ads,
                        FastSave.getInstance().getBoolean("EEA_USER"),
                        FastSave.getInstance().getBoolean("ADS_CONSENT_SET"),
                        FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"),
                        WorldGlobalHelper.ad_mob_native_ad_id
                );
            }
            else {
                WorldGlobalClass.ExitDialog(HomeActivity.this,home_activity);
            }
        }else {
            WorldGlobalClass.ExitDialog(HomeActivity.this,home_activity);
        }
    }
}
