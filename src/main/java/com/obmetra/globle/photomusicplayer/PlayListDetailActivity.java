/*
 * Shows the songs of one stored playlist in a single-column list, read from the database by the id
 * passed in the launching intent. A tap copies the playlist into the shared player song list,
 * makes the tapped row the current song, and either starts the song service or posts to the shared
 * song change handler, then closes the playlist screens. A long tap opens a contextual action mode
 * in which taps toggle row selection. Its delete action asks for confirmation through the alert
 * dialog helper, whose positive callback removes the selected rows from both the list and the
 * database. On every resume a native banner ad is shown or hidden depending on saved flags,
 * connectivity and consent state.
 */
package com.obmetra.globle.photomusicplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.obmetra.globle.photomusicplayer.adapter.PlaylistDetailAdapter;
import com.obmetra.globle.photomusicplayer.classes.MediaItem;
import com.obmetra.globle.photomusicplayer.classes.PlayListItem;
import com.obmetra.globle.photomusicplayer.database.DatabaseHandler;
import com.obmetra.globle.photomusicplayer.utils.AlertDialogHelper;
import com.obmetra.globle.photomusicplayer.utils.PlayerConstants;
import com.obmetra.globle.photomusicplayer.utils.RecyclerItemClickListener;
import com.obmetra.globle.photomusicplayer.utils.SongService;
import com.obmetra.globle.photomusicplayer.utils.UtilFunctions;

import java.util.ArrayList;
import java.util.List;

public class PlayListDetailActivity extends AppCompatActivity implements AlertDialogHelper.AlertDialogListener {

    ImageView back, MyPhoto;

    /**
     * Rows currently selected in action mode. The adapter is given this list so it can mark
     * selected rows, and refreshAdapter passes it again whenever the field is replaced by a fresh
     * list.
     */
    ArrayList<PlayListItem> multi_folder_name_array = new ArrayList<>();

    /**
     * Rows of the shown playlist as returned by db.getParticularList, in the order the adapter
     * draws them, so a row position indexes straight into this list.
     */
    ArrayList<PlayListItem> playlist_detail = new ArrayList<PlayListItem>();
    DatabaseHandler db;
    /**
     * Playlist_Id comes from the "Playlist_id" intent extra; playlistcount records the row count
     * read at creation.
     */
    int Playlist_Id, playlistcount;
    Animation viewpush;
    AlertDialogHelper alertDialogHelper;
    /**
     * Static handle to the live screen so that the tap handler can finish it; onDestroy clears it
     * only while it still points at that instance.
     */
    public static Activity play_list_detail_activity = null;
    RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    PlaylistDetailAdapter adpt_playlistdetail;
    /**
     * True while action mode is open; it routes taps to multi_select instead of starting playback.
     */
    boolean is_multiselect = false;
    TextView Title_text;
    /**
     * Song names of the selected rows, added and removed by multi_select alongside the selection.
     * Being static, it lives beyond a single screen instance.
     */
    public static ArrayList<String> delete_Array = new ArrayList<>();

    /*----fb_native_banner_ad------*/
    private boolean isAdViewAdded;
    /**
     * Ad of the most recent load. onAdLoaded ignores callbacks from any other ad object, and this
     * ad is released on reload and in onDestroy.
     */
    @Nullable
    private NativeBannerAd fb_banner_ad_view;
    /**
     * Unit view inflated fresh for each load; it only enters fb_ad_layout once its ad has loaded,
     * tracked by isAdViewAdded.
     */
    private LinearLayout mAdView;
    private RelativeLayout mAdChoicesContainer;
    @Nullable
    private AdChoicesView mAdChoicesView;
    LayoutInflater fb_inflater;
    private RelativeLayout fb_ad_layout;
    /*----Ends fb_native_banner_ad------*/

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The no-title feature has to be requested before setContentView, or the framework
            // throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_playlist_detail);

            viewpush = AnimationUtils.loadAnimation(this, R.anim.viewpush);
            play_list_detail_activity = PlayListDetailActivity.this;

            alertDialogHelper = new AlertDialogHelper(PlayListDetailActivity.this);
            recyclerView = findViewById(R.id.rv_playlist_detail);

            MyPhoto = findViewById(R.id.img_photo_plist_detail);
            Title_text = findViewById(R.id.title_text);
            // Renders "Play List Songs" with the word "List" coloured through an HTML font tag.
            Title_text.setText(Html.fromHtml("Play <font color='#f4aa21'>List</font> Songs"));
            if (AppHelper.orignalbitmap != null) {
                MyPhoto.setImageBitmap(AppHelper.orignalbitmap);
            }
            back = findViewById(R.id.back);
            db = new DatabaseHandler(this);

            // The launcher must put "Playlist_id" in the extras. Without an extras bundle this
            // line throws, the catch below swallows the exception, and the list and listeners are
            // never set up.
            Playlist_Id = getIntent().getExtras().getInt("Playlist_id");
            playlist_detail = db.getParticularList(Playlist_Id);

            playlistcount = playlist_detail.size();

            initRecyclerView();

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });


            // Listener for taps and long presses on rows. In selection mode a tap only toggles the
            // row; otherwise it starts playback from that row.
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    view.startAnimation(viewpush);
                    if (is_multiselect) {
                        multi_select(position);
                    } else {
                        // Re-reads the rows from the database using the tapped row's own
                        // PLAYLISTID, so the queue follows stored order rather than any in-memory
                        // edits.
                        playlist_detail = db.getParticularList(playlist_detail.get(position).PLAYLISTID);
                        // The shared list is cleared in place, which keeps the same list object
                        // that the player code reads.
                        if (PlayerConstants.SONGS_LIST != null) {
                            PlayerConstants.SONGS_LIST.clear();
                        }
                        for (int i = 0; i < playlist_detail.size(); i++) {
                            MediaItem item = new MediaItem();
                            item.setPath(playlist_detail.get(i).SONGPATH);
                            item.setTitle(playlist_detail.get(i).SONGNAME);
                            // ALBUMID and DURATION are stored as text and must hold plain digits,
                            // such as "215000" for a duration; anything else makes Long.parseLong
                            // throw inside this listener.
                            item.setAlbumId(Long.parseLong(playlist_detail.get(i).ALBUMID));
                            item.setAlbum(playlist_detail.get(i).ALBUM);
                            item.setArtist(playlist_detail.get(i).ARTIST);
                            item.setDuration(Long.parseLong(playlist_detail.get(i).DURATION));
                            PlayerConstants.SONGS_LIST.add(item);
                        }
                        PlayerConstants.SONG_PAUSED = false;
                        // The queue is built in row order, so tapping the third row (position 2)
                        // makes SONGS_LIST.get(2) the current song.
                        PlayerConstants.SONG_NUMBER = position;

                        // If the service is not running it is started; if it is, an empty message
                        // goes to the shared handler instead, so no second start is issued.
                        if (!UtilFunctions.isServiceRunning(SongService.class.getName(), PlayListDetailActivity.this)) {
                            Intent svc = new Intent(PlayListDetailActivity.this, SongService.class);
                            startService(svc);
                        } else {
                            PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
                                    .obtainMessage());
                        }
                        // Closes the playlist overview screen and this screen, so the user returns
                        // to whatever lies beneath both.
                        if (PlayListActivity.play_list_activity != null) {
                            PlayListActivity.play_list_activity.finish();
                        }
                        if (PlayListDetailActivity.play_list_detail_activity != null) {
                            PlayListDetailActivity.play_list_detail_activity.finish();
                        }
                        AppHelper.updatelist = true;
                        Log.d("TAG", "TAG Tapped INOUT(OUT)");
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {
                    // The first long press starts a fresh selection and opens action mode once.
                    // Later long presses only toggle, so a long press on a row that is already
                    // selected deselects it.
                    if (!is_multiselect) {
                        multi_folder_name_array = new ArrayList<>();
                        is_multiselect = true;
                        if (mActionMode == null) {
                            mActionMode = startSupportActionMode(mActionModeCallback);
                        }
                    }
                    multi_select(position);
                }
            }));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    ActionMode mActionMode;
    Menu context_menu;
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            // Puts the delete action into the action bar of the selection mode.
            inflater.inflate(R.menu.menu_delete, menu);
            context_menu = menu;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed on prepare.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    // The confirmation dialog reports its result through this activity's
                    // AlertDialogListener methods. Code 1 is passed along, but onPositiveClick
                    // does not read it.
                    alertDialogHelper.showAlertDialog("", "Delete Song Into Playlist", "DELETE", "CANCEL", 1, false);
                    return true;
                default:
                    return false;
            }
        }


        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs for every way of leaving action mode, including the finish() in
            // onPositiveClick. It resets selection state and redraws the rows without highlights.
            mActionMode = null;
            is_multiselect = false;
            multi_folder_name_array = new ArrayList<>();
            refreshAdapter();
        }
    };

    /**
     * Toggles the row at position in the selection, using the list's equality check, and mirrors
     * its SONGNAME in delete_Array. The action mode title shows the count, for example "3". When
     * the count drops to zero, selection mode is dropped and the screen is recreated. With no
     * action mode open, a call does nothing.
     */
    public void multi_select(int position) {
        if (mActionMode != null) {
            if (multi_folder_name_array.contains(playlist_detail.get(position))) {
                multi_folder_name_array.remove(playlist_detail.get(position));
                String song_name = playlist_detail.get(position).SONGNAME;
                delete_Array.remove(song_name);
            } else {
                multi_folder_name_array.add(playlist_detail.get(position));
                String song_name = playlist_detail.get(position).SONGNAME;
                delete_Array.add(song_name);
            }

            if (multi_folder_name_array.size() > 0)
                mActionMode.setTitle("" + multi_folder_name_array.size());
            else {
                mActionMode.setTitle("");
                mActionMode = null;
                is_multiselect = false;
                multi_folder_name_array = new ArrayList<>();
                refreshAdapter();
                play_list_detail_activity.recreate();

            }
            refreshAdapter();
        }
    }

    /**
     * Hands the adapter the current list objects, because both fields may have been replaced by
     * new lists since the adapter was built, then redraws every row.
     */
    public void refreshAdapter() {
        adpt_playlistdetail.Array_selected_Playlist_item = multi_folder_name_array;
        adpt_playlistdetail.Array_playlist_item = playlist_detail;
        adpt_playlistdetail.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        recyclerView.setVisibility(View.VISIBLE);
        setLayoutManager();
        adpt_playlistdetail = new PlaylistDetailAdapter(this, playlist_detail, multi_folder_name_array);
        recyclerView.setAdapter(adpt_playlistdetail);
    }

    private void setLayoutManager() {
        // A span count of 1 makes the grid a plain vertical list.
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Removes every selected row from the shown list and deletes it from the database, then
     * finishes action mode; its onDestroyActionMode clears the selection and refreshes the
     * adapter. With nothing selected, nothing happens.
     */
    @Override
    public void onPositiveClick(int from) {
        if (multi_folder_name_array.size() > 0) {
            for (int i = 0; i < multi_folder_name_array.size(); i++) {
                playlist_detail.remove(multi_folder_name_array.get(i));
                db.DeletePlayListItem(multi_folder_name_array.get(i));
            }
            adpt_playlistdetail.notifyDataSetChanged();
            if (mActionMode != null) {
                mActionMode.finish();
            }
            Toast.makeText(getApplicationContext(), "Delete Click", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNegativeClick(int from) {

    }

    @Override
    public void onNeutralClick(int from) {

    }


    /**
     * The ad decision runs again on every resume, so a change to ad removal, connectivity or
     * consent takes effect the next time the screen returns. Any exception is swallowed.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
            AdMobConsent();
        } catch (Exception ex) {
            ex.toString();
        }
    }


    /**
     * Order of checks: REMOVE_ADS hides the ad area; when offline the area is also hidden; an EEA
     * user whose consent is not yet recorded goes to the consent process instead of loading; every
     * other case loads the banner.
     */
    private void AdMobConsent() {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            fb_ad_layout = findViewById(R.id.ad_layout);
            fb_ad_layout.setVisibility(View.GONE);
        } else {
            if (WorldGlobalClass.isOnline(PlayListDetailActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadFBNativeBannerAd();
                    } else {
                        WorldGlobalClass.DoConsentProcess(this, play_list_detail_activity);
                    }
                } else {
                    LoadFBNativeBannerAd();
                }
            } else {
                fb_ad_layout = findViewById(R.id.ad_layout);
                fb_ad_layout.setVisibility(View.GONE);
            }
        }
    }

    private void LoadFBNativeBannerAd() {
        fb_ad_layout = findViewById(R.id.ad_layout);
        fb_ad_layout.setVisibility(View.VISIBLE);
        // A resume loads a fresh ad into a fresh unit view, so the ad of an earlier load is
        // released and its unit view taken out of the layout first.
        if (fb_banner_ad_view != null) {
            fb_banner_ad_view.unregisterView();
            fb_banner_ad_view.destroy();
            fb_ad_layout.removeView(mAdView);
            isAdViewAdded = false;
            mAdChoicesView = null;
        }
        fb_inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false so the unit view stays out of the layout until
        // onAdLoaded adds it, which keeps an empty unit from showing when a load fails.
        mAdView = (LinearLayout) fb_inflater.inflate(R.layout.fb_native_banner_ad_unit, fb_ad_layout, false);
        mAdChoicesContainer = mAdView.findViewById(R.id.ad_choices_container);
        // A new ad object replaces the field before its listener is set, which lets the listener
        // tell this load's callbacks apart from those of a released ad.
        fb_banner_ad_view = new NativeBannerAd(this, WorldGlobalHelper.fb_native_banner_id);
        fb_banner_ad_view.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Drops callbacks for an ad that has since been replaced or released.
                if (fb_banner_ad_view == null || fb_banner_ad_view != ad) {
                    return;
                }
                // The unit view is added to the layout at most once per load.
                if (!isAdViewAdded) {
                    isAdViewAdded = true;
                    fb_ad_layout.addView(mAdView);
                }
                // Clears any earlier view registration before NativeBannerInflateAd registers the
                // unit view again.
                fb_banner_ad_view.unregisterView();
                // The AdChoices view is created once per load and placed first in its container,
                // and the container is then hidden.
                if (mAdChoicesView == null) {
                    mAdChoicesView = new AdChoicesView(PlayListDetailActivity.this, fb_banner_ad_view, true);
                    mAdChoicesContainer.addView(mAdChoicesView, 0);
                }
                mAdChoicesContainer.setVisibility(View.GONE);
                NativeBannerInflateAd(fb_banner_ad_view, mAdView,PlayListDetailActivity.this);
                // The touch listener returns false, so it never consumes touches and ad clicks
                // still reach the SDK.
                fb_banner_ad_view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            int id = view.getId();
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Requests that all media of the ad be cached during the load, before onAdLoaded is
        // called.
        fb_banner_ad_view.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * Fills the unit's text fields from the loaded ad and registers the unit for interaction with
     * the icon view. The call-to-action button is the only clickable view, and it is made
     * INVISIBLE rather than GONE when the ad has no call to action, so the layout keeps its space.
     */
    private void NativeBannerInflateAd(NativeBannerAd nativeBannerAd, View adView, Context ctx) {
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    /**
     * Back finishes this screen, both through the default handling and through BackScreen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the ad, and drops the static reference unless a newer screen holds it.
        if (fb_banner_ad_view != null) {
            fb_banner_ad_view.unregisterView();
            fb_banner_ad_view.destroy();
        }
        if (play_list_detail_activity == this) {
            play_list_detail_activity = null;
        }
        super.onDestroy();
    }
}
