/*
 * Exercises the file-creation dialog opened from the dashboard button or the drawer item.
 * shownDialog finds the CreateFile_Dialog fragment and its AlertDialog, and name and ok fill and
 * submit the create_file_name field. The tests check the error texts, where the file is made in
 * Lanching_Activity.defaultLocation2, what the editor receives and saves, and that the dashboard's
 * text count follows a refresh.
 */
package com.telnevel.createdocs.filesviewer.new_files_creation.activity_create;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.telnevel.createdocs.filesviewer.R;
import com.telnevel.createdocs.filesviewer.TestDevice;
import com.telnevel.createdocs.filesviewer.databaseactivity.Lanching_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CreateFile_DialogTest {

    /**
     * "New Document" refuses an empty name, creates the .txt in New Documents and opens
     * it in the editor; the saved text is in the file, and a refresh counts it.
     */
    @Test
    public void newDocumentIsEditedSavedAndCounted() throws Exception {
        TestDevice.phone(null, true);
        Lanching_Activity dashboard = TestDevice.launch();
        TextView texts = dashboard.findViewById(R.id.texts);
        // The count is read before creating so that the check after the refresh is relative, e.g.
        // "Text (3)" must become "Text (4)".
        int before = count(texts);
        dashboard.findViewById(R.id.doccreator).performClick();
        AlertDialog dialog = shownDialog(dashboard);
        // OK with an empty field leaves the dialog open with an error on the field instead of
        // dismissing it.
        ok(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Enter a file name", name(dialog).getError().toString());

        Lanching_Activity.mInterstitialAd = null;
        name(dialog).setText("shopping");
        ok(dialog);
        assertFalse(dialog.isShowing());
        // A bare name gets ".txt" appended and goes into defaultLocation2.
        File file = new File(Lanching_Activity.defaultLocation2, "shopping.txt");
        CreateActivity_Editing editor = TestDevice.next(dashboard, CreateActivity_Editing.class);
        EditText text = editor.findViewById(R.id.editing_text);
        assertEquals("", text.getText().toString());
        text.setText("milk\neggs");
        editor.findViewById(R.id.editing_save).performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // Save writes exactly the typed text as UTF-8, with no added newline.
        assertArrayEquals("milk\neggs".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(file.toPath()));

        dashboard.findViewById(R.id.refresh).performClick();
        // Refresh hides its button while it scans; waiting for the button to be visible again
        // means the counts are current.
        TestDevice.waitFor(() -> dashboard.findViewById(R.id.refresh).getVisibility() == View.VISIBLE);
        assertEquals(before + 1, count(texts));
    }

    /**
     * Name rules, from the drawer: a name with its own extension keeps it, a name already taken
     * or blank is refused in the dialog, and Cancel closes it creating nothing.
     */
    @Test
    public void namesAreCheckedInTheDialog() throws Exception {
        TestDevice.phone(null, true);
        Lanching_Activity dashboard = TestDevice.launch();
        Lanching_Activity.mInterstitialAd = null;
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        dashboard.onNavigationItemSelected(drawer.getMenu().findItem(R.id.create_file));
        AlertDialog dialog = shownDialog(dashboard);
        // A name that already carries an extension keeps it instead of getting ".txt".
        name(dialog).setText("plan.md");
        ok(dialog);
        File plan = new File(Lanching_Activity.defaultLocation2, "plan.md");
        Intent editor = shadowOf(dashboard).getNextStartedActivity();
        // The editor receives the target file as a Serializable extra named "file".
        assertEquals(plan, editor.getSerializableExtra("file"));

        dashboard.onNavigationItemSelected(drawer.getMenu().findItem(R.id.create_file));
        dialog = shownDialog(dashboard);
        // A snapshot of the folder, so the refused and cancelled attempts below can be shown to
        // create nothing.
        String[] files = Lanching_Activity.defaultLocation2.list();
        name(dialog).setText("plan.md");
        ok(dialog);
        assertTrue(dialog.isShowing());
        // The error names the taken file, and the dialog stays open.
        assertEquals("plan.md already exists", name(dialog).getError().toString());
        // A name of only spaces counts as empty.
        name(dialog).setText("   ");
        ok(dialog);
        assertEquals("Enter a file name", name(dialog).getError().toString());
        // Cancel dismisses through a posted message, hence the idle before the check.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertArrayEquals(files, Lanching_Activity.defaultLocation2.list());
    }

    /** The dialog of the create dialog the dashboard shows last. */
    private static AlertDialog shownDialog(Lanching_Activity dashboard) {
        // Drains the main looper so the fragment transaction that shows the dialog has run.
        shadowOf(Looper.getMainLooper()).idle();
        CreateFile_Dialog shown = null;
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            // Keeps the last CreateFile_Dialog in the manager's list, so after a second opening
            // the newer one wins; with none attached, shown stays null and the getDialog call
            // below throws NullPointerException.
            shown = fragment instanceof CreateFile_Dialog ? (CreateFile_Dialog) fragment : shown;
        }
        return (AlertDialog) shown.getDialog();
    }

    /** The number in a dashboard count such as "Text (3)". */
    private static int count(TextView label) {
        // Strips every non-digit, so "Text (3)" gives 3; any other digit in the label would be
        // joined into the number too.
        return Integer.parseInt(label.getText().toString().replaceAll("\\D", ""));
    }

    private static EditText name(AlertDialog dialog) {
        return dialog.findViewById(R.id.create_file_name);
    }

    private static void ok(AlertDialog dialog) {
        // The click is followed by an idle so that work posted by the button's listener runs
        // before the caller asserts.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
