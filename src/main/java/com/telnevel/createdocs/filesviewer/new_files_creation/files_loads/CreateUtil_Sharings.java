package com.telnevel.createdocs.filesviewer.new_files_creation.files_loads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Where new documents may be written directly. Since Android 4.4 an app cannot write files
 * directly on a removable SD card; it writes there through the Storage Access Framework, under a
 * folder tree the user granted it.
 */
public class CreateUtil_Sharings {
    /**
     * The request code under which showMountSdDialog starts the system folder picker. Its result
     * comes back to that activity's onActivityResult (the dashboard's), which keeps the tree URI
     * with ContentResolver.takePersistableUriPermission.
     */
    public static final int OPEN_DOCUMENT_TREE = 43;

    private final Context context;

    public CreateUtil_Sharings(Context context) {
        this.context = context;
    }

    /**
     * True when file lies on a removable volume other than primary external storage. The volumes
     * are those holding the app's external files folders (the first is primary storage); each
     * folder ends in "/Android/data/&lt;package&gt;/files" below its volume's root, and the root
     * is asked whether it is removable.
     */
    public boolean isUnderStorageAccessFolder(File file) {
        File[] appFolders = context.getExternalFilesDirs(null);
        for (int i = 1; i < appFolders.length; i++) {
            // An entry is null while its volume is not mounted.
            if (appFolders[i] == null) {
                continue;
            }
            String folder = appFolders[i].getAbsolutePath();
            File volume = new File(folder.substring(0, folder.indexOf("/Android/data/")));
            if (file.getAbsolutePath().startsWith(volume.getAbsolutePath() + File.separator)
                    && Environment.isExternalStorageRemovable(volume)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The folder tree the user granted this app for good, or null when none was. The app asks
     * only for trees (showMountSdDialog), so the first persisted grant that allows writing is
     * the one.
     */
    public Uri getStorageAccessFrameworkTreeUri() {
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.isWritePermission()) {
                return permission.getUri();
            }
        }
        return null;
    }

    /**
     * Explains why access to the SD card is needed; its button opens the system folder picker, in
     * which the user picks the card's root.
     */
    public void showMountSdDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Allow access to the SD card")
                .setMessage("New documents are saved on the SD card, where Android lets an app write only "
                        + "in folders the user chose for it. Please choose the SD card's root folder in the "
                        + "next screen and tap \"Allow\".")
                .setPositiveButton("Choose folder", (dialog, which) -> activity.startActivityForResult(
                        new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), OPEN_DOCUMENT_TREE))
                .setNegativeButton("Cancel", null)
                .show();
    }
}
