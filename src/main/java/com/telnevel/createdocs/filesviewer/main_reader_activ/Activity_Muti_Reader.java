package com.telnevel.createdocs.filesviewer.main_reader_activ;

import androidx.appcompat.app.AppCompatActivity;

import org.apache.poi.extractor.ExtractorFactory;
import org.apache.poi.extractor.POITextExtractor;

import java.io.IOException;
import java.io.InputStream;

// SKELETON: the Activity is to be written (issue "Readers and storage browsers")
public class Activity_Muti_Reader extends AppCompatActivity {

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
