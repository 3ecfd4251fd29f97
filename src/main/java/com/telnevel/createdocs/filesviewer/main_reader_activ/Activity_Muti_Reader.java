package com.telnevel.createdocs.filesviewer.main_reader_activ;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telnevel.createdocs.filesviewer.R;

import org.apache.poi.extractor.ExtractorFactory;
import org.apache.poi.extractor.POITextExtractor;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the text of a Word, Excel or PowerPoint file. The lists start it with the file's absolute
 * path in the extra KEY_SELECTED_FILE_URI and its name, the title, in KEY_SELECTED_FILE_NAME.
 */
public class Activity_Muti_Reader extends AppCompatActivity {

    private TextView title, text;
    /**
     * The path on screen. The text of a file shown before it arrives too late and is dropped.
     */
    private String shownPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reader_text);
        title = findViewById(R.id.reader_title);
        text = findViewById(R.id.reader_text);
        show(getIntent());
    }

    /**
     * The lists start this screen with CLEAR_TOP and SINGLE_TOP, so a reader already on top gets
     * the next file here instead of a new reader starting.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        show(intent);
    }

    private void show(Intent intent) {
        String path = intent.getStringExtra("KEY_SELECTED_FILE_URI");
        shownPath = path;
        title.setText(intent.getStringExtra("KEY_SELECTED_FILE_NAME"));
        text.setText("Loading...");
        // POI takes seconds on a large file, so it reads on a thread of its own.
        new Thread(() -> {
            String result;
            try (InputStream in = new FileInputStream(path)) {
                result = extractText(in);
            } catch (Exception e) {
                // Besides IOException, POI reports damaged or unknown files with unchecked
                // exceptions (NotOfficeXmlFileException, RecordFormatException, ...).
                result = "This file cannot be read: it is damaged or not a Word, Excel or PowerPoint file.";
            }
            String shown = result;
            runOnUiThread(() -> {
                if (path.equals(shownPath)) {
                    text.setText(shown);
                }
            });
        }).start();
    }

    /**
     * The text of a Word, Excel or PowerPoint file, old or new format: Word's paragraphs, each
     * sheet's rows, each slide's text.
     */
    public static String extractText(InputStream in) throws IOException {
        try (POITextExtractor extractor = ExtractorFactory.createExtractor(in)) {
            return extractor.getText();
        }
    }
}
