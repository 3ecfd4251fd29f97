package com.telnevel.createdocs.filesviewer.util_main_use;

import java.io.File;

/**
 * Values handed between screens.
 */
public class Use_Const {
    /**
     * The file a list last opened; the PDF and document readers read it when their intent names
     * no file.
     */
    public static File f;
}
