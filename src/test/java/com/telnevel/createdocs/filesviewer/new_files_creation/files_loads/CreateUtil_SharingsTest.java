/*
 * Checks CreateUtil_Sharings, which decides when a file path needs the Storage Access Framework
 * and which asks for a folder tree grant and keeps it. One test adds a fixed extra external
 * directory and a removable card and queries isUnderStorageAccessFolder. The other walks the mount
 * dialog into ACTION_OPEN_DOCUMENT_TREE, returns a tree Uri to the dashboard, and reads it back
 * through getStorageAccessFrameworkTreeUri.
 */
package com.telnevel.createdocs.filesviewer.new_files_creation.files_loads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.telnevel.createdocs.filesviewer.R;
import com.telnevel.createdocs.filesviewer.TestDevice;
import com.telnevel.createdocs.filesviewer.databaseactivity.Lanching_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CreateUtil_SharingsTest {

    /**
     * New Documents on primary storage shows no mount dialog; only a file on a removable
     * volume needs the Storage Access Framework (not one on a fixed second volume).
     */
    @Test
    public void onlyRemovableVolumesNeedStorageAccess() throws Exception {
        TestDevice.phone(null, true);
        Lanching_Activity dashboard = TestDevice.launch();
        // addExternalDir registers another external directory that is not marked removable, unlike
        // the card from TestDevice.sdCard.
        File fixed = ShadowEnvironment.addExternalDir("usb");
        File card = TestDevice.sdCard(TestDevice.VOLUME_BLOCKS, TestDevice.VOLUME_FREE);
        dashboard.findViewById(R.id.doccreator).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Even with a card mounted, creating in New Documents on primary storage must not pop the
        // mount dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        CreateUtil_Sharings sharings = new CreateUtil_Sharings(dashboard);
        assertFalse(sharings.isUnderStorageAccessFolder(new File(Lanching_Activity.defaultLocation2, "a.txt")));
        assertFalse(sharings.isUnderStorageAccessFolder(new File(fixed, "Documents/a.txt")));
        // Only the path under the removable card answers true; primary storage and the fixed
        // volume both answer false.
        assertTrue(sharings.isUnderStorageAccessFolder(new File(card, "Documents/a.txt")));
    }

    /** The mount dialog opens the system folder picker; the dashboard keeps the tree it returns. */
    @Test
    public void mountDialogLeadsToATreeGrant() throws Exception {
        TestDevice.phone(null, true);
        Lanching_Activity dashboard = TestDevice.launch();
        CreateUtil_Sharings sharings = new CreateUtil_Sharings(dashboard);
        // No tree has been granted yet on a fresh device.
        assertNull(sharings.getStorageAccessFrameworkTreeUri());
        sharings.showMountSdDialog(dashboard);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button leads to the system folder picker, asked for with
        // startActivityForResult.
        Intent picker = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());

        // The system folder picker returns the tree the user chose to the dashboard, which keeps it.
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/1A2B-3C4D%3A");
        // The result carries read, write and persistable grant flags with the tree as data, the
        // shape the system picker returns.
        shadowOf(dashboard).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree).addFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        // sharings was created before the result arrived, so the getter must read the stored grant
        // rather than a value captured at construction.
        assertEquals(tree, sharings.getStorageAccessFrameworkTreeUri());
    }
}
