/*
 * Builds the game's custom dialogs on the translucent dialog style: in-game confirm and message
 * boxes, level-up, game-over, about and profile screens. Most game dialogs do not act on their
 * buttons themselves; each button posts a Message with a fixed or caller-chosen what code to the
 * supplied Handler, so the owning screen decides what happens next and when to dismiss. The
 * level-up and profile dialogs read the stored player from one shared preferences file and convert
 * the avatar's dp size to pixels before fetching the bitmap. The two update methods refresh views
 * of a dialog already built by createProfileDialog or a createGameOverDialog method, so they
 * depend on those layouts' view ids.
 */
package de.qualavan.krautmaumau.android.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import de.qualavan.cardgame.gamelogic.Globals.Level;
import de.qualavan.cardgame.gamelogic.domain.Card;
import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.krautmaumau.android.Globals;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.lib.mobile.GameData;
import de.qualavan.lib.mobile.SimpleGameData;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Holds only static methods and keeps no state between calls; every dialog is returned unshown, so
 * the caller must call show().
 */
public class Dialogs {

    /**
     * Back cannot close this dialog, so one of the two buttons must be used. OK posts what 3 and
     * cancel posts what 4, and neither listener dismisses, so the handler must close the dialog.
     * The Message carries no obj, so the handler needs its own reference to the dialog.
     */
    public static Dialog createCancelDialog(Context ctx, final Handler mGameHandler) {
        // custom dialog
        final Dialog cancelDialog = new Dialog(ctx, R.style.GUIElement_DialogTranslucent);
        cancelDialog.setContentView(R.layout.gamescreen_dlg);
        cancelDialog.setCancelable(false);
        // set the custom dialog components - text, image and buttons
        TextView text = (TextView) cancelDialog.findViewById(R.id.GamescreenDialog_Text);
        text.setText(R.string.cancel_dialog);

        ImageView ok = (ImageView) cancelDialog.findViewById(R.id.GamescreenDialog_Ok);
        ok.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Message lMsg = new Message();
                lMsg.what = 3;
                mGameHandler.sendMessage(lMsg);
            }
        });

        ImageView cancel = (ImageView) cancelDialog.findViewById(R.id.GamescreenDialog_Cancel);
        cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Message lMsg = new Message();
                lMsg.what = 4;
                mGameHandler.sendMessage(lMsg);
            }
        });

        return cancelDialog;
    }

    /**
     * OK posts what 1000 and cancel posts what 1001, each with obj set to this dialog. This lets
     * one handler tell several open message dialogs apart and dismiss the one that was pressed.
     */
    public static Dialog createMessageDialog(Context ctx, final Handler mGameHandler, String msg,
            String action) {
        //create a custom dialog to display a custom msg
        final Dialog messageDialog = new Dialog(ctx, R.style.GUIElement_DialogTranslucent);
        messageDialog.setContentView(R.layout.gamescreen_dlg);
        messageDialog.setCancelable(false);

        TextView text = (TextView) messageDialog.findViewById(R.id.GamescreenDialog_Text);
        text.setText(msg);

        TextView textaction = (TextView) messageDialog.findViewById(R.id.GamescreenDialog_Action_Text);
        // A null action uses GONE, so the action line also gives up its space in the layout
        // instead of leaving a blank gap.
        if (action != null)
            textaction.setText(action);
        else
            textaction.setVisibility(ViewGroup.GONE);

        ImageView ok = (ImageView) messageDialog.findViewById(R.id.GamescreenDialog_Ok);
        ok.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Message lMsg = new Message();
                lMsg.what = 1000;
                // The final local messageDialog is captured here, so the Message points at this
                // dialog instance, not at a later one.
                lMsg.obj = messageDialog;
                mGameHandler.sendMessage(lMsg);
            }
        });

        ImageView cancel = (ImageView) messageDialog.findViewById(R.id.GamescreenDialog_Cancel);
        cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Message lMsg = new Message();
                lMsg.what = 1001;
                lMsg.obj = messageDialog;
                mGameHandler.sendMessage(lMsg);
            }
        });
        return messageDialog;
    }

    /**
     * The caller picks the what codes for both buttons, and the Messages carry no obj. With
     * hideCancelBtn set, OK is the only way out, because the dialog is also not cancelable.
     */
    public static Dialog createMessageDialog(Context ctx, final Handler mGameHandler,
            final int okId, final int cancelId, String msg, String action, boolean hideCancelBtn) {
        //create a custom dialog to display a custom msg
        final Dialog messageDialog = new Dialog(ctx, R.style.GUIElement_DialogTranslucent);
        messageDialog.setContentView(R.layout.gamescreen_dlg);
        messageDialog.setCancelable(false);

        TextView text = (TextView) messageDialog.findViewById(R.id.GamescreenDialog_Text);
        text.setText(msg);

        TextView textaction = (TextView) messageDialog.findViewById(R.id.GamescreenDialog_Action_Text);
        if (action != null)
            textaction.setText(action);
        else
            textaction.setVisibility(ViewGroup.GONE);

        ImageView ok = (ImageView) messageDialog.findViewById(R.id.GamescreenDialog_Ok);
        ok.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Message lMsg = new Message();
                lMsg.what = okId;
                mGameHandler.sendMessage(lMsg);
            }
        });

        ImageView cancel = (ImageView) messageDialog.findViewById(R.id.GamescreenDialog_Cancel);
        // The cancel button is made visible explicitly, so the layout's own visibility for it does
        // not matter in this branch.
        if (!hideCancelBtn) {
            cancel.setVisibility(ViewGroup.VISIBLE);
            cancel.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Message lMsg = new Message();
                    lMsg.what = cancelId;
                    mGameHandler.sendMessage(lMsg);
                }
            });
        }
        else
            cancel.setVisibility(View.INVISIBLE);
        return messageDialog;
    }
    /**
     * Unlike the game dialogs, this one is cancelable and closes itself on a tap anywhere on its
     * root view. No Message is posted. Closing it by any route only clears the spplayerleveldialog
     * flag in preferences.
     */
    public static Dialog createMessageLevelUp(Context ctx, final Handler gameHandler, String msg, String msg2) {
        //create a custom dialog to display a custom msg
		
		Locale actual = ctx.getResources().getConfiguration().locale;
		
		// A configuration without a locale falls back to US number formatting.
		if (actual == null){
			actual = Locale.US;
		}
		NumberFormat numberFormat = DecimalFormat.getNumberInstance(actual);
        final SharedPreferences sp = ctx.getSharedPreferences("de.qualavan.android.libs.sharedpreferences", Context.MODE_PRIVATE);
		
		
        final Dialog messageDialog = new Dialog(ctx, R.style.GUIElement_DialogTranslucent);
        messageDialog.setContentView(R.layout.levelup_dlg);
        messageDialog.setCancelable(true);

		// The player is read again from preferences here, so the name and avatar show the saved
		// state, not anything passed in by the caller.
		GameData player = Globals.getPlayer(sp);
		
        TextView text = (TextView) messageDialog.findViewById(R.id.LevelUpDialog_Text);
        text.setText(msg);

        TextView text2 = (TextView) messageDialog.findViewById(R.id.LevelUpDialog_Text2);
        text2.setText(msg2+"\n"+player.playerName());

        //set avatar image
        ImageView avatar = (ImageView)messageDialog.findViewById(R.id.LevelUpDialog_Avatar);
        // Sizes are given in dp and converted below. At a display density of 2.0, 165 by 137 dp
        // become 330 by 274 pixels; the int cast truncates any fraction.
        int dimWidth = 165;
        int dimHeight = 137;
        int pxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimWidth, ctx.getResources().getDisplayMetrics());
        int pxHeight =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimHeight, ctx.getResources().getDisplayMetrics());

        // The level and the pixel size are handed to Globals.getAvatar, so the bitmap is requested
        // at the size the view shows.
        Bitmap bm = Globals.getAvatar(ctx.getResources(), player.level(), pxWidth, pxHeight);
        avatar.setImageBitmap(bm);

        ViewGroup vg = (ViewGroup)messageDialog.findViewById(R.id.LevelUpDialog);
        vg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                messageDialog.dismiss();
            }
        });
        // Dialog.cancel() also runs the dismiss listener, so both the back key and the tap on the
        // root view clear the flag. commit() writes synchronously before it returns.
        messageDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                sp.edit().putBoolean("spplayerleveldialog", false).commit();
                
            }
        });
        return messageDialog;
    }

    /**
     * Back cannot close this dialog. winner is only read in the losing branch, so it is not
     * touched when iAmWinner is true. OK posts what 7 and cancel posts what 8.
     */
    public static Dialog createGameOverDialog(Context ctx, final Handler mGameHandler, boolean iAmWinner, KMMGameData winner, String action) {
        // custom dialog
        final Dialog gameoverDialog = new Dialog(ctx, R.style.GUIElement_DialogTranslucent);
        gameoverDialog.setContentView(R.layout.gamescreen_dlg_winner);
        gameoverDialog.setCancelable(false);
        // set the custom dialog components - text, image and buttons
        ImageView title = (ImageView) gameoverDialog.findViewById(R.id.GamescreenWinnerDialog_Title);
        TextView scoreWinnerView = (TextView) gameoverDialog.findViewById(R.id.GamescreenWinnerDialog_Score);
        if (iAmWinner) {
            title.setImageResource(R.drawable.lbl_youwin);
            // The winner first sees "0"; updateGameOverDialog later writes the real score into the
            // same view.
            scoreWinnerView.setText("0");
        } else {
            title.setImageResource(R.drawable.lbl_gameover);
            scoreWinnerView.setText(winner.playerName() + " wins");
        }
        TextView textaction = (TextView) gameoverDialog.findViewById(R.id.GamescreenWinnerDialog_Action_Text);
        textaction.setText(action);

        ImageView ok = (ImageView) gameoverDialog.findViewById(R.id.GamescreenWinnerDialog_Ok);
        ok.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Message lMsg = new Message();
                lMsg.what = 7;
                mGameHandler.sendMessage(lMsg);
            }
        });

        ImageView cancel = (ImageView) gameoverDialog.findViewById(R.id.GamescreenWinnerDialog_Cancel);
        cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Message lMsg = new Message();
                lMsg.what = 8;
                mGameHandler.sendMessage(lMsg);
            }
        });
        return gameoverDialog;
    }

    /**
     * Works the same as the overload above, and also shows winnerCard. When winnerCard is null,
     * the card view keeps whatever the layout defines.
     */
    public static Dialog createGameOverDialog(Context ctx, final Handler mGameHandler, Card winnerCard, boolean iAmWinner, KMMGameData winner, String action) {
        // custom dialog
        final Dialog gameoverDialog = new Dialog(ctx, R.style.GUIElement_DialogTranslucent);
        gameoverDialog.setContentView(R.layout.gamescreen_dlg_winner);
        gameoverDialog.setCancelable(false);
        // set the custom dialog components - text, image and buttons
        ImageView title = (ImageView) gameoverDialog.findViewById(R.id.GamescreenWinnerDialog_Title);
        TextView scoreWinnerView = (TextView) gameoverDialog.findViewById(R.id.GamescreenWinnerDialog_Score);
        if (iAmWinner) {
            title.setImageResource(R.drawable.lbl_youwin);
            scoreWinnerView.setText("0");
        } else {
            title.setImageResource(R.drawable.lbl_gameover);
            scoreWinnerView.setText(winner.playerName() + " wins");
        }
        if (winnerCard != null) {
            ImageView cardImage = (ImageView) gameoverDialog.findViewById(R.id.GamescreenWinnerDialog_WinnerCard);
            // CardGameUtils turns the logic card into its bitmap using the app resources.
            cardImage.setImageBitmap(CardGameUtils.getBitmapByLogicCard(ctx.getResources(), winnerCard));
        }

        TextView textaction = (TextView) gameoverDialog.findViewById(R.id.GamescreenWinnerDialog_Action_Text);
        textaction.setText(action);

        ImageView ok = (ImageView) gameoverDialog.findViewById(R.id.GamescreenWinnerDialog_Ok);
        ok.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Message lMsg = new Message();
                lMsg.what = 7;
                mGameHandler.sendMessage(lMsg);
            }
        });

        ImageView cancel = (ImageView) gameoverDialog.findViewById(R.id.GamescreenWinnerDialog_Cancel);
        cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Message lMsg = new Message();
                lMsg.what = 8;
                mGameHandler.sendMessage(lMsg);
            }
        });
        return gameoverDialog;
    }

    /**
     * No listeners and no cancelable flag are set, so the dialog keeps Dialog's default and the
     * back key closes it.
     */
    public static Dialog createAboutDialog(Context ctx) {
        //create a custom dialog to display a custom msg
        final Dialog messageDialog = new Dialog(ctx, R.style.GUIElement_DialogTranslucent);
        messageDialog.setContentView(R.layout.about);

        return messageDialog;
    }

    //profile + highscore
    public static Dialog createProfileDialog(final Context ctx, final Handler handler) {
        // Shows the stored player's name, level, score, avatar and progress toward the next level,
        // and lets the player change the name. OK either closes the dialog or saves a new player
        // and posts what 1 to handler.
        Locale actual = ctx.getResources().getConfiguration().locale;

        if (actual == null) {
            actual = Locale.US;
        }
        NumberFormat numberFormat = DecimalFormat.getNumberInstance(actual);


        // Same preferences file as the level-up dialog, so both read the same stored player.
        final SharedPreferences sp = ctx.getSharedPreferences("de.qualavan.android.libs.sharedpreferences", Context.MODE_PRIVATE);
        final KMMGameData player = (KMMGameData) Globals.getPlayer(sp);
        //create a custom dialog to display a custom msg
        final Dialog profileDialog = new Dialog(ctx, R.style.GUIElement_DialogTranslucent);
        profileDialog.setContentView(R.layout.profile);

        EditText playerName = (EditText) profileDialog.findViewById(R.id.PlayerName_Edit);
        playerName.setText(player.playerName());

        TextView level = (TextView) profileDialog.findViewById(R.id.Profile_Level_DISPLAY);
        // A level below 1 shows "Lvl. -". Likewise a score below 1 shows "-", and other scores use
        // locale grouping; for example 12345 shows as "12,345" under US and "12.345" under a
        // German locale.
        level.setText(player.level().intValue() < 1 ? "Lvl. -" : "Lvl. " + player.level().toString());

        TextView scores = (TextView) profileDialog.findViewById(R.id.Profile_Score);
        scores.setText(player.score().intValue() < 1 ? "-" : numberFormat.format(player.score()));

        //set avatar image
        ImageView avatar = (ImageView) profileDialog.findViewById(R.id.Profile_Avatar);
        int dimWidth = 66;
        int dimHeight = 55;
        int pxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimWidth, ctx.getResources().getDisplayMetrics());
        int pxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimHeight, ctx.getResources().getDisplayMetrics());

        Bitmap avatarBitmap = Globals.getAvatar(ctx.getResources(), player.level(), pxWidth, pxHeight);
        avatar.setImageBitmap(avatarBitmap);

        //recalc userNextLevel
        Level[] allLevels = Level.values();
        // Scans the levels in declaration order for the entry whose id equals the player's level
        // and takes the entry after it. For example, a player on Level.Two's id gets the next
        // declared level. Without any match, userNextLevel stays One.
        Level userNextLevel = Level.One;
        for (int i = 0; i < Level.values().length; i++) {
            if (player
                    .level()
                    .equals(allLevels[i].id)
                    && player.level().intValue() < Level.Five.id)
                userNextLevel = allLevels[i + 1];
        }

        //round shape for progress bar
        int radius = 5;
        // Each corner gets the same 5 dp radius; outerR and innerR hold an x and y radius for each
        // of the four corners.
        int pxRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, ctx.getResources().getDisplayMetrics());

        float[] outerR = new float[]{pxRadius, pxRadius, pxRadius, pxRadius, pxRadius, pxRadius, pxRadius, pxRadius};
        RectF inset = new RectF(0, 0, 0, 0);
        float[] innerR = new float[]{pxRadius, pxRadius, pxRadius, pxRadius, pxRadius, pxRadius, pxRadius, pxRadius};

        // Progress is games won over the target level's points, as a percentage. The float cast
        // keeps the division from truncating: 15 of 50 gives 30 rather than 0.
        float progress = ((float) (player.getWon().intValue()) / userNextLevel.points) * 100;

        ProgressBar pg = (ProgressBar) profileDialog.findViewById(R.id.Profile_progressBar1);
        ShapeDrawable pgDrawable = new ShapeDrawable(new RoundRectShape(outerR, inset, innerR));
        pgDrawable.getPaint().setColor(Color.parseColor("#f2ff69"));
        // ProgressBar drives the progress drawable's level, and a horizontal ClipDrawable anchored
        // left shows that fraction of the yellow rounded bar.
        ClipDrawable progressDrawable = new ClipDrawable(pgDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        pg.setProgressDrawable(progressDrawable);
        pg.setBackgroundDrawable(ctx.getResources().getDrawable(android.R.drawable.progress_horizontal));
        // The int cast drops the fraction, so 29.9 percent shows as 29.
        pg.setProgress((int) progress);

        // Final aliases let the anonymous listeners below capture these locals.
        final EditText playerName_ = playerName;
        final Dialog profileDialog_ = profileDialog;
        ImageView ok = (ImageView) profileDialog_.findViewById(R.id.Profile_Ok);
        ImageView cancel = (ImageView) profileDialog_.findViewById(R.id.Profile_Cancel);

        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = playerName_.getText().toString();
				
                // An unchanged name only closes the dialog, so nothing is saved and handler gets
                // no Message.
                if (player.playerName().equals(name)) {
                    profileDialog_.dismiss();
                } else {
                    // Accepted names have 3 to 12 characters inclusive. On a rejected name only a
                    // toast is shown, so the dialog stays open for another try.
                    if (name == null || name.length() < 3) {
                        Toast.makeText(ctx, "your name must have at least 3 letters!", Toast.LENGTH_SHORT).show();
                    } else if (name.length() > 12) {
                        Toast.makeText(ctx, "your name must not exceed 12 letters!", Toast.LENGTH_SHORT).show();
                    } else {
                        String playerId = "d41d8cd98f00b204e9800998ecf8427e";
                        String newPlayerName = name;
                        // Replaces the stored player with a new SimpleGameData holding the new
                        // name, this fixed id and two zeros. handler is told with what 1 before
                        // the dialog closes.
                        Globals.savePlayer(sp, new SimpleGameData(newPlayerName, playerId, 0, 0));
                        handler.sendMessage(Message.obtain(handler, 1));
                        profileDialog_.dismiss();
                    }
                }
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                profileDialog_.dismiss();
            }
        });

        // A tap on the name field only shows a warning toast; the field stays editable.
        playerName_.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ctx, "warning this will reset your highscore", Toast.LENGTH_SHORT).show();
            }
        });

        return profileDialog;
    }
    
    /**
     * Refreshes a dialog built by createProfileDialog from the player passed in, not from
     * preferences. Only setProgress is called here, so the progress bar's drawable and background
     * keep what createProfileDialog set.
     */
    public static void updateProfileDialog(final Context ctx, Dialog profileDialog, KMMGameData player) {
        Locale actual = ctx.getResources().getConfiguration().locale;

        if (actual == null) {
            actual = Locale.US;
        }
        NumberFormat numberFormat = DecimalFormat.getNumberInstance(actual);

        EditText playerName = (EditText) profileDialog.findViewById(R.id.PlayerName_Edit);
        playerName.setText(player.playerName());

        TextView level = (TextView) profileDialog.findViewById(R.id.Profile_Level_DISPLAY);
        level.setText(player.level().intValue() < 1 ? "Lvl. -" : "Lvl. " + player.level().toString());

        TextView scores = (TextView) profileDialog.findViewById(R.id.Profile_Score);
        scores.setText(player.score().intValue() < 1 ? "-" : numberFormat.format(player.score()));

        //set avatar image
        ImageView avatar = (ImageView) profileDialog.findViewById(R.id.Profile_Avatar);
        int dimWidth = 66;
        int dimHeight = 55;
        int pxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimWidth, ctx.getResources().getDisplayMetrics());
        int pxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimHeight, ctx.getResources().getDisplayMetrics());

        Bitmap avatarBitmap = Globals.getAvatar(ctx.getResources(), player.level(), pxWidth, pxHeight);
        avatar.setImageBitmap(avatarBitmap);

        //recalc userNextLevel
        Level[] allLevels = Level.values();
        // Same next-level search as in createProfileDialog, so both dialogs agree on the target
        // level.
        Level userNextLevel = Level.One;
        for (int i = 0; i < Level.values().length; i++) {
            if (player
                    .level()
                    .equals(allLevels[i].id)
                    && player.level().intValue() < Level.Five.id)
                userNextLevel = allLevels[i + 1];
        }

        // Same percentage as in createProfileDialog: won over the next level's points, times 100.
        float progress = ((float) (player.getWon().intValue()) / userNextLevel.points) * 100;

        ProgressBar pg = (ProgressBar) profileDialog.findViewById(R.id.Profile_progressBar1);
        pg.setProgress((int) progress);

    }

    /**
     * Synchronized on the Dialogs class, so overlapping calls write the score one at a time. The
     * view only changes while the dialog is showing and the score is positive; otherwise it keeps
     * "0" or the winner's name.
     */
    public synchronized static void updateGameOverDialog(Dialog gameOverDialog, int score) {
        if (gameOverDialog.isShowing() && score > 0) {
            TextView scoreWinnerView = (TextView) gameOverDialog.findViewById(R.id.GamescreenWinnerDialog_Score);
            scoreWinnerView.setText(Integer.toString(score));
        }
    }

}
