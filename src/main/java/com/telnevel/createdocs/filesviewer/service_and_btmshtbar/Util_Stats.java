package com.telnevel.createdocs.filesviewer.service_and_btmshtbar;

import android.os.StatFs;

import java.util.Locale;

/**
 * Storage figures of the volume that holds a path.
 */
public class Util_Stats {

    /**
     * Size of the volume at path, in bytes.
     */
    public static long totalMemory(String path) {
        StatFs statFs = new StatFs(path);
        return statFs.getBlockCountLong() * statFs.getBlockSizeLong();
    }

    /**
     * Bytes free for apps on the volume at path.
     */
    public static long freeMemory(String path) {
        StatFs statFs = new StatFs(path);
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
    }

    /**
     * A byte count for people to read, e.g. "1.5 GB". si counts in steps of 1000 (kB, MB, GB),
     * otherwise in steps of 1024 (KiB, MiB, GiB).
     */
    public static String humanize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        int exponent = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exponent - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exponent), prefix);
    }
}
