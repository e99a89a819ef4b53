/*
 * Feeds a list of UserScoreStats into a list view, one inflated row per entry. setEntries replaces
 * the whole list and asks the view to redraw. getView then takes the entry at that position and
 * reuses a row through the EntryViewHolder stored as its tag. It fills in the name, the
 * locale-formatted score and rank, the avatar and the level icon, and colours the background. A
 * tap on a row hands that row's stats to Rankings.showProfile, and every getView call also hides
 * the loading indicator found in the parent's root view.
 */
package de.qualavan.krautmaumau.android.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.evmenia.maumau.domain.UserScoreStats;
import de.qualavan.krautmaumau.android.GameHelper;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.lib.mobile.GameData;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class RankingsAdapter extends BaseAdapter {
    private Typeface typeface;
    private LayoutInflater inflater;
    private List<UserScoreStats> entries;
    final Rankings rankings;
    private GameData gameData;
    private NumberFormat numberFormat;

    public RankingsAdapter(Rankings rankings, Context context,GameData gameData) {
        super();
        this.rankings = rankings;
        this.gameData = gameData;
        inflater = LayoutInflater.from(context);
        // Starts with an empty list so getCount and getView work before setEntries is first
        // called; getCount also treats a null list as zero rows.
        entries = new ArrayList<UserScoreStats>(0);
        typeface = Typeface.createFromAsset(context.getAssets(),
                "COSMICN.TTF");
        // Scores and ranks use the device locale's number format, for example 12345 becomes
        // "12.345" under a German locale or "12,345" under the US fallback used when no locale is
        // set.
        Locale loc = context.getResources().getConfiguration().locale;
        if (loc == null) {
            loc = Locale.US;
        }
        numberFormat = DecimalFormat.getNumberInstance(loc);
    }

    public void setEntries(List<UserScoreStats> entries) {
        this.entries = entries;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entries != null ? entries.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the stats, so callers cannot get the entry through
        // getItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EntryViewHolder holder;
        // position must lie in 0..getCount()-1, since the entry is read straight from the list.
        final UserScoreStats stats = entries.get(position);
        if (parent != null) {
            View root = parent.getRootView();
            // hide the loading indicator once entries are shown
            if (root != null) {
                View bar = root.findViewById(R.id.rankingsProgressBarContainer);
                if (bar != null) {
                    bar.setVisibility(View.GONE);

                }
            }
        }
        if (convertView == null) {
            // A new row is inflated only when there is no recycled view; otherwise the holder
            // saved in the tag is used.
            convertView = inflater.inflate(R.layout.highscore_listentry, null);
            holder = new EntryViewHolder(this);
            holder.container = (ViewGroup) convertView.findViewById(R.id.Entries);
            holder.playerName = (TextView) convertView
                    .findViewById(R.id.Entry_PlayerName);
            holder.playerName.setTypeface(typeface);
            holder.rank = (TextView) convertView.findViewById(R.id.Entry_Rank);
            holder.rank.setTypeface(typeface);
            holder.score = (TextView) convertView.findViewById(R.id.Entry_Score);
            holder.score.setTypeface(typeface);
            holder.avatar = (ImageView) convertView.findViewById(R.id.Entry_Avatar);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.Entry_Level);
            // Storing the holder as the tag lets the else branch recover all view references from
            // a recycled row.
            convertView.setTag(holder);
        } else {
            holder = (EntryViewHolder) convertView.getTag();
        }
        // A null entry leaves the row as it was.
        if(stats != null) {

            // The local player's own row always gets the red shade; other rows alternate by
            // position, so positions 0 and 2 get the darker shade and 1 and 3 the lighter one.
            if (stats.getPlayerId().equals(gameData.playerId())) {
                holder.container.setBackgroundColor(Color.parseColor("#b03831"));
            } else if (position % 2 == 0) {
                holder.container.setBackgroundColor(Color.parseColor("#cdce99"));
            } else {
                holder.container.setBackgroundColor(Color.parseColor("#EEEFB9"));
            }
            holder.stats = stats;

            holder.playerName.setText(stats.getPlayerName() + " ");
            holder.score.setText(numberFormat.format(stats.getScore()));
            // Rank is the list position plus one, so position 0 shows "1." and position 9 shows
            // "10.".
            holder.rank.setText(numberFormat.format(position + 1) + ".");

            holder.avatar.setImageResource(GameHelper.getAvatarDrawable(
                    stats.getAvatarId(), 2));
            int levelDrawable = GameHelper.getLevelDrawable(stats.getLevel(),
                    2);
            // -1 means no level drawable, so the icon is hidden; the else branch must set it
            // visible again because a recycled row may still carry GONE.
            if (levelDrawable == -1) {
                holder.levelIcon.setVisibility(View.GONE);
            } else {
                holder.levelIcon.setImageResource(levelDrawable);
                holder.levelIcon.setVisibility(View.VISIBLE);
            }
            // A new listener is set on every bind so that a recycled row opens the profile of the
            // entry it now shows, not an earlier one.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    rankings.showProfile(stats);

                }
            });

        }
        return convertView;
    }
}
