/*
 * Holds the views of one rankings row and the stats shown in it, so RankingsAdapter.getView can
 * reuse a recycled row without looking its views up again.
 */
package de.qualavan.krautmaumau.android.fragments;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.evmenia.maumau.domain.UserScoreStats;

class EntryViewHolder {
    final RankingsAdapter adapter;
    UserScoreStats stats;
    ViewGroup container;
    TextView playerName;
    TextView rank;
    TextView score;
    ImageView avatar;
    ImageView levelIcon;

    EntryViewHolder(RankingsAdapter Adapter) {
        adapter = Adapter;
    }
}
