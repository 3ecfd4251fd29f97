package com.telnevel.createdocs.filesviewer.databaseactivity;

import java.io.File;

/**
 * One file found on storage, as stored in FileDatabase. The type keeps its leading dot
 * (".pdf") and the size is in KiB.
 */
public class Document {
    private final int id;
    private final String title;
    private final String type;
    private final int image;
    private final File file;
    private final int size;
    private final String path;

    public Document(int id, String title, String type, int image, File file, int size, String path) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.image = image;
        this.file = file;
        this.size = size;
        this.path = path;
    }

    public int getID() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getImage() {
        return image;
    }

    public File getFile() {
        return file;
    }

    public int getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }
}
