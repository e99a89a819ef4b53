/*
 * Supplies three ranking pages to a view pager: today at position 0, this week at 1 and hall of
 * fame at 2. Each page is a RankingsFragment built on first request and cached in pages. It gets
 * the matching Rankings adapter at that moment, so those adapters must already exist when the
 * pager first asks for a page. Titles come from string resources by the same positions.
 */
package de.qualavan.krautmaumau.android.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import de.qualavan.krautmaumau.android.R;

/**
 * Pager adapter for the three ranking pages, using the Android compatibility package.
 */
public class RankingsPagerAdapter extends FragmentPagerAdapter {
    final Rankings rankings;
    final int pageCount;
    /**
     * Cache of created pages, indexed by position; an entry stays null until getItem first asks
     * for it.
     */
    RankingsFragment[] pages;

    public RankingsPagerAdapter(Rankings rankings) {
        super(rankings.delegate.getSupportFragmentManager2());
        this.rankings = rankings;
        this.pageCount = 3;
        this.pages = new RankingsFragment[pageCount];

    }

    @Override
    public Fragment getItem(int position) {
        // position must be within 0..pageCount-1, because it indexes the pages array directly.
        if (pages[position] == null) {
            pages[position] = new RankingsFragment();
            switch (position) {
                case 0:
                    pages[position].adapter = rankings.mRankingsTodayAdapter;
                    break;
                case 1:
                    pages[position].adapter = rankings.mRankingsThisWeekAdapter;
                    break;
                case 2:
                    pages[position].adapter = rankings.mRankingsHallOfFameAdapter;
                    break;
                default:
            }
        }
        return pages[position];
    }

    /**
     * Only calls onDetach on the fragment and not the superclass method, so the fragment stays in
     * pages and getItem returns that same instance later.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((RankingsFragment) object).onDetach();
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Text used for any position other than 0, 1 or 2.
        String text = "n.a,";
        switch (position) {
            case 0:
                text = rankings.delegate.getResources2().getString(R.string.menu_today);
                break;
            case 2:
                text = rankings.delegate.getResources2().getString(R.string.menu_halloffame);
                break;
            case 1:
                text = rankings.delegate.getResources2().getString(R.string.menu_thisweek);
                break;

            default:

        }
        return text;
    }
}
