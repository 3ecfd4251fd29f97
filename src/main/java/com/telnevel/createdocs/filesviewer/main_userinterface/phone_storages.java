package com.telnevel.createdocs.filesviewer.main_userinterface;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.createdocs.filesviewer.R;
import com.telnevel.createdocs.filesviewer.main_reader_activ.Activity_Doc_Reader;
import com.telnevel.createdocs.filesviewer.main_reader_activ.Activity_Muti_Reader;
import com.telnevel.createdocs.filesviewer.main_reader_activ.Activity_PDF_Reader;
import com.telnevel.createdocs.filesviewer.util_main_use.Use_Const;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * A file browser of the phone's storage: the folders of a folder first, then its files, each by
 * name. A tap on a folder enters it, back goes up and leaves at the top, a tap on a file opens it
 * by its format.
 */
public class phone_storages extends AppCompatActivity {

    /**
     * The top folder, and the folder on screen.
     */
    private File root, folder;
    private final ArrayList<File> entries = new ArrayList<>();
    private TextView path;
    private RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = rootFolder();
        if (root == null) {
            finish();
            return;
        }
        setContentView(R.layout.storage_browser);
        path = findViewById(R.id.storage_path);
        list = findViewById(R.id.storage_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new Rows());
        show(root);
    }

    /**
     * The folder the browser starts at and does not leave; null closes the screen at once, after
     * the override has said why.
     */
    protected File rootFolder() {
        return Environment.getExternalStorageDirectory();
    }

    private void show(File dir) {
        folder = dir;
        path.setText(dir.getAbsolutePath());
        entries.clear();
        // null when the folder cannot be read: it shows empty.
        File[] files = dir.listFiles();
        if (files != null) {
            Collections.addAll(entries, files);
        }
        Collections.sort(entries, (a, b) -> a.isDirectory() != b.isDirectory()
                ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
        list.getAdapter().notifyDataSetChanged();
        list.scrollToPosition(0);
    }

    @Override
    public void onBackPressed() {
        if (folder.equals(root)) {
            super.onBackPressed();
        } else {
            show(folder.getParentFile());
        }
    }

    /**
     * One row for each entry, in the layout of the file lists.
     */
    private class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(phone_storages.this).inflate(R.layout.item_document, parent, false);
            row.findViewById(R.id.row_more).setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            File file = entries.get(position);
            View row = holder.itemView;
            boolean isFolder = file.isDirectory();
            ((ImageView) row.findViewById(R.id.row_icon)).setImageResource(isFolder ? R.drawable.storage_folder : R.drawable.imag_doc);
            ((TextView) row.findViewById(R.id.row_title)).setText(file.getName());
            ((TextView) row.findViewById(R.id.row_size)).setText(isFolder ? "Folder" : file.length() / 1024 + " KB");
            row.setOnClickListener(v -> {
                if (isFolder) {
                    show(file);
                } else {
                    Open_File_By_File_Format.openFile(phone_storages.this, file);
                }
            });
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }

    /**
     * Opens a file the way the lists do, setting Use_Const.f first: Word, Excel and PowerPoint
     * files in Activity_Muti_Reader,
     * PDF files in Activity_PDF_Reader, text, HTML, OpenDocument and RTF files in
     * Activity_Doc_Reader, and any other file in another app.
     */
    public static class Open_File_By_File_Format {

        public static void openFile(Context context, File file) {
            Use_Const.f = file;
            String name = file.getName();
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            switch (extension) {
                case "doc":
                case "docx":
                case "xls":
                case "xlsx":
                case "ppt":
                case "pptx": {
                    Intent intent = new Intent(context, Activity_Muti_Reader.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("KEY_SELECTED_FILE_URI", file.getAbsolutePath());
                    intent.putExtra("KEY_SELECTED_FILE_NAME", file.getName());
                    context.startActivity(intent);
                    break;
                }
                case "pdf": {
                    Intent intent = new Intent(context, Activity_PDF_Reader.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.fromFile(file));
                    context.startActivity(intent);
                    break;
                }
                case "txt":
                case "html":
                case "odt":
                case "rtf":
                    context.startActivity(new Intent(context, Activity_Doc_Reader.class));
                    break;
                default: {
                    // Another app reads the file through the app's FileProvider, for this intent only.
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "No app on this phone can open this file", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
