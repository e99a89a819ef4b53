/*
 * Runs the multiplayer lobby: a two-page swipe view whose first page lists running games and whose
 * second lists players asking for a game. Once the communication service is bound, a
 * start-watching token is queued, and onPause queues a stop-watching token. Tokens from the game
 * namespace reach processToken, which hands game status to updateGames and player data to
 * updatePlayers on the matching list adapter. Both adapters merge changes in refresh, sort rows by
 * player count and redraw. Player rows drop out on their own five seconds after they arrive. Ads
 * loaded by the shared ad manager are inserted at index 1 of the lobby panel.
 */
package de.qualavan.krautmaumau.android.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.qualavan.android.libs.Globals;
import de.qualavan.android.libs.ads.Networks;
import de.qualavan.android.libs.ads.SaMeAdListener;
import de.qualavan.cardgame.gamelogic.domain.multiplayer.MultiplayerGameStatus;
import de.qualavan.cardgame.wsclient.Tools;
import de.qualavan.krautmaumau.android.CardGameApplication;
import de.qualavan.krautmaumau.android.LocalServiceActivity;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.lib.mobile.GameData;
import de.qualavan.lib.mobile.ScreenSizeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jwebsocket.api.WebSocketClientEvent;
import org.jwebsocket.token.Token;
import org.jwebsocket.token.TokenFactory;

/**
 * Receives ad callbacks only between onResume, where it adds itself to the ad manager, and
 * onPause, where it removes itself.
 */
public class Lobby extends LocalServiceActivity implements SaMeAdListener
{
    public static final String TAG = "Lobby";

    /**
     * Opens the multiplayer game screen and finishes the lobby, so Back from the game does not
     * return here.
     */
    private View.OnClickListener playOnClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent(Lobby.this, GameScreenMultiplayer.class);
            Lobby.this.startActivity(intent);
            Lobby.this.finish();
        }
    };

    /**
     * Both lists live in this adapter's fields, and processToken updates them through it.
     */
    private LobbyPagerAdapter mLobbyPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or the platform rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.lobby);

        // These status views are fields of the base activity, filled here from this activity's own
        // layout.
        mConnectImage = (ImageView) findViewById(R.id.kmm_connectsymbol);
        mOnlineStatusText = (TextView) findViewById(R.id.kmm_onlinestatus);

        ImageView play = (ImageView) findViewById(R.id.Play_Lobby);
        play.setOnClickListener(playOnClickListener);

        mLobbyPagerAdapter = new LobbyPagerAdapter();
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(mLobbyPagerAdapter);

        CardGameApplication kmmApp = (CardGameApplication) getApplication();
        // Screen size is detected first so that getScreenSize has a value for this window before
        // the text size is picked.
        kmmApp.detectScreenSize(this.getWindowManager());
        ScreenSizeEnum screenSize = CardGameApplication.getScreenSize();

        // Picks the text size from the screen class: XLarge gives 40, Small gives 16, and any
        // other value, null included, gives 22.
        int textSize;
        if(screenSize != null && screenSize.equals(ScreenSizeEnum.XLarge))
        {
            textSize = 40;
        }
        else if(screenSize != null && screenSize.equals(ScreenSizeEnum.Small))
        {
            textSize = 16;
        }
        else
        {
            textSize = 22;	//default
        }

        // Both lists start empty with the same text size, and neither changes until tokens arrive
        // in processToken.
        mLobbyPagerAdapter.mGameEntries   = new LobbyEntryListAdapter(this, textSize);
        mLobbyPagerAdapter.mPlayerEntries = new LobbyEntryListAdapter(this, textSize);
    }


    /**
     * The start-watching request goes through the send queue of mCommServ, so it can only be
     * queued once the service is connected.
     */
    @Override
    protected void onServiceConnected()
    {
        // server now in "watch-mode"
        Token aToken = TokenFactory.createToken("de.qualavan.cardgame.server.listener.MauMauCardGame", "startwatching");
        mCommServ.getSendMessageQueue().produce(aToken);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // This registration is undone in onPause, so ad callbacks stop while the lobby is not in
        // front.
        Globals.getSameAdManager().addListener(this);

        // Any exception while getting or placing the ad is swallowed, and the lobby is shown
        // without a new ad for this resume.
        try {
            View ad = Globals.getSameAdManager().processLoadingAd(this, false);
            ViewGroup panel = (ViewGroup) findViewById(R.id.lobby);

            // A view with id 10 left from an earlier resume is removed first, so ads do not pile
            // up. The new ad then goes at index 1, right after the panel's first child.
            View oldAd = panel.findViewById(10);
            if(oldAd != null) {
                panel.removeView(oldAd);
            }

            //add new view
            panel.addView(ad, 1);
        } catch(Exception e) {

        }

    }


    @Override
    protected void onPause()
    {
        // The order here is: stop ad callbacks, queue stop-watching, then pause. Finishing on
        // every pause means that leaving the lobby for any reason ends it.
        Globals.getSameAdManager().removeListener(this);

        Token aToken = TokenFactory.createToken("de.qualavan.cardgame.server.listener.MauMauCardGame", "stopwatching");
        mCommServ.getSendMessageQueue().produce(aToken);
        super.onPause();
        finish();
    }

    @Override
    public void processToken(WebSocketClientEvent aEvent, Token aToken)
    {
        // Only tokens with a type in the card game namespace are handled, and every other token is
        // ignored.
        String lNS = aToken.getNS();
        String lType = aToken.getType();
        if (lType != null && "de.qualavan.cardgame.server.listener.MauMauCardGame".equals(lNS))
        {
            // Both the full game list and a single started game go to updateGames with
            // running=true, which updates or appends the row for that table.
            if("allgames".equals(lType) || "gamestarted".equals(lType))
            {
                MultiplayerGameStatus gameState = Tools.getSimpleGameState(aToken);
                if(gameState != null)
                {
                    mLobbyPagerAdapter.mGameEntries.updateGames(gameState, true);
                }
            }

            // An ended game goes to updateGames with running=false. refresh then deletes the row
            // with that table id, and an unknown table id changes nothing.
            if("gameended".equals(lType))
            {
                MultiplayerGameStatus gameState = Tools.getGameTableInfo(aToken);
                if (gameState != null)
                {
                    if (gameState != null)
                    {
                        mLobbyPagerAdapter.mGameEntries.updateGames(gameState, false);
                    }
                }
            }

            // A game request adds a one-player row to the players page, and that row is removed
            // again after five seconds.
            if("gamerequest".equals(lType))
            {
                GameData gameData = Tools.getPlayer(aToken);
                if(gameData != null)
                {
                    mLobbyPagerAdapter.mPlayerEntries.updatePlayers(gameData);
                }
            }
        }
    }

    /**
     * Supplies two pages to the ViewPager: page 0 shows the games list and page 1 shows the
     * players list. Each page is a new ListView whose first visible row is kept across rebuilds.
     */
    class LobbyPagerAdapter extends PagerAdapter
    {
        private static final int NUM_ADAPTERS = 2;

        private LobbyEntryListAdapter  mGameEntries;
        private LobbyEntryListAdapter  mPlayerEntries;
        /**
         * Holds the first visible row for each page, indexed by page position. onScroll updates
         * it, instantiateItem restores it, and saveState carries it.
         */
        private int[] scrollPosition = new int[NUM_ADAPTERS];

        private int mDividerHeight = 5;

        public LobbyPagerAdapter()
        {
            super();
            // Turns 5 dp into pixels for the current screen and cuts off the fraction. For
            // example, a density of 2.0 gives 10 px and a density of 1.5 gives 7 px.
            mDividerHeight     = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mDividerHeight, getResources().getDisplayMetrics());
        }

        @Override
        public void destroyItem(View pager, int position, Object view_)
        {
            // The object returned by instantiateItem is the ListView itself, so it is removed
            // directly from the pager.
            View view = (View) view_;
            ((ViewPager) pager).removeView((android.view.ViewGroup) view);
        }

        @Override
        public void finishUpdate(View arg0){}

        @Override
        public int getCount()
        {
            return NUM_ADAPTERS;
        }

        @Override
        public Object instantiateItem(View pager, final int position)
        {
            ListView listView = null;

            // Positions other than 0 and 1 leave listView null, but getCount only ever reports
            // these two.
            if(position == 0)
            {
                listView = new ListView(Lobby.this);
                listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                listView.setAdapter(mGameEntries);
            }
            else if(position == 1)
            {
                listView = new ListView(Lobby.this);
                listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                listView.setAdapter(mPlayerEntries);
            }

            if(listView != null)
            {
                // The selector, divider and cache hint are all transparent, so rows show no
                // highlight and only the divider height separates them.
                listView.setSelector(android.R.color.transparent);
                listView.setCacheColorHint(Color.parseColor("#00000000"));
                listView.setDivider(getResources().getDrawable(android.R.color.transparent));
                listView.setDividerHeight(mDividerHeight);
                // Jumps back to the row that was first visible when this page's ListView was last
                // shown or saved.
                listView.setSelection(scrollPosition[position]);

                listView.setOnScrollListener(new AbsListView.OnScrollListener()
                {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState)
                    {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
                    {
                        // The anonymous listener captures the final position, so each page writes
                        // only its own slot.
                        scrollPosition[position] = firstVisibleItem;
                    }

                });
            }

            ((ViewPager) pager).addView(listView, 0);

            return listView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Works because instantiateItem returns the page view itself as its key object.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader)
        {
            // Replaces the whole array with the restored one. Any other Parcelable type leaves the
            // current positions unchanged.
            if(state instanceof ScrollState)
            {
                ScrollState scrollState = (ScrollState) state;
                scrollPosition = scrollState.getScrollPos();
            }
        }

        @Override
        public Parcelable saveState()
        {
            // The state wraps the live array without copying it, so later scrolling also shows up
            // in a state object that has not yet been parcelled.
            ScrollState scrollState = new ScrollState(scrollPosition);
            return scrollState;
        }

        @Override
        public void startUpdate(View arg0){}

        class ScrollStateCreator implements Parcelable.Creator<ScrollState>
        {
            @Override
            public ScrollState createFromParcel(Parcel source)
            {
                // Reads the format writeToParcel produces: a length, then writeIntArray's own
                // length and values. The first length sizes the array, and readIntArray reads the
                // second length and fills it.
                int length = source.readInt();
                int[] scrollPos = new int[length];
                source.readIntArray(scrollPos);

                ScrollState scrollState = new ScrollState(scrollPos);
                return scrollState;
            }

            @Override
            public ScrollState[] newArray(int size)
            {
                ScrollState[] scrollStates = new ScrollState[size];
                return scrollStates;
            }
        }

        class ScrollState implements Parcelable
        {
            ScrollStateCreator CREATOR = new ScrollStateCreator();
            private int[] scrollPos;

            public ScrollState(int[] scrollPos)
            {
                this.scrollPos = scrollPos;
            }

            @Override
            public int describeContents()
            {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags)
            {
                // Writes the length before the array so that createFromParcel can size its array
                // before calling readIntArray.
                dest.writeInt(scrollPos.length);
                dest.writeIntArray(scrollPos);
            }

            public int[] getScrollPos()
            {
                return scrollPos;
            }
        }
    }

    /**
     * Holds lobby rows as Entry objects and draws each one as a vertical list of player names.
     * Both games and players use the same row layout.
     */
    private class LobbyEntryListAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;
        private List<Entry> mEntries;
        private int mTextSize;
        private final Context mContext;

        public LobbyEntryListAdapter(Context ctx, int textSize)
        {
            mInflater = LayoutInflater.from(ctx);
            // Starts empty, so getCount is 0 until the first refresh.
            mEntries  = new ArrayList<Entry>(0);
            mTextSize = textSize;
            mContext = ctx;
        }

        public int getCount()
        {
            return mEntries != null ? mEntries.size() : 0;
        }

        public Object getItem(int position)
        {
            // Returns the row position itself rather than the Entry.
            return position;
        }

        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Reuses a recycled row through its ViewHolder tag and rebuilds the name labels for the
         * entry at this position each time.
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            Entry entry = mEntries.get(position);

            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.lobby_games, null);

                holder = new ViewHolder();

                holder.oponentList = (LinearLayout) convertView.findViewById(R.id.OponentList);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            if(entry != null)
            {
                // Recycled rows still hold the labels of the entry they last showed, so these are
                // cleared before the current names are added.
                holder.oponentList.removeAllViews();

                if (entry.playerNames != null)
                {
                    for (int i = 0; i < entry.playerNames.size(); i++)
                    {
                        TextView tv = new TextView(mContext);
                        tv.setText(entry.playerNames.get(i));
                        tv.setTextSize(mTextSize);
                        tv.setTextColor(Color.LTGRAY);
                        holder.oponentList.addView(tv);
                    }
                }
            }

            return convertView;
        }

        /**
         * Turns a status into a new Entry and merges it via refresh. A running game carries the
         * table id, player count, names and duration, while an ended game carries only the table
         * id and finished=true.
         */
        public void updateGames(MultiplayerGameStatus gameState, boolean running)
        {
            // update one of exiting entries in list or
            // create a new entry
            Entry aEntry = new Entry();

            if(running)
            {
                aEntry.tableId      = gameState.getTableId().intValue();
                aEntry.players      = gameState.getNumPlayers();
                // The player names are copied from the values of the opponent-name map, so their
                // order is whatever that map's values() returns.
                aEntry.playerNames  = new ArrayList<String>(gameState.getNewOponentNames().values());
                aEntry.duration     = gameState.getGameDuration();
            }
            else
            {
                aEntry.tableId = gameState.getTableId().intValue();
                aEntry.finished = true;
            }

            refresh(aEntry);
        }

        /**
         * Player rows get table id -1, which refresh never matches, so every request is appended
         * as a new one-player row even when the name is already listed.
         */
        public void updatePlayers(GameData gameData)
        {
            Entry aEntry = new Entry();
            aEntry.tableId     = -1;
            aEntry.players     = 1;
            aEntry.playerNames = new ArrayList<String>(0);
            aEntry.playerNames.add(gameData.playerName());

            refresh(aEntry);

            TaskRemoveAfterCountdown task = new TaskRemoveAfterCountdown();
            // The thread-pool executor lets several five-second countdowns run at once instead of
            // each waiting behind the previous one.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, aEntry);
        }

        /**
         * Matches by tableId and copies the incoming finished flag onto the match. A running match
         * gets the new duration, player count and names; null names keep the old list. A finished
         * match is removed. With no match, an unfinished incoming entry is appended.
         */
        private void refresh(Entry aEntry)
        {
            Entry existingOne = null;

            for(Entry e : mEntries)
            {
                // The -1 check keeps player rows from matching each other, so only game rows are
                // ever merged by table id.
                if(aEntry.tableId.intValue() != -1 && aEntry.tableId.equals(e.tableId))
                {
                    existingOne = e;
                    // The incoming finished flag is copied before the branches below, so an ended
                    // game follows the remove path.
                    existingOne.finished = aEntry.finished;
                    break;
                }
            }

            // Example: rows {table 3, 2 players} and {table 5, 4 players}. A running update for
            // table 5 with 3 players changes that row in place. An ended update for table 3
            // removes it. A running update for table 8 is appended.
            if(existingOne != null && existingOne.finished == false)
            {
                existingOne.duration        = aEntry.duration;
                existingOne.playerNames     = (aEntry.playerNames != null ? aEntry.playerNames : existingOne.playerNames);
                existingOne.players         = aEntry.players;
            }
            else if(existingOne != null)
            {
                mEntries.remove(existingOne);
            }
            else if(!aEntry.finished)
            {
                mEntries.add(aEntry);
            }

            // Collections.sort is stable, so rows with the same player count keep the order they
            // had.
            Collections.sort(mEntries);
            notifyDataSetChanged();
        }

        /**
         * Removes a given entry five seconds after it is started, which is how player rows expire.
         */
        private class TaskRemoveAfterCountdown extends AsyncTask<Entry, Void, Entry>
        {
            @Override
            protected Entry doInBackground(Entry... arg0)
            {
                // An interrupt ends the wait early, and the entry is still returned and removed.
                try{Thread.sleep(5000);}
                catch (InterruptedException e){}
                return arg0[0];
            }

            @Override
            protected void onPostExecute(Entry result)
            {
                // onPostExecute runs on the UI thread. Entry does not override equals, so only
                // this exact object is removed, and nothing changes if it is already gone.
                mEntries.remove(result);

                Collections.sort(mEntries);
                notifyDataSetChanged();
            }
        }

        private class ViewHolder
        {
            LinearLayout oponentList;
        }

        /**
         * A lobby row. Fields left unset stay null, for example players and names on an ended-game
         * entry.
         */
        private class Entry implements Comparable<Entry>
        {
            Integer         tableId;
            Integer         players;
            List<String>    playerNames;
            Integer         duration;
            boolean         finished = false;

            @Override
            public int compareTo(Entry aEntry)
            {
                // Orders rows by player count, ascending. The Integer values are unboxed, so both
                // entries need a non-null players value.
                return  this.players < aEntry.players
                    ?  -1
                    :  this.players > aEntry.players
                    ?  1
                    :  0;
            }
        }
    }

    /**
     * Replaces any panel child that has the new ad's id with the new ad at index 1. Any failure is
     * swallowed, and the event is then not tracked either.
     */
    @Override
    public void onAdLoaded(View ad, Networks network)
    {
        try
        {
            ViewGroup panel = (ViewGroup) findViewById(R.id.lobby);

            View oldAd = panel.findViewById(ad.getId());
            panel.removeView(oldAd);

            panel.addView(ad, 1);

            // The view event, tagged with the network name, is sent only when collectData is set.
            if(collectData)
            {
                Globals.trackAnalyticsEvent("UA-00000000-0", this, TAG, "AdView", network.name(), 1);
            }

        }
        catch(Exception e)
        {

        }
    }

    /**
     * Asks the ad manager to load again, passing true where onResume passes false. Exceptions are
     * swallowed.
     */
    @Override
    public void onAdLoadFailed() {
        try 
        {
            Globals.getSameAdManager().processLoadingAd(this, true);
        }
        catch(Exception e)
        {
            
        }
    }

    @Override
    public void onAdClick() {
        
    }
}
