package com.telnevel.createdocs.filesviewer.new_files_creation.activity_create;

import androidx.fragment.app.DialogFragment;

import java.io.File;

// SKELETON: to be written (issue "Converter and new documents")
public class CreateFile_Dialog extends DialogFragment {
    public interface Callback {
        void onResult(boolean created, File file);
    }

    public static CreateFile_Dialog newInstance(File folder, Callback callback) {
        throw new UnsupportedOperationException("SKELETON");
    }
}
