/*
 * Shows the rankings as a ListView inflated from its layout and backed by the adapter field, which
 * has to be set before the view is created.
 */
package de.qualavan.krautmaumau.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.qualavan.krautmaumau.android.R;

public class RankingsFragment extends Fragment {

    /**
     * Adapter providing the ranking list rows.
     */
    RankingsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rankings_list, null, false);

        ListView mList = (ListView) view.findViewById(R.id.RankingList);
        // Without an adapter, the list stays empty and only a warning is logged.
        if (adapter != null) {
            mList.setAdapter(adapter);
        } else {
            Log.w("Rankings", "no list adapter defined");
        }
        return view;
    }
}
