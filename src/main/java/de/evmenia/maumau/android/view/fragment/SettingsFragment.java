/*
 * Builds the profile form from GameController's UserStatus and keeps the chosen avatar in a field
 * that avatar taps change and Save reads. Save checks the name length and builds a KMMGameData
 * from the current status with the new name and avatar. It writes that into a token and sends it
 * through the state manager; nothing local changes yet. The reply comes back through
 * onGameDataUpdated, which merges it into the same UserStatus and passes that status on with
 * EVNT_BE_PLAYER_UPDATE_SUCCESS.
 */
package de.evmenia.maumau.android.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import de.evmenia.maumau.android.controller.ControlEvent;
import de.evmenia.maumau.android.controller.GameController;
import de.evmenia.maumau.android.controller.NavigationDrawerController;
import de.evmenia.maumau.android.network.UserStatusMapper;
import de.evmenia.maumau.domain.Avatar;
import de.evmenia.maumau.domain.UserPrefs;
import de.evmenia.maumau.domain.UserStatus;
import de.qualavan.cardgame.wsclient.GameDataListener;
import de.qualavan.cardgame.wsclient.GameMessageCodec;
import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.krautmaumau.android.GameHelper;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.lib.mobile.GameData;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Settings screen: the player's alias and avatar (a tap on it picks the next one). Save sends them
 * as "profilename" to the server; its answer updates the status and goes to GameController as
 * event 12. GameController adds this fragment as a listener of the game broker.
 */
public class SettingsFragment extends Fragment implements GameDataListener {

    public static final String TAG = SettingsFragment.class.getSimpleName();

    /**
     * The pending choice: starts as the saved avatar, is changed by taps and read by Save, and
     * reaches the status only through the server's reply.
     */
    private Avatar avatar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.profile, container, false);
        UserStatus status = GameController.getInstance().getUserStatus();
        final EditText alias = (EditText) view.findViewById(R.id.PlayerName_Edit);
        final ImageView avatarView = (ImageView) view.findViewById(R.id.Profile_Avatar);
        alias.setText(status.getUser().getAlias());
        avatar = status.getUserPrefs().getAvatar();
        avatarView.setImageResource(GameHelper.getAvatarDrawable(avatar.getId(), 2));
        // level, score and progress as the profile dialog shows them, the bar as the drawer's
        UserPrefs prefs = status.getUserPrefs();
        // Groups digits by the device locale, e.g. a score of 9876 shows as "9,876" in English; a
        // level below 1 shows "Lvl. -" and a score below 1 shows "-".
        NumberFormat numberFormat = DecimalFormat.getNumberInstance(getResources().getConfiguration().locale);
        ((TextView) view.findViewById(R.id.Profile_Level_DISPLAY)).setText(prefs.getLevel() < 1 ? "Lvl. -" : "Lvl. " + prefs.getLevel());
        ((TextView) view.findViewById(R.id.Profile_Score)).setText(prefs.getScore() < 1 ? "-" : numberFormat.format(prefs.getScore()));
        NavigationDrawerController.updateLevelProgress(prefs, (ProgressBar) view.findViewById(R.id.Profile_progressBar1));
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles through ids 1 to 6: 3 becomes 4, and 6 or any higher id restarts at 1.
                avatar = Avatar.valueById(avatar.getId() < 6 ? avatar.getId() + 1 : 1);
                avatarView.setImageResource(GameHelper.getAvatarDrawable(avatar.getId(), 2));
            }
        });
        view.findViewById(R.id.Profile_Ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the profile's name rules: nothing is sent outside 3 to 12 letters
                String name = alias.getText().toString();
                // Length counts chars with spaces and nothing is trimmed, so "ab" is refused,
                // "abc" or three spaces pass, and 13 chars are refused.
                if (name.length() < 3) {
                    Toast.makeText(getActivity(), "your name must have at least 3 letters!", Toast.LENGTH_SHORT).show();
                    return;
                } else if (name.length() > 12) {
                    Toast.makeText(getActivity(), "your name must not exceed 12 letters!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Read afresh rather than from onCreateView's status, so other fields are current;
                // only the name and avatar are overwritten.
                KMMGameData player = UserStatusMapper.toKMMGameData(GameController.getInstance().getUserStatus());
                player.setPlayerName(name);
                player.setAvatarId(avatar.getId());
                org.jwebsocket.token.Token profile = org.jwebsocket.token.TokenFactory.createToken("de.qualavan.cardgame.server.plugins.RegistrationManager", "profilename");
                GameMessageCodec.writePlayerInfo(player, profile);
                // Only sent: the alias and avatar in UserStatus stay as they were until
                // onGameDataUpdated runs.
                GameController.getInstance().getStateManager().send(profile);
            }
        });
        view.findViewById(R.id.Profile_Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without sending, so the typed name and tapped avatar are dropped.
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    /**
     * Only onGameDataUpdated acts; this and the other listener callbacks do nothing here.
     */
    @Override
    public void onGameData(GameData data) {
    }

    @Override
    public void onRoundChanged(Integer round) {
    }

    /**
     * The server's answer to "profilename": the stored alias, avatar and numbers.
     */
    @Override
    public void onGameDataUpdated(GameData data) {
        UserStatus status = GameController.getInstance().getUserStatus();
        // The cast needs a KMMGameData; any other GameData here throws ClassCastException.
        UserStatusMapper.applyFullGameData((KMMGameData) data, status);
        // The same status object, already updated, goes with the event.
        GameController.getInstance().sendEvent(ControlEvent.EVNT_BE_PLAYER_UPDATE_SUCCESS, status);
    }

    @Override
    public void processOpened(org.jwebsocket.api.WebSocketClientEvent event) {
    }

    @Override
    public void processClosed(org.jwebsocket.api.WebSocketClientEvent event) {
    }

    @Override
    public void processPacket(org.jwebsocket.api.WebSocketClientEvent event, org.jwebsocket.api.WebSocketPacket packet) {
    }

    @Override
    public void processToken(org.jwebsocket.api.WebSocketClientEvent event, org.jwebsocket.token.Token token) {
    }
}
