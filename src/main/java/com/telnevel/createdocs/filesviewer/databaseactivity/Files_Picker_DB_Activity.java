/*
 * Lists the document or PDF files recorded in a FileDatabase and lets the user sort, search, open,
 * share, delete or locate them. A tapped file is returned to the caller as a content URI plus a
 * format extra, and interstitial and banner ads are shown along the way. onCreate reads the format
 * extra and fills two lists through addlist. The list with ads interleaved is shown in
 * recyclerView, and the ad-free list is shown in recyclerView2, which the search box filters.
 * Sorting, refresh and delete each rebuild the main list in the same order: refill documentList
 * with Document items, insert AdView items with addBannerAds, start chained loading with
 * loadBannerAds, then attach a new adapter. Leaving the screen or picking a file first shows the
 * interstitial held in Lanching_Activity.mInterstitialAd if one is loaded, and only continues once
 * it is dismissed or fails to show.
 */
package com.telnevel.createdocs.filesviewer.databaseactivity;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.createdocs.filesviewer.App;
import com.telnevel.createdocs.filesviewer.R;
import com.telnevel.createdocs.filesviewer.main_reader_activ.Activity_Doc_Reader;
import com.telnevel.createdocs.filesviewer.main_reader_activ.Activity_Muti_Reader;
import com.telnevel.createdocs.filesviewer.main_reader_activ.Activity_PDF_Reader;
import com.telnevel.createdocs.filesviewer.util_main_use.Use_Const;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import lib.folderpicker.FolderPicker;

/**
 * Implements the listener interfaces of both adapters and passes itself to each one, so callbacks
 * from either list arrive at the callback methods below.
 */
public class Files_Picker_DB_Activity extends AppCompatActivity implements Use_LinrRcyclrAdp_DB.AdapterListener, Use_LinrRcyclrAdp_without_ads_DB.AdapterListener {

    /**
     * Shows documentList, where Document rows and AdView rows are mixed; it is hidden while search
     * mode is on.
     */
    private RecyclerView recyclerView;
    /**
     * Shows the ad-free list that the search box filters; it is visible only while sear is true.
     */
    private RecyclerView recyclerView2;
    /**
     * Replaced by a fresh instance every time the main list is rebuilt after a sort, refresh or
     * delete, so other code should not hold on to an old reference.
     */
    public static Use_LinrRcyclrAdp_DB adapter;
    /**
     * Created once in onCreate and never replaced; onRefresh only notifies it of changes.
     */
    public static Use_LinrRcyclrAdp_without_ads_DB adapter2;
    /**
     * Holds Object because Document and AdView items share one list; any code that reads it must
     * check the type before casting to Document.
     */
    public static ArrayList<Object> documentList;
    /**
     * Holds the same Document objects as documentList in database order, without ads; it is the
     * source for sorting and for the search list.
     */
    public static ArrayList<Object> documentListwithoutads;
    /**
     * Scratch list used only while sorting, so the ad-free list keeps its order.
     */
    public static ArrayList<Object> bufferdocumentList;
    /**
     * Read from the "formate" extra: 0 keeps .txt, .html, .odt, .rtf, .doc and .docx rows, and any
     * other value keeps only .pdf rows.
     */
    int fileFormat;
    private SearchView searchView;
    File root, Extracted;
    TextView title;
    ImageView refre;
    ProgressBar pro;
    /**
     * Set by addlist and addrefreshlist, and read by the delete handlers and onRefresh, so it must
     * be assigned before a delete runs.
     */
    public FileDatabase fileDatabase;
    /**
     * True while the search view and recyclerView2 are showing; onBackPressed checks it first and
     * leaves search mode instead of closing the screen.
     */
    boolean sear = false;
    TextView noFile;
    /**
     * Overlay shown while an interstitial is pending, from the moment it is requested to its
     * dismissal.
     */
    RelativeLayout loadads;
    String TAG = "0";

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Requests an interstitial and stores it in the static Lanching_Activity.mInterstitialAd
     * rather than in this activity. The stored ad therefore survives the finish() that follows
     * this call in onBackPressed and onClickSelected.
     */
    public void loadad() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        Lanching_Activity.mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // On failure the shared field is cleared, so readers see no ad, and a new
                        // request starts at once.
                        Log.i(TAG, loadAdError.getMessage());
                        Lanching_Activity.mInterstitialAd = null;
                        loadad();
                    }
                });
    }

    /**
     * Handles three cases in order: leave search mode, show a loaded interstitial and close after
     * it, or close at once while a new ad is requested.
     */
    @Override
    public void onBackPressed() {

        // Search mode only swaps the visible list and hides the search box; the query typed into
        // it is left as it is.
        if (sear) {
            sear = false;
            recyclerView2.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
        } else if (Lanching_Activity.mInterstitialAd != null) {
            // App.isinerval stays false from here until the ad is dismissed or fails to show.
            App.isinerval = false;
            loadads.setVisibility(View.VISIBLE);
            // A local copy is taken so that the delayed show still has this ad after
            // onAdShowedFullScreenContent clears the shared field.
            InterstitialAd ad = Lanching_Activity.mInterstitialAd;
            // The overlay is shown for one second before the ad appears. The Handler is created on
            // the main thread, so runOnUiThread runs the body right away.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ad.show(Files_Picker_DB_Activity.this);
                        }
                    });
                }
            }, 1000);
            // Registered right away, a second before the delayed show runs, so the callback is in
            // place when the ad appears.
            Lanching_Activity.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Dismissal undoes every step taken before the show: it hides the overlay,
                    // clears the shared ad, resets the flag and closes the screen.
                    loadads.setVisibility(View.GONE);
                    Lanching_Activity.mInterstitialAd = null;
                    App.isinerval = true;
                    finish();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Cleared as soon as the ad is on screen so the same interstitial is never
                    // shown twice. Each show() call uses the ad it read before its delay.
                    Lanching_Activity.mInterstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }

                // An ad that cannot be shown, for example one that has expired, is handled as a
                // closed one, so the activity still finishes.
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    onAdDismissedFullScreenContent();
                }
            });
        } else {
            // With no ad ready, a new one is requested for later use and the screen closes without
            // waiting for it.
            loadad();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language defaults to "en" and is applied before setContentView, so the layout
        // inflated next uses that locale's resources.
        SharedPreferences preferences1 = getSharedPreferences("enter", Context.MODE_PRIVATE);
        String lang = preferences1.getString("lang", "en");

        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Writes the locale into the base context's resources; views inflated after this call read
        // strings for that language.
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.all_doc_activity);

        // The completion callback is empty, so nothing here waits for initialization before ads
        // are requested.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        loadads = findViewById(R.id.loadads);
        // The empty listener makes the overlay clickable, so while it is visible it takes taps
        // that would otherwise reach the list beneath.
        loadads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Creates Extractor and Extractor/Extract under the external storage root; a failure is
        // printed and onCreate continues.
        root = Environment.getExternalStorageDirectory();
        File appFolder = new File(root.getAbsolutePath() + "/Extractor/");
        Extracted = new File(root.getAbsolutePath() + "/Extractor/Extract");
        try {
            if (!appFolder.exists()) {
                appFolder.mkdirs();
            }
            if (!Extracted.exists()) {
                Extracted.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any value other than 0, including values with no meaning elsewhere, selects the PDF
        // filter in addlist, addrefreshlist and onRefresh.
        fileFormat = getIntent().getIntExtra("formate", 0);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView2 = findViewById(R.id.recycler_view2);
        title = findViewById(R.id.title);
        // New list objects are made on each onCreate and stored in the static fields, so those
        // fields always refer to the lists of the latest instance.
        documentList = new ArrayList<>();
        documentListwithoutads = new ArrayList<>();
        bufferdocumentList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // addlist, called at the end of this method, fills this same documentList object, so the
        // adapter does not need to be set again here.
        adapter = new Use_LinrRcyclrAdp_DB(this, documentList, this);
        recyclerView.setAdapter(adapter);

        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        recyclerView2.setItemAnimator(new DefaultItemAnimator());
        adapter2 = new Use_LinrRcyclrAdp_without_ads_DB(this, documentListwithoutads, this);
        recyclerView2.setAdapter(adapter2);
        // Starts hidden; the search icon makes it visible and the back button hides it again.
        recyclerView2.setVisibility(View.GONE);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = findViewById(R.id.search);

        // Expands the search view without giving it focus, so the keyboard does not open when the
        // screen starts.
        searchView.setIconified(false);
        searchView.clearFocus();
        // Both callbacks filter adapter2 only; recyclerView and documentList are not touched by
        // searching. Returning false lets SearchView carry on with its default handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String type) {
                if (adapter2 != null) {
                    adapter2.getFilter().filter(type);
                }
                // On submit, focus is dropped so the keyboard closes, and the results stay on
                // screen.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String type) {
                if (adapter2 != null) {
                    adapter2.getFilter().filter(type);
                }
                return false;
            }
        });

        ImageView searchic = findViewById(R.id.searchic);
        // Turns on search mode; onBackPressed turns it off again.
        searchic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sear = true;
                recyclerView2.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);
            }
        });

        ImageView sort = findViewById(R.id.sort);
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The switch below matches these titles as literal strings, so renaming an item
                // here means changing its case label as well.
                PopupMenu popupMenu = new PopupMenu(Files_Picker_DB_Activity.this, sort);
                popupMenu.getMenu().add("A-Z Sort");
                popupMenu.getMenu().add("Z-A Sort");
                popupMenu.getMenu().add("Size Sort");
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        switch (menuItem.getTitle().toString()) {
                            case "A-Z Sort":
                                // The copy is made from the ad-free list because the comparator
                                // casts every item to Document, and an AdView in the list would
                                // throw ClassCastException.
                                bufferdocumentList.clear();
                                for (int i = 0; i < documentListwithoutads.size(); i++) {
                                    bufferdocumentList.add(documentListwithoutads.get(i));
                                }
                                Collections.sort(bufferdocumentList, new Comparator<Object>() {
                                    @Override
                                    public int compare(Object o1, Object o2) {


                                        // Case-insensitive title order, so "apple" and "Apple"
                                        // compare equal and keep the relative order they already
                                        // had.
                                        return ((Document) o1).getTitle().compareToIgnoreCase(((Document) o2).getTitle());
                                    }
                                });
                                // documentListwithoutads itself is not reordered, so the search
                                // list keeps database order after a sort.
                                documentList.clear();
                                for (int i = 0; i < bufferdocumentList.size(); i++) {
                                    documentList.add(bufferdocumentList.get(i));
                                }
                                // Ads are inserted after the sorted items are copied back, so each
                                // ad lands at its fixed position no matter how the items are
                                // ordered.
                                addBannerAds();
                                loadBannerAds();
                                adapter = new Use_LinrRcyclrAdp_DB(Files_Picker_DB_Activity.this, documentList, Files_Picker_DB_Activity.this);
                                recyclerView.setAdapter(adapter);

                                break;
                            case "Z-A Sort":
                                bufferdocumentList.clear();
                                for (int i = 0; i < documentListwithoutads.size(); i++) {
                                    bufferdocumentList.add(documentListwithoutads.get(i));
                                }
                                Collections.sort(bufferdocumentList, new Comparator<Object>() {
                                    @Override
                                    public int compare(Object o1, Object o2) {

                                        // The arguments are swapped compared with A-Z, which gives
                                        // descending title order.
                                        return ((Document) o2).getTitle().compareToIgnoreCase(((Document) o1).getTitle());
                                    }
                                });

                                documentList.clear();
                                for (int i = 0; i < bufferdocumentList.size(); i++) {
                                    documentList.add(bufferdocumentList.get(i));
                                }

                                addBannerAds();
                                loadBannerAds();
                                adapter = new Use_LinrRcyclrAdp_DB(Files_Picker_DB_Activity.this, documentList, Files_Picker_DB_Activity.this);
                                recyclerView.setAdapter(adapter);
                                break;
                            case "Size Sort":
                                bufferdocumentList.clear();
                                for (int i = 0; i < documentListwithoutads.size(); i++) {
                                    bufferdocumentList.add(documentListwithoutads.get(i));
                                }
                                Collections.sort(bufferdocumentList, new Comparator<Object>() {
                                    @Override
                                    public int compare(Object o1, Object o2) {
                                        // Smallest size first; for example sizes 10.0, 2.5 and 7.0
                                        // become 2.5, 7.0, 10.0.
                                        return Float.valueOf(((Document) o1).getSize()).compareTo(Float.valueOf(((Document) o2).getSize()));
                                    }
                                });
                                documentList.clear();
                                for (int i = 0; i < bufferdocumentList.size(); i++) {
                                    documentList.add(bufferdocumentList.get(i));
                                }
                                addBannerAds();
                                loadBannerAds();
                                adapter = new Use_LinrRcyclrAdp_DB(Files_Picker_DB_Activity.this, documentList, Files_Picker_DB_Activity.this);
                                recyclerView.setAdapter(adapter);
                                break;
                        }
                        return false;
                    }
                });
                // Showing the popup menu
                popupMenu.show();
            }
        });
        noFile = findViewById(R.id.nofile);
        refre = findViewById(R.id.refresh);
        pro = findViewById(R.id.progrss);

        // Rebuilds from the database, adds ads again and attaches a new adapter; it follows the
        // same order as the sort cases.
        refre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addrefreshlist();
                addBannerAds();
                loadBannerAds();
                adapter = new Use_LinrRcyclrAdp_DB(Files_Picker_DB_Activity.this, documentList, Files_Picker_DB_Activity.this);
                recyclerView.setAdapter(adapter);
            }
        });
        // First fill of both lists; the adapters set above already hold these list objects.
        addlist();
        addBannerAds();
        loadBannerAds();
    }


    // Banner ads ---------------------------------------------------- Banner Ads
    private void addBannerAds() {
        // Loop through the items list and place a new banner ad at every 12th position,
        // alternating between large banners and medium rectangles.
        int toggle = 1;
        // Worked example: with a step of 3 and five documents, an ad is inserted at 0 (size 6), at
        // 3 (size 7) and at 6 (size 8), and i=9 stops the loop. Each ad is then followed by two
        // documents. Because the bound is checked against the growing size, an empty list still
        // gets one ad at index 0.
        for (int i = 0; i <= documentList.size(); i += Lanching_Activity.ITEMS_PER_AD) {
            final AdView adView = new AdView(this);
            // toggle alternates the sizes: the first ad is a large banner, the second a medium
            // rectangle, and so on.
            if (toggle != 0) {
                adView.setAdSize(AdSize.LARGE_BANNER);
                toggle = 0;
            } else {
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                toggle = 1;
            }
            adView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
            // Inserting at i moves every later item up by one, which is why ads end up at exact
            // multiples of the step.
            documentList.add(i, adView);
        }
    }

    private void loadBannerAds() {
        // Load the first banner ad in the items list (subsequent ads will be loaded automatically in sequence).
        loadBannerAd(0);
    }


    /**
     * Loads the ad at index and, in either callback, moves on to index plus the step. Those
     * indexes are exactly where addBannerAds inserted ads, so only one ad loads at a time.
     */
    private void loadBannerAd(final int index) {

        // The chain ends once the next index passes the end of the list; an index equal to the
        // size also ends it.
        if (index >= documentList.size()) {
            return;
        }

        Object item = documentList.get(index);
        // Requires an AdView at every visited index; calling this after items have shifted without
        // addBannerAds running again would throw here.
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad ad.");
        }

        final AdView adView = (AdView) item;

        // Set an AdListener on the AdView to wait for the previous banner ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(
                new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The previous banner ad loaded successfully, call this method again to
                        // load the next ad in the items list.
                        loadBannerAd(index + Lanching_Activity.ITEMS_PER_AD);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // The previous banner ad failed to load. Call this method again to load
                        // the next ad in the items list.
                        Log.e(
                                "MainActivity",
                                "The previous banner ad failed to load with error: "
                                        + String.format("domain: %s, code: %d, message: %s",
                                        loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage())
                                        + ". Attempting to"
                                        + " load the next banner ad in the items list.");
                        // A failed ad also moves the chain on, so a single failure does not stop
                        // later ads from loading.
                        loadBannerAd(index + Lanching_Activity.ITEMS_PER_AD);
                    }
                });
        // Load the banner ad.
        adView.loadAd(new AdRequest.Builder().build());
    }


    // refresh list ---- refresh list ---- refresh list -------------- refresh list ----------- refresh list


    void addrefreshlist() {
        // Same filtering as addlist, but when the database has rows it also shows the refresh
        // button again and resets the title.
        if (fileFormat == 0) {
            pro.setVisibility(View.VISIBLE);
            refre.setVisibility(View.INVISIBLE);
            // Recycler view data
            fileDatabase = new FileDatabase(this);
            // Wrapping the result in a new ArrayList gives this method its own copy to read from.
            List<Object> templist = new ArrayList<>(fileDatabase.getAllfilesListData());

            // With no rows, the current lists are left as they are and only a toast is shown.
            if (templist.size() > 0) {
                noFile.setVisibility(View.INVISIBLE);
                pro.setVisibility(View.INVISIBLE);
                refre.setVisibility(View.VISIBLE);
                title.setText("All Document Files");
                documentList.clear();
                documentListwithoutads.clear();
                for (int i = 0; i < templist.size(); i++) {
                    Document doc = (Document) templist.get(i);

                    // The match is exact and case-sensitive, so a type stored as ".DOCX" or "docx"
                    // is left out.
                    if (doc.getType().equals(".txt") || doc.getType().equals(".html") || doc.getType().equals(".odt") || doc.getType().equals(".rtf") ||
                            doc.getType().equals(".doc") || doc.getType().equals(".docx")) {
                        documentList.add(templist.get(i));
                        documentListwithoutads.add(templist.get(i));
                    }
                }
            } else {
                pro.setVisibility(View.INVISIBLE);
                refre.setVisibility(View.VISIBLE);
                Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show();
            }
        } else {
            pro.setVisibility(View.VISIBLE);
            refre.setVisibility(View.INVISIBLE);
            fileDatabase = new FileDatabase(this);
            List<Object> templist = new ArrayList<>(fileDatabase.getAllfilesListData());

            if (templist.size() > 0) {
                noFile.setVisibility(View.INVISIBLE);
                pro.setVisibility(View.INVISIBLE);
                refre.setVisibility(View.VISIBLE);
                title.setText("All PDF Files");
                documentList.clear();
                documentListwithoutads.clear();

                for (int i = 0; i < templist.size(); i++) {
                    Document doc = (Document) templist.get(i);

                    // Only the exact string ".pdf" passes; every other type is skipped.
                    if (doc.getType().equals(".pdf")) {
                        documentList.add(templist.get(i));
                        documentListwithoutads.add(templist.get(i));
                    }
                }
            } else {
                pro.setVisibility(View.INVISIBLE);
                refre.setVisibility(View.VISIBLE);
                Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // normal list ---- normal list ---- normal list -------------- normal list ----------- normal list

    void addlist() {
        // The lists are always cleared, but the empty-state label and progress bar are hidden only
        // when the database has rows, so an empty database leaves them as the layout set them.
        // fileDatabase is assigned here, and onRefresh later depends on it.
        if (fileFormat == 0) {
            // A new FileDatabase is made on every call, and this one is the instance the delete
            // handlers use afterwards.
            fileDatabase = new FileDatabase(this);
            title.setText("All Document Files");
            List<Object> templist = new ArrayList<>(fileDatabase.getAllfilesListData());
            if (templist.size() > 0) {
                noFile.setVisibility(View.INVISIBLE);
                pro.setVisibility(View.INVISIBLE);
            }
            documentList.clear();
            documentListwithoutads.clear();
            // Each kept Document goes into both lists, so the two lists match item for item until
            // ads are added to documentList.
            for (int i = 0; i < templist.size(); i++) {
                Document doc = (Document) templist.get(i);
                if (doc.getType().equals(".txt") || doc.getType().equals(".html") || doc.getType().equals(".odt") || doc.getType().equals(".rtf") ||
                        doc.getType().equals(".doc") || doc.getType().equals(".docx")) {
                    documentList.add(templist.get(i));
                    documentListwithoutads.add(templist.get(i));
                }
            }
        } else {
            fileDatabase = new FileDatabase(this);
            title.setText("All PDF Files");
            List<Object> templist = new ArrayList<>(fileDatabase.getAllfilesListData());
            if (templist.size() > 0) {
                noFile.setVisibility(View.INVISIBLE);
                pro.setVisibility(View.INVISIBLE);
            }
            documentList.clear();
            documentListwithoutads.clear();

            for (int i = 0; i < templist.size(); i++) {
                Document doc = (Document) templist.get(i);
                if (doc.getType().equals(".pdf")) {
                    documentList.add(templist.get(i));
                    documentListwithoutads.add(templist.get(i));
                }
            }
        }
    }

    // interface files attachs -- interface files attachs -- interface files attachs -- interface files attachs

    @Override
    public void onClickSelected(Document doc) {
        // The result intent is built here and captured by the ad callback below, so the same
        // object is returned whether or not an ad is shown first.
        Intent returnIntent = new Intent();
        // When an interstitial is loaded, the result is set and the screen closed only after the
        // ad is dismissed or fails to show.
        if (Lanching_Activity.mInterstitialAd != null) {
            App.isinerval = false;
            loadads.setVisibility(View.VISIBLE);
            // A local copy keeps the ad for the delayed show after the callback clears the shared
            // field.
            InterstitialAd ad = Lanching_Activity.mInterstitialAd;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ad.show(Files_Picker_DB_Activity.this);
                        }
                    });
                }
            }, 1000);
            // The callback is set before the one-second delay ends, so dismissal always runs the
            // result code below.
            Lanching_Activity.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    loadads.setVisibility(View.GONE);
                    Lanching_Activity.mInterstitialAd = null;
                    App.isinerval = true;
                    // ".doc" is sent with the format extra ".docx". All other handled types send
                    // their own extension.
                    switch (doc.getType()) {
                        case ".doc":
                            returnIntent.putExtra("format", ".docx");
                            // The URI comes from this app's FileProvider under the authority
                            // package name plus ".provider"; getUriForFile throws
                            // IllegalArgumentException for a file outside the provider's
                            // configured paths.
                            returnIntent.setData(FileProvider.getUriForFile(Files_Picker_DB_Activity.this, getPackageName() + ".provider", doc.getFile()));
                            setResult(RESULT_OK, returnIntent);
                            finish();
                            break;
                        case ".pdf":
                            returnIntent.putExtra("format", ".pdf");
                            returnIntent.setData(FileProvider.getUriForFile(Files_Picker_DB_Activity.this, getPackageName() + ".provider", doc.getFile()));
                            setResult(RESULT_OK, returnIntent);
                            finish();
                            break;

                        case ".xls":
                            returnIntent.putExtra("format", ".xls");
                            returnIntent.setData(FileProvider.getUriForFile(Files_Picker_DB_Activity.this, getPackageName() + ".provider", doc.getFile()));
                            setResult(RESULT_OK, returnIntent);
                            finish();
                            break;
                        case ".xlsx":
                            returnIntent.putExtra("format", ".xlsx");
                            returnIntent.setData(FileProvider.getUriForFile(Files_Picker_DB_Activity.this, getPackageName() + ".provider", doc.getFile()));
                            setResult(RESULT_OK, returnIntent);
                            finish();
                            break;
                        case ".docx":
                            returnIntent.putExtra("format", ".docx");
                            returnIntent.setData(FileProvider.getUriForFile(Files_Picker_DB_Activity.this, getPackageName() + ".provider", doc.getFile()));
                            setResult(RESULT_OK, returnIntent);
                            finish();
                            break;
                        case ".txt":
                            returnIntent.putExtra("format", ".txt");
                            returnIntent.setData(FileProvider.getUriForFile(Files_Picker_DB_Activity.this, getPackageName() + ".provider", doc.getFile()));
                            setResult(RESULT_OK, returnIntent);
                            finish();
                            break;
                        case ".html":
                            returnIntent.putExtra("format", ".html");
                            returnIntent.setData(FileProvider.getUriForFile(Files_Picker_DB_Activity.this, getPackageName() + ".provider", doc.getFile()));
                            setResult(RESULT_OK, returnIntent);
                            finish();
                            break;
                        case ".rtf":
                            returnIntent.putExtra("format", ".rtf");
                            returnIntent.setData(FileProvider.getUriForFile(Files_Picker_DB_Activity.this, getPackageName() + ".provider", doc.getFile()));
                            setResult(RESULT_OK, returnIntent);
                            finish();
                            break;
                        // Any type without a case, including .odt, shows a toast, sets no result
                        // and leaves the activity open.
                        default:
                            Toast.makeText(Files_Picker_DB_Activity.this, "Error", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Lanching_Activity.mInterstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    onAdDismissedFullScreenContent();
                }
            });
        } else {
            // With no ad loaded, a new one is requested and the result is returned at once.
            loadad();
            switch (doc.getType()) {
                case ".doc":
                    // Same mapping as the ad path: ".doc" is reported as ".docx".
                    returnIntent.putExtra("format", ".docx");
                    returnIntent.setData(FileProvider.getUriForFile(Files_Picker_DB_Activity.this, getPackageName() + ".provider", doc.getFile()));
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    break;
                case ".pdf":
                    returnIntent.putExtra("format", ".pdf");
                    returnIntent.setData(FileProvider.getUriForFile(Files_Picker_DB_Activity.this, getPackageName() + ".provider", doc.getFile()));
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    break;

                case ".xls":
                    returnIntent.putExtra("format", ".xls");
                    returnIntent.setData(FileProvider.getUriForFile(Files_Picker_DB_Activity.this, getPackageName() + ".provider", doc.getFile()));
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    break;
                case ".xlsx":
                    returnIntent.putExtra("format", ".xlsx");
                    returnIntent.setData(FileProvider.getUriForFile(Files_Picker_DB_Activity.this, getPackageName() + ".provider", doc.getFile()));
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    break;
                case ".docx":
                    returnIntent.putExtra("format", ".docx");
                    returnIntent.setData(FileProvider.getUriForFile(Files_Picker_DB_Activity.this, getPackageName() + ".provider", doc.getFile()));
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    break;
                case ".txt":
                    returnIntent.putExtra("format", ".txt");
                    returnIntent.setData(FileProvider.getUriForFile(Files_Picker_DB_Activity.this, getPackageName() + ".provider", doc.getFile()));
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    break;
                case ".html":
                    returnIntent.putExtra("format", ".html");
                    returnIntent.setData(FileProvider.getUriForFile(Files_Picker_DB_Activity.this, getPackageName() + ".provider", doc.getFile()));
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    break;
                case ".rtf":
                    returnIntent.putExtra("format", ".rtf");
                    returnIntent.setData(FileProvider.getUriForFile(Files_Picker_DB_Activity.this, getPackageName() + ".provider", doc.getFile()));
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    break;
                // As in the ad path, an unhandled type only shows a toast and the activity stays
                // open.
                default:
                    Toast.makeText(Files_Picker_DB_Activity.this, "Error", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }


    @Override
    public void onClickSelected2(Document doc, View view) {
        // Lanching_Activity.type chooses between two branches, and as written both build the same
        // four-item menu with the same actions.
        if (Lanching_Activity.type == 7) {
            PopupMenu popupMenu = new PopupMenu(this, view);
            popupMenu.getMenu().add("Open File");
            popupMenu.getMenu().add("Share File");
            popupMenu.getMenu().add("Delete File");
            popupMenu.getMenu().add("File Location");
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    switch (menuItem.getTitle().toString()) {
                        case "Open File":
                            // Use_Const.f is a static field shared with the reader screens; it
                            // must be set before startActivity, because Activity_Doc_Reader gets
                            // no extras and works only from it.
                            Use_Const.f = doc.getFile();
                            if (doc.getType().equals(".doc") || doc.getType().equals(".docx")) {
                                Intent in = new Intent(Files_Picker_DB_Activity.this, Activity_Muti_Reader.class);
                                // CLEAR_TOP with SINGLE_TOP reuses a reader already in the task
                                // and closes the activities above it instead of stacking a new
                                // one.
                                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                in.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
                                in.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
                                startActivity(in);
                            } else if (doc.getType().equals(".ppt") || doc.getType().equals(".pptx")) {
                                Intent in = new Intent(Files_Picker_DB_Activity.this, Activity_Muti_Reader.class);
                                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                in.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
                                in.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
                                startActivity(in);
                            } else if (doc.getType().equals(".xls") || doc.getType().equals(".xlsx")) {
                                Intent in = new Intent(Files_Picker_DB_Activity.this, Activity_Muti_Reader.class);
                                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                in.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
                                in.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
                                startActivity(in);
                            } else if (doc.getType().equals(".pdf")) {
                                // The PDF reader gets a file URI through ACTION_VIEW, not a
                                // FileProvider URI.
                                Intent in = new Intent(Files_Picker_DB_Activity.this, Activity_PDF_Reader.class);
                                in.setAction(Intent.ACTION_VIEW);
                                in.setData(Uri.fromFile(Use_Const.f));
                                startActivity(in);
                            } else if (doc.getType().equals(".txt") || doc.getType().equals(".html") || doc.getType().equals(".odt") || doc.getType().equals(".rtf")) {
                                // This reader gets no path extra, so it depends on Use_Const.f,
                                // which is set again on the next line.
                                Intent in = new Intent(Files_Picker_DB_Activity.this, Activity_Doc_Reader.class);
                                Use_Const.f = doc.getFile();
                                startActivity(in);
                            } else {
                                Toast.makeText(Files_Picker_DB_Activity.this, "Format Not Supported", Toast.LENGTH_SHORT).show();
                            }

                            break;
                        case "Share File":
                            // The share goes out as a content URI from the same provider
                            // authority, with the MIME type the provider gives its extension.
                            Uri uri = FileProvider.getUriForFile(Files_Picker_DB_Activity.this, getPackageName() + ".provider", doc.getFile());
                            Intent i3 = new Intent(Intent.ACTION_SEND);
                            // NEW_DOCUMENT lets the chooser's target open as its own entry in
                            // recents.
                            i3.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            i3.setType(getContentResolver().getType(uri));
                            i3.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivity(Intent.createChooser(i3, "Share File Using"));
                            break;
                        case "Delete File":
                            AlertDialog.Builder builder = new AlertDialog.Builder(Files_Picker_DB_Activity.this);
                            builder.setTitle("Delete!");
                            // The message shows the title and the extension joined together, for
                            // example "report" and ".pdf" become "report.pdf".
                            builder.setMessage("Are you sure to draw_delete " + doc.getTitle() + doc.getType() + " ?");
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The file is removed first, then its database row by ID.
                                    // onRefresh reads the database, so the row has to be gone
                                    // before it runs or the file would show again.
                                    doc.getFile().delete();
                                    fileDatabase.deleteEntry(String.valueOf(doc.getID()));
                                    onRefresh();
                                    // onRefresh rebuilds documentList without ads, so ads are
                                    // added again and a new adapter attached, in the same order
                                    // the sort cases use.
                                    addBannerAds();
                                    loadBannerAds();
                                    adapter = new Use_LinrRcyclrAdp_DB(Files_Picker_DB_Activity.this, documentList, Files_Picker_DB_Activity.this);
                                    recyclerView.setAdapter(adapter);
                                    dialog.dismiss();

                                }
                            });
                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                            break;

                        case "File Location":
                            // The parent folder of the stored path is passed to FolderPicker as
                            // the starting location, with file picking turned on.
                            File ipFile = new File(doc.getPath());
                            Intent intent = new Intent(Files_Picker_DB_Activity.this, FolderPicker.class);
                            intent.putExtra("location", ipFile.getParent());
                            intent.putExtra("pickFiles", true);
                            // Request code 3 marks this call when a result comes back to the
                            // activity.
                            startActivityForResult(intent, 3);
                            break;
                    }
                    return false;
                }
            });
            // Showing the popup menu
            popupMenu.show();
        } else {
            PopupMenu popupMenu = new PopupMenu(this, view);
            popupMenu.getMenu().add("Open File");
            popupMenu.getMenu().add("Share File");
            popupMenu.getMenu().add("Delete File");
            popupMenu.getMenu().add("File Location");
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    switch (menuItem.getTitle().toString()) {
                        case "Open File":
                            // Same flow as the other branch: the shared file is set first, and
                            // then the extension chooses the reader.
                            Use_Const.f = doc.getFile();
                            if (doc.getType().equals(".doc") || doc.getType().equals(".docx")) {
                                Intent in = new Intent(Files_Picker_DB_Activity.this, Activity_Muti_Reader.class);
                                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                in.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
                                in.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
                                startActivity(in);
                            } else if (doc.getType().equals(".ppt") || doc.getType().equals(".pptx")) {
                                Intent in = new Intent(Files_Picker_DB_Activity.this, Activity_Muti_Reader.class);
                                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                in.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
                                in.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
                                startActivity(in);
                            } else if (doc.getType().equals(".xls") || doc.getType().equals(".xlsx")) {
                                Intent in = new Intent(Files_Picker_DB_Activity.this, Activity_Muti_Reader.class);
                                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                in.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
                                in.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
                                startActivity(in);
                            } else if (doc.getType().equals(".pdf")) {
                                Intent in = new Intent(Files_Picker_DB_Activity.this, Activity_PDF_Reader.class);
                                in.setAction(Intent.ACTION_VIEW);
                                in.setData(Uri.fromFile(Use_Const.f));
                                startActivity(in);
                            } else if (doc.getType().equals(".txt") || doc.getType().equals(".html") || doc.getType().equals(".odt") || doc.getType().equals(".rtf")) {
                                Intent in = new Intent(Files_Picker_DB_Activity.this, Activity_Doc_Reader.class);
                                Use_Const.f = doc.getFile();
                                startActivity(in);
                            } else {
                                Toast.makeText(Files_Picker_DB_Activity.this, "Format Not Supported", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case "Share File":
                            // Shares through the same provider authority used for returned
                            // results, with the MIME type the provider reports for the URI.
                            Uri uri = FileProvider.getUriForFile(Files_Picker_DB_Activity.this, getPackageName() + ".provider", doc.getFile());
                            Intent i3 = new Intent(Intent.ACTION_SEND);
                            i3.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            i3.setType(getContentResolver().getType(uri));
                            i3.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivity(Intent.createChooser(i3, "Share File Using"));
                            break;
                        case "Delete File":
                            AlertDialog.Builder builder = new AlertDialog.Builder(Files_Picker_DB_Activity.this);
                            builder.setTitle("Delete!");
                            builder.setMessage("Are you sure to draw_delete " + doc.getTitle() + doc.getType() + " ?");
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Same order as the other branch: delete the file and its row,
                                    // rebuild the lists, then add ads and a new adapter.
                                    doc.getFile().delete();
                                    fileDatabase.deleteEntry(String.valueOf(doc.getID()));
                                    onRefresh();
                                    addBannerAds();
                                    loadBannerAds();
                                    adapter = new Use_LinrRcyclrAdp_DB(Files_Picker_DB_Activity.this, documentList, Files_Picker_DB_Activity.this);
                                    recyclerView.setAdapter(adapter);
                                    dialog.dismiss();

                                }
                            });
                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                            break;

                        case "File Location":
                            // doc.getPath is used here, while the other actions use doc.getFile.
                            File ipFile = new File(doc.getPath());
                            Intent intent = new Intent(Files_Picker_DB_Activity.this, FolderPicker.class);
                            intent.putExtra("location", ipFile.getParent());
                            intent.putExtra("pickFiles", true);
                            startActivityForResult(intent, 3);
                            break;
                    }
                    return false;
                }
            });
            // Showing the popup menu
            popupMenu.show();
        }
    }


    /**
     * Long presses are ignored; the row menu comes from onClickSelected2.
     */
    @Override
    public void onLongSelected(Document doc) {

    }

    /**
     * Rebuilds both lists with the filter of fileFormat and notifies only adapter2. Callers add
     * the ads again and set a new adapter on recyclerView themselves. It needs fileDatabase to be
     * set, which addlist does during onCreate.
     */
    private void onRefresh() {
        // For PDFs the work is handed to addlist, which also makes a new FileDatabase and sets the
        // title.
        if (fileFormat != 0) {
            addlist();
            adapter2.notifyDataSetChanged();
            return;
        }
        title.setText("All Document Files");
        documentList.clear();
        documentListwithoutads.clear();
        // Unlike addrefreshlist, an empty database still clears both lists here, so deleting the
        // last file leaves both lists empty.
        List<Object> templist = new ArrayList<>(fileDatabase.getAllfilesListData());
        for (int i = 0; i < templist.size(); i++) {
            Document doc = (Document) templist.get(i);

            if (doc.getType().equals(".txt") || doc.getType().equals(".html") || doc.getType().equals(".odt") || doc.getType().equals(".rtf") ||
                    doc.getType().equals(".doc") || doc.getType().equals(".docx")) {
                documentList.add(templist.get(i));
                documentListwithoutads.add(templist.get(i));
            }
        }
        // Only the search adapter is notified; the callers attach a new adapter for recyclerView
        // after adding the ads.
        adapter2.notifyDataSetChanged();
    }

    /**
     * Pointer capture changes are not used on this screen.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
