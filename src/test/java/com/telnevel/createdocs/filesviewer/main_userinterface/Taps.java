package com.telnevel.createdocs.filesviewer.main_userinterface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.createdocs.filesviewer.R;
import com.telnevel.createdocs.filesviewer.TestDevice;
import com.telnevel.createdocs.filesviewer.databaseactivity.Lanching_Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's taps on the dashboard and on the rows of the file lists and storage browsers.
 */
public final class Taps {

    private Taps() {
    }

    /** Taps a dashboard tile or panel (with no ad pending) and shows the screen it starts. */
    public static <T extends Activity> T tile(Lanching_Activity dashboard, int id, Class<T> screen) {
        Lanching_Activity.mInterstitialAd = null;
        dashboard.findViewById(id).performClick();
        return TestDevice.next(dashboard, screen);
    }

    /** The titles of all rows of a list, in order (rows in the layout item_document). */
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

    /** Taps the row with this title in the list rowsId of screen. */
    public static void row(Activity screen, int rowsId, String title) {
        RecyclerView rows = screen.findViewById(rowsId);
        int position = titles(rows).indexOf(title);
        if (position < 0) {
            throw new AssertionError(title + " not in " + titles(rows));
        }
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
