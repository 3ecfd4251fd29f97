package com.telnevel.createdocs.filesviewer.main_reader_activ;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telnevel.createdocs.filesviewer.R;
import com.telnevel.createdocs.filesviewer.util_main_use.Use_Const;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

/**
 * Shows every page of a PDF as an image, as wide as the screen, under the page count. The file is
 * the intent's file URI when there is one (Files_Viewer_DB_Activity sends one), else Use_Const.f.
 */
public class Activity_PDF_Reader extends AppCompatActivity {

    private TextView pageCount;
    private LinearLayout pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reader_pdf);
        pageCount = findViewById(R.id.pdf_pages);
        pages = findViewById(R.id.pdf_page_list);
        Uri uri = getIntent().getData();
        File file = uri != null ? new File(uri.getPath()) : Use_Const.f;
        ((TextView) findViewById(R.id.reader_title)).setText(file.getName());
        int width = getResources().getDisplayMetrics().widthPixels;
        // Rendering takes a while for each page, so it runs on a thread of its own and each page
        // shows as soon as it is drawn.
        new Thread(() -> {
            try (PDDocument document = PDDocument.load(file)) {
                int count = document.getNumberOfPages();
                runOnUiThread(() -> pageCount.setText(count == 1 ? "1 page" : count + " pages"));
                PDFRenderer renderer = new PDFRenderer(document);
                for (int i = 0; i < count && !isFinishing(); i++) {
                    Bitmap page = renderer.renderImage(i, width / document.getPage(i).getCropBox().getWidth());
                    runOnUiThread(() -> addPage(page));
                }
            } catch (InvalidPasswordException e) {
                runOnUiThread(() -> pageCount.setText("This PDF is protected by a password"));
            } catch (IOException e) {
                runOnUiThread(() -> pageCount.setText("This file is damaged or not a PDF"));
            }
        }).start();
    }

    private void addPage(Bitmap page) {
        ImageView view = new ImageView(this);
        view.setAdjustViewBounds(true);
        view.setImageBitmap(page);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 8;
        pages.addView(view, params);
    }
}
