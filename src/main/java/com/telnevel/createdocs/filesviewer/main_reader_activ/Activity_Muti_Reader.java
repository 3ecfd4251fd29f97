package com.telnevel.createdocs.filesviewer.main_reader_activ;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

// SKELETON: to be written (issue "Readers and storage browsers")
public class Activity_Muti_Reader extends AppCompatActivity {
    public static String extractText(InputStream in) throws IOException {
        throw new UnsupportedOperationException("SKELETON");
    }
}
