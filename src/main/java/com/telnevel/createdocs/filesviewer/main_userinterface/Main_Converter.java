package com.telnevel.createdocs.filesviewer.main_userinterface;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: to be written (issue "Converter and new documents")
public class Main_Converter extends AppCompatActivity {
}
