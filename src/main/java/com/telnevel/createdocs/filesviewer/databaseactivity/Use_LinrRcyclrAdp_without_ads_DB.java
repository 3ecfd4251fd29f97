/*
 * A list adapter that adds nothing of its own: the constructor passes the context, list and
 * listener to Use_LinrRcyclrAdp, and its AdapterListener only extends the base interface.
 */
package com.telnevel.createdocs.filesviewer.databaseactivity;

import android.content.Context;

import com.telnevel.createdocs.filesviewer.util_main_use.Use_LinrRcyclrAdp;

import java.util.ArrayList;

/**
 * The ad-free file list that the search filters.
 */
public class Use_LinrRcyclrAdp_without_ads_DB extends Use_LinrRcyclrAdp {

    public interface AdapterListener extends Use_LinrRcyclrAdp.AdapterListener {
    }

    public Use_LinrRcyclrAdp_without_ads_DB(Context context, ArrayList<Object> list, AdapterListener listener) {
        super(context, list, listener);
    }
}
