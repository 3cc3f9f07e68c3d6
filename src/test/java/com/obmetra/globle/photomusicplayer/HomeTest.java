/*
 * Checks the home screen: launching, daily reminder alarms, the settings screen, the
 * storage-permission gate before the music player, the exit prompt, and ads with consent. Each
 * test starts HomeActivity through start() or home() and then reads what it caused: started
 * intents via nextStarted, scheduled alarms, posted notifications and FastSave flags. FastSave
 * values persist across home() calls within a test, so where a test sets a flag before a start,
 * that order matters.
 */
package com.obmetra.globle.photomusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.gun0912.tedpermission.TedPermissionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class HomeTest extends AppTestBase {

    @Test
    public void launcherStartsHome() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launch intent, so this fails unless the launcher
        // activity is HomeActivity or a subclass of it.
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        HomeActivity home = (HomeActivity) start(launcher.asSubclass(HomeActivity.class), launch);

        assertTrue(app instanceof PhotoMusicApplication);
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_musicplayer).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_setting).getVisibility());
        File photo = new File(HomeActivity.save_location, "Original photo.png");
        // Starting home writes the photo into a folder named "My Photo Music Player" under
        // save_location.
        assertTrue(photo.getParentFile().getName().equals("My Photo Music Player") && photo.isFile());
        // On the first start the cached background is 96 pixels wide. After the second start it is
        // HomeActivity.width wide, so the two starts give different results.
        assertEquals(96, AppHelper.orignalbitmap.getWidth());
        System.out.println("Home screen is up: " + home.getComponentName().getClassName()
                + ", photo " + photo + ", " + home.getWindow().getDecorView().findViewById(R.id.main_layout));

        start(HomeActivity.class, launch);
        assertEquals(HomeActivity.width, AppHelper.orignalbitmap.getWidth());
    }

    @Test
    public void remindersAt10And18PostNotifications() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        // With REMOVE_ADS true no alarm is scheduled; after it is set to false, a new home screen
        // schedules two.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        home();
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
        home();
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        long now = System.currentTimeMillis();
        int hours = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            hours += at.get(Calendar.HOUR_OF_DAY);
            // Each alarm must fire within the next 24 hours and repeat daily.
            assertTrue(at.getTimeInMillis() > now && at.getTimeInMillis() <= now + AlarmManager.INTERVAL_DAY);
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
            // Firing delivers the alarm's pending broadcast, and idle() below lets its receiver
            // post the notification.
            alarms.fireAlarm(alarm);
        }
        // Summing the hours avoids relying on the alarms' order: 10 + 18 = 28.
        assertEquals(10 + 18, hours);
        idle();

        NotificationManager notifications = (NotificationManager) app.getSystemService(NotificationManager.class);
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
        // Notification id 1 holds the morning text, and id 2 the evening text.
        Notification morning = shadowOf(notifications).getNotification(1);
        assertTrue(shadowOf(morning).getContentText().toString().contains("morning"));
        assertTrue(shadowOf(shadowOf(notifications).getNotification(2)).getContentText().toString().contains("evening"));
        // Tapping the morning notification opens HomeActivity.
        assertEquals(HomeActivity.class.getName(),
                shadowOf(morning.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void settingsOpensInfoWhoseBackClosesIt() {
        home().findViewById(R.id.img_setting).performClick();
        // The click only records the intent; start() is what actually creates InfoActivity from
        // it.
        InfoActivity info = start(InfoActivity.class, nextStarted());
        String text = ((TextView) info.findViewById(R.id.info_text)).getText().toString();
        assertTrue(text, text.contains("Photo Music Player") && text.contains("Version 1.0"));
        info.findViewById(R.id.back).performClick();
        assertTrue(info.isFinishing());
    }

    /** Whether any screen started since the last look is this one. */
    private boolean opened(Class<?> screen) {
        boolean found = false;
        // Drains every started intent, so a later call sees only newer starts. Intents without a
        // component are skipped.
        for (Intent started; (started = nextStarted()) != null; ) {
            found |= started.getComponent() != null && screen.getName().equals(started.getComponent().getClassName());
        }
        return found;
    }

    @Test
    public void musicButtonAsksForStorageThenOpensMusic() {
        View music = home().findViewById(R.id.img_musicplayer);
        // Denied first, then granted. Because the app itself never holds the permissions here,
        // every click asks again.
        for (int answer : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            music.performClick();
            Intent ask = nextStarted();
            assertEquals(TedPermissionActivity.class.getName(), ask.getComponent().getClassName());
            TedPermissionActivity asking = start(TedPermissionActivity.class, ask);
            String[] asked = shadowOf(asking).getLastRequestedPermission().requestedPermissions;
            assertEquals(2, asked.length);
            // Request code 1 is used, with the same answer for both permissions; only a grant
            // opens the music screen.
            asking.onRequestPermissionsResult(1, asked, new int[]{answer, answer});
            assertTrue(asking.isFinishing());
            assertEquals(answer == PackageManager.PERMISSION_GRANTED, opened(MusicActivity.class));
        }

        // Once the app holds both permissions, a click opens the music screen with no prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        music.performClick();
        assertTrue(opened(MusicActivity.class));
    }

    @Test
    public void backAsksBeforeLeaving() {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        for (boolean online : new boolean[]{true, false}) {
            // Clearing the active network makes the second pass run offline; the exit prompt must
            // behave the same in both passes.
            if (!online) {
                shadowOf(network).setActiveNetworkInfo(null);
            }
            HomeActivity home = home();
            home.onBackPressed();
            // The negative button keeps the screen open; the positive button finishes it.
            click(dialog(), AlertDialog.BUTTON_NEGATIVE);
            assertFalse(home.isFinishing());
            home.onBackPressed();
            click(dialog(), AlertDialog.BUTTON_POSITIVE);
            assertTrue(home.isFinishing());
        }
    }

    @Test
    public void adsLoadOnlineAndConsentIsAskedInEea() {
        HomeActivity home = home();
        View ads = home.findViewById(R.id.ad_layout);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals(View.INVISIBLE, ads.findViewById(R.id.native_ad_call_to_action).getVisibility());
        View musicButton = home.findViewById(R.id.img_musicplayer);
        int[] button = new int[2];
        int[] ad = new int[2];
        musicButton.getLocationInWindow(button);
        ads.getLocationInWindow(ad);
        // The bottom edge of the music button must be at or above the top of the ad.
        assertTrue(button[1] + musicButton.getHeight() <= ad[1]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ConnectivityManager network = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network, a new home screen hides the ad layout entirely (GONE).
        shadowOf(network).setActiveNetworkInfo(null);
        assertEquals(View.GONE, home().findViewById(R.id.ad_layout).getVisibility());

        // Restores the network that was saved above, so the EEA home below is online again.
        shadowOf(network).setActiveNetworkInfo(connected);
        FastSave.getInstance().saveBoolean("EEA_USER", true);
        HomeActivity eea = home();
        // Answering the consent dialog with its negative button records that consent has been set,
        // with non-personalised ads chosen.
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(FastSave.getInstance().getBoolean("ADS_CONSENT_SET"));
        assertTrue(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"));
        // Consent makes a new HomeActivity replace the static home_activity, and the new one shows
        // its ads.
        assertNotSame(eea, HomeActivity.home_activity);
        assertEquals(View.VISIBLE, HomeActivity.home_activity.findViewById(R.id.ad_layout).getVisibility());
    }
}
