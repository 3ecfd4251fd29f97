package com.telnevel.createdocs.filesviewer.new_files_creation.files_loads;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.io.File;

// SKELETON: to be written (issue "Converter and new documents")
public class CreateUtil_Sharings {
    public CreateUtil_Sharings(Context context) {
    }

    public boolean isUnderStorageAccessFolder(File file) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Uri getStorageAccessFrameworkTreeUri() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void showMountSdDialog(Activity activity) {
        throw new UnsupportedOperationException("SKELETON");
    }
}
