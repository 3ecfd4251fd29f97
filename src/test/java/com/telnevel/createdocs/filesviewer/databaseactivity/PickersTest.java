/*
 * Opens the file pickers with a format extra and checks what they hand back to their caller. A
 * file of the right kind returns a content URI of the app's provider plus a format extension; a
 * file of the wrong kind gives an Error toast and no result. The helpers start a picker, tap a row
 * and read the result through the activity shadow. They idle the main looper for a second to cover
 * the interstitial's wait. Further tests cover ads that are backed out of or cannot be shown, and
 * deletes made inside a picker.
 */
package com.telnevel.createdocs.filesviewer.databaseactivity;

import static com.telnevel.createdocs.filesviewer.databaseactivity.DashboardTest.text;
import static com.telnevel.createdocs.filesviewer.databaseactivity.ListsTest.delete;
import static com.telnevel.createdocs.filesviewer.databaseactivity.ListsTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.telnevel.createdocs.filesviewer.R;
import com.telnevel.createdocs.filesviewer.TestDevice;
import com.telnevel.createdocs.filesviewer.main_userinterface.Picker_File_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    /**
     * formate selects the picker's kind. The tests pair 0 with All Document Files and 1 with All
     * PDF Files.
     */
    private static <T extends Activity> T start(Lanching_Activity dashboard, Class<T> picker, int formate) {
        return Robolectric.buildActivity(picker, new Intent(dashboard, picker).putExtra("formate", formate)).setup().get();
    }

    /** Taps the row of name and checks the picker returned that file and format, after an ad if one was loaded. */
    private static void picks(Activity picker, File root, String name, String format) {
        TestDevice.row(picker, R.id.recycler_view, name).performClick();
        // A second of looper time lets any interstitial wait run out before the result is read.
        // Without an ad, the result is already set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(format, result.getStringExtra("format"));
        Uri uri = result.getData();
        assertEquals(picker.getPackageName() + ".provider", uri.getAuthority());
        // The Files/ prefix ties the URI to the file the test created, not just to any file of
        // that name.
        assertTrue(uri.getPath().endsWith("/Files/" + name));
    }

    /** Taps the row of name and checks the picker refused it. */
    private static void refuses(Activity picker, String name) {
        TestDevice.row(picker, R.id.recycler_view, name).performClick();
        // A refusal shows an Error toast, keeps the picker open and sets no result intent.
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        assertNull(shadowOf(picker).getResultIntent());
    }

    @Test
    public void picksReturnTheContentUriAndFormatAndRefuseOtherTypes() throws Exception {
        File root = TestDevice.phone(null, true);
        for (String name : new String[]{"a.docx", "b.odt", "c.pdf", "d.xlsx", "e.pptx"}) {
            TestDevice.file(root, "Files/" + name, 1);
        }
        Lanching_Activity dashboard = TestDevice.launch();

        // Cleared so the first picker returns without an ad.
        Lanching_Activity.mInterstitialAd = null;
        Files_Picker_DB_Activity documents = start(dashboard, Files_Picker_DB_Activity.class, 0);
        assertEquals("All Document Files", text(documents, R.id.title));
        // Only docx and odt are listed, though pdf, xlsx and pptx also sit on storage. The TreeSet
        // sorts the names so order does not matter. b.odt is listed yet refused below, so listing
        // and picking accept different sets of files.
        assertEquals(Arrays.asList("a.docx", "b.odt"), new java.util.ArrayList<>(new java.util.TreeSet<>(names(Files_Picker_DB_Activity.documentListwithoutads))));
        refuses(documents, "b.odt");
        picks(documents, root, "a.docx", ".docx");

        dashboard.loadad();
        shadowOf(Looper.getMainLooper()).idle();
        Files_Picker_DB_Activity pdfs = start(dashboard, Files_Picker_DB_Activity.class, 1);
        assertEquals("All PDF Files", text(pdfs, R.id.title));
        // With an ad loaded, the tap does not end the picker at once. The result and the finish
        // come only after a second of looper time.
        TestDevice.row(pdfs, R.id.recycler_view, "c.pdf").performClick();
        assertFalse(pdfs.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(".pdf", shadowOf(pdfs).getResultIntent().getStringExtra("format"));
        assertTrue(pdfs.isFinishing());

        Lanching_Activity.mInterstitialAd = null;
        // The converter's picker with format 0 refuses the pptx file but returns the xlsx file
        // with ".xlsx".
        Picker_File_Activity all = start(dashboard, Picker_File_Activity.class, 0);
        refuses(all, "e.pptx");
        picks(all, root, "d.xlsx", ".xlsx");
    }

    /** Back twice during the ad's wait, or an ad that cannot be shown, still ends the picker. */
    @Test
    public void pickerEndsWhateverTheAdDoes() throws Exception {
        File root = TestDevice.phone(null, true);
        TestDevice.file(root, "Files/c.pdf", 1);
        Lanching_Activity dashboard = TestDevice.launch();
        dashboard.loadad();
        shadowOf(Looper.getMainLooper()).idle();
        // Two backs while the ad wait runs must still leave the picker finishing once the second
        // has passed.
        Files_Picker_DB_Activity left = start(dashboard, Files_Picker_DB_Activity.class, 1);
        left.onBackPressed();
        left.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(left.isFinishing());

        // An interstitial that cannot be shown must not stop the pick from returning its file.
        Lanching_Activity.mInterstitialAd = DashboardTest.unshowable();
        picks(start(dashboard, Files_Picker_DB_Activity.class, 1), root, "c.pdf", ".pdf");
    }

    @Test
    public void deleteInThePdfPickerKeepsListingPdfs() throws Exception {
        File root = TestDevice.phone(null, true);
        TestDevice.file(root, "Files/one.pdf", 1);
        TestDevice.file(root, "Files/two.pdf", 1);
        TestDevice.file(root, "Files/doc.docx", 1);
        Lanching_Activity dashboard = TestDevice.launch();
        Files_Picker_DB_Activity pdfs = start(dashboard, Files_Picker_DB_Activity.class, 1);
        // After the delete the picker must still be the PDF list, holding only two.pdf, with
        // doc.docx kept out.
        delete(pdfs, "one.pdf");
        assertFalse(new File(root, "Files/one.pdf").exists());
        assertEquals("All PDF Files", text(pdfs, R.id.title));
        assertEquals(Arrays.asList("two.pdf"), names(Files_Picker_DB_Activity.documentListwithoutads));
        TestDevice.row(pdfs, R.id.recycler_view, "two.pdf");
    }

    /** The converter's picker lists every document after a delete, whatever list the dashboard opened last. */
    @Test
    public void deleteInTheConverterPickerKeepsListingEveryFile() throws Exception {
        File root = TestDevice.phone(null, true);
        for (String name : new String[]{"readme.txt", "a.docx", "b.pdf"}) {
            TestDevice.file(root, "Files/" + name, 1);
        }
        Lanching_Activity dashboard = TestDevice.launch();
        // The Word list is opened and finished first, so the last list the dashboard opened is not
        // the picker's. The delete below must still relist every document.
        TestDevice.tile(dashboard, R.id.all_doc, Files_Viewer_DB_Activity.class).finish();
        Picker_File_Activity all = start(dashboard, Picker_File_Activity.class, 0);
        delete(all, "readme.txt");
        assertEquals("All Document Files", text(all, R.id.title));
        // With readme.txt deleted, both a.docx and b.pdf stay listed.
        assertEquals(Arrays.asList("a.docx", "b.pdf"), new java.util.ArrayList<>(new java.util.TreeSet<>(names(Picker_File_Activity.documentList))));
    }
}
