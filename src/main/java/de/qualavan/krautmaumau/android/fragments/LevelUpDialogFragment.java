/*
 * Dialog that announces a level-up. It sizes itself from the screen and orientation, loads the
 * saved player data for the level badge, and appends the user's alias to the layout's bottom text.
 * Its onDismiss resets the spplayerleveldialog flag that makes HomeFragment.onResume show it, so
 * it keeps appearing until the player dismisses it once.
 */
package de.qualavan.krautmaumau.android.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.evmenia.maumau.android.controller.GameController;
import de.qualavan.android.libs.AdUtils;
import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.krautmaumau.android.GameHelper;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.android.libs.external.graphics.DisplayUtils;
import de.qualavan.view.drawable.RoundedBackground;

public class LevelUpDialogFragment extends BaseDialogFragment {

    /**
     * Loaded from shared preferences in onCreateView; only its level is read here.
     */
    private KMMGameData player;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Worked example, portrait at 1080×1920 px: textSize = (int)(0.95×1080) = 1026 and
        // dimension = (int)(0.4×1920) = 768, used as minimum width and height, and defaultTextSize
        // becomes (int)(0.1×768) = 76.
        if (callback.getResources2().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            textSize = (int)(0.6f * metrics.widthPixels);
            dimension = (int)(0.7f * metrics.heightPixels);
        }
        else{ //PORTRAIT
            textSize = (int)(0.95f * metrics.widthPixels);
            dimension = (int)(0.4f * metrics.heightPixels);
        }
        SharedPreferences sharedPref = callback.getHostActivity().getSharedPreferences("de.qualavan.android.libs.sharedpreferences", Context.MODE_PRIVATE);
        player = GameHelper.loadGameData(sharedPref, callback.getHostActivity());

        // With attachToRoot true, inflate returns container itself when one is given, so the
        // minimum sizes and background below are applied to it.
        View current = inflater.inflate(R.layout.fragment_levelup, container, true);
        current.setMinimumWidth(textSize);
        current.setMinimumHeight(dimension);

        AdUtils.setBackgroundCompat(current,new RoundedBackground(callback.getHostActivity()));

        LinearLayout rl = (LinearLayout)current.findViewById(R.id.levelup_container);
        defaultTextSize = (int)(0.1*dimension);
        applyTextSize(rl, defaultTextSize);
        TextView headtv = (TextView)current.findViewById(R.id.levelup_head);
        TextView text = (TextView)current.findViewById(R.id.levelup_bottom);
        // Keeps the layout's text and adds a space plus the current user's alias.
        String levelText = text.getText() + " " + GameController.getInstance().getUserStatus().getUser().getAlias();
        text.setText(levelText);

        //level

        int levelDimension = DisplayUtils.dpToPx(120, metrics);
        int levelPadding = DisplayUtils.dpToPx(20,metrics);
        int levelDimensionInnerGross = DisplayUtils.dpToPx(100, metrics);
        View levelContainer = current.findViewById(R.id.levelUp_levelcontainer);
        // The container is 120 dp minus 20 dp square, each converted to px separately, so about
        // 100 dp, the same size as the image inside it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(levelDimension-levelPadding,levelDimension-levelPadding);
        levelContainer.setLayoutParams(lp);
        int imgResId = GameHelper.getLevelDrawable(player.getLevel(),2);
        ImageView levelIv = (ImageView)current.findViewById(R.id.levelUp_level);
        RelativeLayout.LayoutParams ivLp = new RelativeLayout.LayoutParams(levelDimensionInnerGross,levelDimensionInnerGross);
        levelIv.setLayoutParams(ivLp);
        levelIv.setImageResource(imgResId);

        return current;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // commit() writes synchronously, so the flag is already false when HomeFragment checks it
        // on its next resume.
        SharedPreferences sp = callback.getHostActivity().getSharedPreferences("de.qualavan.android.libs.sharedpreferences", Context.MODE_PRIVATE);
        sp.edit().putBoolean("spplayerleveldialog", false).commit();
        super.onDismiss(dialog);
    }
}
