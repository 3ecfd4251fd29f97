package com.telnevel.createdocs.filesviewer;

import android.app.Application;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

/**
 * The application object, named in the manifest.
 */
public class App extends Application {
    /**
     * False while an interstitial ad is pending or on screen, true otherwise.
     */
    public static boolean isinerval = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // pdfbox-android reads its fonts and glyph list from the assets; it must be set up once
        // before the first PDF is opened or written.
        PDFBoxResourceLoader.init(getApplicationContext());
    }
}
