/*
 * Checks the dashboard end to end on the emulated phone from TestDevice: the file counts after the
 * first scan and after a refresh, the route through the permission screen, the storage panel with
 * and without an SD card, the low-storage alarm and its notification, taps held behind
 * interstitial ads, and the navigation drawer. Each test builds its device with TestDevice.phone
 * before TestDevice.launch, because the dashboard reads storage and permissions as it starts.
 */
package com.telnevel.createdocs.filesviewer.databaseactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.telnevel.createdocs.filesviewer.App;
import com.telnevel.createdocs.filesviewer.R;
import com.telnevel.createdocs.filesviewer.TestDevice;
import com.telnevel.createdocs.filesviewer.main_userinterface.Permission_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Returns the current text of the TextView with that id as a String, for exact comparison with
     * the labels.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstLaunchCountsTheFilesAndRefreshDropsRemovedOnes() throws Exception {
        File root = TestDevice.phone(null, true);
        // Writes fourteen 3 KB files, one of them two folders deep. The eleven category figures
        // asserted below add up to 13, the All Docs figure, which is one fewer than the number of
        // files written.
        for (String name : new String[]{"Docs/a.docx", "Docs/b.doc", "x.xlsx", "y.ppt", "z.pdf", "o.rtf",
                "t.txt", "i.png", "v.mp4", "m.mp3", "ar.zip", "ap.apk", "Docs/deep/c.odt", "skip.jpg"}) {
            TestDevice.file(root, name, 3);
        }
        Lanching_Activity dashboard = TestDevice.launch();
        assertEquals("Word (2)", text(dashboard, R.id.all_doc_text));
        assertEquals("Execl (1)", text(dashboard, R.id.all_execl_text));
        assertEquals("PowerPoint (1)", text(dashboard, R.id.all_ppt_text));
        assertEquals("PDF (1)", text(dashboard, R.id.all_pdf_text));
        assertEquals("Other (2)", text(dashboard, R.id.all_other_text));
        assertEquals("Text (1)", text(dashboard, R.id.texts));
        assertEquals("Images (1)", text(dashboard, R.id.images));
        assertEquals("Videos (1)", text(dashboard, R.id.videos));
        assertEquals("Music (1)", text(dashboard, R.id.musics));
        assertEquals("Archive (1)", text(dashboard, R.id.arcives));
        assertEquals("APK (1)", text(dashboard, R.id.apks));
        assertEquals("All Docs (13)", text(dashboard, R.id.all_files_text));

        // The refresh has to rescan the disk: with b.doc gone, Word drops from 2 to 1 and All Docs
        // from 13 to 12.
        assertTrue(new File(root, "Docs/b.doc").delete());
        dashboard.findViewById(R.id.refresh).performClick();
        // Checked before any looper idle, so the tap itself shows the spinner and the scan
        // finishes later.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.progres).getVisibility());
        // The refresh button reappearing marks the end of the scan; TestDevice.launch waits on the
        // same signal.
        TestDevice.waitFor(() -> dashboard.findViewById(R.id.refresh).getVisibility() == View.VISIBLE);
        assertEquals("Word (1)", text(dashboard, R.id.all_doc_text));
        assertEquals("All Docs (12)", text(dashboard, R.id.all_files_text));
        // By now the dashboard has created this folder under the volume root.
        assertTrue(new File(root, "All Doc Reader/Converted Documents").isDirectory());
    }

    @Test
    public void withoutPermissionsThePermissionScreenLeadsBackOnceGranted() throws Exception {
        // false sets the all-files-access app op to ignored and grants no runtime permission, so
        // the dashboard finishes and starts the permission screen.
        TestDevice.phone(null, false);
        Lanching_Activity dashboard = TestDevice.launch();
        assertTrue(dashboard.isFinishing());
        Permission_Activity permissions = TestDevice.next(dashboard, Permission_Activity.class);
        Button allow = findButton(permissions.getWindow().getDecorView(), "Allow");

        // Without access, the first tap only opens the system's all-files-access Settings page,
        // and the screen stays open.
        allow.performClick();
        Intent settings = shadowOf(permissions).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", settings.getAction());
        assertFalse(permissions.isFinishing());

        // After the grant, the same tap closes the permission screen and starts the dashboard,
        // which then stays open.
        TestDevice.grant();
        allow.performClick();
        assertTrue(permissions.isFinishing());
        Lanching_Activity again = TestDevice.next(permissions, Lanching_Activity.class);
        assertFalse(again.isFinishing());
    }

    /** Runs the drawer's slide frame by frame, as drawing the screen would. */
    private static void slide(DrawerLayout drawer) {
        // Sixty frames of 16 ms, about a second. Each frame idles the main looper and then
        // advances the drawer's settle through computeScroll, which no drawing pass calls here, so
        // the drawer reaches its end state.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /**
     * Searches depth-first in child order and returns the first Button whose text is exactly that,
     * or null.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void storagePanelShowsPhoneAndCardFigures() throws Exception {
        TestDevice.phone(null, true);
        Lanching_Activity dashboard = TestDevice.launch();
        ProgressBar phone = dashboard.findViewById(R.id.pbinternal);
        // The 64 GiB data partition has 40 GiB free. The bar counts whole GiB, so max is 64 and
        // progress is the 24 GiB used; the label reads free / used, with two spaces before GB.
        assertEquals(64, phone.getMax());
        assertEquals(24, phone.getProgress());
        assertEquals("40.0  GB / 24.0  GB", text(dashboard, R.id.usedphone));
        // Only the primary volume exists, so the no-card panel shows.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.no_sd_card).getVisibility());
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.sd_card_present).getVisibility());
        // With 40 GiB free, no low-storage alarm is set.
        assertTrue(shadowOf(dashboard.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());

        // 8M blocks of 4096 bytes make 32 GiB, of which 6M blocks (24 GiB) are free, leaving 8 GiB
        // used. A fresh launch is needed because the figures are read when the dashboard starts.
        TestDevice.sdCard(8 * 1024 * 1024, 6 * 1024 * 1024);
        Lanching_Activity withCard = TestDevice.launch();
        assertEquals(View.VISIBLE, withCard.findViewById(R.id.sd_card_present).getVisibility());
        assertEquals(View.GONE, withCard.findViewById(R.id.no_sd_card).getVisibility());
        assertEquals("24.0  GB / 8.0  GB", text(withCard, R.id.sdcrdused));
        assertEquals(32, ((ProgressBar) withCard.findViewById(R.id.sdcardprogress)).getMax());

        // 40.5 GiB free on a phone whose language writes a decimal comma.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), TestDevice.DATA_BLOCKS, 10616832, 10616832);
        // 10616832 × 4096 bytes gives that 40.5 GiB, leaving 64 − 40.5 = 23.5 GiB used. The
        // expected text still has a decimal point, so the label does not follow the default
        // locale.
        Locale.setDefault(Locale.GERMANY);
        assertEquals("40.5  GB / 23.5  GB", text(TestDevice.launch(), R.id.usedphone));
    }

    @Test
    public void nearlyFullPhoneSetsTheAlarmThatWarns() throws Exception {
        TestDevice.phone(null, true);
        int blocks = TestDevice.DATA_BLOCKS;
        // blocks / 100 leaves 167772 blocks free, about 1% of the partition, which is low enough
        // for the dashboard to schedule the repeating alarm.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks, blocks / 100, blocks / 100);
        Lanching_Activity dashboard = TestDevice.launch();
        ShadowAlarmManager alarms = shadowOf(dashboard.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm repeats every 5 hours: 5 × 60 × 60 × 1000 = 18,000,000 ms.
        assertEquals(5 * 60 * 60 * 1000L, alarm.getIntervalMs());

        // Firing delivers the alarm, and idling the main looper lets that delivery run before
        // notification 100 is read.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification warning = shadowOf(notifications).getNotification(100);
        assertEquals("Storage Almost Full", shadowOf(warning).getContentText().toString());
        // The notification's channel must be registered, because notifications without one are not
        // shown on Android 8 and later.
        assertNotNull(notifications.getNotificationChannel(warning.getChannelId()));
    }

    /** An interstitial that cannot be shown, as one that has expired. */
    static InterstitialAd unshowable() {
        // Overrides only setFullScreenContentCallback and show. show reports a failure at once, so
        // the callback must be set before show is called.
        return new InterstitialAd() {
            private FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "The ad has expired.", "test"));
            }
        };
    }

    /** A tap behind a loaded ad opens its screen when another ad loads during the wait, and when the ad cannot be shown. */
    @Test
    public void gatedTapOpensItsScreenWhateverTheAdDoes() throws Exception {
        TestDevice.phone(null, true);
        Lanching_Activity dashboard = TestDevice.launch();
        // With an ad loaded, the tap waits behind the loading overlay. A second load arriving
        // during that wait must not strand the tap: after a second the overlay is gone and the PDF
        // list has started.
        dashboard.loadad();
        shadowOf(Looper.getMainLooper()).idle();
        dashboard.findViewById(R.id.all_pdf).performClick();
        dashboard.loadad();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, dashboard.findViewById(R.id.loadads).getVisibility());
        TestDevice.next(dashboard, Files_Viewer_DB_Activity.class);

        // Here the ad's show fails at once; the tap still opens the list, the overlay is gone, and
        // App.isinerval is true afterwards.
        Lanching_Activity.mInterstitialAd = unshowable();
        dashboard.findViewById(R.id.all_pdf).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, dashboard.findViewById(R.id.loadads).getVisibility());
        assertTrue(App.isinerval);
        TestDevice.next(dashboard, Files_Viewer_DB_Activity.class);
    }

    @Test
    public void drawerOpensContactShareAndPrivacyAndBackClosesItFirst() throws Exception {
        TestDevice.phone(null, true);
        Lanching_Activity dashboard = TestDevice.launch();
        NavigationView navigation = dashboard.findViewById(R.id.nav_view);
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);

        // Each menu item is triggered directly and checked by the intent the dashboard starts
        // next.
        navigation.getMenu().performIdentifierAction(R.id.contact, 0);
        Intent mail = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        navigation.getMenu().performIdentifierAction(R.id.share, 0);
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(dashboard.getPackageName()));

        navigation.getMenu().performIdentifierAction(R.id.privacy, 0);
        Intent privacy = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("https", privacy.getData().getScheme());

        // The drawer button opens the drawer. The first back press closes it without finishing the
        // dashboard; only the second back press finishes it.
        dashboard.findViewById(R.id.drawer).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        dashboard.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }
}
