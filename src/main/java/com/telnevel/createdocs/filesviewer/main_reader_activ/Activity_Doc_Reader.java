package com.telnevel.createdocs.filesviewer.main_reader_activ;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

// SKELETON: to be written (issue "Readers and storage browsers")
public class Activity_Doc_Reader extends AppCompatActivity {
    public static String textOf(InputStream in, String extension) throws IOException {
        throw new UnsupportedOperationException("SKELETON");
    }
}
