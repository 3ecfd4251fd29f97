package com.telnevel.createdocs.filesviewer.portable_editor.activity_editor;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: to be written (issue "Editor's PDF and scanner tools")
public class Editor extends AppCompatActivity {
}
