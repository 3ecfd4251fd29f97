package com.telnevel.createdocs.filesviewer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.createdocs.filesviewer.databaseactivity.Lanching_Activity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Gives the emulated device what a phone has, and drives the app as a user does.
 */
public final class TestDevice {
    /** 4096-byte blocks: a 64 GiB data partition with 40 GiB free, a 32 GiB volume with 24 GiB free. */
    public static final int DATA_BLOCKS = 16 * 1024 * 1024, DATA_FREE = 10 * 1024 * 1024;
    public static final int VOLUME_BLOCKS = 8 * 1024 * 1024, VOLUME_FREE = 6 * 1024 * 1024;

    private TestDevice() {
    }

    /**
     * An external storage volume holding a copy of source (when given), storage figures for the
     * data partition and the volume, and the permissions a user grants in Settings when granted.
     * Returns the volume's root.
     */
    public static File phone(File source, boolean granted) throws IOException {
        File volume = ShadowEnvironment.addExternalDir(RuntimeEnvironment.getTempDirectory().create("storage").toString());
        // Each test is a new app process; FileProvider keeps the roots of the last one in a static.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ShadowEnvironment.setExternalStorageDirectory(volume.toPath());
        if (source != null) {
            copy(source.toPath(), volume.toPath());
        }
        ShadowStatFs.registerStats(Environment.getDataDirectory(), DATA_BLOCKS, DATA_FREE, DATA_FREE);
        ShadowStatFs.registerStats(Environment.getRootDirectory(), DATA_BLOCKS, DATA_FREE, DATA_FREE);
        ShadowStatFs.registerStats(volume, VOLUME_BLOCKS, VOLUME_FREE, VOLUME_FREE);
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        } else {
            shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                    app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        }
        return volume;
    }

    /** What a user grants in Settings after a refusal. */
    public static void grant() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /** A removable SD card with storage figures, blocks of 4096 bytes. Returns its root. */
    public static File sdCard(int blocks, int free) {
        File card = ShadowEnvironment.addExternalDir(RuntimeEnvironment.getTempDirectory().create("sdcard").toString());
        ShadowEnvironment.setExternalStorageRemovable(card, true);
        ShadowStatFs.registerStats(card, blocks, free, free);
        return card;
    }

    /** Writes a file of the given size at path under root, making its folders. */
    public static File file(File root, String path, int kilobytes) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[kilobytes * 1024]);
        return file;
    }

    /** Starts the dashboard as the launcher does and waits until its first scan has finished. */
    public static Lanching_Activity launch() {
        Lanching_Activity dashboard = Robolectric.buildActivity(Lanching_Activity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        waitFor(() -> dashboard.isFinishing() || dashboard.findViewById(R.id.refresh).getVisibility() == View.VISIBLE);
        return dashboard;
    }

    /** Runs the main thread, and lets background work finish, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Creates and shows the activity that from started last, which must be of class type. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a dashboard tile, button or panel with no ad loaded and shows the screen it starts. */
    public static <T extends Activity> T tile(Lanching_Activity dashboard, int id, Class<T> screen) {
        Lanching_Activity.mInterstitialAd = null;
        dashboard.findViewById(id).performClick();
        return next(dashboard, screen);
    }

    /** The titles of all rows of a list (rows in the layout item_document), in order. */
    @SuppressWarnings("unchecked")
    public static List<String> titles(RecyclerView rows) {
        List<String> titles = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView title = holder.itemView.findViewById(R.id.row_title);
            titles.add(title == null ? null : title.getText().toString());
        }
        return titles;
    }

    /** The row of a file list that shows name, with every row of the list laid out. */
    public static View row(Activity activity, int recyclerId, String name) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        shadowOf(Looper.getMainLooper()).idle();
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView title = recycler.getChildAt(i).findViewById(R.id.row_title);
            if (title != null && title.getText().toString().equals(name)) {
                return recycler.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
