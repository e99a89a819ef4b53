/*
 * Shows three high score lists (today, this week, all time) in a ViewPager, loads them from a REST
 * service, and hosts a banner ad. onAttach binds the activity as delegate, builds a Retrofit
 * client for the high score URL and starts all three requests. onCreate builds the three list
 * adapters, and each success callback hands its list to its adapter on the UI thread. onResume
 * registers with the shared ad manager and either requests ads or reuses the ad view the delegate
 * keeps, and onPause unregisters and turns ads off.
 */
package de.qualavan.krautmaumau.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.evmenia.maumau.android.controller.GameController;
import de.evmenia.maumau.android.moves.AppLog;
import de.evmenia.maumau.android.network.UserStatusMapper;
import de.evmenia.maumau.domain.UserScoreStats;
import de.qualavan.android.libs.AdUtils;
import de.qualavan.android.libs.ads.AdListener2;
import de.qualavan.android.libs.ads.AdManager;
import de.qualavan.android.libs.ads.AdNetwork;
import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.krautmaumau.android.GameHelper;
import de.qualavan.krautmaumau.android.R;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.http.GET;

public class Rankings extends Fragment implements AdListener2 {
	
	
	public static final String TAG = "Rankings";
	/**
	 * One adapter per list; they are created in onCreate and cleared in onDetach.
	 */
	RankingsAdapter mRankingsTodayAdapter;
	RankingsAdapter mRankingsHallOfFameAdapter;
	RankingsAdapter mRankingsThisWeekAdapter;
	FragmentCallback delegate;
	private RankingsPagerAdapter mRankingFragmentAdapter;
	
	/**
	 * Removes any open profile dialog with the same tag before showing a new one, and adds the
	 * transaction to the back stack so that back closes it.
	 */
	final void showProfile(final de.evmenia.maumau.domain.UserScoreStats user) {
		FragmentTransaction ft = delegate.getSupportFragmentManager2().beginTransaction();
		Fragment prev = delegate.getSupportFragmentManager2().findFragmentByTag("ProfileDialog2");
		if (prev != null) {
			ft.remove(prev);
		}
		
		ft.addToBackStack(null);
		
		ProfileDialogFragment profileDialog = new ProfileDialogFragment(user);
		profileDialog.show(ft, "ProfileDialog2");
		
	}
	
	private ViewPager mViewPager;
	
	
	private void today() {
		// Retrofit calls success or failure, and success forwards to onTodayLoaded. A null list or
		// a detached fragment, where getActivity() is null, is dropped; otherwise the adapter is
		// updated on the UI thread.
		Callback<List<UserScoreStats>> callback = new Callback<List<UserScoreStats>>() {
			
			public void onTodayLoaded(final List<UserScoreStats> entries, Response arg1) {
				AppLog.debug(TAG, "highscore total succeeded");
				if (entries != null) {
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mRankingsTodayAdapter.setEntries(entries);
							}
						});
					}
				}
			}
			
			@Override
			public void failure(RetrofitError arg0) {
				// Failures are only logged, so the list keeps its previous entries.
				AppLog.debug(TAG, arg0.getMessage());
			}
			
			@Override
			public void success(List<UserScoreStats> arg0, Response arg1) {
				onTodayLoaded(arg0, arg1);
			}
		};
		
		service.today(callback);
	}
	
	private Rankings.HighscoreApi service;
	
	private void total() {
		// Same flow as today(), feeding the all-time adapter.
		Callback<List<UserScoreStats>> callback = new Callback<List<UserScoreStats>>() {
			
			public void onTotalLoaded(final List<UserScoreStats> entries, Response arg1) {
				AppLog.debug(TAG, "highscore total succeeded");
				if (entries != null) {
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								
								mRankingsHallOfFameAdapter.setEntries(entries);
							}
						});
					}
				}
			}
			
			@Override
			public void failure(RetrofitError arg0) {
				AppLog.debug(TAG, arg0.getMessage());
			}
			
			@Override
			public void success(List<UserScoreStats> arg0, Response arg1) {
				onTotalLoaded(arg0, arg1);
			}
		};
		
		service.total(callback);
	}
	
	private void week() {
		// Same flow as today(), feeding the weekly adapter.
		Callback<List<UserScoreStats>> callback = new Callback<List<UserScoreStats>>() {
			
			public void onWeekLoaded(final List<UserScoreStats> entries, Response arg1) {
				AppLog.debug(TAG, "highscore total succeeded");
				if (entries != null) {
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mRankingsThisWeekAdapter.setEntries(entries);
							}
						});
					}
				}
			}
			
			@Override
			public void failure(RetrofitError arg0) {
				AppLog.debug(TAG, arg0.getMessage());
			}
			
			@Override
			public void success(List<UserScoreStats> arg0, Response arg1) {
				onWeekLoaded(arg0, arg1);
			}
		};
		
		service.week(callback);
	}
	
	
	/**
	 * Each GET is resolved against the endpoint set in onAttach; the callback form makes every
	 * call asynchronous.
	 */
	public interface HighscoreApi {
		
		@GET("/total")
		void total(Callback<List<UserScoreStats>> scores);
		
		@GET("/week")
		void week(Callback<List<UserScoreStats>> scores);
		
		@GET("/today")
		void today(Callback<List<UserScoreStats>> scores);
	}
	
	@Override
	public void onAdClick() {
		// Clearing the stored ad view after a click makes the next onResume request a fresh ad
		// instead of reusing this one.
		delegate.setAdView(null);
	}
	
	public void onAdLoadFailed() {
	}
	
	@Override
	public void onAdLoaded(View view, AdNetwork network) {
		try {
			// A view can have only one parent, so the ad is detached from its old container before
			// it is added here.
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			
			ViewGroup adv = (ViewGroup) getView().findViewById(R.id.AdContainer);
			
			// replace an ad view that was added before
			final View old = adv.findViewById(99910);
			if (old != null) {
				adv.removeView(old);
			}
			
			// Index 0 puts the ad first in the container, and the delegate keeps it for reuse on
			// later resumes.
			adv.addView(view, 0);
			delegate.setAdView(view);
		} catch (final Exception e) {
			// Failures are logged instead of thrown, including getView() being null when an ad
			// arrives before the view exists.
			Log.e("Rankings", "error occurred during onAdLoaded", e);
		}
	}
	
	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
			// This makes sure that the container activity has implemented
			// the callback interface. If not, it throws an exception
			try {
				delegate = (FragmentCallback) activity;
			} catch (final ClassCastException e) {
				throw new ClassCastException(activity.toString() + " must implement IFragmentCallback");
			}
		
		
		// Dates in the JSON are parsed as yyyy-MM-dd.
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
		
		RestAdapter retroRestAdapter = new RestAdapter.Builder().setEndpoint(GameHelper.getHighscoreUrl())
				.setConverter(new GsonConverter(gson)).build();
		service = retroRestAdapter.create(HighscoreApi.class);
		try {
			total();
		} catch (Exception e) {
			e.printStackTrace();
		}
		week();
		today();
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All three adapters get the same current user data, mapped from the game controller's
		// user status.
		KMMGameData userData = UserStatusMapper.toKMMGameData(GameController.getInstance().getUserStatus());
		
		mRankingsTodayAdapter = new RankingsAdapter(this, delegate.getHostActivity(), userData);
		mRankingsThisWeekAdapter = new RankingsAdapter(this, delegate.getHostActivity(), userData);
		mRankingsHallOfFameAdapter = new RankingsAdapter(this, delegate.getHostActivity(), userData);
		mRankingFragmentAdapter = new RankingsPagerAdapter(this);
		
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		
		if (delegate == null) {
			new Exception("no delegate defined");
		}
		
		View rootView = inflater.inflate(R.layout.fragment_rankings, container, false);
		mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		
		mViewPager.setAdapter(mRankingFragmentAdapter);
		
		mRankingFragmentAdapter.notifyDataSetChanged();
		return rootView;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the adapters releases them on detach; onCreate builds new ones on the next
		// attach.
		mRankingFragmentAdapter = null;
		mRankingsTodayAdapter = null;
		mRankingsThisWeekAdapter = null;
		mRankingsHallOfFameAdapter = null;
		mViewPager.removeAllViews();
		
	}
	
	@Override
	public void onPause() {
		// Remove self from ad-manager
		
		AdUtils.getAdManager().removeListener(this);
		// Ads stay off while the fragment is paused; onResume registers again.
		delegate.setAdsEnabled(false);
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		try {
			// Initialize ad-manager
			
			AdManager adManager = AdUtils.getAdManager();
			adManager.setPublisherId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			adManager.addListener(this);
			
			if (delegate.getAdView() == null) {
				adManager.showAds(delegate.getHostActivity());
			} else {
				// Reuses the kept ad view by passing it through onAdLoaded with no network.
				onAdLoaded(delegate.getAdView(), null);
			}
		} catch (final Exception e) {
			// Ignoriere
		}
	}
	
}
