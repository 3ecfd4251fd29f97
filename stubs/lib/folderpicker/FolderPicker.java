/*
 * Replacement for the folder picker library, which is not served here. Written from this app's
 * calls: extras "location" (the folder to open) and "pickFiles" (list files as well); a tapped
 * file is returned as the result, its path in the extra "path".
 */
package lib.folderpicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists a folder, folders first; a tap on a folder enters it, back goes up to the folder it
 * started in, then leaves.
 */
public class FolderPicker extends Activity {
    private File start;
    private File current;
    private boolean pickFiles;
    private final List<File> entries = new ArrayList<>();
    private TextView pathView;
    private ArrayAdapter<String> names;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        start = new File(getIntent().getStringExtra("location"));
        pickFiles = getIntent().getBooleanExtra("pickFiles", false);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(this);
        pathView.setPadding(24, 24, 24, 24);
        ListView listView = new ListView(this);
        names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(names);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            File file = entries.get(position);
            if (file.isDirectory()) {
                show(file);
            } else {
                setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
                finish();
            }
        });
        layout.addView(pathView);
        layout.addView(listView);
        setContentView(layout);
        show(start);
    }

    private void show(File folder) {
        current = folder;
        pathView.setText(folder.getAbsolutePath());
        entries.clear();
        names.clear();
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                    : a.getName().compareToIgnoreCase(b.getName()));
            for (File file : files) {
                if (file.isDirectory() || pickFiles) {
                    entries.add(file);
                    names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (current.equals(start)) {
            super.onBackPressed();
        } else {
            show(current.getParentFile());
        }
    }
}
