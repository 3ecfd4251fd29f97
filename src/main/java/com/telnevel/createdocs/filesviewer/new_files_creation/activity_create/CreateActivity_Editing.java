package com.telnevel.createdocs.filesviewer.new_files_creation.activity_create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telnevel.createdocs.filesviewer.R;
import com.telnevel.createdocs.filesviewer.main_reader_activ.Activity_Doc_Reader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A plain text editor for one file: its text in an editable field, and Save, which writes the
 * field back to the file as UTF-8.
 */
public class CreateActivity_Editing extends AppCompatActivity {

    /**
     * Opens the editor on file. readOnly shows the text without letting it change (and without
     * Save); closeOnSave returns to the caller once the text is saved; title heads the screen, the
     * file's name when null; showKeyboard opens the keyboard at once, as for a new, empty file.
     */
    public static void launch(Activity activity, File file, boolean readOnly, boolean closeOnSave, CharSequence title, boolean showKeyboard) {
        activity.startActivity(new Intent(activity, CreateActivity_Editing.class).putExtra("file", file)
                .putExtra("readOnly", readOnly).putExtra("closeOnSave", closeOnSave)
                .putExtra("title", title).putExtra("showKeyboard", showKeyboard));
    }

    private File file;
    private EditText text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_editing_activity);
        file = (File) getIntent().getSerializableExtra("file");
        CharSequence title = getIntent().getCharSequenceExtra("title");
        ((TextView) findViewById(R.id.editing_title)).setText(title != null ? title : file.getName());
        text = findViewById(R.id.editing_text);
        View save = findViewById(R.id.editing_save);
        save.setOnClickListener(v -> save());
        try (InputStream in = new FileInputStream(file)) {
            text.setText(Activity_Doc_Reader.plainText(in));
        } catch (IOException e) {
            Toast.makeText(this, "Could not open " + file.getName() + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
            finish();
        }
        if (getIntent().getBooleanExtra("readOnly", false)) {
            text.setKeyListener(null);
            save.setVisibility(View.GONE);
        }
        if (getIntent().getBooleanExtra("showKeyboard", false)) {
            text.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /** Writes the field to the file, replacing what it held. */
    private void save() {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getText().toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Toast.makeText(this, "Could not save: " + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
        if (getIntent().getBooleanExtra("closeOnSave", false)) {
            finish();
        }
    }
}
