/*
 * Drives the document converter screen end to end under Robolectric. Each test writes real source
 * files with Apache POI, PDFBox or a FileWriter into a folder under the phone root that
 * TestDevice.phone returns, opens Main_Converter from the dashboard, and feeds a file back through
 * the picker with pick. The converted file is then reopened with PDFBox or POI to check its text
 * and page count, and titles reads FileDatabase to check that the conversion was recorded. The
 * last test calls the static writePdf directly to check wrapping, glyph replacement and pagination
 * against the MARGIN, LEADING and FONT_SIZE constants.
 */
package com.telnevel.createdocs.filesviewer.main_userinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;


import com.google.android.material.navigation.NavigationView;
import com.telnevel.createdocs.filesviewer.R;
import com.telnevel.createdocs.filesviewer.TestDevice;
import com.telnevel.createdocs.filesviewer.databaseactivity.Document;
import com.telnevel.createdocs.filesviewer.databaseactivity.FileDatabase;
import com.telnevel.createdocs.filesviewer.databaseactivity.Lanching_Activity;
import com.telnevel.createdocs.filesviewer.main_reader_activ.Activity_Muti_Reader;
import com.telnevel.createdocs.filesviewer.main_reader_activ.Activity_PDF_Reader;
import com.telnevel.createdocs.filesviewer.util_main_use.Use_Const;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Main_ConverterTest {

    /** Documents picked from the dashboard's converter become PDFs holding their text. */
    @Test
    public void documentsBecomePdfs() throws Exception {
        // The sources live in a Documents folder under the phone root, and the converter's picker
        // must list them by name for pick to find their rows.
        File folder = new File(TestDevice.phone(null, true), "Documents");
        folder.mkdirs();
        try (XWPFDocument docx = new XWPFDocument(); FileOutputStream out = new FileOutputStream(new File(folder, "letter.docx"))) {
            docx.createParagraph().createRun().setText("Dear reader of the letter");
            docx.write(out);
        }
        try (XSSFWorkbook xlsx = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(new File(folder, "budget.xlsx"))) {
            XSSFSheet sheet = xlsx.createSheet("Costs");
            sheet.createRow(0).createCell(0).setCellValue("Rent");
            sheet.getRow(0).createCell(1).setCellValue(1200);
            xlsx.write(out);
        }
        try (FileWriter out = new FileWriter(new File(folder, "notes.txt"))) {
            // 120 lines are more than one page holds, so notes.txt is the only case expected to
            // produce a multi-page PDF, as checked below.
            for (int i = 1; i <= 120; i++) {
                out.write("Note number " + i + "\n");
            }
        }
        Lanching_Activity dashboard = TestDevice.launch();
        // Set to null before the converter is opened, as both tests that leave the dashboard here
        // do.
        Lanching_Activity.mInterstitialAd = null;
        dashboard.findViewById(R.id.docconverter).performClick();
        Main_Converter converter = TestDevice.next(dashboard, Main_Converter.class);

        // Each row is a base name, an extension and a snippet that must survive into the PDF; for
        // the workbook only the first cell's text "Rent" is checked, not the number beside it.
        String[][] cases = {{"letter", ".docx", "Dear reader of the letter"}, {"budget", ".xlsx", "Rent"}, {"notes", ".txt", "Note number 120"}};
        for (String[] c : cases) {
            Intent reader = pick(converter, c[0] + c[1]);
            // The output keeps the source's base name with .pdf and lands in
            // Lanching_Activity.defaultLocation, whatever folder the source came from.
            File pdf = new File(Lanching_Activity.defaultLocation, c[0] + ".pdf");
            assertEquals(Activity_PDF_Reader.class.getName(), reader.getComponent().getClassName());
            assertEquals(Uri.fromFile(pdf), reader.getData());
            assertEquals(pdf, Use_Const.f);
            // titles joins title and type, so a row recorded as "letter" plus ".pdf" matches
            // "letter.pdf" here.
            assertTrue(titles(converter).contains(c[0] + ".pdf"));
            try (PDDocument read = PDDocument.load(pdf)) {
                String text = new PDFTextStripper().getText(read);
                assertTrue(text, text.contains(c[2]));
                // Only notes must spill onto a second page; the one-paragraph letter and the
                // one-row sheet must each fit on a single page.
                assertEquals(c[0].equals("notes"), read.getNumberOfPages() > 1);
            }
        }
    }

    /** From the drawer, a cancelled pick changes nothing, and a PDF becomes a .docx (once). */
    @Test
    public void pdfBecomesDocx() throws Exception {
        // Here the source sits in Download rather than Documents, so the picker must list that
        // folder as well.
        File folder = new File(TestDevice.phone(null, true), "Download");
        folder.mkdirs();
        try (PDDocument pdf = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.A4);
            pdf.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(pdf, page)) {
                content.beginText();
                content.setFont(PDType1Font.HELVETICA, 12);
                content.newLineAtOffset(50, 700);
                content.showText("First line of the report");
                content.newLineAtOffset(0, -20);
                content.showText("Second line of the report");
                content.endText();
            }
            pdf.save(new File(folder, "report.pdf"));
        }
        Lanching_Activity dashboard = TestDevice.launch();
        Lanching_Activity.mInterstitialAd = null;
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        dashboard.onNavigationItemSelected(drawer.getMenu().findItem(R.id.all_doc_convert));
        Main_Converter converter = TestDevice.next(dashboard, Main_Converter.class);
        // Both counts are taken before the cancelled pick, so any stray database row or output
        // file from it would show up below.
        int rows = titles(converter).size();
        int converted = Lanching_Activity.defaultLocation.list().length;

        converter.findViewById(R.id.select_file).performClick();
        ShadowActivity.IntentForResult request = shadowOf(converter).getNextStartedActivityForResult();
        // Clearing the queue of started activities makes the assertNull below see only what the
        // cancel itself starts.
        shadowOf(converter).clearNextStartedActivities();
        shadowOf(converter).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        // Activity results may be handled through posted messages, so the main looper is drained
        // before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(converter).getNextStartedActivity());
        assertEquals(converted, Lanching_Activity.defaultLocation.list().length);
        assertEquals(rows, titles(converter).size());

        Intent reader = pick(converter, "report.pdf");
        File docx = new File(Lanching_Activity.defaultLocation, "report.docx");
        // Unlike the PDF reader, which gets a file Uri as data, the multi-format reader gets the
        // absolute path and the file name as string extras.
        assertEquals(Activity_Muti_Reader.class.getName(), reader.getComponent().getClassName());
        assertEquals(docx.getAbsolutePath(), reader.getStringExtra("KEY_SELECTED_FILE_URI"));
        assertEquals("report.docx", reader.getStringExtra("KEY_SELECTED_FILE_NAME"));
        assertTrue(titles(converter).contains("report.docx"));
        try (XWPFDocument read = new XWPFDocument(new FileInputStream(docx))) {
            List<String> paragraphs = new ArrayList<>();
            for (XWPFParagraph paragraph : read.getParagraphs()) {
                paragraphs.add(paragraph.getText().trim());
            }
            // Each visual line of the PDF must become one paragraph, trimmed of surrounding
            // whitespace, in page order.
            assertEquals(List.of("First line of the report", "Second line of the report"), paragraphs);
        }
        // Converting it again replaces the file and keeps its one row.
        pick(converter, "report.pdf");
        // frequency counts exact matches, so a second inserted row for the same name would give 2.
        assertEquals(1, Collections.frequency(titles(converter), "report.docx"));
    }

    /**
     * Layout rules: lines wrap at the margin at spaces, an over-long word is cut, characters
     * Helvetica lacks become "?", and a page holds a fixed number of lines.
     */
    @Test
    public void textIsWrappedAndPaginated() throws IOException {
        // Prepares the device before writePdf is called directly, without opening any screen.
        TestDevice.phone(null, true);
        StringBuilder sentence = new StringBuilder();
        // Forty words, "word0" to "word39", each followed by a space, are far wider than one line
        // and must wrap; the builder keeps the trailing space, which the rebuilt words string
        // below also ends with.
        for (int i = 0; i < 40; i++) {
            sentence.append("word").append(i).append(' ');
        }
        // A 150-character word has no space to break at, so it can only be cut across lines.
        String longWord = "x".repeat(150);
        File out = File.createTempFile("layout", ".pdf");
        // The last line mixes characters Helvetica's standard encoding lacks: a Greek capital
        // omega, two CJK characters, an emoji written as a surrogate pair, and a tab before "end".
        Main_Converter.writePdf(sentence.toString().trim() + "\n" + longWord + "\nΩmega 中文 \uD83D\uDE00\tend", out);
        try (PDDocument pdf = PDDocument.load(out)) {
            String[] lines = new PDFTextStripper().getText(pdf).split("\n");
            float width = PDRectangle.A4.getWidth() - 2 * Main_Converter.MARGIN;
            StringBuilder words = new StringBuilder();
            StringBuilder cut = new StringBuilder();
            for (String line : lines) {
                // getStringWidth measures in thousandths of the font size, so dividing by 1000 and
                // multiplying by FONT_SIZE gives points; every extracted line must fit between the
                // two margins.
                assertTrue(line, PDType1Font.HELVETICA.getStringWidth(line.trim()) / 1000 * Main_Converter.FONT_SIZE <= width);
                if (line.startsWith("word")) {
                    words.append(line.trim()).append(' ');
                } else if (line.startsWith("x")) {
                    cut.append(line.trim());
                }
            }
            // Joining the wrapped lines with single spaces must give back the sentence exactly,
            // which holds only if wrapping breaks at spaces and drops no word.
            assertEquals(sentence.toString(), words.toString());
            // The cut pieces, concatenated, must rebuild all 150 x's, so cutting loses no
            // character.
            assertEquals(longWord, cut.toString());
            assertTrue(lines.length >= 6);
            // The regex expects one "?" per unsupported character, a single "?" for the two-char
            // emoji, and the tab rendered as one or more spaces; trailing whitespace from the
            // stripper is allowed.
            assertTrue(lines[lines.length - 1], lines[lines.length - 1].matches("\\?mega \\?\\? \\? +end\\s*"));
        }

        // Lines per page are the A4 height (about 841.89 points) less both margins, divided by
        // LEADING and truncated; e.g. were MARGIN 50 and LEADING 14, (841.89 - 100) / 14 = 52.99
        // gives 52.
        int perPage = (int) ((PDRectangle.A4.getHeight() - 2 * Main_Converter.MARGIN) / Main_Converter.LEADING);
        for (int lines : new int[]{perPage, perPage + 1}) {
            // lines - 1 copies of "line\n" plus "last" make exactly that many text lines, with no
            // trailing newline adding an empty one.
            Main_Converter.writePdf("line\n".repeat(lines - 1) + "last", out);
            try (PDDocument pdf = PDDocument.load(out)) {
                // A text of exactly one page's lines stays on one page; one line more must start a
                // second.
                assertEquals(lines == perPage ? 1 : 2, pdf.getNumberOfPages());
                assertFalse(new PDFTextStripper().getText(pdf).isEmpty());
            }
        }
    }

    /** Picks the file named name in the picker the converter starts; returns the reader it opened. */
    private static Intent pick(Main_Converter converter, String name) {
        converter.findViewById(R.id.select_file).performClick();
        ShadowActivity.IntentForResult request = shadowOf(converter).getNextStartedActivityForResult();
        shadowOf(converter).clearNextStartedActivities();
        // The picker is built from the very intent the converter asked with, so whatever extras
        // the converter sent reach it.
        Picker_File_Activity picker = Robolectric.buildActivity(Picker_File_Activity.class, request.intent).setup().get();
        TestDevice.row(picker, R.id.recycler_view, name).performClick();
        // The picker's own result code and intent are handed back as the converter's activity
        // result, as the system would do.
        shadowOf(converter).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The reader is started only once conversion has finished, so the helper polls until an
        // activity is queued instead of reading at once.
        TestDevice.waitFor(() -> shadowOf(converter).peekNextStartedActivity() != null);
        return shadowOf(converter).getNextStartedActivity();
    }

    /** The names of the files in FileDatabase. */
    private static List<String> titles(Activity activity) {
        List<String> names = new ArrayList<>();
        for (Document document : new FileDatabase(activity).getAllfilesListData()) {
            // Title and type are joined with no separator, so the type must carry its leading dot
            // for names such as "report.docx" to match.
            names.add(document.getTitle() + document.getType());
        }
        return names;
    }
}
