/*
 * Shows files of one category as a list, reading them from a FileDatabase table and filtering by
 * file extension according to the static Lanching_Activity.type. documentList feeds the main
 * RecyclerView with AdView banners placed between the documents. documentListwithoutads holds the
 * same documents without ads and feeds the search list. A "refresh" intent extra starts ScanTask,
 * which walks external storage on a worker thread, rewrites the table and then rebuilds both
 * lists. Sorting, deleting and reloading all rebuild documentList from the database or from the
 * ad-free list, re-insert and load the banners, then attach a fresh adapter.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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

import com.telnevel.createdocs.filesviewer.R;
import com.telnevel.createdocs.filesviewer.main_reader_activ.Activity_Doc_Reader;
import com.telnevel.createdocs.filesviewer.main_reader_activ.Activity_Muti_Reader;
import com.telnevel.createdocs.filesviewer.main_reader_activ.Activity_PDF_Reader;
import com.telnevel.createdocs.filesviewer.main_userinterface.phone_storages;
import com.telnevel.createdocs.filesviewer.util_main_use.Use_Const;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import lib.folderpicker.FolderPicker;

/**
 * Registered as the listener for both adapters, so row taps from the main list and from the search
 * list arrive at onClickSelected and onClickSelected2 here.
 */
public class Files_Viewer_DB_Activity extends AppCompatActivity implements Use_LinrRcyclrAdp_DB.AdapterListener,
        Use_LinrRcyclrAdp_without_ads_DB.AdapterListener

{
    /**
     * Adapter for the main list; replaced with a new instance whenever documentList is rebuilt
     * with fresh ads.
     */
    public static Use_LinrRcyclrAdp_DB adapter;
    /**
     * Adapter for the search list, created once in onCreate; its filter is driven by the
     * SearchView text.
     */
    public static Use_LinrRcyclrAdp_without_ads_DB adapter2;
    /**
     * Mixed list of Document rows and AdView banners shown in recyclerView. Banners sit at indices
     * 0, step, 2*step and so on, with the step taken from Lanching_Activity.ITEMS_PER_AD;
     * loadBannerAd relies on that layout.
     */
    public static ArrayList<Object> documentList;
    /**
     * Only Document rows, in database order for the current type. Sorting copies from it without
     * changing it, so it never holds an AdView and can be cast element by element to Document.
     */
    public static ArrayList<Object> documentListwithoutads;
    /**
     * Scratch list for sorting: filled from documentListwithoutads, sorted, then copied into
     * documentList.
     */
    public static ArrayList<Object> bufferdocumentList;

    /**
     * Opened by addlist, addrefreshlist and ScanTask; the delete handlers and onRefresh use
     * whichever instance was opened last.
     */
    public FileDatabase fileDatabase;

    /**
     * recyclerView shows documentList with ads; recyclerView2 shows documentListwithoutads and is
     * visible only in search mode.
     */
    private RecyclerView recyclerView, recyclerView2;
    private SearchView searchView;

    /**
     * noFile is hidden once the database holds any row; title is set from the current type.
     */
    TextView noFile, title;
    ImageView refre;
    /**
     * Collects files found by getfile during a scan; ScanTask.onPostExecute writes them to the
     * database and then clears the list.
     */
    public ArrayList<File> fileList;
    /**
     * pro is the progress indicator shown while a refresh runs; refre is hidden during that time
     * and shown again when it ends.
     */
    ProgressBar pro;
    RelativeLayout loadads;
    /**
     * root is the external storage directory; Extracted is a subfolder created under it in
     * onCreate.
     */
    File root, Extracted;
    /**
     * True while the search list is shown; onBackPressed uses it to leave search mode instead of
     * closing the screen.
     */
    boolean sear = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back works in two stages: the first press in search mode restores the main list, and a later
     * press leaves the activity.
     */
    @Override
    public void onBackPressed() {
        // Leaving search mode only swaps visibility; the query and the filtered state of adapter2
        // are kept.
        if (sear) {
            sear = false;
            recyclerView2.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
        } else {

            // Runs before the default back handling finishes the activity.
            Lanching_Activity.updatenumber();
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the language saved under "lang" in the "enter" preferences, defaulting to "en".
        // It runs before setContentView so the inflated layout is built with that locale's
        // resources.
        SharedPreferences prefs = getSharedPreferences("enter", MODE_PRIVATE);
        String restoredText = prefs.getString("lang", "en");
        Locale locale = new Locale(restoredText);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getBaseContext().getResources().updateConfiguration(configuration,
                getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.all_doc_activity);
        // Starts the Mobile Ads SDK; the completion callback does nothing, and banners are
        // requested later without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        loadads = findViewById(R.id.loadads);
        // Registering a listener, even an empty one, makes the view clickable, so taps on it are
        // consumed there and don't reach views beneath it.
        loadads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Creates the Extractor folder and its Extract subfolder under external storage. mkdirs
        // results are not checked, and any exception is only printed, so the screen still opens if
        // creation fails.
        root = Environment.getExternalStorageDirectory();
        File myDir = new File(root.getAbsolutePath() + "/Extractor/");
        Extracted = new File(root.getAbsolutePath() + "/Extractor/Extract");

        try {
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            if (!Extracted.exists()) {
                Extracted.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView2 = findViewById(R.id.recycler_view2);
        title = findViewById(R.id.title);
        // New list objects are created on each onCreate, so the static fields always point to this
        // instance's lists.
        documentList = new ArrayList<>();
        documentListwithoutads = new ArrayList<>();
        bufferdocumentList = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new Use_LinrRcyclrAdp_DB(this, documentList, this);
        recyclerView.setAdapter(adapter);

        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        recyclerView2.setItemAnimator(new DefaultItemAnimator());
        // The search adapter gets the ad-free list, so filtering never meets an AdView.
        adapter2 = new Use_LinrRcyclrAdp_without_ads_DB(this, documentListwithoutads, this);
        recyclerView2.setAdapter(adapter2);
        // Hidden until the search icon is tapped.
        recyclerView2.setVisibility(View.GONE);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = findViewById(R.id.search);
        // setIconified(false) expands the field, and clearFocus right after keeps the keyboard
        // from opening on entry.
        searchView.setIconified(false);
        searchView.clearFocus();

        // Both submitting and typing re-run adapter2's filter with the current text. Returning
        // false leaves the SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                if (adapter2 != null) {
                    adapter2.getFilter().filter(s);
                }
                // Drops focus after a submit so the keyboard closes.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (adapter2 != null) {
                    adapter2.getFilter().filter(s);
                }
                return false;
            }
        });

        ImageView serc = findViewById(R.id.searchic);
        // Enters search mode: the filtered ad-free list replaces the main list, and sear tells
        // onBackPressed to undo this.
        serc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sear = true;
                recyclerView2.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);
            }
        });

        ImageView sort = findViewById(R.id.sort);
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Menu items are matched by their title text in the switch below, so a title
                // changed here must be changed in its case label too.
                PopupMenu popupMenu = new PopupMenu(Files_Viewer_DB_Activity.this, sort);
                popupMenu.getMenu().add("A-Z Sort");
                popupMenu.getMenu().add("Z-A Sort");
                popupMenu.getMenu().add("Size Sort");
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Each sort works the same way. It copies documentListwithoutads into the
                        // buffer, sorts the buffer, and refills documentList from it. Then it
                        // re-inserts banners and sets a new adapter. Only the main list is
                        // re-ordered; the search list keeps database order.
                        switch (menuItem.getTitle().toString()) {
                            case "A-Z Sort":
                                // Sorting from the ad-free list keeps the (Document) casts in the
                                // comparator valid; documentList would contain AdView items.
                                bufferdocumentList.clear();
                                for (int i = 0; i < documentListwithoutads.size(); i++) {
                                    bufferdocumentList.add(documentListwithoutads.get(i));
                                }
                                Collections.sort(bufferdocumentList, new Comparator<Object>() {
                                    @Override
                                    public int compare(Object o1, Object o2) {
                                        Document extractA = (Document) o1;
                                        Document extractB = (Document) o2;
                                        // Case-insensitive title order: "apple" comes before
                                        // "Banana", which a plain compareTo would reverse.
                                        return extractA.getTitle().compareToIgnoreCase(extractB.getTitle());
                                    }
                                });

                                // documentList is cleared first so the old banners are removed
                                // before addBannerAds inserts new ones at the step positions.
                                documentList.clear();
                                for (int i = 0; i < bufferdocumentList.size(); i++) {
                                    documentList.add(bufferdocumentList.get(i));
                                }
                                addBannerAds();
                                loadBannerAds();
                                adapter = new Use_LinrRcyclrAdp_DB(Files_Viewer_DB_Activity.this, documentList, Files_Viewer_DB_Activity.this);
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
                                        Document extractA = (Document) o1;
                                        Document extractB = (Document) o2;
                                        // Swapping the operands gives the reverse of the A-Z
                                        // order.
                                        return extractB.getTitle().compareToIgnoreCase(extractA.getTitle());
                                    }
                                });
                                documentList.clear();
                                for (int i = 0; i < bufferdocumentList.size(); i++) {
                                    documentList.add(bufferdocumentList.get(i));
                                }
                                addBannerAds();
                                loadBannerAds();
                                adapter = new Use_LinrRcyclrAdp_DB(Files_Viewer_DB_Activity.this, documentList, Files_Viewer_DB_Activity.this);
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
                                        Document extractA = (Document) o1;
                                        Document extractB = (Document) o2;
                                        // Ascending by size: a 2 KB file is listed before a 40 KB
                                        // one, and files of equal size keep their earlier relative
                                        // order because Collections.sort is stable.
                                        return Float.valueOf(extractA.getSize())
                                                .compareTo(Float.valueOf(extractB.getSize()));
                                    }
                                });
                                documentList.clear();
                                for (int i = 0; i < bufferdocumentList.size(); i++) {
                                    documentList.add(bufferdocumentList.get(i));
                                }
                                addBannerAds();
                                loadBannerAds();
                                // A new adapter is needed because documentList now holds new
                                // AdView instances at its ad positions.
                                adapter = new Use_LinrRcyclrAdp_DB(Files_Viewer_DB_Activity.this, documentList, Files_Viewer_DB_Activity.this);
                                recyclerView.setAdapter(adapter);
                                break;
                        }
                        // Returning false here does not stop the menu from closing after the
                        // click.
                        return false;
                    }
                });
                popupMenu.show();
            }
        });

        noFile = findViewById(R.id.nofile);
        refre = findViewById(R.id.refresh);
        pro = findViewById(R.id.progrss);
        // Must exist before any ScanTask runs, since getfile appends to it.
        fileList = new ArrayList<>();

        refre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads from the database only; storage is not rescanned. If the database is
                // empty, addrefreshlist shows a toast and leaves the lists as they were.
                pro.setVisibility(View.VISIBLE);
                refre.setVisibility(View.INVISIBLE);
                addrefreshlist();
                // Banners are added only when documents are listed. addBannerAds works on whatever
                // documentList holds at this point.
                if (documentList.size() > 0) {
                    addBannerAds();
                    loadBannerAds();
                    adapter = new Use_LinrRcyclrAdp_DB(Files_Viewer_DB_Activity.this, documentList, Files_Viewer_DB_Activity.this);
                    recyclerView.setAdapter(adapter);
                }
            }
        });
        // A "refresh" extra above 0 starts a full storage scan in the background. addlist below
        // still runs at once and shows the current table contents. When the scan ends, ScanTask
        // replaces them with the scan results.
        int refresh = getIntent().getIntExtra("refresh", 0);
        if (refresh > 0) {
            new ScanTask(this).execute();
        }
        // addlist reads noFile, pro, refre and title, so the findViewById calls above must come
        // before it.
        addlist();
        if (documentList.size() > 0) {
            addBannerAds();
            loadBannerAds();
        }

    }

    /**
     * Inserts a new AdView at index 0 and then at every step of Lanching_Activity.ITEMS_PER_AD,
     * counted on the list as it grows. With a step of 4 and 5 documents, ads go to index 0 (size
     * becomes 6) and index 4 (size 7); i=8 exceeds 7 and ends the loop. The result is A D D D A D
     * D.
     */
    private void addBannerAds() {
        boolean n = true;
        // The bound uses <= on a size that grows by one each pass, so the step must be at least 2.
        // With a step of 1, i and the size rise together and the loop never ends.
        for (int i = 0; i <= documentList.size(); i += Lanching_Activity.ITEMS_PER_AD) {
            AdView adView = new AdView(this);
            // Alternates banner sizes: the first ad is LARGE_BANNER, the second MEDIUM_RECTANGLE,
            // and so on.
            if (n) {
                adView.setAdSize(AdSize.LARGE_BANNER);
                n = false;
            } else {
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                n = true;
            }

            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            // Inserting shifts every later item right by one, which is why the next ad position is
            // counted from the current, already enlarged list.
            documentList.add(i, adView);
        }
    }

    /**
     * Starts the load chain at index 0, where addBannerAds always places the first ad.
     */
    private void loadBannerAds() {
        loadBannerAd(0);
    }

    /**
     * Loads ads one after another: each load starts only when the previous one has loaded or
     * failed, and moves to index + ITEMS_PER_AD. This matches the positions addBannerAds produced.
     */
    private void loadBannerAd(final int index) {
        // Ends the chain once the next ad position is past the end of the list.
        if (index >= documentList.size()) {
            return;
        }

        Object item = documentList.get(index);
        // Any non-ad item at an ad position stops the chain with an exception. This can happen
        // only if documentList was changed after addBannerAds without re-inserting ads.
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad ad.");
        }

        final AdView adView = (AdView) item;

        // Set an AdListener on the AdView to wait for the previous banner ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {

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
                Log.e("MainActivity", "The previous banner ad failed to load with error: "
                        + String.format("domain: %s, code: %d, message: %s", loadAdError.getDomain(),
                        loadAdError.getCode(), loadAdError.getMessage())
                        + ". Attempting to"
                        + " load the next banner ad in the items list.");
                // A failure is logged and skipped, so one bad ad doesn't stop the ads after it
                // from loading.
                loadBannerAd(index + Lanching_Activity.ITEMS_PER_AD);
            }
        });

        // Load the banner ad.
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Scans the whole external storage root; this runs on the ScanTask worker thread.
     */
    private void fetchFiles() {
        // The whole external storage tree is walked from its root.
        String currentDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        File direc = new File(currentDir);
        getfile(direc);
    }

    /**
     * Depth-first walk that appends matching files to the shared fileList and returns that same
     * list. Directories are walked one level per call. listFiles yields null for paths it cannot
     * list, and those are skipped.
     */
    public ArrayList<File> getfile(File direc) {
        File[] allFiles = direc.listFiles();
        if (allFiles != null && allFiles.length > 0) {
            for (int i = 0; i < allFiles.length; i++) {

                // Directories are entered before later siblings are checked, so fileList follows
                // directory-tree order.
                if (allFiles[i].isDirectory()) {
                    getfile(allFiles[i]);
                } else {
                    // Matching uses the file name's ending and is case-sensitive: "notes.docx" is
                    // collected, but "NOTES.DOCX" is not. At most one of these checks can match a
                    // given name, so no file is added twice in one walk.
                    if (allFiles[i].getName().endsWith(".doc") ||
                            (allFiles[i].getName().endsWith(".docx"))) {
                        fileList.add(allFiles[i]);
                    }
                    if (allFiles[i].getName().endsWith(".ppt") || (allFiles[i].getName().endsWith(".pptx"))) {
                        fileList.add(allFiles[i]);
                    }
                    if (allFiles[i].getName().endsWith(".xls") || (allFiles[i].getName().endsWith(".xlsx"))) {
                        fileList.add(allFiles[i]);
                    }
                    if (allFiles[i].getName().endsWith(".pdf")) {
                        fileList.add(allFiles[i]);
                    }
                    if (allFiles[i].getName().endsWith(".zip") || allFiles[i].getName().endsWith(".rar") || allFiles[i].getName().endsWith(".tar") || allFiles[i].getName().endsWith(".7z") || allFiles[i].getName().endsWith(".gzip")) {
                        fileList.add(allFiles[i]);
                    }
                    if (allFiles[i].getName().endsWith(".html") || allFiles[i].getName().endsWith(".txt") || allFiles[i].getName().endsWith(".odt") || allFiles[i].getName().endsWith(".rtf")) {
                        fileList.add(allFiles[i]);
                    }
                    if (allFiles[i].getName().endsWith(".jpeg") || allFiles[i].getName().endsWith(".png")) {
                        fileList.add(allFiles[i]);
                    }
                    if (allFiles[i].getName().endsWith(".mp4") || allFiles[i].getName().endsWith(".avi")) {
                        fileList.add(allFiles[i]);
                    }
                    if (allFiles[i].getName().endsWith(".mp3")) {
                        fileList.add(allFiles[i]);
                    }
                    if (allFiles[i].getName().endsWith(".apk")) {
                        fileList.add(allFiles[i]);
                    }
                }
            }
        }

        // Returns the shared field itself, not a copy; fetchFiles ignores the result.
        return fileList;

    }


    /**
     * Reloads both lists from the database for the current type and updates title and spinner. If
     * the table is empty, it shows a toast and returns before touching the lists. Unlike addlist,
     * it clears the lists only inside the non-empty branch.
     */
    void addrefreshlist() {
        fileDatabase = new FileDatabase(this);
        // Copies the rows into a local list, which is only read from here on.
        List<Document> documents = new ArrayList<Document>(fileDatabase.getAllfilesListData());
        if (documents.size() > 0) {
            noFile.setVisibility(View.INVISIBLE);
            pro.setVisibility(View.INVISIBLE);
            refre.setVisibility(View.VISIBLE);
            // Each branch clears both lists, sets the title, and then adds every row whose stored
            // type, the extension with its dot such as ".pdf", is in that branch's set. The same
            // Document object goes into both lists. A type outside 0 to 11 leaves the lists and
            // the title unchanged.
            if (Lanching_Activity.type == 0) {
                //for doc/docx
                documentList.clear();
                documentListwithoutads.clear();
                title.setText("Document Files");
                for (int i = 0; i < documents.size(); i++) {
                    Document document = documents.get(i);
                    if (document.getType().equals(".doc") || document.getType().equals(".docx")) {
                        documentList.add(documents.get(i));
                        documentListwithoutads.add(documents.get(i));
                    }
                }
            } else if (Lanching_Activity.type == 1) {
                //for xls/xlsx
                documentList.clear();
                documentListwithoutads.clear();
                title.setText("Excel Files");
                for (int i = 0; i < documents.size(); i++) {
                    Document document = documents.get(i);
                    if (document.getType().equals(".xls") || document.getType().equals(".xlsx")) {
                        documentList.add(documents.get(i));
                        documentListwithoutads.add(documents.get(i));
                    }
                }
            } else if (Lanching_Activity.type == 2) {
                //for ppt/pptx
                documentList.clear();
                documentListwithoutads.clear();
                title.setText("Powerpoint Files");
                for (int i = 0; i < documents.size(); i++) {
                    Document document = documents.get(i);
                    if (document.getType().equals(".ppt") || document.getType().equals(".pptx")) {
                        documentList.add(documents.get(i));
                        documentListwithoutads.add(documents.get(i));
                    }
                }
            } else if (Lanching_Activity.type == 3) {
                //for pdf
                documentList.clear();
                documentListwithoutads.clear();
                title.setText("PDF Files");
                for (int i = 0; i < documents.size(); i++) {
                    Document document = documents.get(i);
                    if (document.getType().equals(".pdf")) {
                        documentList.add(documents.get(i));
                        documentListwithoutads.add(documents.get(i));
                    }
                }
            } else if (Lanching_Activity.type == 4) {
                //for other
                documentList.clear();
                documentListwithoutads.clear();
                title.setText("Other Files");
                for (int i = 0; i < documents.size(); i++) {
                    Document document = documents.get(i);
                    if (document.getType().equals(".rtf") || document.getType().equals(".html") || document.getType().equals(".odt")) {
                        documentList.add(documents.get(i));
                        documentListwithoutads.add(documents.get(i));
                    }
                }
            } else if (Lanching_Activity.type == 5) {
                //for document
                title.setText("All Document Files");
                documentList.clear();
                documentListwithoutads.clear();
                for (int i = 0; i < documents.size(); i++) {
                    Document document = documents.get(i);
                    // Type 5 combines the office formats, PDF, and the html, odt and rtf set that
                    // type 4 lists; .txt is not included.
                    if (document.getType().equals(".rtf") || document.getType().equals(".html") || document.getType().equals(".odt")
                            || document.getType().equals(".pdf") || document.getType().equals(".doc") || document.getType().equals(".docx")
                            || document.getType().equals(".xls") || document.getType().equals(".xlsx") || document.getType().equals(".ppt")
                            || document.getType().equals(".pptx")) {
                        documentList.add(documents.get(i));
                        documentListwithoutads.add(documents.get(i));
                    }
                }
            } else if (Lanching_Activity.type == 6) {
                //for text
                documentList.clear();
                documentListwithoutads.clear();
                title.setText("Text Files");
                for (int i = 0; i < documents.size(); i++) {
                    Document document = documents.get(i);
                    if (document.getType().equals(".txt")) {
                        documentList.add(documents.get(i));
                        documentListwithoutads.add(documents.get(i));
                    }
                }
            } else if (Lanching_Activity.type == 7) {
                //for images
                documentList.clear();
                documentListwithoutads.clear();
                title.setText("Images Files");
                for (int i = 0; i < documents.size(); i++) {
                    Document document = documents.get(i);
                    if (document.getType().equals(".jpeg") || document.getType().equals(".png")) {
                        documentList.add(documents.get(i));
                        documentListwithoutads.add(documents.get(i));
                    }
                }
            } else if (Lanching_Activity.type == 8) {
                //for videos
                documentList.clear();
                documentListwithoutads.clear();
                title.setText("Videos Files");
                for (int i = 0; i < documents.size(); i++) {
                    Document document = documents.get(i);
                    if (document.getType().equals(".mp4") || document.getType().equals(".avi")) {
                        documentList.add(documents.get(i));
                        documentListwithoutads.add(documents.get(i));
                    }
                }
            } else if (Lanching_Activity.type == 9) {
                //for music
                documentList.clear();
                documentListwithoutads.clear();
                title.setText("Music Files");
                for (int i = 0; i < documents.size(); i++) {
                    Document document = documents.get(i);
                    if (document.getType().equals(".mp3")) {
                        documentList.add(documents.get(i));
                        documentListwithoutads.add(documents.get(i));
                    }
                }
            } else if (Lanching_Activity.type == 10) {
                //for archive
                documentList.clear();
                documentListwithoutads.clear();
                title.setText("Archive Files");
                for (int i = 0; i < documents.size(); i++) {
                    Document document = documents.get(i);
                    // Archive rows are taken for .zip, .tar, .gzip and .rar only.
                    if (document.getType().equals(".zip") || document.getType().equals(".tar") || document.getType().equals(".gzip") || document.getType().equals(".rar")) {
                        documentList.add(documents.get(i));
                        documentListwithoutads.add(documents.get(i));
                    }
                }
            } else if (Lanching_Activity.type == 11) {
                //for apk
                documentList.clear();
                documentListwithoutads.clear();
                title.setText("APK Files");
                for (int i = 0; i < documents.size(); i++) {
                    Document document = documents.get(i);
                    if (document.getType().equals(".apk")) {
                        documentList.add(documents.get(i));
                        documentListwithoutads.add(documents.get(i));
                    }
                }
            }
        } else {
            // The spinner is stopped here as well, so a refresh on an empty table still leaves the
            // refresh button usable.
            pro.setVisibility(View.INVISIBLE);
            refre.setVisibility(View.VISIBLE);
            Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * First load from the database, called from onCreate and from onRefresh for types above 3.
     * Each branch opens a new FileDatabase into the field, clears both lists and sets the title
     * before filtering. noFile is hidden whenever the table has any row, whatever its type.
     */
    void addlist() {
        if (Lanching_Activity.type == 0) {
            //for doc/docx
            fileDatabase = new FileDatabase(this);
            List<Document> documents = new ArrayList<Document>(fileDatabase.getAllfilesListData());

            documentList.clear();
            documentListwithoutads.clear();
            title.setText("Document Files");
            if (documents.size() > 0) {
                noFile.setVisibility(View.INVISIBLE);
                pro.setVisibility(View.INVISIBLE);
                refre.setVisibility(View.VISIBLE);
            }

            // Repeats the block just above with the same effect; the visibility changes are
            // idempotent.
            if (documents.size() > 0) {
                noFile.setVisibility(View.INVISIBLE);
                pro.setVisibility(View.INVISIBLE);
                refre.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < documents.size(); i++) {
                Document document = documents.get(i);
                if (document.getType().equals(".doc") || document.getType().equals(".docx")) {
                    documentList.add(documents.get(i));
                    documentListwithoutads.add(documents.get(i));
                }
            }

        } else if (Lanching_Activity.type == 1) {
            //for xls/xlsx
            fileDatabase = new FileDatabase(this);
            List<Document> documents = new ArrayList<Document>(fileDatabase.getAllfilesListData());
            documentList.clear();
            documentListwithoutads.clear();
            title.setText("Excel Files");
            if (documents.size() > 0) {
                noFile.setVisibility(View.INVISIBLE);
                pro.setVisibility(View.INVISIBLE);
                refre.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < documents.size(); i++) {
                Document document = documents.get(i);
                if (document.getType().equals(".xls") || document.getType().equals(".xlsx")) {
                    documentList.add(documents.get(i));
                    documentListwithoutads.add(documents.get(i));
                }
            }

        } else if (Lanching_Activity.type == 2) {
            //for ppt/pptx
            fileDatabase = new FileDatabase(this);
            List<Document> documents = new ArrayList<Document>(fileDatabase.getAllfilesListData());
            documentList.clear();
            documentListwithoutads.clear();
            title.setText("Powerpoint Files");
            if (documents.size() > 0) {
                noFile.setVisibility(View.INVISIBLE);
                pro.setVisibility(View.INVISIBLE);
                refre.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < documents.size(); i++) {
                Document document = documents.get(i);
                if (document.getType().equals(".ppt") || document.getType().equals(".pptx")) {
                    documentList.add(documents.get(i));
                    documentListwithoutads.add(documents.get(i));
                }
            }

        } else if (Lanching_Activity.type == 3) {
            //for pdf
            fileDatabase = new FileDatabase(this);
            List<Document> documents = new ArrayList<Document>(fileDatabase.getAllfilesListData());
            documentList.clear();
            documentListwithoutads.clear();
            title.setText("PDF Files");
            if (documents.size() > 0) {
                noFile.setVisibility(View.INVISIBLE);
                pro.setVisibility(View.INVISIBLE);
                refre.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < documents.size(); i++) {
                Document document = documents.get(i);
                if (document.getType().equals(".pdf")) {
                    documentList.add(documents.get(i));
                    documentListwithoutads.add(documents.get(i));
                }
            }

        } else if (Lanching_Activity.type == 4) {
            //for other
            fileDatabase = new FileDatabase(this);
            List<Document> documents = new ArrayList<Document>(fileDatabase.getAllfilesListData());
            documentList.clear();
            documentListwithoutads.clear();
            title.setText("Other Files");
            if (documents.size() > 0) {
                noFile.setVisibility(View.INVISIBLE);
                pro.setVisibility(View.INVISIBLE);
                refre.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < documents.size(); i++) {
                Document document = documents.get(i);
                // Same extension set as type 4 in addrefreshlist, checked in a different order.
                if (document.getType().equals(".html") || document.getType().equals(".odt") || document.getType().equals(".rtf")) {
                    documentList.add(documents.get(i));
                    documentListwithoutads.add(documents.get(i));
                }
            }

        } else if (Lanching_Activity.type == 5) {
            //for document
            fileDatabase = new FileDatabase(this);
            List<Document> documents = new ArrayList<Document>(fileDatabase.getAllfilesListData());
            documentList.clear();
            documentListwithoutads.clear();
            title.setText("All Document Files");
            if (documents.size() > 0) {
                noFile.setVisibility(View.INVISIBLE);
                pro.setVisibility(View.INVISIBLE);
                refre.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < documents.size(); i++) {
                Document document = documents.get(i);

                // Same ten extensions as type 5 in addrefreshlist.
                if (document.getType().equals(".rtf") || document.getType().equals(".html") || document.getType().equals(".odt")
                        || document.getType().equals(".pdf") || document.getType().equals(".doc") || document.getType().equals(".docx")
                        || document.getType().equals(".xls") || document.getType().equals(".xlsx") || document.getType().equals(".ppt")
                        || document.getType().equals(".pptx")) {
                    documentList.add(documents.get(i));
                    documentListwithoutads.add(documents.get(i));
                }
            }

        } else if (Lanching_Activity.type == 6) {
            //for text
            fileDatabase = new FileDatabase(this);
            List<Document> documents = new ArrayList<Document>(fileDatabase.getAllfilesListData());
            documentList.clear();
            documentListwithoutads.clear();
            title.setText("Text Files");
            if (documents.size() > 0) {
                noFile.setVisibility(View.INVISIBLE);
                pro.setVisibility(View.INVISIBLE);
                refre.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < documents.size(); i++) {
                Document document = documents.get(i);
                if (document.getType().equals(".txt")) {
                    documentList.add(documents.get(i));
                    documentListwithoutads.add(documents.get(i));
                }
            }

        } else if (Lanching_Activity.type == 7) {
            //for images
            fileDatabase = new FileDatabase(this);
            List<Document> documents = new ArrayList<Document>(fileDatabase.getAllfilesListData());
            documentList.clear();
            documentListwithoutads.clear();
            title.setText("Images Files");
            if (documents.size() > 0) {
                noFile.setVisibility(View.INVISIBLE);
                pro.setVisibility(View.INVISIBLE);
                refre.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < documents.size(); i++) {
                Document document = documents.get(i);
                if (document.getType().equals(".jpeg") || document.getType().equals(".png")) {
                    documentList.add(documents.get(i));
                    documentListwithoutads.add(documents.get(i));
                }
            }

        } else if (Lanching_Activity.type == 8) {
            //for videos
            fileDatabase = new FileDatabase(this);
            List<Document> documents = new ArrayList<Document>(fileDatabase.getAllfilesListData());
            documentList.clear();
            documentListwithoutads.clear();
            title.setText("Videos Files");
            if (documents.size() > 0) {
                noFile.setVisibility(View.INVISIBLE);
                pro.setVisibility(View.INVISIBLE);
                refre.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < documents.size(); i++) {
                Document document = documents.get(i);
                if (document.getType().equals(".mp4") || document.getType().equals(".avi")) {
                    documentList.add(documents.get(i));
                    documentListwithoutads.add(documents.get(i));
                }
            }

        } else if (Lanching_Activity.type == 9) {
            //for music
            fileDatabase = new FileDatabase(this);
            List<Document> documents = new ArrayList<Document>(fileDatabase.getAllfilesListData());
            documentList.clear();
            documentListwithoutads.clear();
            title.setText("Music Files");
            if (documents.size() > 0) {
                noFile.setVisibility(View.INVISIBLE);
                pro.setVisibility(View.INVISIBLE);
                refre.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < documents.size(); i++) {
                Document document = documents.get(i);
                if (document.getType().equals(".mp3")) {
                    documentList.add(documents.get(i));
                    documentListwithoutads.add(documents.get(i));
                }
            }

        } else if (Lanching_Activity.type == 10) {
            //for archive
            fileDatabase = new FileDatabase(this);
            List<Document> documents = new ArrayList<Document>(fileDatabase.getAllfilesListData());
            documentList.clear();
            documentListwithoutads.clear();
            title.setText("Archive Files");
            if (documents.size() > 0) {
                noFile.setVisibility(View.INVISIBLE);
                pro.setVisibility(View.INVISIBLE);
                refre.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < documents.size(); i++) {
                Document document = documents.get(i);
                if (document.getType().equals(".zip") || document.getType().equals(".tar") || document.getType().equals(".gzip") || document.getType().equals(".rar")) {
                    documentList.add(documents.get(i));
                    documentListwithoutads.add(documents.get(i));
                }
            }

        } else if (Lanching_Activity.type == 11) {
            //for apk
            fileDatabase = new FileDatabase(this);
            List<Document> documents = new ArrayList<Document>(fileDatabase.getAllfilesListData());
            documentList.clear();
            documentListwithoutads.clear();
            title.setText("APK Files");
            if (documents.size() > 0) {
                noFile.setVisibility(View.INVISIBLE);
                pro.setVisibility(View.INVISIBLE);
                refre.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < documents.size(); i++) {
                Document document = documents.get(i);
                if (document.getType().equals(".apk")) {
                    documentList.add(documents.get(i));
                    documentListwithoutads.add(documents.get(i));
                }
            }

        }


    }

    /**
     * Long presses on a row are accepted but do nothing.
     */
    @Override
    public void onLongSelected(Document document) {
    }

    @Override
    public void onClickSelected(Document document) {
        Use_Const.f = document.getFile();
        if (Lanching_Activity.type == 0) {
            Intent intent = new Intent(this, Activity_Muti_Reader.class);
            // CLEAR_TOP with SINGLE_TOP reuses a reader already on top of the task and delivers
            // the new intent to it, rather than stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
            intent.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
            startActivity(intent);
        } else if (Lanching_Activity.type == 1) {
            Intent intent = new Intent(this, Activity_Muti_Reader.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
            intent.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
            startActivity(intent);
        } else if (Lanching_Activity.type == 2) {
            Intent intent = new Intent(this, Activity_Muti_Reader.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
            intent.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
            startActivity(intent);
        } else if (Lanching_Activity.type == 6) {
            // Types 6 and 5 check the row's own extension; files the in-app readers don't take go
            // to phone_storages.Open_File_By_File_Format.openFile.
            if (document.getType().equals(".txt") || document.getType().equals(".html") || document.getType().equals(".odt") || document.getType().equals(".rtf")) {
                Intent intent = new Intent(this, Activity_Doc_Reader.class);
                Use_Const.f = document.getFile();
                startActivity(intent);
            } else {
                phone_storages.Open_File_By_File_Format.openFile(this, document.getFile());
            }
        } else if (Lanching_Activity.type == 3) {
            Intent intent = new Intent(this, Activity_PDF_Reader.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.fromFile(Use_Const.f));
            startActivity(intent);
        } else if (Lanching_Activity.type == 4) {
            // Type 4 lists only html, odt and rtf rows, and each one opens in Activity_Doc_Reader.
            Intent intent = new Intent(this, Activity_Doc_Reader.class);
            Use_Const.f = document.getFile();
            startActivity(intent);
        } else if (Lanching_Activity.type == 5) {
            if (document.getType().equals(".doc") || document.getType().equals(".docx")) {
                Intent intent = new Intent(this, Activity_Muti_Reader.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
                intent.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
                startActivity(intent);
            } else if (document.getType().equals(".ppt") || document.getType().equals(".pptx")) {
                Intent intent = new Intent(this, Activity_Muti_Reader.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
                intent.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
                startActivity(intent);
            } else if (document.getType().equals(".xls") || document.getType().equals(".xlsx")) {
                Intent intent = new Intent(this, Activity_Muti_Reader.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
                intent.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
                startActivity(intent);
            } else if (document.getType().equals(".pdf")) {
                Intent intent = new Intent(this, Activity_PDF_Reader.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.fromFile(Use_Const.f));
                startActivity(intent);
            } else if (document.getType().equals(".txt") || document.getType().equals(".html") || document.getType().equals(".odt") || document.getType().equals(".rtf")) {
                Intent intent = new Intent(this, Activity_Doc_Reader.class);
                Use_Const.f = document.getFile();
                startActivity(intent);
            } else {
                phone_storages.Open_File_By_File_Format.openFile(this, document.getFile());
            }

        } else {
            // Types 7 to 11, and any other value, hand the file to
            // phone_storages.Open_File_By_File_Format.openFile.
            phone_storages.Open_File_By_File_Format.openFile(this, document.getFile());
        }
    }

    /**
     * Shows the row's popup menu with Open, Share, Delete and File Location. Both branches build
     * the same menu and handle it the same way. Opening picks the reader from the row's own
     * extension, as type 5 does in onClickSelected.
     */
    @Override
    public void onClickSelected2(Document return_document, View view) {
        if (Lanching_Activity.type == 7) {
            PopupMenu popupMenu = new PopupMenu(this, view);
            popupMenu.getMenu().add("Open File");
            popupMenu.getMenu().add("Share File");
            popupMenu.getMenu().add("Delete File");
            popupMenu.getMenu().add("File Location");
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // Items are matched by their title text, so the strings added above and these
                    // case labels must stay identical.
                    switch (menuItem.getTitle().toString()) {
                        case "Open File":

                            Use_Const.f = return_document.getFile();
                            if (return_document.getType().equals(".doc") || return_document.getType().equals(".docx")) {
                                Intent intent = new Intent(Files_Viewer_DB_Activity.this, Activity_Muti_Reader.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
                                intent.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
                                startActivity(intent);
                            } else if (return_document.getType().equals(".ppt") || return_document.getType().equals(".pptx")) {
                                Intent intent = new Intent(Files_Viewer_DB_Activity.this, Activity_Muti_Reader.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
                                intent.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
                                startActivity(intent);
                            } else if (return_document.getType().equals(".xls") || return_document.getType().equals(".xlsx")) {
                                Intent intent = new Intent(Files_Viewer_DB_Activity.this, Activity_Muti_Reader.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
                                intent.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
                                startActivity(intent);
                            } else if (return_document.getType().equals(".pdf")) {
                                Intent intent = new Intent(Files_Viewer_DB_Activity.this, Activity_PDF_Reader.class);
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.fromFile(Use_Const.f));
                                startActivity(intent);
                            } else if (return_document.getType().equals(".txt") || return_document.getType().equals(".html") || return_document.getType().equals(".odt") || return_document.getType().equals(".rtf")) {
                                Intent intent = new Intent(Files_Viewer_DB_Activity.this, Activity_Doc_Reader.class);
                                Use_Const.f = return_document.getFile();
                                startActivity(intent);
                            } else {
                                phone_storages.Open_File_By_File_Format.openFile(Files_Viewer_DB_Activity.this, return_document.getFile());
                            }

                            break;

                        case "Share File":
                            // The authority is the package name plus ".provider" and has to match
                            // a FileProvider declared for this app. Otherwise getUriForFile
                            // throws.
                            Uri u = FileProvider.getUriForFile(Files_Viewer_DB_Activity.this,
                                    Files_Viewer_DB_Activity.this.getPackageName() + ".provider",
                                    return_document.getFile());
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            // The provider gives the MIME type of the file's extension.
                            sendIntent.setType(getContentResolver().getType(u));
                            sendIntent.putExtra(Intent.EXTRA_STREAM, u);
                            startActivity(Intent.createChooser(sendIntent, "Share File Using"));
                            break;

                        case "Delete File":
                            AlertDialog.Builder dialog = new AlertDialog.Builder(Files_Viewer_DB_Activity.this);
                            dialog.setTitle("Delete!");
                            // The dialog text joins title and type back into the file name, e.g.
                            // "report" + ".pdf".
                            dialog.setMessage("Are you sure to draw_delete " + return_document.getTitle() + return_document.getType() + " ?");
                            dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Deletes from disk first, then removes the table row by its
                                    // ID. The result of File.delete is not checked, so the row is
                                    // removed even if the file stays.
                                    return_document.getFile().delete();
                                    fileDatabase.deleteEntry(String.valueOf(return_document.getID()));
                                    // onRefresh rebuilds documentList from the table without ads,
                                    // which is why banners are inserted only afterwards. Running
                                    // addBannerAds first would put ads into the list that is about
                                    // to be cleared.
                                    onRefresh();
                                    addBannerAds();
                                    loadBannerAds();
                                    adapter = new Use_LinrRcyclrAdp_DB(Files_Viewer_DB_Activity.this, documentList, Files_Viewer_DB_Activity.this);
                                    recyclerView.setAdapter(adapter);
                                    dialogInterface.dismiss();
                                }
                            });
                            dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            dialog.show();
                            break;

                        case "File Location":
                            // Opens FolderPicker at the file's parent directory with file picking
                            // enabled, under request code 3.
                            File file = new File(return_document.getPath());
                            Intent intent = new Intent(Files_Viewer_DB_Activity.this, FolderPicker.class);
                            intent.putExtra("location", file.getParent());
                            intent.putExtra("pickFiles", true);
                            startActivityForResult(intent, 3);
                            break;


                    }
                    return false;
                }
            });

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

                            // Use_Const.f is set for every branch, since Activity_Doc_Reader reads
                            // the file from it.
                            Use_Const.f = return_document.getFile();
                            if (return_document.getType().equals(".doc") || return_document.getType().equals(".docx")) {
                                Intent intent = new Intent(Files_Viewer_DB_Activity.this, Activity_Muti_Reader.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
                                intent.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
                                startActivity(intent);
                            } else if (return_document.getType().equals(".ppt") || return_document.getType().equals(".pptx")) {
                                Intent intent = new Intent(Files_Viewer_DB_Activity.this, Activity_Muti_Reader.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
                                intent.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
                                startActivity(intent);
                            } else if (return_document.getType().equals(".xls") || return_document.getType().equals(".xlsx")) {
                                Intent intent = new Intent(Files_Viewer_DB_Activity.this, Activity_Muti_Reader.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
                                intent.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
                                startActivity(intent);
                            } else if (return_document.getType().equals(".pdf")) {
                                Intent intent = new Intent(Files_Viewer_DB_Activity.this, Activity_PDF_Reader.class);
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.fromFile(Use_Const.f));
                                startActivity(intent);
                            } else if (return_document.getType().equals(".txt") || return_document.getType().equals(".html") || return_document.getType().equals(".odt") || return_document.getType().equals(".rtf")) {
                                Intent intent = new Intent(Files_Viewer_DB_Activity.this, Activity_Doc_Reader.class);
                                Use_Const.f = return_document.getFile();
                                startActivity(intent);
                            } else {
                                phone_storages.Open_File_By_File_Format.openFile(Files_Viewer_DB_Activity.this, return_document.getFile());
                            }

                            break;

                        case "Share File":
                            // Same share flow as in the type 7 branch: a FileProvider content Uri,
                            // its MIME type and a chooser.
                            Uri u = FileProvider.getUriForFile(Files_Viewer_DB_Activity.this,
                                    Files_Viewer_DB_Activity.this.getPackageName() + ".provider",
                                    return_document.getFile());
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            sendIntent.setType(getContentResolver().getType(u));
                            sendIntent.putExtra(Intent.EXTRA_STREAM, u);
                            startActivity(Intent.createChooser(sendIntent, "Share File Using"));
                            break;

                        case "Delete File":
                            AlertDialog.Builder dialog = new AlertDialog.Builder(Files_Viewer_DB_Activity.this);
                            dialog.setTitle("Delete!");
                            dialog.setMessage("Are you sure to draw_delete " + return_document.getTitle() + return_document.getType() + " ?");
                            dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Same order as above: file, then table row, then list
                                    // rebuild, then banners, then a new adapter.
                                    return_document.getFile().delete();
                                    fileDatabase.deleteEntry(String.valueOf(return_document.getID()));
                                    onRefresh();
                                    addBannerAds();
                                    loadBannerAds();
                                    adapter = new Use_LinrRcyclrAdp_DB(Files_Viewer_DB_Activity.this, documentList, Files_Viewer_DB_Activity.this);
                                    recyclerView.setAdapter(adapter);
                                    dialogInterface.dismiss();
                                }
                            });
                            dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            dialog.show();
                            break;

                        case "File Location":
                            // getPath is the stored path string, so the folder shown comes from
                            // the table row, not from the File object.
                            File file = new File(return_document.getPath());
                            Intent intent = new Intent(Files_Viewer_DB_Activity.this, FolderPicker.class);
                            intent.putExtra("location", file.getParent());
                            intent.putExtra("pickFiles", true);
                            startActivityForResult(intent, 3);
                            break;


                    }
                    return false;
                }
            });

            popupMenu.show();
        }
    }

    /**
     * Re-reads the database into both lists after a delete, using the fileDatabase opened earlier
     * by addlist or addrefreshlist. Types 0 to 3 are rebuilt here, the others by addlist. adapter2
     * is notified because it holds documentListwithoutads, which was changed in place.
     */
    private void onRefresh() {
        if (Lanching_Activity.type == 0) {
            //for doc/docx
            List<Document> documents = new ArrayList<Document>(fileDatabase.getAllfilesListData());
            documentList.clear();
            documentListwithoutads.clear();
            title.setText("Document Files");
            for (int i = 0; i < documents.size(); i++) {
                Document document = documents.get(i);
                if (document.getType().equals(".doc") || document.getType().equals(".docx")) {
                    documentList.add(documents.get(i));
                    documentListwithoutads.add(documents.get(i));
                }
            }
        } else if (Lanching_Activity.type == 1) {
            //for xls/xlsx
            List<Document> documents = new ArrayList<Document>(fileDatabase.getAllfilesListData());
            documentList.clear();
            documentListwithoutads.clear();
            title.setText("Excel Files");
            for (int i = 0; i < documents.size(); i++) {
                Document document = documents.get(i);
                if (document.getType().equals(".xls") || document.getType().equals(".xlsx")) {
                    documentList.add(documents.get(i));
                    documentListwithoutads.add(documents.get(i));
                }
            }

        } else if (Lanching_Activity.type == 2) {
            //for ppt/pptx
            List<Document> documents = new ArrayList<Document>(fileDatabase.getAllfilesListData());
            documentList.clear();
            documentListwithoutads.clear();
            title.setText("Powerpoint Files");
            for (int i = 0; i < documents.size(); i++) {
                Document document = documents.get(i);
                if (document.getType().equals(".ppt") || document.getType().equals(".pptx")) {
                    documentList.add(documents.get(i));
                    documentListwithoutads.add(documents.get(i));
                }
            }

        } else if (Lanching_Activity.type == 3) {
            //for pdf
            List<Document> documents = new ArrayList<Document>(fileDatabase.getAllfilesListData());
            documentList.clear();
            documentListwithoutads.clear();
            title.setText("PDF Files");
            for (int i = 0; i < documents.size(); i++) {
                Document document = documents.get(i);
                if (document.getType().equals(".pdf")) {
                    documentList.add(documents.get(i));
                    documentListwithoutads.add(documents.get(i));
                }
            }

        } else {
            // For other types, addlist also opens a new FileDatabase and refreshes noFile, pro and
            // refre before filtering.
            addlist();
        }
        // Only adapter2 is notified; the caller attaches a new adapter to recyclerView after
        // re-inserting banners.
        adapter2.notifyDataSetChanged();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Background scan of the whole external storage followed by a rewrite of the file table. The
     * constructor argument and onPreExecute are unused. All work on the shared fileList happens in
     * doInBackground and then in onPostExecute, which AsyncTask runs on the UI thread after the
     * scan returns.
     */
    public class ScanTask extends AsyncTask<Void, Void, Void> {

        public ScanTask(Files_Viewer_DB_Activity activity) {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Scan external storage for supported files
            fetchFiles();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // This method runs on the UI thread.
            // Replace the database contents with the scanned files.

            fileDatabase = new FileDatabase(Files_Viewer_DB_Activity.this);
            // The table is emptied before the scanned files are written back. Rows for files that
            // were not found in this scan are gone afterwards.
            fileDatabase.deletefileListData();
            // Splits each name at its last dot: "report.final.pdf" gives title "report.final" and
            // type ".pdf". Every collected name ends with a dotted extension, so the index is
            // never -1. The size is whole kibibytes: 2,500 bytes / 1024 = 2, and files under 1,024
            // bytes get 0.
            for (int i = 0; i < fileList.size(); i++) {
                String fileName = fileList.get(i).getName();
                int dotIndex = fileName.lastIndexOf(".");
                String title = fileName.substring(0, dotIndex);
                String type = fileName.substring(dotIndex);
                String sizeF = String.valueOf((fileList.get(i).length() / 1024));
                int size = Integer.parseInt(sizeF);
                String path = fileList.get(i).getPath();

                // Each row gets ID 0 and the same R.drawable.docs icon, whatever its extension.
                Document document = new Document(0, title, type, R.drawable.docs, fileList.get(i), size, path);
                fileDatabase.addFileListData(document);

            }
            // Cleared after writing so that the next scan, which appends to this list, starts
            // empty and doesn't repeat files.
            fileList.clear();
            // Rebuilds both lists from the newly written table. Banners and a new adapter follow
            // only when documentList has items.
            addrefreshlist();
            if (documentList.size() > 0) {
                addBannerAds();
                loadBannerAds();
                adapter = new Use_LinrRcyclrAdp_DB(Files_Viewer_DB_Activity.this, documentList, Files_Viewer_DB_Activity.this);
                recyclerView.setAdapter(adapter);
            }


        }

    }

}
