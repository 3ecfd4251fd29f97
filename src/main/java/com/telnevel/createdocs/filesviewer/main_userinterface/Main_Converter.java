package com.telnevel.createdocs.filesviewer.main_userinterface;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telnevel.createdocs.filesviewer.R;
import com.telnevel.createdocs.filesviewer.databaseactivity.FileDatabase;
import com.telnevel.createdocs.filesviewer.databaseactivity.Lanching_Activity;
import com.telnevel.createdocs.filesviewer.main_reader_activ.Activity_Doc_Reader;
import com.telnevel.createdocs.filesviewer.main_reader_activ.Activity_Muti_Reader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import org.apache.poi.xwpf.usermodel.XWPFDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The document converter. "Select File" lets the user pick a document in Picker_File_Activity:
 * a Word, Excel, RTF or text file becomes a PDF of its text, and a PDF becomes a Word file with
 * one paragraph per line of its text. The result is saved in Converted Documents, added to the
 * file table and opened in its reader.
 */
public class Main_Converter extends AppCompatActivity {
    static final int PICK_FILE = 1;
    /** Page layout of the PDFs written, in points: margin on all four sides, font size, line spacing. */
    static final float MARGIN = 50, FONT_SIZE = 12, LEADING = 14.4f;

    private Button select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.converter_activity);
        select = findViewById(R.id.select_file);
        select.setOnClickListener(v -> startActivityForResult(new Intent(this, Picker_File_Activity.class), PICK_FILE));
    }

    /**
     * Converts the picked file on a background thread, since large documents take seconds, then
     * opens the result. The button stays disabled meanwhile so one pick converts once. A cancelled
     * pick does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_FILE || resultCode != RESULT_OK) {
            return;
        }
        select.setEnabled(false);
        new Thread(() -> {
            try {
                File converted = convert(data.getData(), data.getStringExtra("format"));
                runOnUiThread(() -> {
                    select.setEnabled(true);
                    phone_storages.Open_File_By_File_Format.openFile(this, converted);
                });
            } catch (IOException | RuntimeException e) {
                // POI reports damaged or password-protected files with runtime exceptions.
                runOnUiThread(() -> {
                    select.setEnabled(true);
                    Toast.makeText(this, "Could not convert: " + e.getMessage(), Toast.LENGTH_LONG).show();
                });
            }
        }).start();
    }

    /**
     * Writes the converted file in Converted Documents, named after the picked file, and adds it
     * to the file table unless a file of that name was there already (it is then overwritten and
     * keeps its row). Format is the picker's "format" extra.
     */
    File convert(Uri uri, String format) throws IOException {
        String name;
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            cursor.moveToFirst();
            name = cursor.getString(0);
        }
        String title = name.substring(0, name.lastIndexOf("."));
        File converted = new File(Lanching_Activity.defaultLocation, title + (format.equals(".pdf") ? ".docx" : ".pdf"));
        boolean existed = converted.exists();
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (format.equals(".pdf")) {
                try (PDDocument pdf = PDDocument.load(in); XWPFDocument docx = new XWPFDocument();
                     OutputStream out = new FileOutputStream(converted)) {
                    for (String line : new PDFTextStripper().getText(pdf).split("\r?\n")) {
                        docx.createParagraph().createRun().setText(line);
                    }
                    docx.write(out);
                }
            } else if (format.equals(".docx") || format.equals(".xls") || format.equals(".xlsx")) {
                writePdf(Activity_Muti_Reader.extractText(in), converted);
            } else {
                writePdf(Activity_Doc_Reader.textOf(in, format), converted);
            }
        }
        if (!existed) {
            new FileDatabase(this).addFile(converted);
        }
        return converted;
    }

    /**
     * Lays text out on A4 pages in 12 pt Helvetica: each line of the text is wrapped at the
     * margin, and a new page starts when one is full. An empty text gives one empty page.
     */
    static void writePdf(String text, File out) throws IOException {
        PDFont font = PDType1Font.HELVETICA;
        float width = PDRectangle.A4.getWidth() - 2 * MARGIN;
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\r\n?|\n", -1)) {
            lines.addAll(wrap(printable(paragraph, font), font, width));
        }
        int linesPerPage = (int) ((PDRectangle.A4.getHeight() - 2 * MARGIN) / LEADING);
        try (PDDocument pdf = new PDDocument()) {
            PDPageContentStream content = null;
            for (int i = 0; i < lines.size(); i++) {
                if (i % linesPerPage == 0) {
                    if (content != null) {
                        content.endText();
                        content.close();
                    }
                    PDPage page = new PDPage(PDRectangle.A4);
                    pdf.addPage(page);
                    content = new PDPageContentStream(pdf, page);
                    content.beginText();
                    content.setFont(font, FONT_SIZE);
                    content.setLeading(LEADING);
                    // The first baseline sits one font size below the top margin.
                    content.newLineAtOffset(MARGIN, PDRectangle.A4.getHeight() - MARGIN - FONT_SIZE);
                }
                content.showText(lines.get(i));
                content.newLine();
            }
            content.endText();
            content.close();
            pdf.save(out);
        }
    }

    /**
     * The line as Helvetica can draw it: a tab becomes four spaces, and any character outside the
     * font's WinAnsi encoding (Greek, Cyrillic, CJK, emoji, control characters) becomes "?", so
     * such text is converted, with marks where those characters were, rather than failing.
     */
    static String printable(String line, PDFont font) throws IOException {
        line = line.replace("\t", "    ");
        StringBuilder drawn = new StringBuilder();
        for (int i = 0; i < line.length(); i += Character.charCount(line.codePointAt(i))) {
            String character = new String(Character.toChars(line.codePointAt(i)));
            try {
                font.encode(character);
                drawn.append(character);
            } catch (IllegalArgumentException e) {
                drawn.append('?');
            }
        }
        return drawn.toString();
    }

    /**
     * Breaks a line of drawable text into lines no wider than width at FONT_SIZE: each ends at the
     * last space that fits (the space is dropped), and a word wider than a whole line is cut where
     * it reaches the margin.
     */
    static List<String> wrap(String line, PDFont font, float width) throws IOException {
        List<String> lines = new ArrayList<>();
        int start = 0;
        while (true) {
            float used = 0;
            int end = start;
            while (end < line.length()) {
                float advance = font.getStringWidth(line.substring(end, end + 1)) / 1000 * FONT_SIZE;
                if (used + advance > width) {
                    break;
                }
                used += advance;
                end++;
            }
            if (end == line.length()) {
                lines.add(line.substring(start));
                return lines;
            }
            int space = line.lastIndexOf(' ', end);
            if (space > start) {
                lines.add(line.substring(start, space));
                start = space + 1;
            } else {
                // No space to break at: cut the word, keeping at least one character per line.
                end = Math.max(end, start + 1);
                lines.add(line.substring(start, end));
                start = end;
            }
        }
    }
}
