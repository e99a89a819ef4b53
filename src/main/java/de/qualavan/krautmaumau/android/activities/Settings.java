/*
 * Drives the settings screen: buttons for profile, feedback, about, help, back and sound. The
 * profile button opens a dialog that is given mHandler, and also sends a profile request to the
 * server on a background task. The server's response comes back through processToken, which copies
 * score, level and wins into the stored player and refreshes the open dialog. A
 * HANDLER_PLAYERNAMECHANGED message sent to mHandler re-registers the stored player after a
 * reconnect. A registration callback greets the player by name with a toast.
 */
package de.qualavan.krautmaumau.android.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.cardgame.wsclient.Tools;
import de.qualavan.krautmaumau.android.Globals;
import de.qualavan.krautmaumau.android.LocalServiceActivity;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.helper.Dialogs;
import de.qualavan.lib.mobile.GameData;

import java.util.Calendar;

import org.jwebsocket.api.WebSocketClientEvent;
import org.jwebsocket.token.Token;
import org.jwebsocket.token.TokenFactory;

public class Settings extends LocalServiceActivity
{
    /*----------------------------------------------------------------------------*/
	/* Attrbutes                                                                  */
	/*----------------------------------------------------------------------------*/
	private final String TAG = getClass().getSimpleName();

	/*----------------------------------------------------------------------------*/
	/* Constants                                                                  */
	/*----------------------------------------------------------------------------*/
	public static final int HANDLER_PLAYERNAMECHANGED = 1;

	/*----------------------------------------------------------------------------*/
	/* Work-Data                                                                  */
	/*----------------------------------------------------------------------------*/
	private ImageView mSoundOnOff;
	private Dialog    mProfileDialog;
	/**
	 * Created during activity construction on the main thread, so its messages run there. It reads
	 * the stored player and starts registration on a background task, because network calls cannot
	 * run on the main thread.
	 */
	private Handler   mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case HANDLER_PLAYERNAMECHANGED:
					SharedPreferences sp = getSharedPreferences("de.qualavan.android.libs.sharedpreferences", Context.MODE_PRIVATE);
					GameData player = Globals.getPlayer(sp);

					TaskRegisterPlayerName task = new TaskRegisterPlayerName();
					task.execute(player);
					break;
			}
		}
	};
	
	/*----------------------------------------------------------------------------*/
	/* Activity Override Methods                                                  */
	/*----------------------------------------------------------------------------*/
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The title flag has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.settings);

		mConnectImage = (ImageView) findViewById(R.id.kmm_connectsymbol);
		mOnlineStatusText  = (TextView) findViewById(R.id.kmm_onlinestatus);

		ImageView yourname = (ImageView) findViewById(R.id.Button_Settings_Playername);
		yourname.setOnClickListener(profile);

		ImageView feedback = (ImageView) findViewById(R.id.Button_Settings_Feedback);
		feedback.setOnClickListener(facebook);

		ImageView aboutView = (ImageView) findViewById(R.id.Button_Settings_About);
		aboutView.setOnClickListener(about);

		ImageView helpView = (ImageView) findViewById(R.id.Button_Settings_Help);
		helpView.setOnClickListener(help);

		ImageView backView = (ImageView) findViewById(R.id.Button_Settings_Back);
		backView.setOnClickListener(back);

		mSoundOnOff = (ImageView) findViewById(R.id.Button_Settings_SOUND_ONOF);
		mSoundOnOff.setOnClickListener(soundOnOff);
	}
	
	@Override
	protected void onResume()
	{
		// The sound icon is chosen from Globals.enableSound after this call, so it shows whatever
		// state that call leaves.
		Globals.setSoundOnOff(this, null);

		if(mSoundOnOff != null)
		{
			mSoundOnOff.setImageResource(Globals.enableSound ? R.drawable.ic_speaker : R.drawable.ic_speaker_off);
		}

		super.onResume();
	}

	/**
	 * Nothing is sent when the service connects. Requests go out only from button actions.
	 */
	@Override
	protected void onServiceConnected()
	{
		
	}
	
	@Override
	public void processToken(WebSocketClientEvent aEvent, Token aToken)
	{
		String lNs = aToken.getNS();
		String lType = aToken.getType();

		// Only a registration-manager response whose reqType is "profile" is handled.
		if (lType != null && "de.qualavan.cardgame.server.plugins.RegistrationManager".equals(lNs))
		{
			if (lType.equals("response") && aToken.getString("reqType").equals("profile"))
			{
				SharedPreferences sp = Settings.this.getSharedPreferences("de.qualavan.android.libs.sharedpreferences", Context.MODE_PRIVATE);
				// The stored player is cast to KMMGameData, and only score, level and wins are
				// taken from the received profile. All other stored fields stay as they were.
				KMMGameData player = (KMMGameData) Globals.getPlayer(sp);
				KMMGameData receivedPlayer = Tools.getProfile(aToken);

				// update player with received data
				player.setScore(receivedPlayer.score());
				player.setLevel(receivedPlayer.level());
				player.setWon(receivedPlayer.getWon());
				
				Globals.savePlayer(sp, player);
				// The player is saved before the dialog is refreshed, so the dialog shows the
				// values now stored.
				Dialogs.updateProfileDialog(Settings.this, mProfileDialog, player);
			}
		}
	}

	
	@Override
	public void registration(GameData aGameData)
	{
		Toast.makeText(this, "Welcome " + aGameData.playerName(), Toast.LENGTH_LONG).show();
	}


	/*----------------------------------------------------------------------------*/
	/* ButtonListener                                                             */
	/*----------------------------------------------------------------------------*/
	private OnClickListener about = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The current year is appended to the text of the "since" field.
			int year = Calendar.getInstance().get(Calendar.YEAR);

			if (collectData)
			{
				// The library Globals is named in full because the simple name Globals refers to
				// the imported app class.
				de.qualavan.android.libs.Globals.trackAnalyticsEvent("UA-00000000-0", Settings.this, TAG, "Click", "about", 1);
			}

			final Dialog about = Dialogs.createAboutDialog(Settings.this);

			TextView since      = (TextView) about.findViewById(R.id.about_since);
			TextView website    = (TextView) about.findViewById(R.id.about_website);
			ImageView moreApps  = (ImageView) about.findViewById(R.id.about_moreapps);

			since.setText(since.getText() + Integer.toString(year));

			website.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					String url = "http://www.cardgames-studio.example/";
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					Settings.this.startActivity(intent);
				}
			});
			
			moreApps.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					Intent goToMarket = new Intent(Intent.ACTION_VIEW)
	         		.setData(Uri.parse("market://search?q=pub:demo studio"));
						startActivity(goToMarket);	
					}
			});

			LinearLayout about_dialog_root = (LinearLayout) about.findViewById(R.id.About);
			// Tapping anywhere on the dialog's root layout closes it.
			about_dialog_root.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					about.dismiss();
				}
			});
			
			about.show();
		}
	};

	private OnClickListener back = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Settings.this.finish();
		}
	};
	
	private OnClickListener facebook = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			String url = "http://touch.facebook.com/pages/Example-Page/100000000000000#!/profile.php?id=100000000000000&v=feed";
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			Settings.this.startActivity(intent);
		}
	};
	
	
	private OnClickListener help = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (collectData)
			{
				de.qualavan.android.libs.Globals.trackAnalyticsEvent("UA-00000000-0", Settings.this, TAG, "Click", "help", 1);
			}

			Intent intent = new Intent(Settings.this, Help.class);
			Settings.this.startActivity(intent);
		}
	};
	
	/**
	 * Opens the profile dialog first, then asks the server for the profile on a background task.
	 * Its response updates this dialog from processToken.
	 */
	private OnClickListener profile = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			SharedPreferences sp = Settings.this.getSharedPreferences("de.qualavan.android.libs.sharedpreferences", Context.MODE_PRIVATE);
			GameData player = Globals.getPlayer(sp);

			mProfileDialog = Dialogs.createProfileDialog(Settings.this, mHandler);
			mProfileDialog.show();

			// request player profile from server
			TaskReceiveProfile getProfile = new TaskReceiveProfile();
			getProfile.execute(player);
		}
	};

	
	private OnClickListener soundOnOff = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Flips the sound setting and sets the icon directly on the clicked view.
			if (Globals.enableSound)
			{
				Globals.setSoundOnOff(Settings.this, false);
				((ImageView) v).setImageResource(R.drawable.ic_speaker_off);
			}
			else
			{
				Globals.setSoundOnOff(Settings.this, true);
				((ImageView) v).setImageResource(R.drawable.ic_speaker);
			}
		}
	};
	
	/*----------------------------------------------------------------------------*/
	/* AsyncTask                                                                  */
	/*----------------------------------------------------------------------------*/
	private class TaskRegisterPlayerName extends AsyncTask<GameData, Void, Void>
	{
		/**
		 * Reconnects the websocket client and then sends the registration. Any exception is
		 * logged, and the task returns nothing.
		 */
		@Override
		protected Void doInBackground(GameData... players)
		{
			try
			{
				Settings.this.mCommServ.getWSClient().reconnect();
				Settings.this.mCommServ.getWSClient().sendRegistration(players[0]);
			}
			catch (Exception e)
			{
				Log.e(Settings.this.TAG, "error during registration at server", e);
			}

			return null;
		}
	}

	/**
	 * Builds a "profile" token in the registration-manager namespace, adds the player to it and
	 * sends it. It runs on a background thread because sending uses the network.
	 */
	private class TaskReceiveProfile extends AsyncTask<GameData, Void, Void>
	{
		@Override
		protected Void doInBackground(GameData... players)
		{
			try
			{
				Token aToken = TokenFactory.createToken("de.qualavan.cardgame.server.plugins.RegistrationManager", "profile");
				Tools.addPlayer2Token(players[0], aToken);
				Settings.this.mCommServ.getWSClient().send(aToken);
			}
			catch (Exception e)
			{
				Log.e(Settings.this.TAG, "error during receiving profile", e);
			}

			return null;
		}
	}
}
