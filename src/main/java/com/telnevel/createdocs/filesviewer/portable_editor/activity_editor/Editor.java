package com.telnevel.createdocs.filesviewer.portable_editor.activity_editor;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.telnevel.createdocs.filesviewer.R;
import com.telnevel.createdocs.filesviewer.databaseactivity.FileDatabase;
import com.telnevel.createdocs.filesviewer.databaseactivity.Files_Picker_DB_Activity;
import com.telnevel.createdocs.filesviewer.databaseactivity.Lanching_Activity;
import com.telnevel.createdocs.filesviewer.main_userinterface.phone_storages;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The PDF and scanner tools. The int extra "option" names the tool: 1 image to PDF, 2 QR scanner,
 * 3 add a password to a PDF, 4 remove a PDF's password, 5 barcode scanner, 6 text from a PDF.
 * The button starts the tool; a cancelled pick or capture finishes the screen. Files it makes go
 * to Lanching_Activity.defaultLocation and into FileDatabase, so the dashboard counts them.
 */
public class Editor extends AppCompatActivity {
    private static final int PICK_IMAGES = 1, PICK_PDF = 2, CAPTURE = 3;
    private static final String[] TITLES = {"Image to PDF", "QR Scanner", "Add Password",
            "Remove Password", "Barcode Scanner", "Text from PDF"};

    int option;
    TextView result;
    /**
     * The PDF picked for options 3, 4 and 6, a content URI of the app's provider.
     */
    Uri pdf;
    /**
     * Where the camera app writes the picture for the scanners, in the app's ".temp" folder. The
     * name is fixed, so a screen recreated while the camera app is open finds the picture too.
     */
    File picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_activity);
        option = getIntent().getIntExtra("option", 0);
        ((TextView) findViewById(R.id.editor_title)).setText(TITLES[option - 1]);
        result = findViewById(R.id.editor_result);
        Button action = findViewById(R.id.editor_action);
        if (option == 1) {
            action.setText("Choose Images");
            action.setOnClickListener(v -> {
                // The gallery is another app; it may hand back several images as ClipData.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intent, PICK_IMAGES);
            });
        } else if (option == 2 || option == 5) {
            picture = new File(Lanching_Activity.templocation, "scan.jpg");
            action.setText("Scan");
            action.setOnClickListener(v -> capture());
        } else {
            action.setText("Choose PDF");
            action.setOnClickListener(v -> {
                // The app's own picker; "formate" 1 lists only PDFs.
                Intent intent = new Intent(this, Files_Picker_DB_Activity.class);
                intent.putExtra("formate", 1);
                startActivityForResult(intent, PICK_PDF);
            });
        }
    }

    /**
     * Asks the camera app for a picture written to the provider URI of picture. The old picture is
     * deleted first, so a camera that writes nothing cannot leave the last scan to be decoded.
     */
    private void capture() {
        picture.delete();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, getPackageName() + ".provider", picture));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        if (requestCode == PICK_IMAGES) {
            List<Uri> images = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    images.add(clip.getItemAt(i).getUri());
                }
            } else {
                images.add(data.getData());
            }
            imagesToPdf(images);
        } else if (requestCode == PICK_PDF) {
            pdf = data.getData();
            if (option == 6) {
                textFromPdf();
            } else {
                askPassword();
            }
        } else if (requestCode == CAPTURE) {
            decode();
        }
    }

    /**
     * One page per image, each page the size of its image in points, the image drawn over it as
     * JPEG. The PDF is saved and opened in the PDF reader.
     */
    private void imagesToPdf(List<Uri> images) {
        result.setText("Working...");
        new Thread(() -> {
            File out = new File(Lanching_Activity.defaultLocation,
                    "Images_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".pdf");
            boolean existed = out.exists();
            try (PDDocument document = new PDDocument()) {
                for (Uri uri : images) {
                    Bitmap bitmap;
                    try (InputStream in = getContentResolver().openInputStream(uri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    if (bitmap == null) {
                        throw new IOException("Not an image: " + uri);
                    }
                    PDImageXObject image = JPEGFactory.createFromImage(document, bitmap);
                    PDPage page = new PDPage(new PDRectangle(bitmap.getWidth(), bitmap.getHeight()));
                    document.addPage(page);
                    try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                        content.drawImage(image, 0, 0);
                    }
                }
                document.save(out);
            } catch (IOException e) {
                show("Failed: " + e.getMessage(), null);
                return;
            }
            show("Saved to " + out.getPath(), existed ? null : out);
            runOnUiThread(() -> phone_storages.Open_File_By_File_Format.openFile(this, out));
        }).start();
    }

    /**
     * Asks for the password: a new one for option 3, where an empty one is refused and asked
     * again, or the PDF's own for option 4. Cancel finishes the screen.
     */
    private void askPassword() {
        EditText field = new EditText(this);
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(this)
                .setTitle(option == 3 ? "New password" : "Password of the PDF")
                .setView(field)
                .setPositiveButton("OK", (dialog, which) -> {
                    String password = field.getText().toString();
                    if (option == 4) {
                        removePassword(password);
                    } else if (password.isEmpty()) {
                        Toast.makeText(this, "Enter a password", Toast.LENGTH_SHORT).show();
                        askPassword();
                    } else {
                        addPassword(password);
                    }
                })
                .setNegativeButton("Cancel", (dialog, which) -> finish())
                .setOnCancelListener(dialog -> finish())
                .show();
    }

    /**
     * Writes "title_protected.pdf", encrypted with the password as both user and owner password.
     * A 256-bit key means AES.
     */
    private void addPassword(String password) {
        result.setText("Working...");
        new Thread(() -> {
            File out = new File(Lanching_Activity.defaultLocation, title() + "_protected.pdf");
            boolean existed = out.exists();
            try (InputStream in = getContentResolver().openInputStream(pdf);
                 PDDocument document = PDDocument.load(in)) {
                StandardProtectionPolicy policy = new StandardProtectionPolicy(password, password, new AccessPermission());
                policy.setEncryptionKeyLength(256);
                document.protect(policy);
                document.save(out);
            } catch (IOException e) {
                show("Failed: " + e.getMessage(), null);
                return;
            }
            show("Saved to " + out.getPath(), existed ? null : out);
        }).start();
    }

    /**
     * Writes "title_unlocked.pdf" without encryption. A wrong password is refused and asked again.
     */
    private void removePassword(String password) {
        result.setText("Working...");
        new Thread(() -> {
            File out = new File(Lanching_Activity.defaultLocation, title() + "_unlocked.pdf");
            boolean existed = out.exists();
            try (InputStream in = getContentResolver().openInputStream(pdf);
                 PDDocument document = PDDocument.load(in, password)) {
                document.setAllSecurityToBeRemoved(true);
                document.save(out);
            } catch (InvalidPasswordException e) {
                runOnUiThread(() -> {
                    result.setText("");
                    Toast.makeText(this, "Wrong password", Toast.LENGTH_SHORT).show();
                    askPassword();
                });
                return;
            } catch (IOException e) {
                show("Failed: " + e.getMessage(), null);
                return;
            }
            show("Saved to " + out.getPath(), existed ? null : out);
        }).start();
    }

    /**
     * Shows the PDF's text and saves it as "title.txt".
     */
    private void textFromPdf() {
        result.setText("Working...");
        new Thread(() -> {
            File out = new File(Lanching_Activity.defaultLocation, title() + ".txt");
            boolean existed = out.exists();
            String text;
            try {
                try (InputStream in = getContentResolver().openInputStream(pdf);
                     PDDocument document = PDDocument.load(in)) {
                    text = new PDFTextStripper().getText(document);
                }
                try (Writer writer = new OutputStreamWriter(new FileOutputStream(out), StandardCharsets.UTF_8)) {
                    writer.write(text);
                }
            } catch (IOException e) {
                show("Failed: " + e.getMessage(), null);
                return;
            }
            show(text, existed ? null : out);
        }).start();
    }

    /**
     * Decodes the camera's picture with zxing: QR codes for option 2, the common 1D barcodes for
     * option 5.
     */
    private void decode() {
        result.setText("Working...");
        new Thread(() -> {
            String text = "No code found";
            Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath());
            if (bitmap != null) {
                int width = bitmap.getWidth(), height = bitmap.getHeight();
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
                hints.put(DecodeHintType.POSSIBLE_FORMATS, option == 2 ? EnumSet.of(BarcodeFormat.QR_CODE)
                        : EnumSet.of(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A,
                        BarcodeFormat.CODE_128, BarcodeFormat.CODE_39));
                hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                try {
                    text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                            new RGBLuminanceSource(width, height, pixels))), hints).getText();
                } catch (NotFoundException e) {
                    // The picture holds no code of the formats asked for.
                }
            }
            show(text, null);
        }).start();
    }

    /**
     * The picked PDF's name without ".pdf", for the names of the files made from it.
     */
    private String title() {
        try (Cursor cursor = getContentResolver().query(pdf, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            cursor.moveToFirst();
            String name = cursor.getString(0);
            return name.substring(0, name.lastIndexOf("."));
        }
    }

    /**
     * Shows text on the main thread. A new file (when not null) is added to FileDatabase and the
     * dashboard recounts; callers pass null for a file an earlier run had made and listed already.
     */
    private void show(String text, File made) {
        runOnUiThread(() -> {
            if (made != null) {
                new FileDatabase(this).addFile(made);
                Lanching_Activity.updatenumber();
            }
            result.setText(text);
        });
    }
}
