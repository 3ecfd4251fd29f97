package com.telnevel.createdocs.filesviewer.main_userinterface;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

// SKELETON: to be written (issue "Readers and storage browsers")
public class phone_storages extends AppCompatActivity {
    public static class Open_File_By_File_Format {
        public static void openFile(Context context, File file) {
            throw new UnsupportedOperationException("SKELETON");
        }
    }
}
