/*
 * Shows the saved playlists from DatabaseHandler in a vertical RecyclerView and loads a native
 * banner ad at the bottom. A tap opens PlayListDetailActivity for that playlist. A long press
 * starts a contextual action mode in which taps toggle selection, and its delete action goes
 * through a confirmation dialog. The list object, the selection list and the action mode are
 * shared between the touch listener, the action-mode callback and refreshAdapter. onResume reloads
 * the list from the database and re-runs the ad decision each time the screen returns.
 */
package com.obmetra.globle.photomusicplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.obmetra.globle.photomusicplayer.adapter.PlaylistAdapter;
import com.obmetra.globle.photomusicplayer.classes.PlayListName;
import com.obmetra.globle.photomusicplayer.database.DatabaseHandler;
import com.obmetra.globle.photomusicplayer.utils.AlertDialogHelper;
import com.obmetra.globle.photomusicplayer.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PlayListActivity extends AppCompatActivity implements AlertDialogHelper.AlertDialogListener {
	RecyclerView recyclerView;
	ImageView back;
	TextView Title_text;
	ImageView MyPhoto;
	PlaylistAdapter adpt_playlist;
	DatabaseHandler db;
	/**
	 * Static reference to the live instance; multi_select recreates through it and the consent
	 * process receives it, and onDestroy clears it only while it still points at this instance.
	 */
	public static  Activity play_list_activity;
	/**
	 * Set from the tapped row just before StartPlaylistDetail reads it.
	 */
	int playlist_id;
	ActionMode mActionMode;
	Menu context_menu;
	/**
	 * Taken once in onCreate; onResume does not update it.
	 */
	int playlistcount;
	/**
	 * Static list of the selected playlists' LISTNAME values, added and removed in step with
	 * multi_folder_name_array in multi_select.
	 */
	public static ArrayList<String> delete_Array = new ArrayList<>();
	boolean is_multiselect = false;
	Animation viewpush;
	private LinearLayoutManager layoutManager;
	private ArrayList<PlayListName> playlists = new ArrayList<>();
	private ArrayList<PlayListName> multi_folder_name_array = new ArrayList<>();
	AlertDialogHelper alertDialogHelper;

	@SuppressLint("RestrictedApi")
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.activity_playlist);
			play_list_activity = this;
			viewpush = AnimationUtils.loadAnimation(this, R.anim.viewpush);
			alertDialogHelper = new AlertDialogHelper(this);
			recyclerView = findViewById(R.id.rv_playlist);
			back = findViewById(R.id.back);
			Title_text = findViewById(R.id.title_text);
			Title_text.setText(Html.fromHtml("Play " + "<font color='#f4aa21'>List</font>"));
			MyPhoto = findViewById(R.id.img_photo_playlist);
			// The header image is only set when a bitmap is already held in AppHelper, so the
			// layout's default stays otherwise.
			if (AppHelper.orignalbitmap != null) {
				MyPhoto.setImageBitmap(AppHelper.orignalbitmap);
			}
			db = new DatabaseHandler(this);
			// Playlists must be loaded before initRecyclerView, because the adapter is built
			// around this list object.
			playlists = db.getAllPlaylist();
			playlistcount = playlists.size();
			initRecyclerView();
			recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(PlayListActivity.this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					view.startAnimation(viewpush);

					// In selection mode a tap toggles the row instead of opening it.
					if (is_multiselect) {
						multi_select(position);
					} else {
						// The row position indexes playlists directly, so the adapter must show
						// that list in the same order.
						playlist_id = playlists.get(position).ID;
						StartPlaylistDetail();
					}
				}

				@Override
				public void onItemLongClick(View view, int position) {

					// Only the first long press starts a fresh selection and action mode; later
					// long presses just toggle their row like a tap.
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


			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void StartPlaylistDetail() {
		Intent intent = new Intent(PlayListActivity.this, PlayListDetailActivity.class);
		// The detail screen receives the playlist's database ID under the "Playlist_id" key.
		intent.putExtra("Playlist_id", playlist_id);
		startActivity(intent);
	}

	/**
	 * Does nothing unless an action mode is active. The membership test relies on PlayListName
	 * equality; for example selecting rows 0 and 2 sets the title to "2", and deselecting both
	 * empties the list, which leaves selection mode and recreates the screen.
	 */
	public void multi_select(int position) {
		if (mActionMode != null) {
			if (multi_folder_name_array.contains(playlists.get(position)))
			{
				multi_folder_name_array.remove(playlists.get(position));
				String list_name= playlists.get(position).LISTNAME;
				delete_Array.remove(list_name);
			}
			else
			{
				multi_folder_name_array.add(playlists.get(position));
				String list_name= playlists.get(position).LISTNAME;
				delete_Array.add(list_name);
			}

			if (multi_folder_name_array.size() > 0) {
				mActionMode.setTitle("" + multi_folder_name_array.size());
			} else {
				mActionMode.setTitle("");
				mActionMode = null;
				is_multiselect = false;
				multi_folder_name_array = new ArrayList<>();
				refreshAdapter();
				play_list_activity.recreate();
			}
			refreshAdapter();
		}
	}
	/**
	 * The adapter fields are reassigned because onResume and the action-mode reset replace
	 * playlists and the selection list with new objects, which the adapter would otherwise not
	 * see.
	 */
	public void refreshAdapter() {
		adpt_playlist.Array_selected_Playlist = multi_folder_name_array;
		adpt_playlist.Array_Playlist = playlists;
		adpt_playlist.notifyDataSetChanged();
	}

	/**
	 * Callbacks for the contextual bar opened by a long press; it exists only while mActionMode is
	 * non-null.
	 */
	private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

		// Called when the action mode is created; startActionMode() was called
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// Inflate a menu resource providing context menu items
			MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_delete, menu);
			// The inflated delete menu is kept so the activity can reach it later.
			context_menu = menu;
			return true;
		}

		// Called each time the action mode is shown. Always called after onCreateActionMode, but
		// may be called multiple times if the mode is invalidated.
		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false; // Return false if nothing is done
		}

		// Called when the user selects a contextual menu item
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			switch (item.getItemId()) {

				case R.id.action_delete: {
					// The request code 1 comes back as the from argument of onPositiveClick.
					alertDialogHelper.showAlertDialog("", "Delete Folder", "DELETE", "CANCEL", 1, false);
					return true;
				}
				default:
					return false;
			}
		}

		// Called when the user exits the action mode
		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Ending the mode by back press or by finish() clears the selection state and redraws
			// rows without highlights.
			mActionMode = null;
			is_multiselect = false;
			multi_folder_name_array = new ArrayList<>();
			refreshAdapter();
		}
	};

	private void initRecyclerView() {
		recyclerView.setVisibility(View.VISIBLE);
		setLayoutManager();
		adpt_playlist = new PlaylistAdapter(this, playlists, multi_folder_name_array);
		recyclerView.setAdapter(adpt_playlist);
	}


	private void setLayoutManager() {
		layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
	}

	@Override
	public void onPositiveClick(int from) {
		if (multi_folder_name_array.size() > 0) {
			// Each selected playlist is removed from the in-memory list by equality and deleted
			// from the database, so the list and the store stay in step.
			for (int i = 0; i < multi_folder_name_array.size(); i++) {
				playlists.remove(multi_folder_name_array.get(i));
				db.DeletePlayListName(multi_folder_name_array.get(i));
			}
			adpt_playlist.notifyDataSetChanged();
			if (mActionMode != null) {
				// Finishing the mode fires onDestroyActionMode, which empties the selection and
				// refreshes the adapter again.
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

	@Override
	public void onResume() {
		try {
			super.onResume();
			// Reloading here picks up changes made on other screens, such as the detail screen,
			// when this one comes back to the front.
			playlists = db.getAllPlaylist();
			refreshAdapter();
			AdMobConsent();
		} catch (Exception e) {
			// Any exception from the reload or the ad setup is caught here, so resuming continues
			// without it.
			e.toString();
		}
	}

	/**
	 * Hides the ad area when ads are removed or the device is offline. EEA users without a stored
	 * consent go to the consent process, and everyone else gets a native banner load.
	 */
	private void AdMobConsent() {
		if (FastSave.getInstance().getBoolean("REMOVE_ADS"))
		{
			fb_ad_layout = findViewById(R.id.ad_layout);
			fb_ad_layout.setVisibility(View.GONE);
		}
		else
		{
			if (WorldGlobalClass.isOnline(this))
			{
				if (FastSave.getInstance().getBoolean("EEA_USER"))
				{
					if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
						LoadFBNativeBannerAd();
					} else {
						WorldGlobalClass.DoConsentProcess(PlayListActivity.this, play_list_activity);
					}
				}
				else
				{
					LoadFBNativeBannerAd();
				}
			}
			else
			{
				fb_ad_layout = findViewById(R.id.ad_layout);
				fb_ad_layout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Ad of the latest load; it is replaced on each resume and released in onDestroy.
	 */
	@Nullable
	private NativeBannerAd fb_banner_ad_view;
	LayoutInflater fb_inflater;
	private RelativeLayout fb_ad_layout;
	private LinearLayout mAdView;
	private RelativeLayout mAdChoicesContainer;
	@Nullable
	private AdChoicesView mAdChoicesView;
	/**
	 * Tracks whether mAdView is already in fb_ad_layout for the current load.
	 */
	private boolean isAdViewAdded;
	@SuppressLint("ClickableViewAccessibility")
	private void LoadFBNativeBannerAd()
	{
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
		fb_inflater = (LayoutInflater) getSystemService(Application.LAYOUT_INFLATER_SERVICE);
		// The unit is inflated against the container for its layout params but not attached;
		// onAdLoaded attaches it.
		mAdView = (LinearLayout) fb_inflater.inflate(R.layout.fb_native_banner_ad_unit, fb_ad_layout, false);
		mAdChoicesContainer = mAdView.findViewById(R.id.ad_choices_container);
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
				// Callbacks from an ad that a later load has replaced are ignored, so only the
				// current ad fills the unit.
				if (fb_banner_ad_view == null || fb_banner_ad_view != ad) {
					return;
				}
				// The flag makes sure the ad view is added to the container only once per load,
				// even if onAdLoaded fires more than once.
				if (!isAdViewAdded) {
					isAdViewAdded = true;
					fb_ad_layout.addView(mAdView);
				}
				// Unregister last ad
				fb_banner_ad_view.unregisterView();
				// The AdChoices view is created once per unit and put first in its container,
				// although the container is then hidden.
				if (mAdChoicesView == null) {
					mAdChoicesView = new AdChoicesView(PlayListActivity.this, fb_banner_ad_view, true);
					mAdChoicesContainer.addView(mAdChoicesView, 0);
				}
				mAdChoicesContainer.setVisibility(View.GONE);
				NativeBannerInflateAd(fb_banner_ad_view, mAdView, PlayListActivity.this);
				fb_banner_ad_view.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent motionEvent) {
						switch (motionEvent.getAction()) {
							case MotionEvent.ACTION_DOWN:
								int touchid = view.getId();
								break;
						}
						// Returning false leaves the touch unconsumed, so the ad's own click
						// handling still runs.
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
		// load the ad
		fb_banner_ad_view.loadAd(NativeAdBase.MediaCacheFlag.ALL);
	}

	/**
	 * Fills the unit's text views from the loaded ad and registers it, using the icon view for the
	 * icon.
	 */
	private void NativeBannerInflateAd(final NativeBannerAd nativeBannerAd, View adView, Context ctx) {
		// Setting the Text
		TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
		TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
		TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
		// Setting the Ad Icon
		AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
		Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
		// Set the Text
		nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
		// INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
		// there is no call to action.
		nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
		nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
		nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
		sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
		// Create a list of clickable views
		List<View> clickableViews = new ArrayList<>();
		// Only the call-to-action button is clickable; the title and other texts do not trigger
		// the ad.
		clickableViews.add(nativeAdCallToAction);
		// Register the CTA button to listen for clicks.
		nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
	}

	@Override
	public void onBackPressed() {
		// The default back handling finishes the activity, and BackScreen finishes it as well.
		super.onBackPressed();
		BackScreen();
	}

	private void BackScreen() {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		// Releases the ad, and drops the static reference unless a newer screen holds it.
		if (fb_banner_ad_view != null) {
			fb_banner_ad_view.unregisterView();
			fb_banner_ad_view.destroy();
		}
		if (play_list_activity == this) {
			play_list_activity = null;
		}
		super.onDestroy();
	}
}
