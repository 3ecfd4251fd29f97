package com.telnevel.createdocs.filesviewer.new_files_creation.activity_create;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

// SKELETON: to be written (issue "Converter and new documents"); parameters to be named for what they do
public class CreateActivity_Editing extends AppCompatActivity {
    public static void launch(Activity activity, File file, boolean a, boolean b, String c, boolean d) {
        throw new UnsupportedOperationException("SKELETON");
    }
}
