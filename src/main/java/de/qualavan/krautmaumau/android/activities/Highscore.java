/*
 * Shows three online high score lists (today, this week and all time) as pages of a ViewPager in a
 * fullscreen activity that also hosts an ad view. onCreate builds the pager adapter, which
 * inflates one root view per page, attaches a list adapter for each page, then starts three
 * AsyncTasks that each call a different method of the remote ranking service over JSON-RPC. When a
 * task finishes, on the UI thread, it hides its page's progress container, shows the list,
 * URL-decodes the player names and hands the list to that page's adapter. The pager adapter
 * remembers each list's first visible row and parcels those positions in saveState so restoreState
 * can bring them back. The ad listener is registered in onResume and removed in onPause.
 */
package de.qualavan.krautmaumau.android.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.qualavan.android.libs.ads.Networks;
import de.qualavan.android.libs.ads.SaMeAdListener;
import de.qualavan.krautmaumau.android.Globals;
import de.qualavan.krautmaumau.android.LocalServiceActivity;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.lib.mobile.GameData;
import de.qualavan.lib.mobile.RankingService;
import de.qualavan.lib.mobile.SimpleGameData;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.rpc.client.HttpJsonRpcClientTransport;
import org.json.rpc.client.JsonRpcInvoker;

/**
 * Activity to show the three highscores.
 *
 */
public class Highscore extends LocalServiceActivity implements SaMeAdListener {

	/**
	 * Used for logging in decode; the fetch tasks declare their own TAG, which shadows this one
	 * inside them.
	 */
	public static final String TAG = "Highscore";
	/**
	 * Owns the three page root views and list adapters; the fetch tasks reach their page only
	 * through this field.
	 */
	private RankingPagerAdapter mViewPagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so this call has to stay ahead
		// of the layout being set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.highscore);

		// The stored local player is passed to every list adapter so rows belonging to this player
		// can be highlighted.
		GameData localPlayer = Globals.getPlayer(this
				.getSharedPreferences("de.qualavan.android.libs.sharedpreferences", 0));

		mViewPagerAdapter = new RankingPagerAdapter(this);
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(mViewPagerAdapter);

		// The three list adapters are assigned before any fetch task starts, because each task's
		// onPostExecute refreshes one of them.
		mViewPagerAdapter.mHallOfFameAdapter = new RankingEntryListAdapter(
				this, localPlayer);

		mViewPagerAdapter.mThisWeekAdapter = new RankingEntryListAdapter(
				this, localPlayer);

		mViewPagerAdapter.mTodayAdapter = new RankingEntryListAdapter(
				this, localPlayer);

		mConnectImage = (ImageView) findViewById(R.id.kmm_connectsymbol);
		mOnlineStatusText = (TextView) findViewById(R.id.kmm_onlinestatus);

		// Each task receives the server URL as param[0]; the three requests run independently, so
		// pages may fill in any order.
		new TaskGetHallOfFame().execute(Globals.getRankingServerUrl());
		new TaskGetThisWeek().execute(Globals.getRankingServerUrl());
		new TaskGetToday().execute(Globals.getRankingServerUrl());
	}

	@Override
	protected void onServiceConnected() {
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits ad callbacks to the time the
        // activity is in the foreground.
        de.qualavan.android.libs.Globals.getSameAdManager().addListener(this);
        // Any exception from the ad manager or the layout is swallowed, which leaves the screen
        // without an ad rather than crashing.
        try {
            View adView = de.qualavan.android.libs.Globals.getSameAdManager().processLoadingAd(this, false);
            ViewGroup layout = (ViewGroup)findViewById(R.id.HighscoreContainer);

            // remove a previously added ad view before adding the new one
            View currentAdView = layout.findViewById(10);
            if (currentAdView != null) {
                layout.removeView(currentAdView);
            }

            // Index 2 puts the ad at a fixed slot among the container's children; onAdLoaded
            // inserts replacements at the same index.
            layout.addView(adView, 2);
        } catch (Exception e) {
        }
    }

	@Override
	protected void onPause() {
        // The listener is removed before super.onPause so no ad callback arrives while the
        // activity is pausing.
        de.qualavan.android.libs.Globals.getSameAdManager().removeListener(this);
		super.onPause();
	}

	/**
	 * Works in place on the fetched list: null slots become empty SimpleGameData objects, and
	 * other names are URL-decoded as UTF-8, e.g. "Max%20M" becomes "Max M". set() is allowed on
	 * the fixed-size list from Arrays.asList, and an empty list from a failed request simply skips
	 * the loop.
	 */
	private void decode(List<SimpleGameData> ranking) {
		for (int i = 0; i < ranking.size(); i++) {
			SimpleGameData entry = ranking.get(i);
			if (entry == null) {
				ranking.set(i, new SimpleGameData());
			} else {
				try {
					entry.setPlayerName(URLDecoder.decode(entry.playerName(),
							"utf-8"));
				} catch (Exception e) {
					// A name that fails to decode is logged and kept exactly as received.
					Log.e(TAG, "error during decoding...\n", e);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

    @Override
    public void onAdLoaded(View v, Networks network) {
        try {
            ViewGroup layout = (ViewGroup)findViewById(R.id.HighscoreContainer);
            // Removing whatever child has the new ad's id first means a reloaded ad replaces the
            // old one instead of stacking a second copy.
            View currentView = layout.findViewById(v.getId());
            layout.removeView(currentView);
            layout.addView(v, 2);
            if (collectData) {
                // The analytics event is sent only when collectData is set, labelled with the name
                // of the ad network that delivered the ad.
                de.qualavan.android.libs.Globals.trackAnalyticsEvent("UA-00000000-0", this, "Highscore", "AdView", network.name(), 1);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onAdLoadFailed() {
        try {
            // Asks the ad manager again, passing true where onResume passes false; exceptions are
            // ignored as in onResume.
            de.qualavan.android.libs.Globals.getSameAdManager().processLoadingAd(this, true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onAdClick() {
    }

    /**
     * Fetches dailyEntries() and fills the today page, which is pager position 0.
     */
    private class TaskGetToday extends AsyncTask<String, Integer, List<SimpleGameData>> {
		private final static String TAG = "TaskGetToday";

		@Override
		protected List<SimpleGameData> doInBackground(String... param) {
			// Starting from an empty list means onPostExecute always gets a non-null list; every
			// exception is logged and falls through to this return, so the page shows no rows
			// instead of failing.
			List<SimpleGameData> entries = new ArrayList<SimpleGameData>(0);

			try {
				final HttpJsonRpcClientTransport transport = new HttpJsonRpcClientTransport(
						new URL(param[0]));
				final JsonRpcInvoker invoker = new JsonRpcInvoker();
				final RankingService hs = invoker.get(transport, "service",
						RankingService.class);

				// Arrays.asList wraps the returned array without copying it, so decode later
				// rewrites that array's elements.
				entries = Arrays.asList(hs.dailyEntries());
			}
			catch (RuntimeException e) {
				Log.e(TAG, "", e);
			}
            catch (MalformedURLException e) {
                Log.e(TAG, "", e);
            }
            catch (Exception e) {
                Log.e(TAG, "", e);
            }

			return entries;
		}

		@Override
		protected void onPostExecute(List<SimpleGameData> result) {
			// Runs on the UI thread; the root view already exists from the pager adapter's
			// constructor, so this works even before the page has been shown.
			mViewPagerAdapter.mTodayRootView.findViewById(
					R.id.HighscoreProgressBarContainer).setVisibility(View.GONE);
			mViewPagerAdapter.mTodayRootView.findViewById(R.id.HighscoreList)
					.setVisibility(View.VISIBLE);

			decode(result);
			mViewPagerAdapter.mTodayAdapter.refresh(result);
		}
	}

	/**
	 * Fetches weeklyEntries() and fills the this-week page, which is pager position 1.
	 */
	private class TaskGetThisWeek extends AsyncTask<String, Integer, List<SimpleGameData>> {
		private final static String TAG = "TaskGetThisWeek";

		@Override
		protected List<SimpleGameData> doInBackground(String... param) {
			List<SimpleGameData> entries = new ArrayList<SimpleGameData>(0);

			try {
				final HttpJsonRpcClientTransport transport = new HttpJsonRpcClientTransport(
						new URL(param[0]));
				final JsonRpcInvoker invoker = new JsonRpcInvoker();
				final RankingService hs = invoker.get(transport, "service",
                        RankingService.class);

				entries = Arrays.asList(hs.weeklyEntries());
			}
			catch (RuntimeException e) {
				Log.e(TAG, "", e);
			}
            catch (MalformedURLException e) {
                Log.e(TAG, "", e);
            }
            catch (Exception e) {
                Log.e(TAG, "", e);
            }

			return entries;
		}

		@Override
		protected void onPostExecute(List<SimpleGameData> result) {
			mViewPagerAdapter.mThisWeekRootView.findViewById(
					R.id.HighscoreProgressBarContainer).setVisibility(View.GONE);
			mViewPagerAdapter.mThisWeekRootView.findViewById(
					R.id.HighscoreList).setVisibility(View.VISIBLE);

			decode(result);
			mViewPagerAdapter.mThisWeekAdapter.refresh(result);
		}
	}

	/**
	 * Fetches entries() and fills the hall of fame page, which is pager position 2.
	 */
	private class TaskGetHallOfFame extends AsyncTask<String, Integer, List<SimpleGameData>> {
		private final static String TAG = "TaskGetHallOfFame";

		@Override
		protected List<SimpleGameData> doInBackground(String... param) {
			List<SimpleGameData> entries = new ArrayList<SimpleGameData>(0);

			try {
				final HttpJsonRpcClientTransport transport = new HttpJsonRpcClientTransport(
						new URL(param[0]));
				final JsonRpcInvoker invoker = new JsonRpcInvoker();
				final RankingService hs = invoker.get(transport, "service",
						RankingService.class);

				SimpleGameData[] result;
				result = hs.entries();
				entries = Arrays.asList(result);
			}
			catch (RuntimeException e) {
				Log.e(TAG, "", e);
			}
            catch (MalformedURLException e) {
                Log.e(TAG, "", e);
            }
            catch (Exception e) {
                Log.e(TAG, "", e);
            }

			return entries;
		}

		@Override
		protected void onPostExecute(List<SimpleGameData> result) {
			mViewPagerAdapter.mHallOfFameRootView.findViewById(
					R.id.HighscoreProgressBarContainer).setVisibility(View.GONE);
			mViewPagerAdapter.mHallOfFameRootView.findViewById(
					R.id.HighscoreList).setVisibility(View.VISIBLE);

			decode(result);
			mViewPagerAdapter.mHallOfFameAdapter.refresh(result);
		}
	}

	/**
	 * Static, so it keeps no reference to the activity; it holds one inflated root view and one
	 * list adapter per page and reuses those views each time a page is instantiated.
	 */
	private static class RankingPagerAdapter extends PagerAdapter {
		private final static int NUM_ADAPTERS = 3;
		/**
		 * One slot per page, indexed by pager position, holding that list's first visible row.
		 */
		private int[] scrollPosition = new int[NUM_ADAPTERS];
		private RankingEntryListAdapter mHallOfFameAdapter;
		private RankingEntryListAdapter mThisWeekAdapter;
		private RankingEntryListAdapter mTodayAdapter;
		private View mHallOfFameRootView;
		private View mThisWeekRootView;
		private View mTodayRootView;
		private LayoutInflater mInflater;

		/**
		 * The page view is only detached from the pager; it stays in its field, so instantiateItem
		 * can reattach it with its list and loaded data intact.
		 */
		@Override
		public void destroyItem(View pager, int position, Object view) {
			((ViewPager) pager).removeView((ViewGroup) view);
		}

		@Override
		public void finishUpdate(View view) {

		}

		@Override
		public int getCount() {
			return NUM_ADAPTERS;
		}

		@Override
		public Object instantiateItem(View pager, final int position) {
			View view = null;
			ListView listView = null;
			// Pages are ordered today (0), this week (1), hall of fame (2); getCount returns
			// three, so these are the positions the pager asks for.
			if (position == 0) {
				view = mTodayRootView;
				listView = (ListView) view.findViewById(R.id.HighscoreList);
				listView.setAdapter(mTodayAdapter);
				((ImageView) view.findViewById(R.id.HighscoreTitle))
						.setImageResource(R.drawable.lbl_today);
			} else if (position == 1) {
				view = mThisWeekRootView;
				listView = (ListView) view.findViewById(R.id.HighscoreList);
				listView.setAdapter(mThisWeekAdapter);
				((ImageView) view.findViewById(R.id.HighscoreTitle))
						.setImageResource(R.drawable.lbl_thisweek);
			} else if (position == 2) {
				view = mHallOfFameRootView;
				listView = (ListView) view.findViewById(R.id.HighscoreList);
				listView.setAdapter(mHallOfFameAdapter);
				((ImageView) view.findViewById(R.id.HighscoreTitle))
						.setImageResource(R.drawable.lbl_halloffame);
			}

			if (listView != null) {
				// Scrolls the list back to the row recorded by the scroll listener below, or
				// restored from saved state.
				listView.setSelection(scrollPosition[position]);
				listView.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// The final position parameter lets this listener write the slot of the
						// page it belongs to.
						scrollPosition[position] = firstVisibleItem;
					}
				});
			}

			((ViewPager) pager).addView(view, 0);
			// The view itself is the page key, which is what isViewFromObject compares against.
			return view;
		}

		/**
		 * Inflates three separate copies of the same layout with no parent; the pager attaches
		 * them later in instantiateItem.
		 */
		public RankingPagerAdapter(Context context) {
			mInflater = LayoutInflater.from(context);

			mHallOfFameRootView = mInflater.inflate(R.layout.highscore_list,
					null);
			mThisWeekRootView = mInflater.inflate(R.layout.highscore_list, null);
			mTodayRootView = mInflater.inflate(R.layout.highscore_list, null);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			// The instanceof check ignores null or unrelated state; a matching state replaces the
			// whole position array.
			if (state instanceof ScrollState) {
				scrollPosition = ((ScrollState) state).getScrollPos();
			}
		}

		@Override
		public Parcelable saveState() {
			return new ScrollState(scrollPosition);
		}

		@Override
		public void startUpdate(View container) {

		}

		/**
		 * Reads the length first, allocates an array of that size and fills it, mirroring
		 * writeToParcel; e.g. positions [4, 0, 12] travel as 3 followed by 4, 0, 12.
		 */
		static class ScrollStateCreator implements Parcelable.Creator<ScrollState> {

			@Override
			public ScrollState createFromParcel(Parcel source) {
				int size = source.readInt();
				int[] scrollPos = new int[size];
				source.readIntArray(scrollPos);
				return new ScrollState(scrollPos);
			}

			@Override
			public ScrollState[] newArray(int size) {
				return new RankingPagerAdapter.ScrollState[size];
			}

		}

		static class ScrollState implements Parcelable {
			// Parcelable infrastructure
			public static final ScrollStateCreator CREATOR = new ScrollStateCreator();

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				// The length goes first so the creator can allocate an array of the right size
				// before readIntArray fills it.
				dest.writeInt(scrollPos.length);
				dest.writeIntArray(scrollPos);
			}

			private int[] scrollPos;

			public int[] getScrollPos() {
				return scrollPos;
			}

			public ScrollState(int[] scrollPos) {
				this.scrollPos = scrollPos;
			}
		}
	}

	/**
	 * Backs one ListView; holds the ranking rows, the local player for highlighting, a typeface
	 * loaded from the assets and a locale-aware number formatter.
	 */
	private class RankingEntryListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<SimpleGameData> mEntries;
		private GameData mLocalPlayer;
		private Typeface mTypeface;
		private NumberFormat numberFormat;

		public RankingEntryListAdapter(Context ctx, GameData localPlayer) {
			mLocalPlayer = localPlayer;
			mInflater = LayoutInflater.from(ctx);
			mEntries = new ArrayList<SimpleGameData>(0);
			mTypeface = Typeface.createFromAsset(ctx.getAssets(),
					"COSMICN.TTF");

			// Falls back to Locale.US when the configuration has no locale; with a German locale,
			// for example, a score of 12345 is shown as 12.345.
			Locale actual = ctx.getResources().getConfiguration().locale;
			if (actual == null)
				actual = Locale.US;
			numberFormat = DecimalFormat.getNumberInstance(actual);
		}

		@Override
		public int getCount() {
			// Returns zero when no list has been set, so the list view shows no rows.
			return mEntries != null ? mEntries.size() : 0;
		}

		@Override
		public Object getItem(int pos) {
			// Returns the position rather than the entry; getView reads entries directly from
			// mEntries.
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View v, ViewGroup parent) {

			// After decode, every slot holds a non-null entry, because null slots were replaced
			// with empty SimpleGameData objects.
			SimpleGameData entry = mEntries.get(pos);
			ViewHolder holder;
			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to re-inflate it. We only inflate a new View when the
			// convertView
			// supplied by ListView is null.
			if (v == null) {
				v = mInflater.inflate(R.layout.highscore_listentry, null);

				// Creates a ViewHolder and stores references to the child
				// views
				holder = new ViewHolder();
				holder.entryLayout = (ViewGroup) v.findViewById(R.id.Entries);

				holder.playerName = (TextView) v
						.findViewById(R.id.Entry_PlayerName);
				holder.playerName.setTypeface(mTypeface);

				holder.rank = (TextView) v.findViewById(R.id.Entry_Rank);
				holder.rank.setTypeface(mTypeface);

				holder.score = (TextView) v.findViewById(R.id.Entry_Score);
				holder.score.setTypeface(mTypeface);

				holder.avatar = (ImageView) v.findViewById(R.id.Entry_Avatar);

				// The holder is stored as the view's tag so a recycled row skips the findViewById
				// lookups and the typeface setup.
				v.setTag(holder);
			}
			// recycling code, accesses the cached view of the list item
			else {
				holder = (ViewHolder) v.getTag();
			}

			// Bind the data efficiently with the holder.
			if (entry != null) {
				// Rows whose player id equals the local player's get one background color and all
				// other rows another, so recycled rows never keep a stale highlight.
				if (entry.playerId().equals(mLocalPlayer.playerId())) {
					holder.entryLayout.setBackgroundColor(Color
							.parseColor("#b03831"));
				} else {
					holder.entryLayout.setBackgroundColor(Color
							.parseColor("#EEEFB9"));
				}

				holder.playerName.setText(entry.playerName() + " ");

				holder.score.setText(numberFormat.format(entry.score()));
				// The rank comes from list order, not from the data: position 0 is shown as "1.",
				// position 9 as "10.".
				holder.rank.setText(numberFormat.format(pos + 1) + ".");

				if(entry.level() != null) {
					switch ( entry.level() ) {
					case 1:holder.avatar.setImageResource(R.drawable.avatar_lvl1_big);
						break;
					case 2:holder.avatar.setImageResource(R.drawable.avatar_lvl2_big);
						break;
					case 3:holder.avatar.setImageResource(R.drawable.avatar_lvl3_big);
						break;
					case 4:holder.avatar.setImageResource(R.drawable.avatar_lvl4_big);
						break;
					case 5:holder.avatar.setImageResource(R.drawable.avatar_lvl5_big);
						break;
					default:
						// Levels above 5 reuse the level 5 avatar and levels below 1 show the
						// level 0 avatar; e.g. level 7 gives level 5's image and level 0 or -2
						// gives level 0's.
						if(entry.level() > 5)
							holder.avatar.setImageResource(R.drawable.avatar_lvl5_big);
						else
							holder.avatar.setImageResource(R.drawable.avatar_lvl0_big);
					}
				} else {
					// A missing level clears the image so a recycled row does not keep another
					// player's avatar.
					holder.avatar.setImageDrawable(null);
				}
			}

			return v;
		}

		/**
		 * Call this method to refresh the displayed information.
		 * 
		 * @param entries
		 *            New data to display
		 */
		public void refresh(List<SimpleGameData> entries) {
			// Keeps the caller's list itself rather than a copy, then notifies the ListView so it
			// redraws with the new rows.
			mEntries = entries;
			notifyDataSetChanged();
		}

		/**
		 * Each entry of a list contains some avatar image and some text
		 * informations.
		 */
		private class ViewHolder {
			/**
			 * Child views of one row, looked up once when the row is inflated.
			 */
			ImageView avatar;
			ViewGroup entryLayout;
			TextView playerName;
			TextView score;
			TextView rank;
		}
	}
}
