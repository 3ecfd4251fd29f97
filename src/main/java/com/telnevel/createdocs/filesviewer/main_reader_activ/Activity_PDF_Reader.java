package com.telnevel.createdocs.filesviewer.main_reader_activ;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: to be written (issue "Readers and storage browsers")
public class Activity_PDF_Reader extends AppCompatActivity {
}
