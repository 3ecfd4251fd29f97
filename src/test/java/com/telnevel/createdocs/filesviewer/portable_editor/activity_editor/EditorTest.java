/*
 * Tests the Editor screen, which runs one tool chosen by the dashboard tile it was opened from:
 * images to PDF, adding or removing a PDF password, text from PDF, and QR or barcode scanning.
 * start taps editor_action and captures the request. The test then answers that request as the
 * gallery or camera would, or drives Files_Picker_DB_Activity through pick. Password dialogs are
 * filled with type and press, and result waits until editor_result leaves "Working..." before
 * reading it. Output files are checked in Lanching_Activity.defaultLocation with PDFBox.
 */
package com.telnevel.createdocs.filesviewer.portable_editor.activity_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.telnevel.createdocs.filesviewer.R;
import com.telnevel.createdocs.filesviewer.TestDevice;
import com.telnevel.createdocs.filesviewer.databaseactivity.Files_Picker_DB_Activity;
import com.telnevel.createdocs.filesviewer.databaseactivity.Lanching_Activity;
import com.telnevel.createdocs.filesviewer.main_reader_activ.Activity_PDF_Reader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * The Editor's tools, each started from its dashboard button. The gallery and the camera are other
 * apps: the test hands back what they would. The PDF picker is the app's own and is driven.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    @Test
    public void imagesBecomeATwoPagePdfCountedOnTheDashboard() throws Exception {
        File phone = TestDevice.phone(null, true);
        // Two images of different shapes, 300x200 and 200x400 pixels, so each page's size can be
        // tied to its own image.
        File wide = image(new File(phone, "DCIM/wide.jpg"), 300, 200);
        File tall = image(new File(phone, "DCIM/tall.jpg"), 200, 400);
        Lanching_Activity dashboard = TestDevice.launch();
        // On a fresh device no PDFs are counted yet.
        assertEquals("PDF (0)", Lanching_Activity.pdftext.getText().toString());
        Editor editor = TestDevice.tile(dashboard, R.id.imagetopdf, Editor.class);
        IntentForResult asked = start(editor);
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        assertEquals("image/*", asked.intent.getType());
        // The gallery is asked for several images at once.
        assertTrue(asked.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // Both images go back in one ClipData as content Uris from the app's FileProvider, in the
        // order wide then tall.
        ClipData clip = ClipData.newUri(editor.getContentResolver(), "images", uri(wide));
        clip.addItem(new ClipData.Item(uri(tall)));
        Intent gallery = new Intent();
        gallery.setClipData(clip);
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, gallery);
        assertTrue(result(editor).startsWith("Saved to "));
        Intent reader = shadowOf(editor).getNextStartedActivity();
        assertEquals(Activity_PDF_Reader.class.getName(), reader.getComponent().getClassName());
        // The reader gets a file Uri, so its path names the PDF that was made.
        File made = new File(reader.getData().getPath());
        assertEquals(Lanching_Activity.defaultLocation, made.getParentFile());
        try (PDDocument pdf = PDDocument.load(made)) {
            assertEquals(2, pdf.getNumberOfPages());
            // There is one page per image, in clip order, and each page's media box matches its
            // image in points: 300x200 pixels give a 300x200 page.
            assertSize(pdf.getPage(0), 300, 200);
            assertSize(pdf.getPage(1), 200, 400);
            PDImageXObject picture = (PDImageXObject) pdf.getPage(1).getResources()
                    .getXObject(pdf.getPage(1).getResources().getXObjectNames().iterator().next());
            // The image is embedded as JPEG (suffix "jpg") rather than re-encoded to another
            // format.
            assertEquals("jpg", picture.getSuffix());
        }
        // The dashboard's static PDF label is updated after the save without a refresh.
        assertEquals("PDF (1)", Lanching_Activity.pdftext.getText().toString());
    }

    @Test
    public void addPasswordRefusesAnEmptyOneThenProtectsACopy() throws Exception {
        File phone = TestDevice.phone(null, true);
        pdf(new File(phone, "Documents/report.pdf"), "Quarterly report", null);
        Editor editor = TestDevice.tile(TestDevice.launch(), R.id.addpasword, Editor.class);
        pick(editor, "report.pdf");

        AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming with no password shows a toast and replaces the dialog with a new one instead
        // of going on.
        press(empty, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Enter a password", ShadowToast.getTextOfLatestToast());
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(empty, again);
        assertTrue(again.isShowing());

        type(again, "s3cret");
        assertTrue(result(editor).startsWith("Saved to "));
        // The copy is named after the source with "_protected" added and goes to defaultLocation.
        File made = new File(Lanching_Activity.defaultLocation, "report_protected.pdf");
        // Loading without a password must fail, so a non-empty user password was set, not only an
        // owner one.
        assertThrows(InvalidPasswordException.class, () -> PDDocument.load(made).close());
        try (PDDocument pdf = PDDocument.load(made, "s3cret")) {
            // The encryption key length is 256 bits.
            assertEquals(256, pdf.getEncryption().getLength());
            assertTrue(new PDFTextStripper().getText(pdf).contains("Quarterly report"));
        }
    }

    @Test
    public void removePasswordRefusesAWrongOneThenWritesAnOpenCopy() throws Exception {
        File phone = TestDevice.phone(null, true);
        // The source is made with "right" as both user and owner password.
        pdf(new File(phone, "Documents/locked.pdf"), "Private notes", "right");
        Editor editor = TestDevice.tile(TestDevice.launch(), R.id.removepassword, Editor.class);
        pick(editor, "locked.pdf");

        AlertDialog wrong = ShadowAlertDialog.getLatestAlertDialog();
        type(wrong, "wrong");
        // The wrong password is rejected asynchronously; a different dialog appearing marks that
        // the retry prompt is up.
        TestDevice.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != wrong);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        File made = new File(Lanching_Activity.defaultLocation, "locked_unlocked.pdf");
        // A failed attempt writes no unlocked copy.
        assertFalse(made.exists());

        type(ShadowAlertDialog.getLatestAlertDialog(), "right");
        assertTrue(result(editor).startsWith("Saved to "));
        try (PDDocument pdf = PDDocument.load(made)) {
            // The copy has its encryption removed entirely and keeps its text.
            assertFalse(pdf.isEncrypted());
            assertTrue(new PDFTextStripper().getText(pdf).contains("Private notes"));
        }
    }

    @Test
    public void textFromPdfIsShownAndSaved() throws Exception {
        File phone = TestDevice.phone(null, true);
        pdf(new File(phone, "Documents/letter.pdf"), "Dear reader", null);
        Editor editor = TestDevice.tile(TestDevice.launch(), R.id.textfrompdf, Editor.class);
        pick(editor, "letter.pdf");

        // Compared trimmed, so surrounding line breaks in the shown or saved text do not count.
        assertEquals("Dear reader", result(editor).trim());
        File made = new File(Lanching_Activity.defaultLocation, "letter.txt");
        // The text is also written as letter.txt in defaultLocation and read back as UTF-8.
        assertEquals("Dear reader", new String(Files.readAllBytes(made.toPath()), "UTF-8").trim());
    }

    @Test
    public void qrScannerShowsTheCodeOrNoCodeFound() throws Exception {
        TestDevice.phone(null, true);
        Editor editor = TestDevice.tile(TestDevice.launch(), R.id.qrscaner, Editor.class);
        // A 300x300 QR matrix is turned into a camera photo, and the decoded text must be shown
        // unchanged.
        photograph(editor, new MultiFormatWriter().encode("https://example.org/qr", BarcodeFormat.QR_CODE, 300, 300));
        assertEquals("https://example.org/qr", result(editor));

        // A fresh BitMatrix(300) has no set bits, so the photo is plain white and holds no code.
        photograph(editor, new BitMatrix(300));
        assertEquals("No code found", result(editor));
    }

    @Test
    public void barcodeScannerReadsCode128() throws Exception {
        TestDevice.phone(null, true);
        Editor editor = TestDevice.tile(TestDevice.launch(), R.id.barcod, Editor.class);
        // A wide, short Code 128 symbol, 400 by 150, goes through the same camera path as the QR
        // scanner.
        photograph(editor, new MultiFormatWriter().encode("ITEM-4711", BarcodeFormat.CODE_128, 400, 150));
        assertEquals("ITEM-4711", result(editor));
    }

    /** A cancelled gallery, camera or picker, or a cancelled password dialog, makes nothing. */
    @Test
    public void cancellingFinishesWithoutMakingAnything() throws Exception {
        File phone = TestDevice.phone(null, true);
        pdf(new File(phone, "Documents/report.pdf"), "Quarterly report", null);
        Lanching_Activity dashboard = TestDevice.launch();

        // The gallery and camera tools both finish when their request comes back cancelled.
        for (int button : new int[]{R.id.imagetopdf, R.id.qrscaner}) {
            Editor editor = TestDevice.tile(dashboard, button, Editor.class);
            shadowOf(editor).receiveResult(start(editor).intent, Activity.RESULT_CANCELED, null);
            assertTrue(editor.isFinishing());
        }

        Editor editor = TestDevice.tile(dashboard, R.id.textfrompdf, Editor.class);
        IntentForResult asked = start(editor);
        Files_Picker_DB_Activity picker = Robolectric.buildActivity(Files_Picker_DB_Activity.class, asked.intent).setup().get();
        Lanching_Activity.mInterstitialAd = null;
        // Back in the picker produces its cancel result, which is handed to the Editor unchanged.
        picker.onBackPressed();
        shadowOf(editor).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(editor.isFinishing());

        editor = TestDevice.tile(dashboard, R.id.addpasword, Editor.class);
        pick(editor, "report.pdf");
        // Cancelling the password dialog after a valid pick also finishes the Editor.
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(editor.isFinishing());
        // None of the four cancelled runs left a file in the output folder.
        assertEquals(0, Lanching_Activity.defaultLocation.list().length);
    }

    /** Taps the Editor's button and returns what it asked another screen for. */
    private static IntentForResult start(Editor editor) {
        editor.findViewById(R.id.editor_action).performClick();
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    /** Picks the PDF named in the app's picker and hands its answer back to the Editor. */
    private static void pick(Editor editor, String name) {
        IntentForResult asked = start(editor);
        // The Editor asks the picker for PDFs with the int extra "formate" set to 1, and the
        // picker answers with "format" set to ".pdf".
        assertEquals(1, asked.intent.getIntExtra("formate", 0));
        Files_Picker_DB_Activity picker = Robolectric.buildActivity(Files_Picker_DB_Activity.class, asked.intent).setup().get();
        // Set to null before the row click, as the other picker-driving code here does before the
        // picker closes.
        Lanching_Activity.mInterstitialAd = null;
        TestDevice.row(picker, R.id.recycler_view, name).performClick();
        assertEquals(".pdf", shadowOf(picker).getResultIntent().getStringExtra("format"));
        shadowOf(editor).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** What the camera app does: writes the code's picture at EXTRA_OUTPUT and answers OK. */
    private static void photograph(Editor editor, BitMatrix code) throws IOException {
        IntentForResult asked = start(editor);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        // Native graphics mode gives the bitmap real pixel storage, so setPixel and compress make
        // an image a decoder can read; each matrix cell becomes one pixel, black where set.
        Bitmap picture = Bitmap.createBitmap(code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < code.getWidth(); x++) {
            for (int y = 0; y < code.getHeight(); y++) {
                picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The camera writes to the Uri the Editor put in EXTRA_OUTPUT, which is why the OK result
        // below carries no data.
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = editor.getContentResolver().openOutputStream(output)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, null);
    }

    /**
     * The dialog's custom view is the EditText itself, so the password is typed straight into it
     * before OK is pressed.
     */
    private static void type(AlertDialog dialog, String password) {
        ((EditText) shadowOf(dialog).getView()).setText(password);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    /** A dialog button's listener runs from a message the click posts. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Editor's result once its work has finished. */
    private static String result(Editor editor) {
        TextView result = editor.findViewById(R.id.editor_result);
        // Polls instead of reading at once, because the tool shows "Working..." until it is done.
        TestDevice.waitFor(() -> !result.getText().toString().equals("Working..."));
        return result.getText().toString();
    }

    private static File image(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid colour is enough: only page sizes and the embedded format are checked.
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static Uri uri(File file) {
        // The authority must match the app's declared FileProvider, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(org.robolectric.RuntimeEnvironment.getApplication(),
                "com.telnevel.createdocs.filesviewer.provider", file);
    }

    /**
     * With a null password the PDF is written open; otherwise the same string becomes both user
     * and owner password, with default permissions.
     */
    private static void pdf(File file, String text, String password) throws IOException {
        file.getParentFile().mkdirs();
        try (PDDocument pdf = new PDDocument()) {
            PDPage page = new PDPage();
            pdf.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(pdf, page)) {
                content.beginText();
                content.setFont(PDType1Font.HELVETICA, 14);
                // The text starts one inch (72 points) from the left, near the top of PDPage's
                // default US Letter page.
                content.newLineAtOffset(72, 700);
                content.showText(text);
                content.endText();
            }
            if (password != null) {
                pdf.protect(new StandardProtectionPolicy(password, password, new AccessPermission()));
            }
            pdf.save(file);
        }
    }

    private static void assertSize(PDPage page, float width, float height) {
        PDRectangle box = page.getMediaBox();
        // A tolerance of 0.01 points absorbs float rounding in the media box.
        assertEquals(width, box.getWidth(), 0.01);
        assertEquals(height, box.getHeight(), 0.01);
    }
}
