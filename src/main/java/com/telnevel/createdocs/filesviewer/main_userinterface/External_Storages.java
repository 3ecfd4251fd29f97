package com.telnevel.createdocs.filesviewer.main_userinterface;

import android.widget.Toast;

import java.io.File;

/**
 * The storage browser on the SD card, from the root of the card.
 */
public class External_Storages extends phone_storages {

    @Override
    protected File rootFolder() {
        // The app's folder on each volume, .../Android/data/<package>/files: the second, when
        // present and mounted, is on the card.
        File[] dirs = getExternalFilesDirs(null);
        if (dirs.length < 2 || dirs[1] == null) {
            Toast.makeText(this, "No SD card found", Toast.LENGTH_SHORT).show();
            return null;
        }
        String path = dirs[1].getAbsolutePath();
        return new File(path.substring(0, path.indexOf("/Android/data/")));
    }
}
