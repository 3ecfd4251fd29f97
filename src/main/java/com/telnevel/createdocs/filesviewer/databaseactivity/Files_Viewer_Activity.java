/*
 * Shows the files recorded in FileDatabase, narrowed to one category chosen by the static
 * Lanching_Activity.type, and sends taps to a reader activity or to a generic opener. onCreate
 * applies the saved language, sets up the banner ad, connects the RecyclerView adapter, search box
 * and sort menu, then fills the static documentList from a fresh database read filtered by
 * extension. The adapter reports taps through the listener callbacks: onClickSelected opens a
 * file, and onClickSelected2 shows an Open/Share/Delete/Location menu. A confirmed delete calls
 * onRefresh, which repeats the same category filter and redraws the list. The selected file is
 * placed in the static Use_Const.f before any reader is started.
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
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.telnevel.createdocs.filesviewer.util_main_use.Use_LinrRcyclrAdp;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import lib.folderpicker.FolderPicker;

/**
 * Implements the adapter's listener so that the adapter can call back into this activity with the
 * tapped Document. The activity is passed to the adapter both as context and as that listener.
 */
public class Files_Viewer_Activity extends AppCompatActivity implements Use_LinrRcyclrAdp.AdapterListener {

    /**
     * Static, so it outlives this instance and other classes can reach it. onCreate replaces it
     * every time the activity is created, so a reference taken from an earlier instance no longer
     * points at the live adapter.
     */
    public static Use_LinrRcyclrAdp adapter;

    /**
     * documentList is the list handed to the adapter and refilled in place by onCreate and
     * onRefresh. bufferdocumentList starts as a separate empty list, but each sort assigns
     * documentList to it, and after that both fields name the same object.
     */
    public static ArrayList<Document> documentList, bufferdocumentList;

    /**
     * Header label. Each category branch overwrites it with a fixed English literal, so the locale
     * step in onCreate does not change this text.
     */
    TextView title;
    private RecyclerView recyclerView;

    /**
     * Source of every Document shown here. Each fill reads the whole result of getAllfilesListData
     * and filters it in memory.
     */
    public FileDatabase fileDatabase;

    /**
     * Created in code rather than inflated, then placed inside adContainerView2.
     */
    private AdView adView;

    private FrameLayout adContainerView2;

    /**
     * bannerAdContainer1 is forced visible in onCreate. loadads only receives the click listener
     * that absorbs taps.
     */
    RelativeLayout bannerAdContainer1,loadads;

    /**
     * Kept as a field so that the submit callback can clear its focus.
     */
    private SearchView searchView;


    /**
     * Builds a default ad request and loads it into adView at the fixed LARGE_BANNER size.
     * onCreate sets the ad unit id and attaches the view to its container before calling this.
     */
    private void loadBanner() {
        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();
        getAdSize();
        adView.setAdSize(AdSize.LARGE_BANNER);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Converts the window width from pixels to density-independent pixels. It then asks the ads
     * SDK for an anchored adaptive banner of that width for the current orientation.
     */
    private AdSize getAdSize() {
        // Step 2 - Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates toward zero. For example, 1080 px at density 2.75 gives 392.7, which
        // becomes 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Step 3 - Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }




    /**
     * Calls Lanching_Activity.updatenumber before the default back handling finishes this
     * activity.
     */
    @Override
    public void onBackPressed() {
        Lanching_Activity.updatenumber();
        super.onBackPressed();
    }

    /**
     * Order matters here. The locale is applied first because setContentView inflates strings from
     * resources. Views are found next, then the adapter is attached, and the list is filled for
     * the current category only at the end.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The language code comes from the private preferences file "enter", key "lang", with "en"
        // when the key is unset. It becomes both the JVM default locale and the base context's
        // resource locale.
        SharedPreferences sharedPreferences = getSharedPreferences("enter", Context.MODE_PRIVATE);
        String lang = sharedPreferences.getString("lang","en");
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // This runs before setContentView, which is what lets the inflated layout pick up strings
        // for the saved language. Moving it after inflation would leave layout strings in the
        // previous language.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.all_doc_activity);

        // The empty-list label is hidden unconditionally. Nothing in this class shows it again,
        // even when the filtered list ends up empty.
        TextView textView = findViewById(R.id.nofile);
        textView.setVisibility(View.GONE);

        adContainerView2 = findViewById(R.id.ad_view_container);
        bannerAdContainer1 = findViewById(R.id.bannerAdContainer1);
        bannerAdContainer1.setVisibility(View.VISIBLE);
        // The AdView is created, given its unit id and attached to the container, all before
        // loadBanner runs.
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        adContainerView2.addView(adView);

        loadads = findViewById(R.id.loadads);

        // Swallows clicks on the ad area.
        loadads.setOnClickListener(v -> {

        });

        // Called after the view is in the container, so the loaded banner has a place on screen.
        loadBanner();

        fileDatabase = new FileDatabase(Files_Viewer_Activity.this);
        recyclerView = findViewById(R.id.recycler_view);
        title = findViewById(R.id.title);

        // New empty lists are created on every creation, and the adapter is then built around
        // documentList. For that reason, onCreate and onRefresh change this object with clear and
        // addAll rather than assigning a new list to the field.
        documentList = new ArrayList<>();
        bufferdocumentList = new ArrayList<>();

        // The layout manager gives a vertical single-column list, and the default animator handles
        // row changes.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The activity is passed twice: as the Context, and as the AdapterListener that receives
        // onClickSelected, onLongSelected and onClickSelected2.
        adapter = new Use_LinrRcyclrAdp(this, documentList,this);
        recyclerView.setAdapter(adapter);

        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        searchView = findViewById(R.id.search);
        // setIconified(false) expands the search box so the text field is visible at once. The
        // clearFocus call right after stops the field from taking focus when the screen opens.
        searchView.setIconified(false);
        searchView.clearFocus();
        // Both callbacks pass the query to the adapter's Filter, so results narrow on every
        // keystroke, and an empty query is passed through like any other. The null check guards
        // the static adapter field. Returning false leaves the default SearchView handling in
        // place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if(adapter!=null){
                    adapter.getFilter().filter(query);
                }
                // Submitting also drops focus from the field, while typing alone keeps it.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                if(adapter!=null){
                    adapter.getFilter().filter(query);
                }
                return false;
            }
        });


        // Each tap builds a new popup with three entries. The click handler matches on the same
        // title strings, so renaming an entry here without renaming its case leaves that entry
        // doing nothing.
        ImageView sort = findViewById(R.id.sort);

        sort.setOnClickListener(view -> {
            PopupMenu popup = new PopupMenu(Files_Viewer_Activity.this, sort);
            popup.getMenu().add("A-Z Sort");
            popup.getMenu().add("Z-A Sort");
            popup.getMenu().add("Size Sort");


            popup.setOnMenuItemClickListener(menuItem -> {
                switch (menuItem.getTitle().toString()) {
                    case "A-Z Sort":
                        // After this assignment both static fields name the same list, so the sort
                        // below reorders documentList in place. The assignment back on the
                        // following lines changes nothing further.
                        bufferdocumentList = documentList;
                        // Sorts case-insensitively in ascending order by title. "apple", "Banana",
                        // "cherry" stay in that order, whereas a case-sensitive compare would put
                        // "Banana" first.
                        Collections.sort(bufferdocumentList, (o1, o2) -> o1.getTitle().compareToIgnoreCase(o2.getTitle()));
                        documentList = bufferdocumentList;
                        adapter.notifyDataSetChanged();
                        break;
                    case "Z-A Sort":
                        bufferdocumentList = documentList;
                        // The operands are swapped relative to A-Z, which gives descending order
                        // by title, so "cherry", "Banana", "apple".
                        Collections.sort(bufferdocumentList, (o1, o2) -> o2.getTitle().compareToIgnoreCase(o1.getTitle()));
                        documentList = bufferdocumentList;
                        adapter.notifyDataSetChanged();

                        break;
                    case "Size Sort":
                        bufferdocumentList = documentList;
                        Collections.sort(bufferdocumentList, new Comparator<Document>() {
                            @Override
                            public int compare(Document o1, Document o2) {
                                // Sorts ascending by size compared as Float values. Sizes 10 and
                                // 2.5 come out as 2.5 then 10, a numeric order rather than a text
                                // order.
                                return Float.valueOf(o1.getSize()).compareTo(Float.valueOf(o2.getSize()));
                            }
                        });
                        documentList = bufferdocumentList;
                        adapter.notifyDataSetChanged();
                        break;
                }


                // Returning false reports the click as not consumed, though the chosen sort has
                // already run by then.
                return false;
            });
            popup.show();
        });


        // Lanching_Activity.type selects the category: 0 doc/docx, 1 xls/xlsx, 2 ppt/pptx, 3 pdf,
        // 4 html/odt/rtf, 5 everything, 6 txt, 7 jpeg/png, 8 mp4/avi, 9 mp3, 10 zip/tar/gzip/rar,
        // 11 apk. A value outside 0 to 11 leaves documentList empty and the title as inflated.
        // onRefresh repeats this same table, so a change to one must also be made in the other.
        if (Lanching_Activity.type == 0) {
            List<Document> documentList1 = new ArrayList<>();
            // Each branch copies the full database result, clears documentList and appends only
            // the matching entries. Matching uses String.equals on getType, so it is exact,
            // case-sensitive and includes the leading dot: ".pdf" matches, but ".PDF" and "pdf" do
            // not.
            List<Document> documentList2 = new ArrayList<>(fileDatabase.getAllfilesListData());
            documentList.clear();
            title.setText("Document Files");
            for (int i = 0; i < documentList2.size(); i++) {
                Document document = documentList2.get(i);
                if (document.getType().equals(".doc") || document.getType().equals(".docx")) {
                    documentList1.add(documentList2.get(i));
                }
            }
            // Matches are appended in database order, and no sort is applied at this point.
            documentList.addAll(documentList1);
        } else if (Lanching_Activity.type == 1) {
            List<Document> documentList1 = new ArrayList<>();
            List<Document> documentList2 = new ArrayList<>(fileDatabase.getAllfilesListData());
            documentList.clear();
            title.setText("Excel Files");
            for (int i = 0; i < documentList2.size(); i++) {
                Document document = documentList2.get(i);
                if (document.getType().equals(".xls") || document.getType().equals(".xlsx")) {
                    documentList1.add(documentList2.get(i));
                }
            }
            documentList.addAll(documentList1);
        } else if (Lanching_Activity.type == 2) {
            List<Document> documentList1 = new ArrayList<>();
            List<Document> documentList2 = new ArrayList<>(fileDatabase.getAllfilesListData());
            documentList.clear();
            title.setText("Powerpoint Files");
            for (int i = 0; i < documentList2.size(); i++) {
                Document document = documentList2.get(i);
                if (document.getType().equals(".ppt") || document.getType().equals(".pptx")) {
                    documentList1.add(documentList2.get(i));
                }
            }
            documentList.addAll(documentList1);
        } else if (Lanching_Activity.type == 3) {
            List<Document> documentList1 = new ArrayList<>();
            List<Document> documentList2 = new ArrayList<>(fileDatabase.getAllfilesListData());
            documentList.clear();
            title.setText("PDF Files");
            for (int i = 0; i < documentList2.size(); i++) {
                Document document = documentList2.get(i);
                if (document.getType().equals(".pdf")) {
                    documentList1.add(documentList2.get(i));
                }
            }
            documentList.addAll(documentList1);
        } else if (Lanching_Activity.type == 4) {
            List<Document> documentList1 = new ArrayList<>();
            List<Document> documentList2 = new ArrayList<>(fileDatabase.getAllfilesListData());
            documentList.clear();
            title.setText("Other Files");
            for (int i = 0; i < documentList2.size(); i++) {
                Document document = documentList2.get(i);
                if (document.getType().equals(".html") || document.getType().equals(".odt") || document.getType().equals(".rtf")) {
                    documentList1.add(documentList2.get(i));
                }
            }
            documentList.addAll(documentList1);
        } else if (Lanching_Activity.type == 5) {

            title.setText("All Document Files");
            // Type 5 skips filtering and shows every database row.
            ArrayList<Document> documentList2 = new ArrayList<>(fileDatabase.getAllfilesListData());
            documentList.clear();
            documentList.addAll(documentList2);
        } else if (Lanching_Activity.type == 6) {
            List<Document> documentList1 = new ArrayList<>();
            List<Document> documentList2 = new ArrayList<>(fileDatabase.getAllfilesListData());
            documentList.clear();
            title.setText("Text Files");
            for (int i = 0; i < documentList2.size(); i++) {
                Document document = documentList2.get(i);
                if (document.getType().equals(".txt")) {
                    documentList1.add(documentList2.get(i));
                }
            }
            documentList.addAll(documentList1);
        } else if (Lanching_Activity.type == 7) {
            List<Document> documentList1 = new ArrayList<>();
            List<Document> documentList2 = new ArrayList<>(fileDatabase.getAllfilesListData());
            documentList.clear();
            title.setText("Images Files");
            for (int i = 0; i < documentList2.size(); i++) {
                Document document = documentList2.get(i);
                if (document.getType().equals(".jpeg") || document.getType().equals(".png")) {
                    documentList1.add(documentList2.get(i));
                }
            }
            documentList.addAll(documentList1);
        } else if (Lanching_Activity.type == 8) {
            List<Document> documentList1 = new ArrayList<>();
            List<Document> documentList2 = new ArrayList<>(fileDatabase.getAllfilesListData());
            documentList.clear();
            title.setText("Videos Files");
            for (int i = 0; i < documentList2.size(); i++) {
                Document document = documentList2.get(i);
                if (document.getType().equals(".mp4") || document.getType().equals(".avi")) {
                    documentList1.add(documentList2.get(i));
                }
            }
            documentList.addAll(documentList1);
        } else if (Lanching_Activity.type == 9) {
            List<Document> documentList1 = new ArrayList<>();
            List<Document> documentList2 = new ArrayList<>(fileDatabase.getAllfilesListData());
            documentList.clear();
            title.setText("Music Files");
            for (int i = 0; i < documentList2.size(); i++) {
                Document document = documentList2.get(i);
                if (document.getType().equals(".mp3")) {
                    documentList1.add(documentList2.get(i));
                }
            }
            documentList.addAll(documentList1);
        } else if (Lanching_Activity.type == 10) {
            List<Document> documentList1 = new ArrayList<>();
            List<Document> documentList2 = new ArrayList<>(fileDatabase.getAllfilesListData());
            documentList.clear();
            title.setText("Archive Files");
            for (int i = 0; i < documentList2.size(); i++) {
                Document document = documentList2.get(i);
                if (document.getType().equals(".zip") || document.getType().equals(".tar") || document.getType().equals(".gzip") || document.getType().equals(".rar")) {
                    documentList1.add(documentList2.get(i));
                }
            }
            documentList.addAll(documentList1);
        } else if (Lanching_Activity.type == 11) {
            List<Document> documentList1 = new ArrayList<>();
            List<Document> documentList2 = new ArrayList<>(fileDatabase.getAllfilesListData());
            documentList.clear();
            title.setText("APK Files");
            for (int i = 0; i < documentList2.size(); i++) {
                Document document = documentList2.get(i);
                if (document.getType().equals(".apk")) {
                    documentList1.add(documentList2.get(i));
                }
            }
            documentList.addAll(documentList1);
        }


    }


    /**
     * Called by the adapter when a row is tapped. The file is stored in the static Use_Const.f
     * first, and the Activity_Muti_Reader extras below read the path and name from there. The
     * reader is chosen first by the current category and, for types 4, 5 and 6, by the document's
     * own extension.
     */
    @Override
    public void onClickSelected(Document doc) {

        Use_Const.f = doc.getFile();

        // Types 0, 1 and 2 all go to Activity_Muti_Reader. The absolute path goes under
        // KEY_SELECTED_FILE_URI and the file name under KEY_SELECTED_FILE_NAME.
        if (Lanching_Activity.type == 0) {

            Intent intent;
            intent = new Intent(Files_Viewer_Activity.this, Activity_Muti_Reader.class);
            // CLEAR_TOP with SINGLE_TOP: if an Activity_Muti_Reader is already in the task, the
            // activities above it are closed and that instance receives the new intent instead of
            // a second one being created.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
            intent.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
            startActivity(intent);
        } else if (Lanching_Activity.type == 1) {

            Intent intent;
            intent = new Intent(Files_Viewer_Activity.this, Activity_Muti_Reader.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
            intent.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
            startActivity(intent);
        } else if (Lanching_Activity.type == 2) {
            Intent intent;
            intent = new Intent(Files_Viewer_Activity.this, Activity_Muti_Reader.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
            intent.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
            startActivity(intent);

        } else if (Lanching_Activity.type == 3) {
            // The PDF reader intent carries no extras. Here the selected file is recorded only in
            // Use_Const.f, set at the top of this method.
            Intent intent = new Intent(Files_Viewer_Activity.this, Activity_PDF_Reader.class);
            startActivity(intent);
        } else if (Lanching_Activity.type == 4) {
            // Text-like extensions go to Activity_Doc_Reader, which also gets no extras. Any other
            // extension falls back to phone_storages.Open_File_By_File_Format.openFile.
            if (doc.getType().equals(".txt") || doc.getType().equals(".html") || doc.getType().equals(".odt") || doc.getType().equals(".rtf")) {
                Intent intent = new Intent(Files_Viewer_Activity.this, Activity_Doc_Reader.class);
                Use_Const.f = doc.getFile();
                startActivity(intent);
            } else {
                phone_storages.Open_File_By_File_Format.openFile(Files_Viewer_Activity.this, doc.getFile());
            }
        } else if (Lanching_Activity.type == 5) {

            // Type 5 shows mixed files, so the reader is chosen per extension. Office formats go
            // to Activity_Muti_Reader, .pdf to Activity_PDF_Reader, and text-like formats to
            // Activity_Doc_Reader. Everything else, such as .mp3 or .apk, goes to the generic
            // opener.
            if (doc.getType().equals(".doc") || doc.getType().equals(".docx")) {
                Intent intent;
                intent = new Intent(Files_Viewer_Activity.this, Activity_Muti_Reader.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
                intent.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
                startActivity(intent);
            } else if (doc.getType().equals(".ppt") || doc.getType().equals(".pptx")) {

                Intent intent2;
                intent2 = new Intent(Files_Viewer_Activity.this, Activity_Muti_Reader.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent2.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
                intent2.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
                startActivity(intent2);
            } else if (doc.getType().equals(".xls") || doc.getType().equals(".xlsx")) {

                Intent intent3;
                intent3 = new Intent(Files_Viewer_Activity.this, Activity_Muti_Reader.class);
                intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent3.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
                intent3.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
                startActivity(intent3);
            } else if (doc.getType().equals(".pdf")) {
                Intent intent4 = new Intent(Files_Viewer_Activity.this, Activity_PDF_Reader.class);
                startActivity(intent4);
            } else if (doc.getType().equals(".txt") || doc.getType().equals(".html") || doc.getType().equals(".odt") || doc.getType().equals(".rtf")) {
                Intent intent5 = new Intent(Files_Viewer_Activity.this, Activity_Doc_Reader.class);
                Use_Const.f = doc.getFile();
                startActivity(intent5);
            } else {
                phone_storages.Open_File_By_File_Format.openFile(Files_Viewer_Activity.this, doc.getFile());
            }


        } else if (Lanching_Activity.type == 6) {
            // The Text category goes through the same text-like check as type 4. An entry whose
            // type is not in that set goes to the generic opener.
            if (doc.getType().equals(".txt") || doc.getType().equals(".html") || doc.getType().equals(".odt") || doc.getType().equals(".rtf")) {
                Intent intent = new Intent(Files_Viewer_Activity.this, Activity_Doc_Reader.class);
                Use_Const.f = doc.getFile();
                startActivity(intent);
            } else {
                phone_storages.Open_File_By_File_Format.openFile(Files_Viewer_Activity.this, doc.getFile());
            }
        } else {
            // Types 7 to 11, and any type value not handled above, open through the generic opener
            // without a reader activity.
            phone_storages.Open_File_By_File_Format.openFile(Files_Viewer_Activity.this, doc.getFile());
        }

    }

    @Override
    public void onLongSelected(Document doc) {

    }

    /**
     * Called by the adapter with the row's document and the view to anchor the popup to. It offers
     * four actions matched by title string. Open repeats the onClickSelected dispatch branch for
     * branch, so any change to how a category opens belongs in both methods.
     */
    @Override
    public void onClickSelected2(Document doc, View view) {

        PopupMenu popup = new PopupMenu(Files_Viewer_Activity.this, view);
        popup.getMenu().add("Open File");
        popup.getMenu().add("Share File");
        popup.getMenu().add("Delete File");
        popup.getMenu().add("File Location");


        popup.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getTitle().toString()) {
                case "Open File":


                    // Set before the type dispatch because the Activity_Muti_Reader branches take
                    // the path and name for their extras from Use_Const.f.
                    Use_Const.f = doc.getFile();

                    if (Lanching_Activity.type == 0) {

                        Intent intent;
                        intent = new Intent(Files_Viewer_Activity.this, Activity_Muti_Reader.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
                        intent.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
                        startActivity(intent);
                    } else if (Lanching_Activity.type == 1) {

                        Intent intent;
                        intent = new Intent(Files_Viewer_Activity.this, Activity_Muti_Reader.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
                        intent.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
                        startActivity(intent);
                    } else if (Lanching_Activity.type == 2) {
                        Intent intent;
                        intent = new Intent(Files_Viewer_Activity.this, Activity_Muti_Reader.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
                        intent.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
                        startActivity(intent);


                    } else if (Lanching_Activity.type == 3) {
                        Intent intent = new Intent(Files_Viewer_Activity.this, Activity_PDF_Reader.class);
                        startActivity(intent);
                    } else if (Lanching_Activity.type == 4) {
                        // Same split as in onClickSelected: text-like extensions go to
                        // Activity_Doc_Reader and everything else goes to the generic opener.
                        if (doc.getType().equals(".txt") || doc.getType().equals(".html") || doc.getType().equals(".odt") || doc.getType().equals(".rtf")) {
                            Intent intent = new Intent(Files_Viewer_Activity.this, Activity_Doc_Reader.class);
                            Use_Const.f = doc.getFile();
                            startActivity(intent);
                        } else {
                            phone_storages.Open_File_By_File_Format.openFile(Files_Viewer_Activity.this, doc.getFile());
                        }
                    } else if (Lanching_Activity.type == 5) {

                        // Per-extension choice for the mixed category, matching the type 5 branch
                        // of onClickSelected case by case.
                        if (doc.getType().equals(".doc") || doc.getType().equals(".docx")) {
                            Intent intent;
                            intent = new Intent(Files_Viewer_Activity.this, Activity_Muti_Reader.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
                            intent.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
                            startActivity(intent);
                        } else if (doc.getType().equals(".ppt") || doc.getType().equals(".pptx")) {

                            Intent intent2;
                            intent2 = new Intent(Files_Viewer_Activity.this, Activity_Muti_Reader.class);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent2.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
                            intent2.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
                            startActivity(intent2);
                        } else if (doc.getType().equals(".xls") || doc.getType().equals(".xlsx")) {

                            Intent intent3;
                            intent3 = new Intent(Files_Viewer_Activity.this, Activity_Muti_Reader.class);
                            intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent3.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
                            intent3.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());
                            startActivity(intent3);
                        } else if (doc.getType().equals(".pdf")) {
                            Intent intent4 = new Intent(Files_Viewer_Activity.this, Activity_PDF_Reader.class);
                            startActivity(intent4);
                        } else if (doc.getType().equals(".txt") || doc.getType().equals(".html") || doc.getType().equals(".odt") || doc.getType().equals(".rtf")) {
                            Intent intent5 = new Intent(Files_Viewer_Activity.this, Activity_Doc_Reader.class);
                            Use_Const.f = doc.getFile();
                            startActivity(intent5);
                        } else {
                            phone_storages.Open_File_By_File_Format.openFile(Files_Viewer_Activity.this, doc.getFile());
                        }


                    } else if (Lanching_Activity.type == 6) {
                        if (doc.getType().equals(".txt") || doc.getType().equals(".html") || doc.getType().equals(".odt") || doc.getType().equals(".rtf")) {
                            Intent intent = new Intent(Files_Viewer_Activity.this, Activity_Doc_Reader.class);
                            Use_Const.f = doc.getFile();
                            startActivity(intent);
                        } else {
                            phone_storages.Open_File_By_File_Format.openFile(Files_Viewer_Activity.this, doc.getFile());
                        }
                    } else {
                        phone_storages.Open_File_By_File_Format.openFile(Files_Viewer_Activity.this, doc.getFile());
                    }


                    break;
                case "Share File":
                    // The content URI comes from a FileProvider whose authority must be the
                    // package name plus ".provider", matching a provider declared in the manifest.
                    // getUriForFile throws IllegalArgumentException when the authority is unknown
                    // or the file lies outside the provider's configured paths.
                    Uri fileUri = FileProvider.getUriForFile(Files_Viewer_Activity.this, getPackageName() + ".provider", doc.getFile());
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    // The MIME type is taken from the content resolver for that URI. The URI is
                    // then attached as EXTRA_STREAM and offered through a system chooser titled
                    // "Share File Using".
                    sendIntent.setType(getContentResolver().getType(fileUri));
                    sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    startActivity(Intent.createChooser(sendIntent, "Share File Using"));
                    break;
                case "Delete File":
                    // Nothing is removed until the user confirms. Choosing No only dismisses the
                    // dialog and leaves the file, the database row and the list untouched.
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(Files_Viewer_Activity.this);
                    builder2.setTitle("Delete!");
                    builder2.setMessage("Are you sure to draw_delete " + doc.getTitle() + doc.getType() + " ?");
                    // On Yes, the file is removed from disk and its row is removed by ID, passed
                    // as a String. Only then does onRefresh re-read the database, so the refreshed
                    // list no longer contains the entry.
                    builder2.setPositiveButton("Yes", (dialog2, which2) -> {
                        doc.getFile().delete();
                        fileDatabase.deleteEntry(String.valueOf(doc.getID()));
                        onRefresh();
                        dialog2.dismiss();
                    });
                    builder2.setNegativeButton("No", (dialog2, which2) -> dialog2.dismiss());
                    builder2.show();
                    break;
                case "File Location":
                    // Opens FolderPicker at the parent directory of the document's stored path,
                    // with file picking enabled, under request code 3.
                    File file = new File(doc.getPath());
                    Intent intent = new Intent(Files_Viewer_Activity.this, FolderPicker.class);
                    intent.putExtra("location", file.getParent());
                    intent.putExtra("pickFiles", true);
                    startActivityForResult(intent, 3);
                    break;
            }
            return false;
        });
        popup.show();
    }


    /**
     * Rebuilds documentList from a fresh database read using the same type table as onCreate,
     * resets the title and then notifies the adapter. Because the list is rebuilt in database
     * order, a sort chosen earlier through the sort menu is not kept after a refresh.
     */
    private void onRefresh() {
        if (Lanching_Activity.type == 0) {
            List<Document> documentList1 = new ArrayList<>();
            List<Document> documentList2 = new ArrayList<>(fileDatabase.getAllfilesListData());
            // Calling clear and then addAll on the same object keeps documentList pointing at the
            // list the adapter was built with, rather than at a new one.
            documentList.clear();
            title.setText("Document Files");
            for (int i = 0; i < documentList2.size(); i++) {
                Document document = documentList2.get(i);
                if (document.getType().equals(".doc") || document.getType().equals(".docx")) {
                    documentList1.add(documentList2.get(i));
                }
            }
            documentList.addAll(documentList1);
        } else if (Lanching_Activity.type == 1) {
            List<Document> documentList1 = new ArrayList<>();
            List<Document> documentList2 = new ArrayList<>(fileDatabase.getAllfilesListData());
            documentList.clear();
            title.setText("Excel Files");
            for (int i = 0; i < documentList2.size(); i++) {
                Document document = documentList2.get(i);
                if (document.getType().equals(".xls") || document.getType().equals(".xlsx")) {
                    documentList1.add(documentList2.get(i));
                }
            }
            documentList.addAll(documentList1);
        } else if (Lanching_Activity.type == 2) {
            List<Document> documentList1 = new ArrayList<>();
            List<Document> documentList2 = new ArrayList<>(fileDatabase.getAllfilesListData());
            documentList.clear();
            title.setText("Powerpoint Files");
            for (int i = 0; i < documentList2.size(); i++) {
                Document document = documentList2.get(i);
                if (document.getType().equals(".ppt") || document.getType().equals(".pptx")) {
                    documentList1.add(documentList2.get(i));
                }
            }
            documentList.addAll(documentList1);
        } else if (Lanching_Activity.type == 3) {
            List<Document> documentList1 = new ArrayList<>();
            List<Document> documentList2 = new ArrayList<>(fileDatabase.getAllfilesListData());
            documentList.clear();
            title.setText("PDF Files");
            for (int i = 0; i < documentList2.size(); i++) {
                Document document = documentList2.get(i);
                if (document.getType().equals(".pdf")) {
                    documentList1.add(documentList2.get(i));
                }
            }
            documentList.addAll(documentList1);
        } else if (Lanching_Activity.type == 4) {
            List<Document> documentList1 = new ArrayList<>();
            List<Document> documentList2 = new ArrayList<>(fileDatabase.getAllfilesListData());
            documentList.clear();
            title.setText("Other Files");
            for (int i = 0; i < documentList2.size(); i++) {
                Document document = documentList2.get(i);
                if (document.getType().equals(".html") || document.getType().equals(".odt") || document.getType().equals(".rtf")) {
                    documentList1.add(documentList2.get(i));
                }
            }
            documentList.addAll(documentList1);
        } else if (Lanching_Activity.type == 5) {

            title.setText("All Document Files");
            ArrayList<Document> documentList2 = new ArrayList<>(fileDatabase.getAllfilesListData());
            documentList.clear();
            documentList.addAll(documentList2);
        } else if (Lanching_Activity.type == 6) {
            List<Document> documentList1 = new ArrayList<>();
            List<Document> documentList2 = new ArrayList<>(fileDatabase.getAllfilesListData());
            documentList.clear();
            title.setText("Text Files");
            for (int i = 0; i < documentList2.size(); i++) {
                Document document = documentList2.get(i);
                if (document.getType().equals(".txt")) {
                    documentList1.add(documentList2.get(i));
                }
            }
            documentList.addAll(documentList1);
        } else if (Lanching_Activity.type == 7) {
            List<Document> documentList1 = new ArrayList<>();
            List<Document> documentList2 = new ArrayList<>(fileDatabase.getAllfilesListData());
            documentList.clear();
            title.setText("Images Files");
            for (int i = 0; i < documentList2.size(); i++) {
                Document document = documentList2.get(i);
                if (document.getType().equals(".jpeg") || document.getType().equals(".png")) {
                    documentList1.add(documentList2.get(i));
                }
            }
            documentList.addAll(documentList1);
        } else if (Lanching_Activity.type == 8) {
            List<Document> documentList1 = new ArrayList<>();
            List<Document> documentList2 = new ArrayList<>(fileDatabase.getAllfilesListData());
            documentList.clear();
            title.setText("Videos Files");
            for (int i = 0; i < documentList2.size(); i++) {
                Document document = documentList2.get(i);
                if (document.getType().equals(".mp4") || document.getType().equals(".avi")) {
                    documentList1.add(documentList2.get(i));
                }
            }
            documentList.addAll(documentList1);
        } else if (Lanching_Activity.type == 9) {
            List<Document> documentList1 = new ArrayList<>();
            List<Document> documentList2 = new ArrayList<>(fileDatabase.getAllfilesListData());
            documentList.clear();
            title.setText("Music Files");
            for (int i = 0; i < documentList2.size(); i++) {
                Document document = documentList2.get(i);
                if (document.getType().equals(".mp3")) {
                    documentList1.add(documentList2.get(i));
                }
            }
            documentList.addAll(documentList1);
        } else if (Lanching_Activity.type == 10) {
            List<Document> documentList1 = new ArrayList<>();
            List<Document> documentList2 = new ArrayList<>(fileDatabase.getAllfilesListData());
            documentList.clear();
            title.setText("Archive Files");
            for (int i = 0; i < documentList2.size(); i++) {
                Document document = documentList2.get(i);
                if (document.getType().equals(".zip") || document.getType().equals(".tar") || document.getType().equals(".gzip") || document.getType().equals(".rar")) {
                    documentList1.add(documentList2.get(i));
                }
            }
            documentList.addAll(documentList1);
        } else if (Lanching_Activity.type == 11) {
            List<Document> documentList1 = new ArrayList<>();
            List<Document> documentList2 = new ArrayList<>(fileDatabase.getAllfilesListData());
            documentList.clear();
            title.setText("APK Files");
            for (int i = 0; i < documentList2.size(); i++) {
                Document document = documentList2.get(i);
                if (document.getType().equals(".apk")) {
                    documentList1.add(documentList2.get(i));
                }
            }
            documentList.addAll(documentList1);
        }
        // One full redraw after the list is rebuilt. With a type outside 0 to 11, the list is left
        // exactly as it was and only this redraw happens.
        adapter.notifyDataSetChanged();
    }

}
