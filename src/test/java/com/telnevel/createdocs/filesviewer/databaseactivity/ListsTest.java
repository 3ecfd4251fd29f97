/*
 * Drives the file lists opened from the dashboard tiles under Robolectric, on fake phone storage
 * that TestDevice fills with files of chosen names. The static helpers read the activities' static
 * document lists. They skip or count the AdView entries mixed into those lists. They work row
 * menus by finding the latest popup and calling its click listener directly. The tests cover
 * opening each tile with and without an interstitial, then search, sort, share, file location,
 * delete, refresh and rescan. They read the outcome back from the activities, the popup and dialog
 * shadows, FileDatabase and the dashboard's counts.
 */
package com.telnevel.createdocs.filesviewer.databaseactivity;

import static com.telnevel.createdocs.filesviewer.databaseactivity.DashboardTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.telnevel.createdocs.filesviewer.R;
import com.telnevel.createdocs.filesviewer.TestDevice;
import com.telnevel.createdocs.filesviewer.main_userinterface.Picker_File_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /** The files a list shows, in order, without its ads. */
    static List<String> names(List<?> list) {
        // Keeps only Document entries and joins title and type as they are. For expected names
        // such as "a.doc" to match, getType must carry the leading dot.
        List<String> names = new ArrayList<>();
        for (Object item : list) {
            if (item instanceof Document) {
                names.add(((Document) item).getTitle() + ((Document) item).getType());
            }
        }
        return names;
    }

    /**
     * Counts the AdView entries a list holds. The DB lists are expected to hold exactly one of
     * them beside their files.
     */
    static int ads(List<?> list) {
        int ads = 0;
        for (Object item : list) {
            ads += item instanceof AdView ? 1 : 0;
        }
        return ads;
    }

    /** Taps the item of the menu that the last tap opened. */
    static void choose(String title) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (menu.getMenu().getItem(i).getTitle().toString().equals(title)) {
                // Calls the item's listener straight through the shadow, since a Robolectric popup
                // is never drawn to be tapped. The return stops at the first item with that title.
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
                return;
            }
        }
        // A title that no item carries fails the test here instead of passing with nothing chosen.
        throw new AssertionError("no menu item " + title);
    }

    /** Deletes the file of the row name through its menu, confirming the dialog. */
    static void delete(Activity list, String name) {
        // row finds the row showing name in the main recycler. Its row_more button opens the popup
        // that choose reads.
        TestDevice.row(list, R.id.recycler_view, name).findViewById(R.id.row_more).performClick();
        choose("Delete File");
        // The positive button confirms the dialog that Delete File opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the confirmation posted, so callers can check disk,
        // table and list right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachTileOpensItsListWithAndWithoutAnAd() throws Exception {
        // Nineteen files under Files/, one per extension. The tile table below says which of them
        // each list must show.
        File root = TestDevice.phone(null, true);
        for (String name : new String[]{"a.doc", "b.docx", "c.xls", "d.xlsx", "e.ppt", "f.pptx", "g.pdf", "h.rtf",
                "i.html", "j.odt", "k.txt", "l.png", "m.jpeg", "n.mp4", "o.avi", "p.mp3", "q.zip", "r.tar", "s.apk"}) {
            TestDevice.file(root, "Files/" + name, 1);
        }
        Lanching_Activity dashboard = TestDevice.launch();
        // Each row holds a tile id, the expected list title and the expected names separated by
        // spaces. All Document Files joins the first five rows' files, while txt, media, archive
        // and apk files appear only under their own tiles.
        Object[][] tiles = {
                {R.id.all_doc, "Document Files", "a.doc b.docx"},
                {R.id.all_execl, "Excel Files", "c.xls d.xlsx"},
                {R.id.all_ppt, "Powerpoint Files", "e.ppt f.pptx"},
                {R.id.all_pdf, "PDF Files", "g.pdf"},
                {R.id.all_other, "Other Files", "h.rtf i.html j.odt"},
                {R.id.all_files, "All Document Files", "a.doc b.docx c.xls d.xlsx e.ppt f.pptx g.pdf h.rtf i.html j.odt"},
                {R.id.text, "Text Files", "k.txt"},
                {R.id.image, "Images Files", "l.png m.jpeg"},
                {R.id.video, "Videos Files", "n.mp4 o.avi"},
                {R.id.music, "Music Files", "p.mp3"},
                {R.id.archive, "Archive Files", "q.zip r.tar"},
                {R.id.apk, "APK Files", "s.apk"}};
        for (int i = 0; i < tiles.length; i++) {
            // Even rows load an ad first and odd rows go straight in, so Document (row 0),
            // Powerpoint (row 2) and Other (row 4) take the ad path.
            boolean withAd = i % 2 == 0;
            // Cleared on every pass, so an ad loaded for the previous tile cannot show on an odd
            // row.
            Lanching_Activity.mInterstitialAd = null;
            if (withAd) {
                dashboard.loadad();
                shadowOf(Looper.getMainLooper()).idle();
            }
            dashboard.findViewById((int) tiles[i][0]).performClick();
            if (withAd) {
                // With an ad loaded, the tap shows the loadads overlay and starts nothing yet. One
                // second of main-looper time hides the overlay, and only then is the list read as
                // the next started activity.
                assertEquals(View.VISIBLE, dashboard.findViewById(R.id.loadads).getVisibility());
                assertEquals(null, shadowOf(dashboard).peekNextStartedActivity());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                assertEquals(View.GONE, dashboard.findViewById(R.id.loadads).getVisibility());
            }
            List<?> shown;
            Activity list;
            // The image tile opens Files_Viewer_Activity, whose documentList is checked whole.
            // Every other tile opens Files_Viewer_DB_Activity, whose ad-free list is compared and
            // whose full list must hold one ad.
            if (tiles[i][0].equals(R.id.image)) {
                list = TestDevice.next(dashboard, Files_Viewer_Activity.class);
                shown = Files_Viewer_Activity.documentList;
            } else {
                list = TestDevice.next(dashboard, Files_Viewer_DB_Activity.class);
                shown = Files_Viewer_DB_Activity.documentListwithoutads;
                assertEquals(1, ads(Files_Viewer_DB_Activity.documentList));
            }
            assertEquals(tiles[i][1], text(list, R.id.title));
            // Both sides go into TreeSets, so order and duplicates in the shown list do not affect
            // the check.
            assertEquals(new TreeSet<>(Arrays.asList(((String) tiles[i][2]).split(" "))), new TreeSet<>(names(shown)));
        }
    }

    @Test
    public void searchSortShareDeleteLocationAndBack() throws Exception {
        File root = TestDevice.phone(null, true);
        // The numbers 5, 2 and 9 match the Size Sort order asserted below: alpha 2, report 5, Zeta
        // 9.
        TestDevice.file(root, "Docs/report.docx", 5);
        TestDevice.file(root, "Docs/alpha.doc", 2);
        TestDevice.file(root, "Docs/Zeta.docx", 9);
        Lanching_Activity dashboard = TestDevice.launch();
        Files_Viewer_DB_Activity list = TestDevice.tile(dashboard, R.id.all_doc, Files_Viewer_DB_Activity.class);

        // The search icon shows a second recycler for results. Its adapter is held so waitFor can
        // poll its count.
        list.findViewById(R.id.searchic).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.recycler_view2).getVisibility());
        RecyclerView.Adapter<?> found = ((RecyclerView) list.findViewById(R.id.recycler_view2)).getAdapter();
        SearchView search = list.findViewById(R.id.search);
        // "ZET" is expected to match only Zeta.docx, so matching ignores case. The empty query
        // then brings back all three.
        search.setQuery("ZET", false);
        TestDevice.waitFor(() -> found.getItemCount() == 1);
        TestDevice.row(list, R.id.recycler_view2, "Zeta.docx");
        search.setQuery("", false);
        TestDevice.waitFor(() -> found.getItemCount() == 3);
        // Back during a search must close the search and show the main recycler again, not finish
        // the list.
        list.onBackPressed();
        assertFalse(list.isFinishing());
        assertEquals(View.VISIBLE, list.findViewById(R.id.recycler_view).getVisibility());

        list.findViewById(R.id.sort).performClick();
        // A-Z puts alpha before Zeta, so names compare without case. A plain code-point order
        // would put the capital Z first.
        choose("A-Z Sort");
        assertEquals(Arrays.asList("alpha.doc", "report.docx", "Zeta.docx"), names(Files_Viewer_DB_Activity.documentList));
        list.findViewById(R.id.sort).performClick();
        choose("Z-A Sort");
        assertEquals(Arrays.asList("Zeta.docx", "report.docx", "alpha.doc"), names(Files_Viewer_DB_Activity.documentList));
        list.findViewById(R.id.sort).performClick();
        choose("Size Sort");
        assertEquals(Arrays.asList("alpha.doc", "report.docx", "Zeta.docx"), names(Files_Viewer_DB_Activity.documentList));
        // Sorting reorders the files in the full list but must keep its single ad.
        assertEquals(1, ads(Files_Viewer_DB_Activity.documentList));

        TestDevice.row(list, R.id.recycler_view, "report.docx").findViewById(R.id.row_more).performClick();
        choose("Share File");
        // The started activity is a chooser. The share intent sits in its EXTRA_INTENT, and its
        // stream is a content URI under the app's provider authority.
        Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", share.getType());
        assertEquals(list.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/Docs/report.docx"));

        TestDevice.row(list, R.id.recycler_view, "report.docx").findViewById(R.id.row_more).performClick();
        choose("File Location");
        // File Location starts the folder picker for a result with request code 3. It passes the
        // file's parent folder as the location extra.
        ShadowActivity.IntentForResult picker = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(3, picker.requestCode);
        assertEquals("lib.folderpicker.FolderPicker", picker.intent.getComponent().getClassName());
        assertEquals(new File(root, "Docs").getPath(), picker.intent.getStringExtra("location"));

        // Deleting must remove the file from disk, from the database table and from the shown list
        // alike.
        delete(list, "report.docx");
        assertFalse(new File(root, "Docs/report.docx").exists());
        TreeSet<String> left = new TreeSet<>(Arrays.asList("Zeta.docx", "alpha.doc"));
        assertEquals(left, new TreeSet<>(names(new FileDatabase(list).getAllfilesListData())));
        assertEquals(left, new TreeSet<>(names(Files_Viewer_DB_Activity.documentList)));

        // Outside a search, back finishes the list, and the dashboard's Word tile now counts the
        // two files left.
        list.onBackPressed();
        assertTrue(list.isFinishing());
        assertEquals("Word (2)", text(dashboard, R.id.all_doc_text));
    }

    @Test
    public void refreshReloadsTheTableAndTheRefreshExtraRescansStorage() throws Exception {
        File root = TestDevice.phone(null, true);
        TestDevice.file(root, "old.pdf", 1);
        Lanching_Activity dashboard = TestDevice.launch();
        Files_Viewer_DB_Activity list = TestDevice.tile(dashboard, R.id.all_pdf, Files_Viewer_DB_Activity.class);
        // The file goes into the table only, with no scan. Finding it after refresh shows that the
        // button reloads from the table.
        new FileDatabase(list).addFile(TestDevice.file(root, "added.pdf", 1));
        list.findViewById(R.id.refresh).performClick();
        // The order is checked exactly: the row added later comes after old.pdf.
        assertEquals(Arrays.asList("old.pdf", "added.pdf"), names(Files_Viewer_DB_Activity.documentListwithoutads));
        TestDevice.row(list, R.id.recycler_view, "added.pdf");

        // These two files exist only on disk, so the refresh extra below must find them by
        // rescanning storage.
        TestDevice.file(root, "Later/found.pdf", 1);
        TestDevice.file(root, "Later/photo.png", 1);
        // type is static, so it is set before the activity is built and is already in place while
        // the activity is created.
        Lanching_Activity.type = 3;
        Files_Viewer_DB_Activity rescanning = org.robolectric.Robolectric.buildActivity(Files_Viewer_DB_Activity.class,
                new Intent(dashboard, Files_Viewer_DB_Activity.class).putExtra("refresh", 1)).setup().get();
        TestDevice.waitFor(() -> names(Files_Viewer_DB_Activity.documentListwithoutads).contains("found.pdf"));
        TestDevice.row(rescanning, R.id.recycler_view, "found.pdf");
        assertEquals(1, ads(Files_Viewer_DB_Activity.documentList));
        // The rescan writes what it finds to the table, photo.png included, even though the list
        // being checked is a PDF list.
        assertTrue(names(new FileDatabase(rescanning).getAllfilesListData()).contains("photo.png"));
    }

    /** The image list and both pickers share a file under the MIME type of its extension. */
    @Test
    public void shareDeclaresTheTypeOfTheFile() throws Exception {
        File root = TestDevice.phone(null, true);
        for (String name : new String[]{"photo.png", "sheet.xlsx", "notes.txt"}) {
            TestDevice.file(root, name, 1);
        }
        Lanching_Activity dashboard = TestDevice.launch();
        // Each row holds an opened list, the file to share and the MIME type its extension should
        // give. The two pickers are built directly rather than through the dashboard.
        Object[][] shares = {{TestDevice.tile(dashboard, R.id.image, Files_Viewer_Activity.class), "photo.png", "image/png"},
                {Robolectric.buildActivity(Picker_File_Activity.class).setup().get(), "sheet.xlsx",
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
                {Robolectric.buildActivity(Files_Picker_DB_Activity.class).setup().get(), "notes.txt", "text/plain"}};
        for (Object[] step : shares) {
            Activity list = (Activity) step[0];
            TestDevice.row(list, R.id.recycler_view, (String) step[1]).findViewById(R.id.row_more).performClick();
            choose("Share File");
            // As in the DB list, the chooser wraps the share intent whose type is compared.
            Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(step[2], share.getType());
        }
    }

    /** After a delete each list holds what it held when opened, less the deleted file, with one ad. */
    @Test
    public void deleteInTheTextOtherAndAllDocsListsKeepsTheirKind() throws Exception {
        File root = TestDevice.phone(null, true);
        for (String name : new String[]{"one.txt", "two.txt", "cover.rtf", "index.html", "a.pdf", "b.docx", "c.png", "d.mp3"}) {
            TestDevice.file(root, name, 1);
        }
        Lanching_Activity dashboard = TestDevice.launch();
        // Steps run in order on one storage, so earlier deletes carry over. By the third step
        // one.txt and cover.rtf are gone, and with a.pdf removed the all-documents list keeps
        // b.docx and index.html; two.txt, c.png and d.mp3 never belong to it.
        Object[][] deletes = {{R.id.text, "one.txt", "Text Files", "two.txt"},
                {R.id.all_other, "cover.rtf", "Other Files", "index.html"},
                {R.id.all_files, "a.pdf", "All Document Files", "b.docx index.html"}};
        for (Object[] step : deletes) {
            // Each step opens its tile afresh. The check is that a delete rebuilds the list of
            // that tile's kind rather than some other kind.
            Files_Viewer_DB_Activity list = TestDevice.tile(dashboard, (Integer) step[0], Files_Viewer_DB_Activity.class);
            delete(list, (String) step[1]);
            assertEquals(new TreeSet<>(Arrays.asList(((String) step[3]).split(" "))), new TreeSet<>(names(Files_Viewer_DB_Activity.documentList)));
            assertEquals(1, ads(Files_Viewer_DB_Activity.documentList));
            assertEquals(step[2], text(list, R.id.title));
        }
    }
}
