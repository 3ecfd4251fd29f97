/*
 * Builds real office, PDF, RTF, HTML, text and ODT files on the fake phone with Apache POI, PdfBox
 * and hand-written zips. It opens them from the dashboard's lists, or straight into the document
 * reader, and checks the title and text each reader shows. Office files go to one
 * Activity_Muti_Reader, started by the first file and fed later files through new intents. PDFs go
 * to Activity_PDF_Reader, whose rendered pages are checked by sampling pixels. Text-like files go
 * to Activity_Doc_Reader. The docReader helper skips the lists by setting the static file the
 * reader opens before building it.
 */
package com.telnevel.createdocs.filesviewer.main_reader_activ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnevel.createdocs.filesviewer.R;
import com.telnevel.createdocs.filesviewer.TestDevice;
import com.telnevel.createdocs.filesviewer.databaseactivity.Files_Viewer_DB_Activity;
import com.telnevel.createdocs.filesviewer.databaseactivity.Lanching_Activity;
import com.telnevel.createdocs.filesviewer.util_main_use.Use_Const;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.sl.usermodel.SlideShow;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The readers, opened from the lists the dashboard's tiles show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadersTest {

    /**
     * The opening of content.xml, with the office and text namespaces. The sequence-decls element
     * carries no reader text, so a reader that printed it would break the expected outputs, which
     * start at the heading.
     */
    private static final String ODT_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><office:document-content"
            + " xmlns:office=\"urn:oasis:names:tc:opendocument:xmlns:office:1.0\""
            + " xmlns:text=\"urn:oasis:names:tc:opendocument:xmlns:text:1.0\"><office:body><office:text>"
            + "<text:sequence-decls><text:sequence-decl text:name=\"Table\"/></text:sequence-decls>";

    /**
     * Lets throwing write methods such as docx::write be passed as method references, which
     * java.util.function.Consumer cannot take because of the checked IOException.
     */
    private interface Writer {
        void to(OutputStream out) throws IOException;
    }

    /**
     * The stream is closed by try-with-resources even when the write throws.
     */
    private static void save(File file, Writer writer) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            writer.to(out);
        }
    }

    private static Workbook book(Workbook book, String text) {
        // One sheet named Sales holds the text in its first cell. The expected reader text
        // "Sales", a newline, then "Hello xlsx" shows the sheet name printed before its cells.
        book.createSheet("Sales").createRow(0).createCell(0).setCellValue(text);
        return book;
    }

    private static SlideShow<?, ?> slides(SlideShow<?, ?> show, String text) throws IOException {
        // One slide with one text box, used for both the XML and the binary slide show formats.
        show.createSlide().createTextBox().setText(text);
        return show;
    }

    private static void odt(File file, String body) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // The package holds just the mimetype and content.xml entries, and that is all the
            // reader gets to parse.
            zip.putNextEntry(new ZipEntry("mimetype"));
            zip.write("application/vnd.oasis.opendocument.text".getBytes(StandardCharsets.US_ASCII));
            zip.putNextEntry(new ZipEntry("content.xml"));
            zip.write((ODT_HEAD + body + "</office:text></office:body></office:document-content>").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The text a reader shows once it has read its file. */
    private static String shown(TextView text) {
        // Readers show "Loading..." until they have read the file, so the text is taken only once
        // that placeholder is replaced.
        TestDevice.waitFor(() -> !text.getText().toString().equals("Loading..."));
        return text.getText().toString();
    }

    @Test
    public void officeFilesOpenFromTheirListsAndShowTheirText() throws Exception {
        File phone = TestDevice.phone(null, true);
        XWPFDocument docx = new XWPFDocument();
        docx.createParagraph().createRun().setText("Hello docx");
        save(new File(phone, "a.docx"), docx::write);
        // sample.doc is a binary Word file loaded from the test resources beside this class.
        try (InputStream doc = getClass().getResourceAsStream("sample.doc")) {
            Files.copy(doc, new File(phone, "sample.doc").toPath());
        }
        // Plain text under a .docx name is not a zip, so the reader must show its unreadable-file
        // message and stay open.
        Files.write(new File(phone, "broken.docx").toPath(), "not a zip".getBytes(StandardCharsets.US_ASCII));
        save(new File(phone, "a.xlsx"), book(new XSSFWorkbook(), "Hello xlsx")::write);
        save(new File(phone, "a.xls"), book(new HSSFWorkbook(), "Hello xls")::write);
        save(new File(phone, "a.pptx"), slides(new XMLSlideShow(), "Hello pptx")::write);
        save(new File(phone, "a.ppt"), slides(new HSLFSlideShow(), "Hello ppt")::write);
        Lanching_Activity dashboard = TestDevice.launch();

        // The first file starts the reader; the next ones reach it through onNewIntent, as
        // CLEAR_TOP|SINGLE_TOP delivers them to a reader on top.
        ActivityController<Activity_Muti_Reader> reader = null;
        // Each row holds a tile id, then pairs of a file name and the text the reader's output
        // must start with. broken.docx comes last in the Word row.
        Object[][] lists = {{R.id.all_doc, "a.docx", "Hello docx", "sample.doc", "Hello doc from LibreOffice",
                "broken.docx", "This file cannot be read"}, {R.id.all_execl, "a.xlsx", "Sales\nHello xlsx", "a.xls", "Sales\nHello xls"},
                {R.id.all_ppt, "a.pptx", "Hello pptx", "a.ppt", "Hello ppt"}};
        for (Object[] list : lists) {
            Files_Viewer_DB_Activity files = TestDevice.tile(dashboard, (Integer) list[0], Files_Viewer_DB_Activity.class);
            // i steps by two over the pairs. For the Excel row i is 1 then 3, which reads a.xlsx
            // and then a.xls.
            for (int i = 1; i < list.length; i += 2) {
                TestDevice.row(files, R.id.recycler_view, (String) list[i]).performClick();
                Intent intent = shadowOf(files).getNextStartedActivity();
                assertEquals(Activity_Muti_Reader.class.getName(), intent.getComponent().getClassName());
                // The reader is built only once. Later files arrive through newIntent, so the
                // reader must replace its title and text rather than keep the first file's.
                if (reader == null) {
                    reader = Robolectric.buildActivity(Activity_Muti_Reader.class, intent).setup();
                } else {
                    reader.newIntent(intent);
                }
                assertEquals(list[i], ((TextView) reader.get().findViewById(R.id.reader_title)).getText().toString());
                String text = shown(reader.get().findViewById(R.id.reader_text));
                // startsWith allows a reader to show more text after the expected start. The file
                // name goes into the failure message.
                assertTrue(list[i] + ": " + text, text.startsWith((String) list[i + 1]));
            }
        }
        // Reading broken.docx must leave the reader open rather than finish it.
        assertFalse(reader.get().isFinishing());
    }

    @Test
    public void pdfOpensFromThePdfListWithEveryPageRendered() throws Exception {
        File phone = TestDevice.phone(null, true);
        // Two pages, each with a filled 300 by 200 rectangle; the second sits 200 points higher
        // than the first. Every rendered page therefore has a dark area.
        try (PDDocument pdf = new PDDocument()) {
            for (int i = 0; i < 2; i++) {
                PDPage page = new PDPage();
                pdf.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(pdf, page)) {
                    content.addRect(100, 100 + 200 * i, 300, 200);
                    content.fill();
                }
            }
            pdf.save(new File(phone, "two.pdf"));
            // The same document is then encrypted with owner and user passwords and saved again,
            // so locked.pdf cannot be opened without a password.
            pdf.protect(new StandardProtectionPolicy("owner", "secret", new AccessPermission()));
            pdf.save(new File(phone, "locked.pdf"));
        }
        Lanching_Activity dashboard = TestDevice.launch();
        Files_Viewer_DB_Activity files = TestDevice.tile(dashboard, R.id.all_pdf, Files_Viewer_DB_Activity.class);

        TestDevice.row(files, R.id.recycler_view, "two.pdf").performClick();
        Activity_PDF_Reader reader = TestDevice.next(files, Activity_PDF_Reader.class);
        LinearLayout pages = reader.findViewById(R.id.pdf_page_list);
        // The test waits until both page views exist before reading their bitmaps.
        TestDevice.waitFor(() -> pages.getChildCount() == 2);
        assertEquals("2 pages", ((TextView) reader.findViewById(R.id.pdf_pages)).getText().toString());
        for (int i = 0; i < 2; i++) {
            Bitmap page = ((BitmapDrawable) ((ImageView) pages.getChildAt(i)).getDrawable()).getBitmap();
            int dark = 0;
            // Samples every fourth pixel in each direction and counts those whose lowest byte, the
            // blue channel of an ARGB colour, is below 128. More than 100 dark samples means the
            // rectangle was drawn.
            for (int x = 0; x < page.getWidth(); x += 4) {
                for (int y = 0; y < page.getHeight(); y += 4) {
                    dark += (page.getPixel(x, y) & 0xFF) < 128 ? 1 : 0;
                }
            }
            assertTrue("page " + i + " is blank", dark > 100);
        }

        TestDevice.row(files, R.id.recycler_view, "locked.pdf").performClick();
        Activity_PDF_Reader locked = TestDevice.next(files, Activity_PDF_Reader.class);
        TextView label = locked.findViewById(R.id.pdf_pages);
        // The locked file puts a message containing "password" in the page label, renders no page
        // and keeps the reader open.
        TestDevice.waitFor(() -> label.getText().toString().contains("password"));
        assertEquals(0, ((LinearLayout) locked.findViewById(R.id.pdf_page_list)).getChildCount());
        assertFalse(locked.isFinishing());
    }

    @Test
    public void textFilesOpenFromTheTextAndOtherListsWithoutMarkup() throws Exception {
        File phone = TestDevice.phone(null, true);
        Files.write(new File(phone, "notes.txt").toPath(), "Plain notes\nline two".getBytes(StandardCharsets.UTF_8));
        // The title, style and script content and all tags must be left out of what the reader
        // shows.
        Files.write(new File(phone, "page.html").toPath(),
                ("<html><head><title>Menu page</title><style>p { color: red; }</style></head>"
                        + "<body><script>var x = 1;</script><h1>Big</h1><p>Some <b>bold</b> text</p></body></html>").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(phone, "letter.rtf").toPath(),
                "{\\rtf1\\ansi{\\fonttbl{\\f0 Arial;}}\\f0\\fs24 Dear \\b reader\\b0\\par Bye}".getBytes(StandardCharsets.US_ASCII));
        odt(new File(phone, "essay.odt"), "<text:h>Essay</text:h><text:p>First <text:span>point</text:span></text:p>");
        Lanching_Activity dashboard = TestDevice.launch();

        // The HTML heading and paragraph come out separated by a blank line. The RTF drops its
        // font table and bold marks and turns par into a line break. The ODT heading and paragraph
        // become two lines with the span kept inline.
        Object[][] lists = {{R.id.text, "notes.txt", "Plain notes\nline two"},
                {R.id.all_other, "page.html", "Big\n\nSome bold text", "letter.rtf", "Dear reader\nBye", "essay.odt", "Essay\nFirst point"}};
        for (Object[] list : lists) {
            Files_Viewer_DB_Activity files = TestDevice.tile(dashboard, (Integer) list[0], Files_Viewer_DB_Activity.class);
            for (int i = 1; i < list.length; i += 2) {
                TestDevice.row(files, R.id.recycler_view, (String) list[i]).performClick();
                Activity_Doc_Reader reader = TestDevice.next(files, Activity_Doc_Reader.class);
                assertEquals(list[i], ((TextView) reader.findViewById(R.id.reader_title)).getText().toString());
                // trim removes any leading or trailing whitespace the conversion leaves.
                assertEquals(list[i + 1], ((TextView) reader.findViewById(R.id.reader_text)).getText().toString().trim());
            }
        }
    }

    /** What the document reader shows for a file of this name and content, as the lists open it. */
    private static String docReader(File file) {
        // The document reader takes its file from this static, so it must be set before the
        // activity is built.
        Use_Const.f = file;
        Activity_Doc_Reader reader = Robolectric.buildActivity(Activity_Doc_Reader.class).setup().get();
        assertFalse(reader.isFinishing());
        return ((TextView) reader.findViewById(R.id.reader_text)).getText().toString();
    }

    @Test
    public void rtfSkipsItsGroupsAndDecodesItsEscapes() throws Exception {
        File rtf = new File(TestDevice.phone(null, true), "a.rtf");
        // The fonttbl group and the starred generator group are skipped. \'e9 is a hex byte in the
        // ANSI code page, \{ and \} escape braces, and \par and \tab give a newline and a tab.
        Files.write(rtf.toPath(), ("{\\rtf1\\ansi{\\fonttbl{\\f0 Arial;}}{\\*\\generator W;}\\f0 Caf\\'e9 \\{1\\}\\par "
                + "\\u1055?\\u1088?{\\uc0\\u1080 }\\u1074?\\tab x}").getBytes(StandardCharsets.US_ASCII));
        assertEquals("Caf\u00e9 {1}\n\u041f\u0440\u0438\u0432\tx", docReader(rtf));
    }

    @Test
    public void odtKeepsSpacesTabsAndBreaksAndABrokenOneShowsTheMessage() throws Exception {
        File phone = TestDevice.phone(null, true);
        File odt = new File(phone, "a.odt");
        // text:s with c="3" gives three spaces, a bare text:s one space, text:tab a tab and
        // text:line-break a newline. The heading ends with its own newline.
        odt(odt, "<text:h>Title</text:h><text:p>a<text:s text:c=\"3\"/>b<text:s/>c<text:tab/>d<text:line-break/>e</text:p>");
        assertEquals("Title\na   b c\td\ne", docReader(odt));
        File broken = new File(phone, "broken.odt");
        // Not a zip, so the reader must show its unreadable-file message instead of finishing.
        Files.write(broken.toPath(), "not a zip".getBytes(StandardCharsets.US_ASCII));
        assertTrue(docReader(broken).startsWith("This file cannot be read"));
    }
}
