/*
 * Shows the device's songs in a list, with a mini player bar, a seek-arc panel and a background
 * photo the user picks from the gallery and crops. Playback state lives in PlayerConstants
 * (SONGS_LIST, SONG_NUMBER, SONG_PAUSED, PROGRESSBAR_HANDLER) and in SongService. The static view
 * fields that getViews fills let the static changeButton, updateUI and changeUI redraw the bar, so
 * those calls need getViews to have run. The photo goes from OpenGallery to onActivityResult,
 * which copies it to HomeActivity.mFileTemp, then to startCropImage, then back to
 * onActivityResult, which resizes it into AppHelper.orignalbitmap. Unless ads are removed, a
 * banner and an interstitial load on each resume, and the playlist button shows the interstitial
 * before opening PlayListActivity.
 */
package com.obmetra.globle.photomusicplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obmetra.globle.photomusicplayer.adapter.MediaAdapter;
import com.obmetra.globle.photomusicplayer.classes.MediaItem;
import com.obmetra.globle.photomusicplayer.utils.Controls;
import com.obmetra.globle.photomusicplayer.utils.PlayerConstants;
import com.obmetra.globle.photomusicplayer.utils.SeekArc;
import com.obmetra.globle.photomusicplayer.utils.SongService;
import com.obmetra.globle.photomusicplayer.utils.UtilFunctions;

import de.hdodenhof.circleimageview.CircleImageView;

import image.rb.crop.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class MusicActivity extends AppCompatActivity {

    /**
     * Request codes that tell the gallery pick apart from the crop result in onActivityResult.
     */
    private static final int PICK_GALLERY_IMAGE = 2;
    private static final int CROP_IMAGE = 3;
    /**
     * These views are static so that the static methods below can reach them. Each time getViews
     * runs, it points them at the views of the newest MusicActivity.
     */
    static ImageView btnPlay;
    static ImageView btnPause;
    static ImageView btnPrevious;
    static ImageView btnNext;
    static ImageView imageViewAlbumArt;
    Animation BlinkAnim;
    /**
     * Used by the static updateUI to look up album art, because it can't use this.
     */
    static Context context;
    public static RecyclerView mediaListView;
    public static CircleImageView myphoto;
    public static MediaAdapter mediaAdapter;
    ImageView back;
    static ImageView btnallsong, btnshuffle;
    RelativeLayout main_layout_musiclist, mini_player_layout;
    static LinearLayout linearLayoutPlayingSong;
    public static SeekArc seekarc;
    public static RelativeLayout Seek_Layout;
    public static FloatingActionMenu floatingActionsMenu;
    private FloatingActionButton menu_playlist, menu_gallery;
    TextView textBufferDuration, textDuration;
    static TextView playingSong;
    /**
     * Passed to WorldGlobalClass.DoConsentProcess together with this when ad consent is needed.
     */
    public static Activity music_activity;
    /**
     * Set in onCreate and set again in onResume. onActivityResult reads it to decide whether to
     * pause playback and stop SongService after a new photo is saved.
     */
    Boolean isservice;
    LinearLayoutManager lLayout;
    RelativeLayout mediaLayout, fb_ad_layout;
    /**
     * After init or onResume runs, this refers to the same list object as
     * PlayerConstants.SONGS_LIST, so a change to one shows in the other.
     */
    ArrayList<MediaItem> Media_list = new ArrayList<>();
    AdView fb_banner_ad_view;

    InterstitialAd ad_mob_interstitial;
    AdRequest interstitial_adRequest;
    /**
     * NextScreen opens the playlist only while this equals PLAYLIST. StartPlayListActivity sets it
     * before an interstitial is shown.
     */
    String action_name = "back";
    String PLAYLIST = "play_list";
    TextView Title_text;
    String title;
    boolean IsBack = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A window feature has to be requested before setContentView, or Android throws.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setContentView(R.layout.activity_music_list);
            context = MusicActivity.this;
            music_activity = MusicActivity.this;
            // Views are looked up before anything uses them, since setting a title or a listener
            // on a null view would throw.
            getViews();
            isservice = UtilFunctions.isServiceRunning(SongService.class.getName(), MusicActivity.this);
            // Songs are loaded from the device only when the service is not playing. Otherwise the
            // list SongService already uses stays in place, and onResume shows it.
            if (!isservice) {
                init();
            }
            title = "Music <font color='#f4aa21'>List</font>";
            Title_text.setText(Html.fromHtml(title));
            setListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the device's songs and makes them the shared playback list. In both branches
     * SONGS_LIST ends up as Media_list, but in the else branch clear() first empties the old list
     * object, so anything else that still holds it sees an empty list. The list view is then
     * rebuilt.
     */
    private void init() {
        //fetching the media files (songs)
        Media_list = UtilFunctions.listOfSongs(MusicActivity.this);
        title = "Music <font color='#f4aa21'>List</font>";
        Title_text.setText(Html.fromHtml(title));
        if (PlayerConstants.SONGS_LIST.size() <= 0) {
            //updating the songs list if it is empty

            PlayerConstants.SONGS_LIST = Media_list;
        } else {
            //updating the songs list if it is not empty

            PlayerConstants.SONGS_LIST.clear();
            PlayerConstants.SONGS_LIST = Media_list;
        }
        setListItems();
    }


    //setting the media items to the list

    private void setListItems() {
        // Each call builds a new adapter and layout manager and registers a new seek listener. It
        // runs from init and from onResume, so the list always shows the current Media_list.
        mediaAdapter = new MediaAdapter(this, Media_list);
        lLayout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mediaListView.setHasFixedSize(true);
        mediaListView.setLayoutManager(lLayout);
        mediaListView.setAdapter(mediaAdapter);
        seekarc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            // Keeps the last progress the arc reported. The song is moved only when the finger
            // lifts, with this value, so dragging does not seek on every step.
            int prog;

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
                SongService.seeksong(prog);
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
            }

            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                this.prog = progress;
                Log.e("Progress value:", "" + progress);
            }
        });

    }

    //initializing
    private void getViews() {
        try {
            main_layout_musiclist = findViewById(R.id.main_layout_musiclist);
            playingSong = findViewById(R.id.textNowPlaying);
            mini_player_layout = findViewById(R.id.mini_player_layout);
            mediaListView = findViewById(R.id.listViewMusic);
            seekarc = findViewById(R.id.seekArc);
            Seek_Layout = findViewById(R.id.seek_layout);
            myphoto = findViewById(R.id.profile_image);
            mediaLayout = findViewById(R.id.linearLayoutMusicList);
            btnPause = findViewById(R.id.btnPause);
            btnPlay = findViewById(R.id.btnPlay);
            btnshuffle = findViewById(R.id.btnshuffle);
            linearLayoutPlayingSong = findViewById(R.id.linearLayoutPlayingSong);
            textBufferDuration = findViewById(R.id.textBufferDuration);
            textDuration = findViewById(R.id.textDuration);
            imageViewAlbumArt = findViewById(R.id.imageViewAlbumArt);
            btnNext = findViewById(R.id.btnNext);
            btnPrevious = findViewById(R.id.btnPrevious);
            btnallsong = findViewById(R.id.btnallsong);
            back = findViewById(R.id.back);
            floatingActionsMenu = findViewById(R.id.menu_item_menu);
            menu_playlist = findViewById(R.id.menu_playlist);
            menu_gallery = findViewById(R.id.menu_gallery);
            Title_text = findViewById(R.id.title_text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the handlers for every clickable control. It runs once from onCreate, after
     * getViews.
     */
    private void setListeners() {
        mini_player_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The floating menu is closed first so it does not stay open over the panel that
                // is about to appear.
                if (floatingActionsMenu.isOpened()) {
                    floatingActionsMenu.close(true);
                }
                // Tapping the mini player switches between the song list and the seek panel. When
                // the seek panel opens, it shows AppHelper.orignalbitmap, the last cropped photo.
                if (Seek_Layout.getVisibility() == View.VISIBLE) {
                    Seek_Layout.setVisibility(View.GONE);
                    mediaListView.setVisibility(View.VISIBLE);

                } else {
                    mediaListView.setVisibility(View.GONE);
                    Seek_Layout.setVisibility(View.VISIBLE);
                    myphoto.setImageBitmap(AppHelper.orignalbitmap);

                }
            }
        });

        btnallsong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (floatingActionsMenu.isOpened()) {
                    floatingActionsMenu.close(true);
                }

                // Returns from a playlist to all songs: the button stops blinking, init reloads
                // the device songs into SONGS_LIST, and updatelist is cleared so onResume stops
                // showing the Play List title.
                btnallsong.setBackgroundResource(R.drawable.all_songs_h);
                mediaListView.setVisibility(View.VISIBLE);
                Seek_Layout.setVisibility(View.GONE);
                btnallsong.clearAnimation();
                // The now-playing text is read before the list is reloaded and is then used to
                // find the same song in the new list.
                String CurrentSongName = playingSong.getText().toString();
                init();
                AppHelper.updatelist = false;
                // If no entry matches, SONG_NUMBER keeps its old value, which may now point at a
                // different song in the reloaded list.
                for (int i = 0; i < Media_list.size(); i++) {
                    // The song is matched against the "title artist-album" text that updateUI
                    // shows. The first list entry that gives the same text becomes SONG_NUMBER.
                    if (CurrentSongName.equals(Media_list.get(i).getTitle() + " " + Media_list.get(i).getArtist() + "-" + Media_list.get(i).getAlbum())) {
                        PlayerConstants.SONG_NUMBER = i;
                        lLayout.scrollToPositionWithOffset(PlayerConstants.SONG_NUMBER, 0);
                        mediaAdapter.notifyDataSetChanged();
                        break;
                    }

                }
            }
        });
        btnPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each player control is followed by notifyDataSetChanged, so the visible rows
                // bind again with the new player state.
                Controls.playControl(MusicActivity.this);
                mediaAdapter.notifyDataSetChanged();
            }
        });

        btnPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Controls.pauseControl(MusicActivity.this);
                mediaAdapter.notifyDataSetChanged();

            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Controls.nextControl(MusicActivity.this);
                mediaAdapter.notifyDataSetChanged();
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Controls.previousControl(MusicActivity.this);
                mediaAdapter.notifyDataSetChanged();
            }
        });

        btnshuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Controls.shuffleControl(MusicActivity.this);
                mediaAdapter.notifyDataSetChanged();
            }
        });

        menu_playlist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StartPlayListActivity();
            }
        });

        menu_gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OpenGallery();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

    }

    /**
     * Only one of the play and pause buttons is visible at a time. For example, with SONG_PAUSED
     * true, pause is hidden and play is shown.
     */
    public static void changeButton() {

        if (PlayerConstants.SONG_PAUSED) {

            btnPause.setVisibility(View.GONE);
            btnPlay.setVisibility(View.VISIBLE);
        } else {

            btnPause.setVisibility(View.VISIBLE);
            btnPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the mini player from SONGS_LIST at SONG_NUMBER. For title "Hey", artist "Band" and
     * album "Live" the text is "Hey Band-Live", the same format the all-songs handler compares. An
     * index out of range throws, is caught, and leaves the old text in place.
     */
    public static void updateUI() {
        try {
            MediaItem currentSong = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
            String fullSong = currentSong.getTitle() + " " + currentSong.getArtist() + "-" + currentSong.getAlbum();

            playingSong.setText(fullSong);
            Bitmap thumb = UtilFunctions.getAlbumart(context,
                    currentSong.getAlbumId());
            // When the song has no album art, the default image is used instead.
            if (thumb != null) {
                imageViewAlbumArt.setBackgroundDrawable(new BitmapDrawable(thumb));
            } else {
                imageViewAlbumArt.setBackgroundDrawable(new BitmapDrawable(
                        UtilFunctions.getDefaultAlbumArt(context)));
            }
            linearLayoutPlayingSong.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does both redraws together: the song text and art, then the play or pause button.
     */
    public static void changeUI() {
        //changing the song.. updating UI
        updateUI();
        changeButton();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // A picked image is copied to HomeActivity.mFileTemp so the crop screen can work on a file
        // path. The crop starts only if the copy finishes without an exception, because both steps
        // are in the same try.
        switch (requestCode) {
            case PICK_GALLERY_IMAGE:
                if (resultCode == RESULT_OK) {
                    try {
                        try (InputStream is = getContentResolver().openInputStream(data.getData());
                             FileOutputStream os = new FileOutputStream(HomeActivity.mFileTemp)) {
                            AppHelper.copyStream(is, os);
                        }
                        startCropImage();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

            case CROP_IMAGE:
                // A cancelled crop, or a result without an "image-path" extra, leaves the
                // background as it was.
                if (resultCode != RESULT_OK) {
                    return;
                }

                String path = data.getStringExtra("image-path");
                if (path == null) {
                    return;
                } else {
                    // The cropped bitmap is read back from mFileTemp and resized with
                    // HomeActivity.width. It is kept in AppHelper.orignalbitmap, which onResume
                    // sets as the background and the seek panel shows.
                    Bitmap bitmap = AppHelper.orignalbitmap = AppHelper.getResizedBitmap(HomeActivity.mFileTemp.getPath(), HomeActivity.width);

                    // Each new photo replaces the single "Original photo.png" in
                    // HomeActivity.save_location. The old file is deleted first.
                    final File file = new File(HomeActivity.save_location, "Original photo.png");
                    try {
                        if (file.exists()) {
                            file.delete();
                        }
                        FileOutputStream out = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If the service was running at the last check, playback is paused and
                    // SongService is stopped.
                    if (isservice) {
                        Controls.pauseControl(MusicActivity.this);
                        Intent service = new Intent(context, SongService.class);
                        stopService(service);
                    }
                }
                break;
        }
    }

    /**
     * With ads enabled, the playlist opens at once when no interstitial is ready, or after a ready
     * one is closed. The ad being shown keeps the listener LoadAd gave it, and LoadAd then creates
     * a fresh interstitial for the next time.
     */
    private void StartPlayListActivity() {
        IsBack = false;
        action_name = PLAYLIST;
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            ShowInterstitialAd();
            LoadAd();
        } else {
            PlayListScreen();
        }
    }

    private void OpenGallery() {

        // ACTION_PICK on the external images collection, limited to image types. The answer comes
        // back with PICK_GALLERY_IMAGE.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, PICK_GALLERY_IMAGE);
    }


    /**
     * Opens the crop screen on the temp file's path. Its result comes back with CROP_IMAGE and an
     * "image-path" extra, which onActivityResult checks.
     */
    private void startCropImage() {

        Intent intent = new Intent(MusicActivity.this, CropImage.class);
        intent.putExtra("image-path", HomeActivity.mFileTemp.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 0);
        intent.putExtra("aspectY", 0);

        startActivityForResult(intent, CROP_IMAGE);

    }


    @Override
    public void onResume() {
        try {
            super.onResume();
            // While a playlist is loaded, the title reads "Play List" and the all-songs button
            // blinks. The fade takes 80 ms, starts after 20 ms, and runs back and forth without
            // end until that button is tapped.
            if (AppHelper.updatelist) {
                title = "Play <font color='#f4aa21'>List</font>";
                Title_text.setText(Html.fromHtml(title));
                BlinkAnim = new AlphaAnimation(0.0f, 1.0f);
                BlinkAnim.setDuration(80);
                BlinkAnim.setStartOffset(20);
                BlinkAnim.setRepeatMode(Animation.REVERSE);
                BlinkAnim.setRepeatCount(Animation.INFINITE);

                btnallsong.startAnimation(BlinkAnim);
                btnallsong.setBackgroundResource(R.drawable.all_songs);
            }

            // The list is taken from SONGS_LIST on every resume, so whatever init or another
            // screen last put there is shown.
            Media_list = PlayerConstants.SONGS_LIST;
            setListItems();
            if (AppHelper.orignalbitmap != null) {
                main_layout_musiclist.setBackground(new BitmapDrawable(getResources(), AppHelper.orignalbitmap));
            }
            try {
                // The service check is repeated because playback may have started or stopped while
                // this screen was away. The bar is hidden when nothing is playing.
                isservice = UtilFunctions.isServiceRunning(SongService.class.getName(), MusicActivity.this);
                if (isservice) {
                    updateUI();
                } else {
                    linearLayoutPlayingSong.setVisibility(View.GONE);

                }
                changeButton();
                // A new handler is installed on each resume, so progress goes to this activity's
                // views. msg.obj must be an Integer[] with at least three entries: elapsed time,
                // total time and arc progress, in that order.
                PlayerConstants.PROGRESSBAR_HANDLER = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        Integer[] arr = (Integer[]) msg.obj;
                        textBufferDuration.setText(UtilFunctions.getDuration(arr[0]));
                        textDuration.setText(UtilFunctions.getDuration(arr[1]));
                        seekarc.setProgress(arr[2]);
                    }
                };
                // Every resume opens on the song list, with the seek panel hidden.
                mediaListView.setVisibility(View.VISIBLE);
                Seek_Layout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }

    }


    /**
     * Ads are hidden when REMOVE_ADS is set or the device is offline. An EEA user without stored
     * consent gets the consent process and no ads for now. Every other case loads a banner and an
     * interstitial.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (WorldGlobalClass.isOnline(this)) {

                if (FastSave.getInstance().getBoolean("EEA_USER")) {

                    // Europe Union Country User
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {

                        // User Select yes or no on Ads Consent Dialog
                        // Show Non Personalized Ads if required
                        LoadFBBannerAd();
                        LoadAd();
                    } else {
                        // Ask the user for ads consent first
                        WorldGlobalClass.DoConsentProcess(MusicActivity.this, MusicActivity.music_activity);
                    }
                } else {
                    // Non-Europe Union Country User
                    LoadFBBannerAd();
                    LoadAd();
                }
            } else {
                /// Hide ads when device have no internet connection
                fb_ad_layout = findViewById(R.id.ad_layout);
                fb_ad_layout.setVisibility(View.GONE);
            }
        } else {
            /// Hide ads if purchase was done
            fb_ad_layout = findViewById(R.id.ad_layout);
            fb_ad_layout.setVisibility(View.GONE);
        }
    }

    private void LoadFBBannerAd() {
        // onResume can call this many times. The old banner is taken out of the layout and
        // destroyed before a replacement is created.
        if (fb_banner_ad_view != null) {
            fb_ad_layout.removeView(fb_banner_ad_view);
            fb_banner_ad_view.destroy();
            fb_banner_ad_view = null;
        }
        // Tablets get the 90-pixel-high banner, other devices the 50-pixel one.
        boolean is_tablet = getResources().getBoolean(R.bool.is_tablet);
        fb_banner_ad_view = new AdView(this, WorldGlobalHelper.fb_banner_id, is_tablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
        // The layout is looked up here because the hiding branches in AdMobConsent are the only
        // other code that assigns it.
        fb_ad_layout = findViewById(R.id.ad_layout);
        fb_ad_layout.addView(fb_banner_ad_view);
        fb_banner_ad_view.loadAd();
    }

    private void LoadAd() {

        try {
            Bundle extras = new Bundle();
            // The "npa" extra is attached only when SHOW_NON_PERSONALIZE_ADS is set. Otherwise a
            // plain request is built.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {

                //showing non-personalized ads
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {

                //Showing personalized ads
                interstitial_adRequest = new AdRequest.Builder()
                        .build();
            }

            ad_mob_interstitial = new InterstitialAd(this);
            ad_mob_interstitial.setAdUnitId(WorldGlobalHelper.ad_mob_interstitial_ad_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);
            // Closing the ad calls NextScreen, so the screen the user asked for opens after the
            // ad. A failed load does nothing here, and ShowInterstitialAd falls back when isLoaded
            // is false.
            ad_mob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    NextScreen();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdLoaded() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity. HomeScreen then makes a fresh HomeActivity
        // the screen that shows.
        super.onBackPressed();
        HomeScreen();
    }

    @Override
    protected void onDestroy() {
        // Releases the last banner before the activity is torn down.
        if (fb_banner_ad_view != null) {
            fb_banner_ad_view.destroy();
        }
        super.onDestroy();
    }

    /*
    Method to show Interstitial Ad
    */
    private void ShowInterstitialAd() {

        // With no ad object, or an ad that has not finished loading, NextScreen runs at once so
        // the requested screen still opens.
        if (ad_mob_interstitial != null) {

            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            } else {
                NextScreen();
            }
        } else {
            NextScreen();
        }

    }

    private void NextScreen() {

        // PLAYLIST is the only action that leads anywhere. Any other action_name does nothing.
        if (action_name.equalsIgnoreCase(PLAYLIST)) {
            PlayListScreen();
        }

    }

    protected void BackScreen() {
        finish();
    }

    private void HomeScreen() {
        // Any HomeActivity that is still open is finished before a new one starts, so only one
        // stays on the back stack.
        if (HomeActivity.home_activity != null) {
            HomeActivity.home_activity.finish();
        }
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    private void PlayListScreen() {
        startActivity(new Intent(this, PlayListActivity.class));
    }
}
