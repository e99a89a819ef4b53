package de.evmenia.maumau.android.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import de.evmenia.maumau.android.controller.GameController;
import de.evmenia.maumau.android.network.UserStatusMapper;
import de.evmenia.maumau.domain.Avatar;
import de.evmenia.maumau.domain.UserStatus;
import de.qualavan.cardgame.wsclient.GameDataListener;
import de.qualavan.cardgame.wsclient.GameMessageCodec;
import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.krautmaumau.android.GameHelper;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.lib.mobile.GameData;

/**
 * Settings screen: the player's alias and avatar (a tap on it picks the next one). Save sends them
 * as "profilename" to the server; its answer updates the status and goes to GameController as
 * event 12. GameController adds this fragment as a listener of the game broker.
 */
public class SettingsFragment extends Fragment implements GameDataListener {

    public static final String TAG = SettingsFragment.class.getSimpleName();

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
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avatar = Avatar.valueById(avatar.getId() < 6 ? avatar.getId() + 1 : 1);
                avatarView.setImageResource(GameHelper.getAvatarDrawable(avatar.getId(), 2));
            }
        });
        view.findViewById(R.id.Profile_Ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KMMGameData player = UserStatusMapper.toKMMGameData(GameController.getInstance().getUserStatus());
                player.setPlayerName(alias.getText().toString());
                player.setAvatarId(avatar.getId());
                org.b.f.c_2 profile = org.b.f.d_2.a("de.qualavan.cardgame.server.plugins.RegistrationManager", "profilename");
                GameMessageCodec.writePlayerInfo(player, profile);
                GameController.getInstance().getStateManager().send(profile);
            }
        });
        view.findViewById(R.id.Profile_Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }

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
        UserStatusMapper.applyFullGameData((KMMGameData) data, status);
        GameController.getInstance().sendEvent(12, status);
    }

    @Override
    public void a(org.b.a.a_2 event) {
    }

    @Override
    public void b(org.b.a.a_2 event) {
    }

    @Override
    public void a(org.b.a.a_2 event, org.b.a.d_2 packet) {
    }

    @Override
    public void a(org.b.a.a_2 event, org.b.f.c_2 token) {
    }
}
