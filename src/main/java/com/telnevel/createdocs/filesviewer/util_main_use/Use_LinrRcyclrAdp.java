/*
 * Feeds a RecyclerView from a list it shares with its caller, showing each Document as a row
 * inflated from item_document and each AdView inside a bare frame. Every lookup goes through
 * shown(), so the item count, the view type and the binding all read the search results once
 * getFilter() has published some, and the caller's list otherwise.
 */
package com.telnevel.createdocs.filesviewer.util_main_use;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.telnevel.createdocs.filesviewer.R;
import com.telnevel.createdocs.filesviewer.databaseactivity.Document;

import java.util.ArrayList;
import java.util.List;

/**
 * The file list adapter. It shows the list object it was handed, so callers refill or sort that
 * list in place and then notify. A Document is a row; an AdView in the list is an ad row.
 */
public class Use_LinrRcyclrAdp extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Receives the row's Document on a tap, on a long press, or on a tap on row_more; that last
     * callback also gets the tapped view.
     */
    public interface AdapterListener {
        void onClickSelected(Document document);

        void onLongSelected(Document document);

        void onClickSelected2(Document document, View view);
    }

    private static final int ROW = 0;
    private static final int AD = 1;

    private final Context context;
    /**
     * Held by reference, not copied, so the caller's edits appear once it notifies. Each item must
     * be a Document or an AdView, because binding casts every item that is not an ad to Document.
     */
    private final List<?> list;
    private final AdapterListener listener;
    /**
     * The rows that match the search; null while no search is applied.
     */
    private List<?> filtered;

    public Use_LinrRcyclrAdp(Context context, List<?> list, AdapterListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    private List<?> shown() {
        return filtered != null ? filtered : list;
    }

    @Override
    public int getItemViewType(int position) {
        return shown().get(position) instanceof AdView ? AD : ROW;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = viewType == AD ? new FrameLayout(context)
                : LayoutInflater.from(context).inflate(R.layout.item_document, parent, false);
        if (viewType == AD) {
            // The frame is built in code without a parent, so it needs explicit params: full
            // width, with a height that wraps the ad.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = shown().get(position);
        if (item instanceof AdView) {
            FrameLayout container = (FrameLayout) holder.itemView;
            AdView adView = (AdView) item;
            // A view can have only one parent, so the frame is emptied and the AdView is detached
            // from any frame it was bound to before; without this, addView would throw
            // IllegalStateException.
            container.removeAllViews();
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.addView(adView);
            return;
        }
        Document document = (Document) item;
        View row = holder.itemView;
        ((ImageView) row.findViewById(R.id.row_icon)).setImageResource(document.getImage());
        ((TextView) row.findViewById(R.id.row_title)).setText(document.getTitle() + document.getType());
        ((TextView) row.findViewById(R.id.row_size)).setText(document.getSize() + " KB");
        // Listeners are set again on every bind because holders are reused for other positions;
        // each closure captures the Document of this bind.
        row.setOnClickListener(v -> listener.onClickSelected(document));
        row.setOnLongClickListener(v -> {
            listener.onLongSelected(document);
            return true;
        });
        row.findViewById(R.id.row_more).setOnClickListener(v -> listener.onClickSelected2(document, v));
    }

    @Override
    public int getItemCount() {
        return shown().size();
    }

    /**
     * Keeps the documents whose title contains the query, case ignored; an empty query shows the
     * whole list again.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null query counts as empty. Both sides are lowercased, so the match ignores
                // case: the query "Rep" keeps "Report" and "my report".
                String query = constraint == null ? "" : constraint.toString().toLowerCase();
                // For an empty query, values stays null; publishResults then clears filtered, and
                // the whole list shows again.
                if (!query.isEmpty()) {
                    List<Object> matches = new ArrayList<>();
                    // Walks a copy of the caller's list, because performFiltering runs on a worker
                    // thread while the caller may refill the list on the main thread.
                    for (Object item : new ArrayList<>(list)) {
                        if (item instanceof Document
                                && ((Document) item).getTitle().toLowerCase().contains(query)) {
                            matches.add(item);
                        }
                    }
                    results.values = matches;
                    results.count = matches.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The results are a snapshot: while a search is applied, refilling the caller's
                // list changes nothing on screen until the filter runs again.
                filtered = (List<?>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
