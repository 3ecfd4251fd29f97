/*
 * Covers the phone and SD card browsers reached through TestDevice.tile from the dashboard's
 * storage panels. Files are written under the phone root or under a card made by
 * TestDevice.sdCard. Rows are read from the storage_list RecyclerView through rows and clicked
 * with TestDevice.row. The tests check folder navigation, the path label, sort order, which reader
 * or view intent a file click starts, what Back does, and the toasts for a missing card or a file
 * no app opens.
 */
package com.telnevel.createdocs.filesviewer.main_userinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.createdocs.filesviewer.R;
import com.telnevel.createdocs.filesviewer.TestDevice;
import com.telnevel.createdocs.filesviewer.databaseactivity.Lanching_Activity;
import com.telnevel.createdocs.filesviewer.main_reader_activ.Activity_PDF_Reader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The phone and SD card browsers, opened from the dashboard's storage panels.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageBrowsersTest {

    /**
     * Titles of the browser's list in display order, which the ordering check relies on.
     */
    private static List<String> rows(phone_storages browser) {
        return TestDevice.titles(browser.findViewById(R.id.storage_list));
    }

    @Test
    public void phoneStorageOpensFoldersAndFilesInTheRightPlace() throws Exception {
        File phone = TestDevice.phone(null, true);
        new File(phone, "Reports").mkdir();
        // An empty PDF is enough here: only the intent the click starts is checked, not whether
        // the file renders.
        Files.write(new File(phone, "Reports/q1.pdf").toPath(), new byte[0]);
        Files.write(new File(phone, "a.txt").toPath(), new byte[0]);
        // The mp3 holds real bytes so that the shared Uri can be read back below and compared.
        Files.write(new File(phone, "Song.mp3").toPath(), "ID3 tune".getBytes(StandardCharsets.US_ASCII));
        Lanching_Activity dashboard = TestDevice.launch();
        phone_storages browser = TestDevice.tile(dashboard, R.id.internal, phone_storages.class);
        // "All Doc Reader" is already at the root once the dashboard is up, though this test never
        // creates it. Ordering ignores case: "a.txt" comes before "Song.mp3" even though 'S' (83)
        // sorts before 'a' (97) in a plain char comparison.
        List<String> rows = rows(browser);
        // Folders first, then files, each by name whatever the case.
        assertTrue(rows.toString(), rows.indexOf("All Doc Reader") < rows.indexOf("Reports")
                && rows.indexOf("Reports") < rows.indexOf("a.txt") && rows.indexOf("a.txt") < rows.indexOf("Song.mp3"));

        TestDevice.row(browser, R.id.storage_list, "Reports").performClick();
        // Opening a folder replaces the path label with the folder's full path.
        assertEquals(new File(phone, "Reports").getPath(), ((TextView) browser.findViewById(R.id.storage_path)).getText().toString());
        TestDevice.row(browser, R.id.storage_list, "q1.pdf").performClick();
        Intent pdf = shadowOf(browser).getNextStartedActivity();
        assertEquals(Activity_PDF_Reader.class.getName(), pdf.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(phone, "Reports/q1.pdf")), pdf.getData());

        // Back first climbs from Reports to the root, where Song.mp3 is listed.
        browser.onBackPressed();
        TestDevice.row(browser, R.id.storage_list, "Song.mp3").performClick();
        Intent view = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("audio/mpeg", view.getType());
        // A file with no in-app reader goes out as ACTION_VIEW, with a MIME type from its
        // extension and a read grant, so the receiving app can open the content Uri.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = browser.getContentResolver().openInputStream(view.getData())) {
            assertEquals("ID3 tune", new String(in.readAllBytes(), StandardCharsets.US_ASCII));
        }
        assertFalse(browser.isFinishing());
        // At the root there is no parent to climb to, so Back finishes the browser.
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void sdCardBrowserListsTheCardOrSaysThereIsNone() throws Exception {
        TestDevice.phone(null, true);
        Lanching_Activity dashboard = TestDevice.launch();
        External_Storages none = TestDevice.tile(dashboard, R.id.external, External_Storages.class);
        // With no card mounted the browser finishes at once and says so in a toast.
        assertTrue(none.isFinishing());
        assertEquals("No SD card found", ShadowToast.getTextOfLatestToast());

        File card = TestDevice.sdCard(TestDevice.VOLUME_BLOCKS, TestDevice.VOLUME_FREE);
        Files.write(new File(card, "trip.jpeg").toPath(), new byte[0]);
        External_Storages browser = TestDevice.tile(dashboard, R.id.external, External_Storages.class);
        assertEquals(card.getPath(), ((TextView) browser.findViewById(R.id.storage_path)).getText().toString());
        // The card root lists an "Android" folder besides the file written here, folders first.
        assertEquals(List.of("Android", "trip.jpeg"), rows(browser));
    }

    @Test
    public void aFileNoAppOpensShowsAToast() throws Exception {
        Files.write(new File(TestDevice.phone(null, true), "tune.mp3").toPath(), new byte[0]);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves, as on a phone with no matching app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        phone_storages browser = Robolectric.buildActivity(phone_storages.class).setup().get();
        TestDevice.row(browser, R.id.storage_list, "tune.mp3").performClick();
        // The browser catches that case, shows this toast and stays open.
        assertEquals("No app on this phone can open this file", ShadowToast.getTextOfLatestToast());
        assertFalse(browser.isFinishing());
    }
}
