/*
 * Runs one launch of the app on the emulated phone that TestDevice builds, then reports what the
 * dashboard shows, both as printed text and as a rendered picture. It asserts nothing, so it
 * passes whenever the launch and the drawing complete.
 */
package com.telnevel.createdocs.filesviewer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.telnevel.createdocs.filesviewer.databaseactivity.Lanching_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as the launcher would, on a phone whose storage holds a copy of
 * the folder -Dapp.storage, prints the dashboard and saves a picture of it to
 * target/dashboard.png. A launcher, not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String storage = System.getProperty("app.storage");
        // A missing or empty property leaves the volume empty. true grants the storage and camera
        // permissions, so the dashboard stays open instead of finishing into the permission
        // screen.
        TestDevice.phone(storage == null || storage.isEmpty() ? null : new File(storage), true);
        Lanching_Activity dashboard = TestDevice.launch();
        // The labels print in this order, one per line.
        int[] labels = {R.id.all_doc_text, R.id.all_execl_text, R.id.all_ppt_text, R.id.all_pdf_text,
                R.id.all_other_text, R.id.texts, R.id.images, R.id.videos, R.id.musics, R.id.arcives,
                R.id.apks, R.id.all_files_text};
        for (int label : labels) {
            System.out.println(((TextView) dashboard.findViewById(label)).getText());
        }
        System.out.println("Phone (free / used): " + ((TextView) dashboard.findViewById(R.id.usedphone)).getText());
        System.out.println(dashboard.findViewById(R.id.sd_card_present).getVisibility() == View.VISIBLE
                ? "SD card (free / used): " + ((TextView) dashboard.findViewById(R.id.sdcrdused)).getText()
                : "No SD card");
        // The decor view covers the whole window; its size, set by the layout pass during launch,
        // becomes the size of the bitmap.
        View screen = dashboard.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; the folder must already exist,
        // or opening the stream throws.
        File png = new File("target/dashboard.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }
}
