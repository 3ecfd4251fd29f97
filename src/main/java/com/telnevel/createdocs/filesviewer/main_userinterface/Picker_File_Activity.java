/*
 * Lets the user browse documents recorded in the app's file database, filter and sort them, and
 * either return one to the calling activity or open, share, delete or locate it. onCreate applies
 * the saved language, builds the list, search and sort controls, then loads every database entry
 * into documentList. A plain tap on a row ends in onClickSelected, which sets a result holding a
 * content URI and a format extra and then finishes. The row menu goes through onClickSelected2.
 * documentList and adapter are static fields that onCreate replaces, and the sort menu and
 * onRefresh change documentList in place and then notify adapter.
 */
package com.telnevel.createdocs.filesviewer.main_userinterface;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.createdocs.filesviewer.R;
import com.telnevel.createdocs.filesviewer.databaseactivity.Document;
import com.telnevel.createdocs.filesviewer.databaseactivity.FileDatabase;
import com.telnevel.createdocs.filesviewer.main_reader_activ.Activity_Muti_Reader;
import com.telnevel.createdocs.filesviewer.util_main_use.Use_Const;
import com.telnevel.createdocs.filesviewer.util_main_use.Use_LinrRcyclrAdp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import lib.folderpicker.FolderPicker;

public class Picker_File_Activity extends AppCompatActivity implements Use_LinrRcyclrAdp.AdapterListener {
    /**
     * Holds the rows shown by adapter; being static, it is shared by every instance and replaced
     * each time onCreate runs.
     */
    public static ArrayList<Document> documentList;
    /**
     * Only the sort menu uses it, pointing it at documentList before sorting, so both names refer
     * to one list.
     */
    public static ArrayList<Document> bufferdocumentList;
    public static Use_LinrRcyclrAdp adapter;
    TextView title;
    private RecyclerView recyclerView;
    public FileDatabase fileDatabase;
    private SearchView searchView;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The locale must be set before setContentView so the layout's strings inflate in the
        // saved language; the preference "lang" in the file "enter" falls back to "en" when unset.
        SharedPreferences prefs = getSharedPreferences("enter", Context.MODE_PRIVATE);
        String lang = prefs.getString("lang", "en");
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.all_doc_activity);
        fileDatabase = new FileDatabase(this);
        recyclerView = findViewById(R.id.recycler_view);
        title = findViewById(R.id.title);
        documentList = new ArrayList<>();
        bufferdocumentList = new ArrayList<>();

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is built while documentList is still empty; the database rows are added at
        // the end of onCreate, with no notify call there.
        adapter = new Use_LinrRcyclrAdp(this, documentList, this);
        recyclerView.setAdapter(adapter);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = findViewById(R.id.search);
        // setIconified(false) shows the search box expanded, and clearFocus right after keeps the
        // keyboard from opening when the screen appears.
        searchView.setIconified(false);




        searchView.clearFocus();

        // Both callbacks pass the text to the adapter's filter, so results update on each
        // keystroke; submit also drops focus to hide the keyboard. Returning false leaves the
        // default SearchView handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (adapter != null)
                    adapter.getFilter().filter(query);
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (adapter != null)
                    adapter.getFilter().filter(newText);
                return false;
            }
        });

        final ImageView sort = findViewById(R.id.sort);
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items are added by title only, and onMenuItemClick matches on those same titles,
                // so renaming an entry here means changing its case label too.
                PopupMenu popup = new PopupMenu(Picker_File_Activity.this, sort);
                popup.getMenu().add("A-Z Sort");
                popup.getMenu().add("Z-A Sort");
                popup.getMenu().add("Size Sort");

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getTitle().toString()) {
                            case "A-Z Sort":
                                // Assigning documentList makes bufferdocumentList the same object,
                                // so Collections.sort reorders documentList itself. Titles compare
                                // ignoring case, so "apple" sorts before "Banana".
                                bufferdocumentList = documentList;
                                Collections.sort(bufferdocumentList, new Comparator<Document>() {
                                    @Override
                                    public int compare(Document m1, Document m2) {
                                        return m1.getTitle().compareToIgnoreCase(m2.getTitle());

                                    }
                                });
                                documentList = bufferdocumentList;
                                adapter.notifyDataSetChanged();
                                break;
                            case "Z-A Sort":
                                bufferdocumentList = documentList;
                                Collections.sort(bufferdocumentList, new Comparator<Document>() {
                                    @Override
                                    public int compare(Document m1, Document m2) {
                                        // Swapping the arguments reverses the order, so "Banana"
                                        // comes before "apple".
                                        return m2.getTitle().compareToIgnoreCase(m1.getTitle());

                                    }
                                });
                                documentList = bufferdocumentList;
                                adapter.notifyDataSetChanged();
                                break;
                            case "Size Sort":
                                bufferdocumentList = documentList;
                                Collections.sort(bufferdocumentList, new Comparator<Document>() {
                                    @Override
                                    public int compare(Document m1, Document m2) {
                                        // Sizes compare as Float values, smallest first; 2.5 sorts
                                        // before 10.0, which a text comparison of "10.0" and "2.5"
                                        // would not give.
                                        return Float.valueOf(m1.getSize()).compareTo(Float.valueOf(m2.getSize()));

                                    }
                                });
                                documentList = bufferdocumentList;
                                adapter.notifyDataSetChanged();
                                break;
                        }
                        return false;
                    }
                });
                popup.show();//showing popup menu
            }
        });
        title.setText("All Document Files");

        // Copies the database rows and fills documentList in place rather than replacing it, the
        // same steps onRefresh takes.
        List<Document> documents = new ArrayList<>(fileDatabase.getAllfilesListData());
        documentList.clear();
        documentList.addAll(documents);
    }


    @Override
    public void onClickSelected(Document doc) {
        // Each supported type sets a format extra and a content URI for the file, then setResult
        // and finish hand them to the caller. A ".doc" file is reported with format ".docx". Any
        // other type shows a toast and leaves the activity open with no result set.
        Intent returnIntent = new Intent();

        switch (doc.getType()) {
            case ".doc":
                returnIntent.putExtra("format", ".docx");
                // FileProvider.getUriForFile uses the authority packageName + ".provider" and
                // throws IllegalArgumentException when the file lies outside the paths that
                // provider is configured to share.
                returnIntent.setData(FileProvider.getUriForFile(Picker_File_Activity.this, getPackageName() + ".provider", doc.getFile()));
                setResult(RESULT_OK, returnIntent);
                finish();
                break;
            case ".docx":
                returnIntent.putExtra("format", ".docx");

                returnIntent.setData(FileProvider.getUriForFile(Picker_File_Activity.this, getPackageName() + ".provider", doc.getFile()));
                setResult(RESULT_OK, returnIntent);
                finish();
                break;
            case ".rtf":
                returnIntent.putExtra("format", ".rtf");

                returnIntent.setData(FileProvider.getUriForFile(Picker_File_Activity.this, getPackageName() + ".provider", doc.getFile()));
                setResult(RESULT_OK, returnIntent);
                finish();
                break;

            case ".xls":
                returnIntent.putExtra("format", ".xls");

                returnIntent.setData(FileProvider.getUriForFile(Picker_File_Activity.this, getPackageName() + ".provider", doc.getFile()));
                setResult(RESULT_OK, returnIntent);
                finish();
                break;
            case ".xlsx":
                returnIntent.putExtra("format", ".xlsx");

                returnIntent.setData(FileProvider.getUriForFile(Picker_File_Activity.this, getPackageName() + ".provider", doc.getFile()));
                setResult(RESULT_OK, returnIntent);
                finish();
                break;
            case ".pdf":
                returnIntent.putExtra("format", ".pdf");

                returnIntent.setData(FileProvider.getUriForFile(Picker_File_Activity.this, getPackageName() + ".provider", doc.getFile()));
                setResult(RESULT_OK, returnIntent);
                finish();
                break;
            case ".other":
                returnIntent.putExtra("format", ".other");

                returnIntent.setData(FileProvider.getUriForFile(Picker_File_Activity.this, getPackageName() + ".provider", doc.getFile()));
                setResult(RESULT_OK, returnIntent);
                finish();
                break;
            case ".txt":
                returnIntent.putExtra("format", ".txt");
                returnIntent.setData(FileProvider.getUriForFile(Picker_File_Activity.this, getPackageName() + ".provider", doc.getFile()));
                setResult(RESULT_OK, returnIntent);
                finish();
                break;
            default:
                Toast.makeText(Picker_File_Activity.this, "Error", Toast.LENGTH_SHORT).show();
                break;
        }


    }

    @Override
    public void onLongSelected(Document doc) {

    }
    @Override
    public void onClickSelected2(Document doc, View anchorView) {
        // Builds a per-row menu anchored on the tapped view; the switch below must match these
        // four titles exactly.
        PopupMenu popup = new PopupMenu(Picker_File_Activity.this, anchorView);

        popup.getMenu().add("Open File");

        popup.getMenu().add("Share File");

        popup.getMenu().add("Delete File");
        popup.getMenu().add("File Location");


        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getTitle().toString()) {
                    case "Open File":
                        // The file is kept in Use_Const.f and also passed as absolute-path and
                        // name extras; CLEAR_TOP with SINGLE_TOP reuses a reader instance already
                        // on the stack instead of starting another above it.
                        Use_Const.f = doc.getFile();
                        Intent ob = new Intent(Picker_File_Activity.this, Activity_Muti_Reader.class);
                        ob.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        ob.putExtra("KEY_SELECTED_FILE_URI", Use_Const.f.getAbsolutePath());
                        ob.putExtra("KEY_SELECTED_FILE_NAME", Use_Const.f.getName());

                        startActivity(ob);
                        break;
                    case "Share File":
                        // Shares through a content URI; the MIME type comes from the content
                        // resolver for that URI, and the chooser lets the user pick the receiving
                        // app.
                        Uri fileUri = FileProvider.getUriForFile(Picker_File_Activity.this, getPackageName() + ".provider", doc.getFile());
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        intent.setType(getContentResolver().getType(fileUri));
                        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                        startActivity(Intent.createChooser(intent, "Share File Using"));
                        break;

                    case "Delete File":
                        AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(Picker_File_Activity.this);

                        alertDialogBuilder2.setTitle("Delete!");

                        alertDialogBuilder2
                                .setMessage("Are you sure to draw_delete " + doc.getTitle() + doc.getType() + " ?");
                        alertDialogBuilder2.setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    // On Yes, the file is removed from storage, its database entry
                                    // is deleted by its ID given as a string, and onRefresh
                                    // reloads the list so the row disappears.
                                    public void onClick(DialogInterface dialog, int id) {

                                        doc.getFile().delete();
                                        fileDatabase.deleteEntry(String.valueOf(doc.getID()));
                                        onRefresh();
                                        dialog.dismiss();

                                    }
                                });


                        alertDialogBuilder2.setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        dialog.dismiss();
                                    }
                                });

                        AlertDialog alertDialog2 = alertDialogBuilder2.create();

                        alertDialog2.show();
                        break;
                    case "File Location":
                        // Opens the folder picker at the file's parent directory with file picking
                        // on; request code 3 identifies this call when a result comes back.
                        File file = new File(doc.getPath());
                        Intent lm = new Intent(Picker_File_Activity.this, FolderPicker.class);
                        lm.putExtra("location", file.getParent());
                        lm.putExtra("pickFiles", true);
                        startActivityForResult(lm, 3);
                        break;
                }
                return false;
            }
        });

        popup.show();//showing popup menu
    }

    /**
     * Reloads every document from the database, as onCreate lists them.
     */
    private void onRefresh() {
        title.setText("All Document Files");
        // Rebuilds from the database rather than removing one row, so the list matches the stored
        // entries after a delete; clear and addAll keep the same list object before the adapter is
        // notified.
        List<Document> documents = new ArrayList<>(fileDatabase.getAllfilesListData());
        documentList.clear();
        documentList.addAll(documents);

        adapter.notifyDataSetChanged();
    }
}
