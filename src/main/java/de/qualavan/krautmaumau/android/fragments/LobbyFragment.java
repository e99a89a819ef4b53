/*
 * Shows the running multiplayer tables in a grid and keeps them current from server tokens.
 * onResume registers with the GameController state manager and sends startwatching. processToken
 * then adds GameTable2 entries on allgames and gamestarted, and updates existing ones on
 * gamerunning, playercancel and gameended, each time notifying the LobbyTableAdapter. Finished
 * tables go to RemoveTableTask instances tracked in runningTasks. onPause sends stopwatching,
 * unregisters, clears the tables and cancels those tasks, so the list is rebuilt on every resume.
 */
package de.qualavan.krautmaumau.android.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.evmenia.maumau.android.controller.GameController;
import de.qualavan.android.libs.AdUtils;
import de.qualavan.android.libs.ads.AdListener2;
import de.qualavan.android.libs.ads.AdManager;
import de.qualavan.android.libs.ads.AdNetwork;
import de.qualavan.android.libs.external.graphics.BitmapScaler;
import de.qualavan.android.libs.external.graphics.DisplayUtils;
import de.qualavan.cardgame.model.state.MultiplayerGameStatus;
import de.qualavan.cardgame.wsclient.GameDataListener;
import de.qualavan.cardgame.wsclient.GameMessageCodec;
import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.lib.mobile.GameData;
import org.jwebsocket.api.WebSocketClientEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LobbyFragment extends Fragment implements AdListener2, GameDataListener {

    /**
     * Host activity, set in onAttach.
     */
    FragmentCallback callback;

    /**
     * Backing list for the grid: created in onCreateView, appended by addTable, emptied in
     * onPause.
     */
    List<GameTable2> tables;
    /**
     * Tasks started by onGameEnded; onPause cancels each and empties the list.
     */
    List<AsyncTask> runningTasks;
    LobbyTableAdapter adapter;
    private LayoutInflater inflater;
    Bitmap winnerBitmap;
    Typeface typeface;

    /**
     * Start in dp (170) and are converted to px in onCreateView, which resets them first.
     */
    int columnWidth = 170,tableWidth = 0;
    /**
     * Winner icon edge in px, set by loadWinnerImage; 0 until then.
     */
    private int winnerSize = 0;
    int gridSpacing = 0;
    int winnerBaseSize = 16;

    private ProgressBar progressBar;

    private static int columns = 5;

    /**
     * Each opponentNames key is a slot number as a string, and the same key looks up level and
     * avatar. Example: key "2" gives slotId 2, the level from opponentLevels.get("2") and avatar 0
     * if that map has no "2". A non-numeric key throws NumberFormatException; with no names the
     * player list stays empty.
     */
    private GameTable2 createTable(MultiplayerGameStatus update){
        GameTable2 t = new GameTable2(this);
        t.tableId = update.getTableId().intValue();
        t.players = new ArrayList<KMMGameData>(0);
        Integer slotId;
        if (update.getOpponentNames() != null){
            for (Map.Entry<String, String> e : update.getOpponentNames().entrySet()){
                String slot = e.getKey();
                slotId = Integer.parseInt(slot);
                KMMGameData p = new KMMGameData();
                p.setSlotId(slotId);
                // Every new player starts with firstMove false; onPlayerCancel may set it later.
                p.setFirstMove(false);
                p.setPlayerName(e.getValue());
                if (update.getOpponentLevels() != null){
                    p.setLevel(update.getOpponentLevels().get(slot));
                }
                if (update.getOpponentAvatars() != null){
                    p.setAvatarId(update.getOpponentAvatars().get(slot) == null ? 0 : update.getOpponentAvatars().get(slot));
                }
                t.players.add(p);
            }
        }
        return t;
    }

    /**
     * Worked example: (int)(16×1.3) = 20 dp, which is 40 px at density 2, stored in winnerSize and
     * used for both sides of the scaled bitmap.
     */
    private void loadWinnerImage(){
        DisplayMetrics metrics = callback.getResources2().getDisplayMetrics();

        int newWidth = (int)(winnerBaseSize * 1.3);
        newWidth = DisplayUtils.dpToPx(newWidth,metrics);
        winnerSize = newWidth;

        winnerBitmap = BitmapFactory.decodeResource(callback.getResources2(), R.drawable.winner);
        winnerBitmap = BitmapScaler.scaleBitmap(winnerBitmap, new PointF(newWidth, newWidth));

    }

    /**
     * Styles a text row: full width, size in dip, horizontal padding in px, the lobby typeface
     * (null until onCreateView loads it), light text with a black shadow.
     */
    void applyTextSize(TextView t, int textSize, int padding){
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        t.setLayoutParams(lp);
        t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        t.setPadding(padding, 0, padding, 0); //global padding
        t.setPaintFlags(t.getPaintFlags() | Paint.LINEAR_TEXT_FLAG);
        t.setTypeface(typeface);
        t.setTextColor(Color.parseColor("#e9ebff"));
        t.setShadowLayer(1.5f, 0, 0, Color.BLACK);
    }

    /**
     * Appends without checking for the id, so a repeated tableId gives a second entry and
     * findTable then returns the first one.
     */
    private synchronized void addTable(MultiplayerGameStatus update, Integer stake, Integer pot){
        GameTable2 add = createTable(update);
        add.stake = stake;
        add.pot = pot;
        tables.add(add);
        adapter.notifyDataSetChanged();
    }

    /**
     * indexOf compares with GameTable2.equals, which checks only tableId, so a probe holding just
     * the id finds the stored table; null for an empty list or an unknown id.
     */
    private GameTable2 findTable(Integer tableId){
        GameTable2 t;
        int idOfT;
        if (tables.isEmpty())
            return null;
        t = new GameTable2(this);
        t.tableId = tableId.intValue();
        idOfT = tables.indexOf(t);
        if (idOfT < 0)
            return null;
        t = tables.get(idOfT);
        return t;
    }
    /**
     * Records stake and pot, marks the table finished and sets won on the first player whose slot
     * equals the winner slot (none without a winner slot). The table then goes to a
     * RemoveTableTask kept in runningTasks so onPause can cancel it.
     */
    private synchronized void onGameEnded(MultiplayerGameStatus update, Integer stake, Integer pot){
        GameTable2 t = findTable(update.getTableId().intValue());
        if (t != null){
            t.stake = stake;
            t.pot = pot;
            t.finished = true;
            for (KMMGameData p : t.players){
                if (update.getWinnerSlotId() != null){
                    if (update.getWinnerSlotId().equals(p.getSlotId())){
                        p.setWon(1);
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();

            RemoveTableTask rt = new RemoveTableTask(this);
            runningTasks.add(rt);
            rt.execute(new GameTable2[]{t});
        }
    }

    /**
     * Only stake and pot of a known table change; unknown ids are ignored.
     */
    private synchronized void onGameRunning(MultiplayerGameStatus update, Integer stake, Integer pot){
        GameTable2 t = findTable(update.getTableId().intValue());
        if (t != null){
            t.stake = stake;
            t.pot = pot;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets firstMove on every player whose slot equals the actual slot; flags set earlier are not
     * cleared.
     */
    private synchronized void onPlayerCancel(MultiplayerGameStatus update, Integer stake, Integer pot){
        GameTable2 t = findTable(update.getTableId().intValue());
        if (t != null){
            t.stake = stake;
            t.pot = pot;
            for (KMMGameData p : t.players){
                if (p.getSlotId().equals(update.getActualSlotId())){
                    p.setFirstMove(true);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * These callbacks are empty; lobby state comes only from processToken.
     */
    @Override
    public void onGameData(GameData gamedata) {

    }

    @Override
    public void onGameDataUpdated(GameData gamedata) {

    }

    @Override
    public void processOpened(WebSocketClientEvent connection) {

    }

    @Override
    public void processClosed(WebSocketClientEvent connection) {

    }

    @Override
    public void onRoundChanged(Integer roundNumber) {

    }

    @Override
    public void processPacket(WebSocketClientEvent connection, org.jwebsocket.api.WebSocketPacket data) {

    }

    @Override
    public void processToken(WebSocketClientEvent connection, org.jwebsocket.token.Token data) {
        // Only tokens in the MauMauCardGame listener namespace are handled, and a token without a
        // type is dropped. The branches are separate ifs, but a type matches at most one.
        String executingNamespace = data.getNS();
        String action = data.getType();
        if (action == null)
            return;
        if("de.qualavan.cardgame.server.listener.MauMauCardGame".equals(executingNamespace)){
            if ("allgames".equals(action)){
                MultiplayerGameStatus update = GameMessageCodec.parseGameUpdate(data);
                // The parseDuration value is passed as addTable's stake and the parseRounds value
                // as its pot; the other branches use the same order.
                Integer stake = GameMessageCodec.parseRounds(data);
                Integer pot = GameMessageCodec.parseDuration(data);
                if (update != null){
                    addTable(update, pot, stake);
                }
                // Hides the progress bar that onResume showed; it is null only before
                // onCreateView.
                if (progressBar != null)
                    progressBar.setVisibility(View.INVISIBLE);

            }
            // Handled like allgames: a newly started game becomes a new table.
            if ("gamestarted".equals(action)){
                MultiplayerGameStatus update = GameMessageCodec.parseGameUpdate(data);
                Integer stake = GameMessageCodec.parseRounds(data);
                Integer pot = GameMessageCodec.parseDuration(data);
                if (update != null){
                    addTable(update, pot, stake);
                }
                if (progressBar != null)
                    progressBar.setVisibility(View.INVISIBLE);
            }
            // Stake and pot are parsed only for a valid update, and only an existing table
            // changes.
            if ("gamerunning".equals(action)) {
                MultiplayerGameStatus update = GameMessageCodec.parseGameUpdate(data);
                if (update != null) {
                    Integer stake = GameMessageCodec.parseRounds(data);
                    Integer pot = GameMessageCodec.parseDuration(data);
                    onGameRunning(update, pot, stake);
                }
                if (progressBar != null)
                    progressBar.setVisibility(View.INVISIBLE);
            }
            if ("playercancel".equals(action)){
               Integer stake = GameMessageCodec.parseRounds(data);
               Integer pot = GameMessageCodec.parseDuration(data);
               MultiplayerGameStatus update = GameMessageCodec.parseGameUpdate(data);
                if (update != null)
                    onPlayerCancel(update,pot,stake);
                if (progressBar != null)
                    progressBar.setVisibility(View.INVISIBLE);
            }
            if ("gameended".equals(action)){
               Integer stake = GameMessageCodec.parseRounds(data);
               Integer pot = GameMessageCodec.parseDuration(data);
               MultiplayerGameStatus update = GameMessageCodec.parseGameUpdate(data);
               if (update != null){
                   if (update != null){
                       onGameEnded(update, pot, stake);
                   }
               }
                if (progressBar != null)
                    progressBar.setVisibility(View.INVISIBLE);

            }
            if ("gamerequest".equals(action)){
                GameData request = GameMessageCodec.parsePlayer(data);
                if (request != null) {
                    StringBuilder gamerequestbuilder = new StringBuilder(request.playerName());
                    gamerequestbuilder.append(" ").append(getResources().getText(R.string.lobby_init_game));
                    Animation gamerequestanimops = AnimationUtils.loadAnimation(callback.getHostActivity(), R.anim.pushleft);
                }
            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.inflater = inflater;

        View rootView = inflater.inflate(R.layout.fragment_lobby, container, false);

        // Reset because the fragment can create its view again; otherwise columnWidth, already in
        // px, would be converted a second time.
        columnWidth = 170; tableWidth = 0; winnerSize = 0; gridSpacing = 0; winnerBaseSize = 16;

        // New adapter and lists per view, so tables from an earlier view are dropped.
        adapter = new LobbyTableAdapter(this);
        tables = new ArrayList<GameTable2>(0);
        runningTasks = new ArrayList<AsyncTask>(0);

        DisplayMetrics metrics = callback.getHostActivity().getResources().getDisplayMetrics();
        columnWidth = DisplayUtils.dpToPx(columnWidth,metrics);
        // winnerSize is still 0 here because loadWinnerImage runs later, so at density 2
        // tableWidth = 340 − 40 = 300 px.
        tableWidth = columnWidth - DisplayUtils.dpToPx(winnerSize + 20,metrics);
        gridSpacing = DisplayUtils.pxToDp(5, callback.getResources2().getDisplayMetrics());

        typeface = Typeface.createFromAsset(callback.getHostActivity().getAssets(), "COSMICN.TTF");

        GridView gridView = (GridView)rootView.findViewById(R.id.LobbyGridView);
        // AUTO_FIT with a fixed width fits as many 170 dp columns as the grid width allows.
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setColumnWidth(columnWidth);
        gridView.setAdapter(adapter);

        loadWinnerImage();

        //add progressbar at bottom right
        FrameLayout fl = new FrameLayout(callback.getHostActivity());
        // The root view sits in a FrameLayout under a full-size LinearLayout whose gravity pins
        // the progress bar to the bottom right; getView() returns this frame, and findViewById
        // still reaches AdContainer inside it.
        LinearLayout ll = new LinearLayout(callback.getHostActivity());
        FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        ll.setLayoutParams(parentParams);
        ll.setGravity(Gravity.BOTTOM|Gravity.RIGHT);

        progressBar = new ProgressBar(callback.getHostActivity());
        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        progressBar.setLayoutParams(childParams);
        progressBar.setPadding(0,0,DisplayUtils.dpToPx(5,metrics),DisplayUtils.dpToPx(5,metrics));
        ll.addView(progressBar);

        fl.addView(rootView);
        fl.addView(ll);
        return fl;
    }

    @Override
    public void onPause() {
        // The listener is removed and stopwatching sent before the tables are emptied and every
        // task is cancelled with mayInterruptIfRunning true.
        org.jwebsocket.token.Token stopWatching = org.jwebsocket.token.TokenFactory.createToken("de.qualavan.cardgame.server.listener.MauMauCardGame","stopwatching");
        GameController.getInstance().getStateManager().removeListener(this);
        GameController.getInstance().getStateManager().send(stopWatching);
        AdUtils.getAdManager().removeListener(this);
        tables.clear();
        adapter.notifyDataSetChanged();
        for (AsyncTask t : runningTasks){
            t.cancel(true);
        }
        runningTasks.clear();
        callback.setAdsEnabled(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: the listener is added before startwatching is sent, and the progress
        // bar stays visible until a handled token hides it.
        org.jwebsocket.token.Token startWatcher = org.jwebsocket.token.TokenFactory.createToken("de.qualavan.cardgame.server.listener.MauMauCardGame","startwatching");
        GameController.getInstance().getStateManager().addListener(this);
        GameController.getInstance().getStateManager().send(startWatcher);
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        try{
            AdManager manager = AdUtils.getAdManager();
            manager.setPublisherId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            manager.addListener(this);
            // Same ad logic as HomeFragment.onResume; any exception is ignored.
            if (callback.getAdView()==null){
                manager.showAds(callback.getHostActivity());
            }
            else{
                View v = callback.getAdView();
                onAdLoaded(v, null); //show ads from fragment if present
            }
        }catch (Exception ae){

        }

    }

    @Override
    public void onAdClick() {
        // Clearing the stored view makes the next resume, here or in HomeFragment, request new ads
        // instead of reattaching the clicked one.
        callback.setAdView(null); //show new ads
    }

    @Override
    public void onAdLoaded(View v, AdNetwork n){
        try{
            if(v.getParent()!=null){ //view already bounded to a layout
                ((ViewGroup) v.getParent()).removeView(v);
            }
            ViewGroup viewParent = (ViewGroup)getView().findViewById(R.id.AdContainer);

            //try to remove previous
            View existingView = viewParent.findViewById(99910);
            if (existingView != null)
                viewParent.removeView(existingView);

            viewParent.addView(v,0);
            callback.setAdView(v); //save dynamically, if fragment is re-inflated

        }catch (Exception e){
            Log.e("Lobby", "error occurred during onAdLoaded", e);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails fast with ClassCastException when the activity does not implement
            // FragmentCallback.
            callback = (FragmentCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IFragmentCallback");
        }

    }
}
