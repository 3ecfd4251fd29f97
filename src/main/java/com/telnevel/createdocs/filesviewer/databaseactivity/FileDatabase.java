/*
 * Keeps one SQLite table of files, each row holding a title, a type with its leading dot, an image
 * resource id, a size in KiB and a path. Rows go in through addFileListData, or through addFile
 * for a File, and come back from getAllfilesListData as Document objects ordered by id.
 * deleteEntry removes one row by id, and deletefileListData empties the table. Each method gets
 * its database from the helper itself, so no call has to come first.
 */
package com.telnevel.createdocs.filesviewer.databaseactivity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telnevel.createdocs.filesviewer.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The table of files the storage scans found. Every screen reads its lists from here.
 */
public class FileDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "files.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_FILES = "files";

    public FileDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from handing out the id of a deleted row again.
        db.execSQL("CREATE TABLE " + TABLE_FILES + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " title TEXT, type TEXT, image INTEGER, size INTEGER, path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored row and leaves an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FILES);
        onCreate(db);
    }

    /**
     * Every row in insertion order.
     */
    public ArrayList<Document> getAllfilesListData() {
        ArrayList<Document> documents = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_FILES,
                new String[]{"id", "title", "type", "image", "size", "path"},
                null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                // Indexes follow the projection order above, so 4 is size and 5 is path; the File
                // is rebuilt from the stored path.
                String path = cursor.getString(5);
                documents.add(new Document(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getInt(3), new File(path), cursor.getInt(4), path));
            }
        }
        return documents;
    }

    public void addFileListData(Document document) {
        // The Document's id is not stored: SQLite assigns the next id, so the 0 passed by addFile
        // is ignored.
        ContentValues values = new ContentValues();
        values.put("title", document.getTitle());
        values.put("type", document.getType());
        values.put("image", document.getImage());
        values.put("size", document.getSize());
        values.put("path", document.getPath());
        getWritableDatabase().insert(TABLE_FILES, null, values);
    }

    /**
     * Adds a file this app wrote, the way the storage scans add the files they find: the title
     * before the last dot, the type from it, the size in KiB.
     */
    public void addFile(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf(".");
        // For "notes.txt", dot is 5, giving title "notes" and type ".txt"; a 3000-byte file is
        // stored as 2, since the division drops the remainder.
        addFileListData(new Document(0, name.substring(0, dot), name.substring(dot), R.drawable.imag_doc,
                file, (int) (file.length() / 1024), file.getPath()));
    }

    public void deleteEntry(String id) {
        // A text id that matches no row deletes nothing.
        getWritableDatabase().delete(TABLE_FILES, "id = ?", new String[]{id});
    }

    public void deletefileListData() {
        // A null where clause removes every row.
        getWritableDatabase().delete(TABLE_FILES, null, null);
    }
}
